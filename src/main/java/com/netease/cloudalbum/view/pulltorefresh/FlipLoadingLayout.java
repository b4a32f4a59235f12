/*
 * LoadingLayout whose arrow flips half a turn when the user may release, and flips back when they
 * return to pulling. While refreshing, the arrow is hidden and the progress bar is shown; reset
 * restores the arrow. The flip direction depends on the pull mode. Each flip runs for 150 ms with
 * the shared linear interpolator.
 */
package com.netease.cloudalbum.view.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.netease.cloudalbum.R;

public class FlipLoadingLayout extends LoadingLayout {
    static final int ANIMATION_DURATION_MS = 150;

    private final Animation flipForward;
    private final Animation flipBack;

    public FlipLoadingLayout(Context context, PullMode pullMode, TypedArray styleAttrs) {
        super(context, pullMode, styleAttrs);

        int rotateDegree;
        // Pull-down turns the arrow clockwise, +180; every other mode turns it -180.
        if (pullMode == PullMode.PULL_DOWN_TO_REFRESH) {
            rotateDegree = 180;
        } else {
            rotateDegree = -180;
        }

        flipForward = new RotateAnimation(0, rotateDegree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        flipForward.setInterpolator(interpolator);
        flipForward.setDuration(ANIMATION_DURATION_MS);
        // Fill-after keeps the arrow turned once the flip ends, so the release state stays visibly
        // flipped until flipBack or clearAnimation.
        flipForward.setFillAfter(true);

        flipBack = new RotateAnimation(rotateDegree, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        flipBack.setInterpolator(interpolator);
        flipBack.setDuration(ANIMATION_DURATION_MS);
        flipBack.setFillAfter(true);
    }

    @Override
    protected void onDrawableChanged(Drawable drawable) {
        if (drawable != null) {
            final ViewGroup.LayoutParams lp = arrowImage.getLayoutParams();
            // Making the view square on the larger intrinsic side lets the arrow rotate within the
            // same bounds: a 20x40 drawable gets a 40x40 view.
            lp.width = lp.height = Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            arrowImage.requestLayout();
        }
    }

    @Override
    protected int getPullUpDrawableRes() {
        return R.drawable.pulltorefresh_flip_top;
    }

    @Override
    protected int getPullDownDrawableRes() {
        return R.drawable.pulltorefresh_flip_bottom;
    }

    @Override
    protected void onPullProgress(float scaleOfLayout) {
    }

    @Override
    protected void onShowRefreshingLabel() {
        // The fill-after pose is cleared before hiding, so the arrow is upright when reset shows
        // it again.
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onShowReleaseLabel() {
        arrowImage.startAnimation(flipForward);
    }

    @Override
    protected void onReset() {
        arrowImage.clearAnimation();
        progressBar.setVisibility(View.GONE);
        arrowImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onShowPullLabel() {
        // flipBack runs only if the arrow is currently in the forward flip, so entering the pull
        // state from a reset arrow does not play a reverse turn.
        if (flipForward == arrowImage.getAnimation()) {
            arrowImage.startAnimation(flipBack);
        }
    }
}
