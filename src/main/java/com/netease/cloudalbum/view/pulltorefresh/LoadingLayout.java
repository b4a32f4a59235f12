/*
 * Base header or footer for pull to refresh, holding a title, an optional sub text, an arrow or
 * animated image and a progress bar. The constructor inflates the views, applies style attributes,
 * chooses the image and calls reset. The show methods and reset set the title text. They then
 * either start or stop an AnimationDrawable, or call the subclass hook for that state.
 */
package com.netease.cloudalbum.view.pulltorefresh;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.cloudalbum.R;

/**
 * 下拉或上拉刷新显示的layout，包括上下箭头、说明文字和说明子文字等，负责说明目前的刷新状态。
 */
public abstract class LoadingLayout extends LinearLayout {
	/**
	 * One stateless interpolator shared by all instances and by the subclasses' animations.
	 */
	static final Interpolator interpolator = new LinearInterpolator();

	private final TextView subText;
	private final TextView titleText;
	private CharSequence pullLabel;
	protected final ProgressBar progressBar;
	private CharSequence refreshingLabel;
	protected final ImageView arrowImage;

	private CharSequence releaseLabel;
	/**
	 * True when the image is an AnimationDrawable. Those states then start or stop it instead of
	 * calling the subclass hooks, and pull progress is ignored.
	 */
	private boolean usesAnimationDrawable;

	public LoadingLayout(Context context, PullMode pullMode,
			TypedArray styleAttrs) {
		super(context);
		setGravity(Gravity.CENTER);

		int padding = getResources().getDimensionPixelSize(
				R.dimen.header_footer_top_bottom_padding);
		int tblr_padding = getResources().getDimensionPixelSize(
				R.dimen.header_footer_left_right_padding);
		setPadding(tblr_padding, padding, tblr_padding, padding);

		LayoutInflater.from(context).inflate(R.layout.pulltorefresh_header, this);


		titleText = (TextView) findViewById(R.id.pull_to_refresh_text);
		progressBar = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
		subText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);
		arrowImage = (ImageView) findViewById(R.id.pull_to_refresh_image);



		// 获取默认文字
		switch (pullMode) {
		case PULL_UP_TO_REFRESH:
		default:
			pullLabel = context
					.getString(R.string.pulltorefresh_pull_label);
			refreshingLabel = context
					.getString(R.string.pulltorefresh_refreshing_label);
			releaseLabel = context
					.getString(R.string.pulltorefresh_release_label);
			break;
		}
		
		// 文字颜色
		if (styleAttrs.hasValue(2)) {
			ColorStateList colors = styleAttrs
					.getColorStateList(2);
			// A present but null color falls back to black.
			if (null == colors) {
				colors = ColorStateList.valueOf(Color.BLACK);
			}
			setAllTextColors(colors);
		}

		// 子文字颜色
		if (styleAttrs
				.hasValue(3)) {
			ColorStateList colors = styleAttrs
					.getColorStateList(3);
			if (null == colors) {
				colors = ColorStateList.valueOf(Color.BLACK);
			}
			setSubTextColors(colors);
		}

		// 背景
		if (styleAttrs.hasValue(1)) {
			Drawable background = styleAttrs
					.getDrawable(1);
			if (null != background) {
				setBackgroundDrawable(background);
			}
		}

		// 文字外观
		if (styleAttrs
				.hasValue(10)) {
			TypedValue styleID = new TypedValue();
			styleAttrs.getValue(
					10,
					styleID);
			setAllTextAppearance(styleID.data);
		}

		// 子文字外观
		if (styleAttrs
				.hasValue(11)) {
			TypedValue styleID = new TypedValue();
			styleAttrs
					.getValue(
							11,
							styleID);
			setSubTextAppearance(styleID.data);
		}

		// 指示/进度图标

		Drawable imageDrawable = null;
		// Image precedence: index 6 first, replaced by 7 for pull-down or 8 for pull-up, and by
		// the subclass default if still null.
		if (styleAttrs
				.hasValue(6)) {
			imageDrawable = styleAttrs.getDrawable(6);
		}

		if (styleAttrs
				.hasValue(7) && pullMode == PullMode.PULL_DOWN_TO_REFRESH) {
				imageDrawable = styleAttrs.getDrawable(7);
			}
		else if (styleAttrs
				.hasValue(8) && pullMode == PullMode.PULL_UP_TO_REFRESH) {
				imageDrawable = styleAttrs.getDrawable(8);
			}
		// 如果xml中没有设置，使用默认。
		if (null == imageDrawable) {
			if (pullMode == PullMode.PULL_DOWN_TO_REFRESH) {
				imageDrawable = context.getResources().getDrawable(
						getPullDownDrawableRes());
			} else {
				imageDrawable = context.getResources().getDrawable(
						getPullUpDrawableRes());
			}
		}
		// The hooks onDrawableChanged and onReset run here, before the subclass constructor body.
		// Overrides may only use fields of this class, so FlipLoadingLayout's flip animations are
		// still null at this point.
		setLoadingDrawable(imageDrawable);

