/*
 * Small frame holding an arrow that slides in from the top or bottom edge, according to the pull
 * mode. show and hide play the slide animations; the animation callbacks set the final visibility
 * and then detach the animation. The arrow turns to -180 and back with fill-after. Only the two
 * slide animations have this listener, so the callbacks handle slides and never arrow turns.
 */
package com.netease.cloudalbum.view.pulltorefresh;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.cloudalbum.R;

public class IndicatorLayout extends FrameLayout implements Animation.AnimationListener {
	private final Animation arrowBack;  
	
	private final Animation arrowForward;
	
	private ImageView arrowView;

	static final int ANIMATION_DURATION_MS = 150;
	
	private Animation slideInAnimation;
	
	private Animation slideOutAnimation;

	public IndicatorLayout(Context context, PullMode pullMode) {
		super(context);
		arrowView = new ImageView(context);
		int padding = getResources().getDimensionPixelSize(
				R.dimen.indicator_internal_padding);
		arrowView.setPadding(padding, padding, padding, padding);
		addView(arrowView);
		int slideInAnimRes, slideOutAnimRes;
		switch (pullMode) {
		// Pull-down and any unlisted mode share the top-edge resources.
		case PULL_DOWN_TO_REFRESH:
		default:
			slideInAnimRes = R.anim.slide_in_from_top;
			slideOutAnimRes = R.anim.slide_out_to_top;
			setBackgroundResource(R.drawable.pulltorefresh_indicator_bg_top);
			arrowView.setImageDrawable(getResources().getDrawable(
					R.drawable.pulltorefresh_arrow_down));
			break;
		case PULL_UP_TO_REFRESH:
			slideInAnimRes = R.anim.slide_in_from_bottom;
			slideOutAnimRes = R.anim.slide_out_to_bottom;
			setBackgroundResource(R.drawable.pulltorefresh_indicator_bg_bottom);
			arrowView.setImageDrawable(getResources().getDrawable(
					R.drawable.pulltorefresh_arrow_up));
			break;
		}

		slideInAnimation = AnimationUtils.loadAnimation(context,
				slideInAnimRes);
		slideInAnimation.setAnimationListener(this);

		slideOutAnimation = AnimationUtils.loadAnimation(context,
				slideOutAnimRes);
		slideOutAnimation.setAnimationListener(this);

		final LinearInterpolator interpolator = new LinearInterpolator();
		arrowForward = new RotateAnimation(0, -180, 
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		arrowForward.setInterpolator(interpolator);
		arrowForward.setDuration(ANIMATION_DURATION_MS);
		arrowForward.setFillAfter(true);

		arrowBack = new RotateAnimation(-180, 0, 
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		arrowBack.setInterpolator(interpolator);
		arrowBack.setDuration(ANIMATION_DURATION_MS);
		arrowBack.setFillAfter(true);
	}

	/**
	 * @return 是否正在显示，包括正在slideIn进入。
	 */
	public final boolean isShowing() {
		// While a slide is attached, only slide-in counts as showing, so a view still visible
		// during slide-out reports false.
		final Animation currentAnim = getAnimation();
		if (null != currentAnim) {
			return slideInAnimation == currentAnim;
		}

		// With no animation attached, visibility decides; onAnimationEnd clears the animation, so
		// this path applies once a slide has ended.
		return getVisibility() == View.VISIBLE;
	}

	public void hide() {
		startAnimation(slideOutAnimation);
	}

	public void show() {
		// Clearing the arrow's fill-after rotation makes it reappear pointing in its default
		// direction.
		arrowView.clearAnimation();
		startAnimation(slideInAnimation);
	}

	public void rotateArrowForward() {
		arrowView.startAnimation(arrowForward);
	}

	public void rotateArrowBack() {
		arrowView.startAnimation(arrowBack);
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
        if (animation == slideOutAnimation) {
            // After slide-out, the arrow's rotation is cleared so the next show starts unturned,
            // and the frame is removed from layout.
            arrowView.clearAnimation();
            setVisibility(View.GONE);
        } else if (animation == slideInAnimation) {
            setVisibility(View.VISIBLE);
        }
        // Detaching the finished animation makes isShowing fall back to plain visibility.
        clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// NO-OP	
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// The frame is made visible when any slide starts, so a slide-in from GONE can be seen.
		setVisibility(View.VISIBLE);
	}
}
