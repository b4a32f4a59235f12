/*
 * Handles gestures over a PhotoSlideView: a double tap toggles zoom, a fling switches photos, and
 * a drag either pans the zoomed photo or moves the three pages with the finger. The state lives in
 * the slide view's fields. onDown resets scrolling and direction and, through dataLoaded, decides
 * whether the next drag pans or slides. onScroll sets settling and the values that later moves
 * measure from.
 */
package com.netease.cloudalbum.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SlideGestureListener extends GestureDetector.SimpleOnGestureListener{
	final PhotoSlideView slideView;
	
	SlideGestureListener(PhotoSlideView slideView) {
		this.slideView = slideView;
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		PhotoSlideViewItem currentView = slideView.getCurrentView();
		// Zooms in only when the view is not paused and the photo cannot zoom out; otherwise the
		// zoom resets to 1 and sliding resumes.
		boolean zoomIn = slideView.paused || currentView.canZoomOut();
		if (!zoomIn) {
			currentView.zoomAtAnimated(event.getX(), event.getY(), new SlideFinishCallback(this));
			slideView.paused = true;
		}else {
			currentView.setZoom(1.0f);
			slideView.paused = false;
		}
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		slideView.scrolling = false;
		slideView.direction = 0;		
		slideView.dataLoaded = slideView.isCurrentAnimating();
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Flings with more than 250 of vertical travel are ignored. An idle photo needs a long,
		// fast swipe (over 300 and 3000), while a busy one needs only over 20 and 50. A rightward
		// swipe shows the next photo.
		if (Math.abs(e1.getY() - e2.getY()) <= 250) {
			if (slideView.isCurrentIdle()) {

				if (e2.getX() - e1.getX() > 300 && Math.abs(velocityX) > 3000) {
					slideView.showNext();
				}

				if (e1.getX() - e2.getX() > 300 && Math.abs(velocityX) > 3000) {
					slideView.showPrevious();
				}
			}else {
				if (e2.getX() - e1.getX() > 20 && Math.abs(velocityX) > 50) {
					slideView.showNext();
				}

				if (e1.getX() - e2.getX() > 20 && Math.abs(velocityX) > 50) {
					slideView.showPrevious();
				}
			}
		}

		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
	
		if (slideView.activity.isReady()) {
			slideView.activity.delayHide(0);
		} 
		if (e2.getAction() == MotionEvent.ACTION_MOVE) {
			if (slideView.dataLoaded) {
				PhotoSlideViewItem currentView = slideView.getCurrentView();
				
				currentView.zoomAt(-distanceX, -distanceY);
			}else if (slideView.locked && Math.abs(e1.getY() - e2.getY()) > 10){
				slideView.settling = true;
				slideView.scrolling = false;
			}else {
				// The first sliding move of a gesture records the start time and page offset.
				if (!slideView.settling) {
					slideView.scrolling = false;
					slideView.settling = true;

					slideView.direction = 0;
					slideView.lastFrameTime = System.currentTimeMillis();
					slideView.scrollOffset = slideView.pages[slideView.currentViewIndex].getScrollX();
				}
				
				// maximum travel allowed since the scroll started
				float delta = (slideView.viewWidth / (slideView.animDuration / 1000.0f))	* ((System.currentTimeMillis() - slideView.lastFrameTime) / 1000.0f);

				// The drag is clamped to the travel cap; viewWidth 480 with animDuration 300
				// allows 1600 per second, so 160 after 100 ms.
				float distX = e1.getX() - e2.getX();
				if (distX < -delta) {
					distX = -delta;
				}else if (distX > delta){
					distX = delta;
				}				
				
				int offset = Math.round(slideView.scrollOffset + distX);
				// The page offset never goes beyond one view width in either direction.
				if (offset >= slideView.viewWidth) {
					offset = slideView.viewWidth;
				}else if (offset <= slideView.viewWidth * -1) {
					offset = slideView.viewWidth * -1;
				}

				for (int i = 0; i < 3; i++) {
					// The page on the trailing side is left alone, and a distX of 0 scrolls no
					// page.
					if ((distX < 0 && i != slideView.getNextViewIndex(slideView.currentViewIndex))
							|| (distX > 0 && i != slideView.getPreviousViewIndex(slideView.currentViewIndex))) {
						slideView.pages[i]
								.scrollContent(slideView.computeOffset(i, slideView.currentViewIndex) + offset, 0);
					}
				}
				
			}
		}
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		slideView.activity.updateZoomButtons();
		slideView.activity.onPhotoChanged(false);
		slideView.activity.delayHide(5000);
		return true;
	}

}