		// reset needs the views and usesAnimationDrawable set above, so it must stay last.
		reset();
	}

	public void setSubTextAppearance(int value) {
		subText.setTextAppearance(getContext(), value);
	}

	public void setSubTextColors(ColorStateList color) {
		subText.setTextColor(color);
	}

	public void setSubTextColorRes(int color) {
		setSubTextColors(ColorStateList
				.valueOf(color));
	}

	public void setAllTextColors(ColorStateList color) {
		titleText.setTextColor(color);
		subText.setTextColor(color);
	}

	public void setAllTextColor(int color) {
		setAllTextColors(ColorStateList.valueOf(color));
	}

	public void setAllTextAppearance(int value) {
		titleText.setTextAppearance(getContext(), value);
		subText.setTextAppearance(getContext(), value);
	}

	public final void setLoadingDrawable(Drawable imageDrawable) {
		// 设置指示/进度图标
		arrowImage.setImageDrawable(imageDrawable);
		// 如果是动画，设置标志位
		usesAnimationDrawable = imageDrawable instanceof AnimationDrawable;

		// The subclass adjusts layout to the new drawable; the drawable may be null.
		onDrawableChanged(imageDrawable);
	}

	/**
	 * 指示/进度图标改变时由子类调整外观。
	 */
	protected abstract void onDrawableChanged(Drawable imageDrawable);

	public void setPullLabel(CharSequence pullLabel) {
		this.pullLabel = pullLabel;
	}

	public void setRefreshingLabel(CharSequence refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	/**
	 * 设置下一行的子文字。默认情况下不显示。
	 * 
	 * @param subText
	 *            子文字内容
	 */
	public void setSubText(CharSequence subText) {
		// Null or empty text hides the sub text line.
		if (TextUtils.isEmpty(subText)) {
			this.subText.setVisibility(View.GONE);
		} else {
			this.subText.setText(subText);
			this.subText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 拉动对应的进度百分比。
	 * 
	 * @param scaleOfLayout
	 *            拉动的百分比值
	 */
	public final void setPullProgress(float scaleOfLayout) {
		// Animated images give no per-pull feedback.
		if (!usesAnimationDrawable) {
			onPullProgress(scaleOfLayout);
		}
	}

	/**
	 * 显示“下拉方可刷新”
	 */
	public final void showPullLabel() {
		titleText.setText(pullLabel);
		onShowPullLabel();
	}

	/**
	 * 显示“下拉方可刷新”时的子类动画或外观。 须由子类实现
	 */
	protected abstract void onShowPullLabel();

	/**
	 * 显示“正在刷新”
	 */
	public final void showRefreshingLabel() {
		titleText.setText(refreshingLabel);

		// The cast matches the flag, which was computed from the drawable set in
		// setLoadingDrawable.
		if (usesAnimationDrawable) {// 如果是动画
			((AnimationDrawable) arrowImage.getDrawable()).start();
		} else {
			onShowRefreshingLabel();
		}

		// 隐藏子文字
        subText.setVisibility(View.GONE);
	}

	/**
	 * 显示“正在刷新”时的子类动画或外观。 须由子类实现
	 */
	protected abstract void onShowRefreshingLabel();

	/**
	 * 显示“松开方可刷新”
	 */
	public final void showReleaseLabel() {
		titleText.setText(releaseLabel);
		onShowReleaseLabel();
	}

	/**
	 * 显示“松开方可刷新”时的子类动画或外观。 须由子类实现
	 */
	protected abstract void onShowReleaseLabel();

	/**
	 * 重设自身。<br/>
	 * <ul>
	 * <li>重设刷新文字为“下拉方可刷新”</li>
     * <li>显示指示图标，并停止可能运行中的动画</li>
	 * <li>如果子文字为空隐藏，反之显示</li>
	 * </ul>
	 */
	public final void reset() {
		titleText.setText(pullLabel);

        arrowImage.setVisibility(View.VISIBLE);
        if (usesAnimationDrawable) {
            ((AnimationDrawable) arrowImage.getDrawable()).stop();
        } else {
            onReset();
        }

        // The sub text line is shown only if it already has text, such as text set through
        // setSubText.
        if (TextUtils.isEmpty(subText.getText())) {
            subText.setVisibility(View.GONE);
        } else {
            subText.setVisibility(View.VISIBLE);
        }
	}

    /**
     * 重设自身的子类动画及外观。 须由子类实现
     */
	protected abstract void onReset();

    protected abstract void onPullProgress(float scaleOfLayout);

    /**
     * Callbacks for derivative Layouts
     */
    protected abstract int getPullDownDrawableRes();
    protected abstract int getPullUpDrawableRes();
}
