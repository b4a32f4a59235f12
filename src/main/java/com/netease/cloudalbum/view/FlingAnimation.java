/*
 * Animates the three page slots of a FlingLayout from the target slot's current scroll offset to
 * that slot's resting offset, then settles the layout. startTo picks the target and computes the
 * start offset, end offset and distance. The framework then calls getTransformation each frame,
 * which runs applyTransformation to scroll the slots. Once the base animation ends, or a drag or a
 * zero offset cuts it short, layoutPages rebinds the neighbour slot, snaps every slot to the end
 * offset, notifies listeners and posts MESSAGE_SETTLE. All shared state lives in FlingLayout
 * fields such as animating, currentPage and slots.
 */
package com.netease.cloudalbum.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class FlingAnimation extends Animation {
	final FlingLayout layout;
	private int endOffset;
	private int lastOffset;
	private int targetPage;
	private int distance;
	private int startOffset;
	private boolean pageChanged;
	private boolean running;

	public FlingAnimation(FlingLayout l) {
		// The value -1 means no frame has been applied yet; getTransformation treats a last offset
		// of exactly 0 as finished, so 0 would not work as the initial value.
		lastOffset = -1;
		running = false;
		targetPage = 0;
		startOffset = 0;
		endOffset = 0;
		distance = 0;
		layout = l;
	}

	/**
	 * The sign of distance decides which slot j beyond the target gets the page after (or before)
	 * currentPage and which opposite slot i is told it was recycled; e.g. distance > 0 loads
	 * nextSlot(target) with nextIndex(currentPage).
	 */
	private void layoutPages() {
		int i = 0;
		int j = 0;
		int k = 0;
		if (distance > 0) {
			j = layout.nextSlot(targetPage);
			k = layout.nextIndex(layout.currentPage);
			i = layout.previousSlot(targetPage);
		} else {
			j = layout.previousSlot(targetPage);
			k = layout.previousIndex(layout.currentPage);
			i = layout.nextSlot(targetPage);
		}

		layout.slots[targetPage].notifyPageRecycled(targetPage);
		// The page is rebound only when the slot holds a different page, so an unchanged slot
		// keeps its view.
		if (layout.slots[j].getPage() != k)
			layout.slots[j].setPage(k);
		if (j != i)
			layout.slots[i].notifyPageRecycled(targetPage);
		// Every slot is snapped to the exact end offset, since the last frame may have stopped
		// short of it.
		layout.slots[0].scrollPageTo(endOffset, 0, targetPage);
		layout.slots[1].scrollPageTo(endOffset, 0, targetPage);
		layout.slots[2].scrollPageTo(endOffset, 0, targetPage);
		layout.slots[0].notifyPageHidden(targetPage);
		layout.slots[1].notifyPageHidden(targetPage);
		layout.slots[2].notifyPageHidden(targetPage);
		// Cleared before the callbacks, so a startTo made from a listener does not see an
		// animation in progress.
		running = false;
		if (layout.pageListener != null)
			layout.pageListener.onPageChanged(layout.currentPage);
		// onNextPage fires only when startTo kept the same target, the motion was positive and the
		// current page is the minimum index; the next check mirrors this with the maximum index.
		if (!pageChanged && distance > 0 && layout.pageListener != null
				&& layout.currentPage == layout.getMinIndex())
			layout.pageListener.onNextPage();
		if (!pageChanged && distance < 0 && layout.pageListener != null
				&& layout.currentPage == layout.getMaxIndex())
			layout.pageListener.onPreviousPage();
		// MESSAGE_SETTLE makes FlingHandler run the next queued move or clear the animating flag.
		if (layout.handler != null)
			layout.handler.sendEmptyMessage(FlingLayout.MESSAGE_SETTLE);
		
		
	}

	public void startTo(int i) {
		layout.animating = true;
		pageChanged = false;
		// If a run is still in progress and the new target lies on the side matching its
		// direction, all slots first jump to the old end offset, so the new run starts from a
		// settled position.
		if (targetPage != i) {
			if (running
					&& ((distance < 0) == (i == layout.previousSlot(targetPage)))) {
				layout.slots[0].scrollPageTo(endOffset, 0, targetPage);
				layout.slots[1].scrollPageTo(endOffset, 0, targetPage);
				layout.slots[2].scrollPageTo(endOffset, 0, targetPage);
			}
			targetPage = i;
			pageChanged = true;
		}
		// Example: the target slot is scrolled to 120 and rests at 0, so distance is -120 and the
		// slots move leftward in scroll terms.
		startOffset = layout.slots[targetPage].getScrollOffset();
		endOffset = layout.slotOffset(targetPage, targetPage);
		distance = endOffset - startOffset;
		setDuration(layout.duration);
		setInterpolator(layout.interpolator);
		running = true;
	}

	protected void applyTransformation(float f, Transformation transformation) {
		// Progress is capped at 1 so an overshooting interpolator cannot carry the slots past the
		// end offset.
		float f1 = f;
		if (f1 > 1.0F)
			f1 = 1.0F;
		// Example: distance -120, start 120, progress 0.5 gives lastOffset 60.
		lastOffset = (int) ((float) distance * f1) + startOffset;
		// The slot on the far side of the motion is left in place; if distance is 0, no slot
		// moves.
		for (int i = 0; i < 3; i++)
			if ((distance > 0 && i != layout.nextSlot(targetPage))
					|| (distance < 0 && i != layout.previousSlot(targetPage)))
				layout.slots[i].scrollPageTo(lastOffset, 0, targetPage);

	}

	/**
	 * Returns true to keep animating. It returns false, after running layoutPages, once the base
	 * animation ends, a drag flag is set, or the last applied offset is 0.
	 */
	public boolean getTransformation(long systemtime,
			Transformation transformation) {
		boolean flag = false;
		if (!super.getTransformation(systemtime, transformation)) {
			layoutPages();
		} else if (layout.dragLeft || layout.dragRight || lastOffset == 0) {
			layoutPages();
		} else {
			flag = true;
		}

		return flag;
	}

}
