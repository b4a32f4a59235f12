/*
 * Animates the three pages of a PhotoSlideView toward the offset of a chosen view index.
 * startSlide records the start offset, target offset and distance, and applyTransformation moves
 * the pages by the interpolated share of that distance. It skips the page on the trailing side,
 * which is about to get new content. finishSlide loads that page, snaps every page to the target
 * and clears the view's paused state.
 */
package com.netease.cloudalbum.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class SlideAnimation extends Animation {
	private int currentOffset = -1;
	private boolean running = false;
	private int currentIndex = 0;
	private int startOffset = 0;
	private int targetOffset = 0;
	private int distance = 0;
	final PhotoSlideView slideView;

	public SlideAnimation(PhotoSlideView slideView) {
		super();
		this.slideView = slideView;
	}

	private void finishSlide() {
		int viewPos;
		int index;

		if (distance > 0) {
			viewPos = slideView.getNextViewIndex(currentIndex);
			index = slideView.getNextIndex(slideView.currentIndex);
		} else {
			viewPos = slideView.getPreviousViewIndex(currentIndex);
			index = slideView.getPreviousIndex(slideView.currentIndex);
		}

		// Content is reloaded only when the page is not already showing the new data index.
		if (slideView.pages[viewPos].getPosition() != index) {
			slideView.pages[viewPos].loadPosition(index);
		}

		for (int i = 0; i < slideView.pages.length; i++) {
			slideView.pages[i].scrollContent(slideView.computeOffset(i, currentIndex) + targetOffset, 0);
		}

		running = false;

		slideView.paused = false;

		slideView.activity.updateZoomButtons();
		slideView.activity.updatePhotoInfo();
	}

	public void startSlide(int index) {
		if (currentIndex != index) {
			if (running) {
				// When a running slide is retargeted and the new index is the previous view while
				// the distance is negative, or neither holds, pages first snap to the old target.
				int dir = (index == slideView.getPreviousViewIndex(currentIndex)) ? 1 : -1;
				boolean isAnimationForward = dir > 0;
				boolean isDirectionForward = distance < 0;
				if (isAnimationForward == isDirectionForward) {
					for (int i = 0; i < slideView.pages.length; i++) {
						slideView.pages[i].scrollContent(slideView.computeOffset(i, currentIndex) + targetOffset, 0);
					}
				}
			}
			currentIndex = index;
		}

		startOffset = slideView.pages[currentIndex].getScrollX();
		targetOffset = slideView.computeOffset(currentIndex, currentIndex);
		distance = targetOffset - startOffset;

		setDuration(slideView.animDuration);
		setInterpolator(slideView.interpolator);

		running = true;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float dt = (interpolatedTime > 1.0f) ? 1.0f : interpolatedTime;
		// For example, a distance of -480 from a start of 0 at dt 0.5 gives -240.
		currentOffset = (int) (distance * dt) + startOffset;

		// A distance of 0 scrolls no page; the loop assumes exactly three pages.
		for (int i = 0; i < 3; i++) {
			if ((distance > 0 && i != slideView.getNextViewIndex(currentIndex))
					|| (distance < 0 && i != slideView.getPreviousViewIndex(currentIndex))) {
				slideView.pages[i].scrollContent(slideView.computeOffset(i, currentIndex) + currentOffset, 0);
			}
		}
	}

	@Override
	public boolean getTransformation(long currentTime, Transformation outTransformation) {
		boolean activeState = super.getTransformation(currentTime, outTransformation);
		if (!activeState) {
			finishSlide();
			return false;
		}

		// The slide also ends once the user starts scrolling or settling, or when the offset
		// reaches 0; finishSlide then snaps the pages.
		final boolean active = (!slideView.scrolling && !slideView.settling && currentOffset != 0);
		if (!active) {
			finishSlide();
		}
		return active;
	}

}
