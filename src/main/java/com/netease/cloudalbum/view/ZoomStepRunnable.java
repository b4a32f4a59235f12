/*
 * Applies one pinch step posted by ImageViewTouchController: it multiplies the image's current
 * scale by the factor around the controller's midPoint, never going below 1. It then notifies the
 * zoom end listener after every step.
 */
package com.netease.cloudalbum.view;

class ZoomStepRunnable implements Runnable{
	final ImageViewTouchController owner;
	final float targetScale;
	
	ZoomStepRunnable(ImageViewTouchController owner, float targetScale) {
		this.owner = owner;
		this.targetScale = targetScale;
	}

	@Override
	public void run() {
		// For example, a scale of 1.5 times 0.5 is 0.75, so the zoom goes to 1; midPoint is read
		// when the step runs, not when it is posted.
		if (targetScale * owner.imageView.getScale() < 1f) {
			owner.imageView.zoomTo(1f, owner.midPoint.x, owner.midPoint.y);
		}else {
			owner.imageView.zoomTo(targetScale * owner.imageView.getScale(), owner.midPoint.x, owner.midPoint.y);
		}
		
		if (owner.zoomEndListener != null) {
			owner.zoomEndListener.onZoomEnd();
		}
	}
	
}
