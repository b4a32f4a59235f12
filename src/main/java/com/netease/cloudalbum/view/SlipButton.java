/*
 * On/off switch drawn from three bitmaps: an off background, an on background and a thumb that
 * slides across them. onTouch tracks the finger in thumbX while dragging, then on release or
 * cancel settles the state by comparing against half the background width. It notifies the
 * listener only when the state flips and calls invalidate, so onDraw repaints from isDragging,
 * thumbX, isChecked and checkedPending. loadBitmaps must run before the first draw or touch, since
 * both read the bitmaps.
 */
package com.netease.cloudalbum.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SlipButton extends View implements View.OnTouchListener
{

	private float                thumbX;

	private Bitmap               offBitmap, onBitmap;

	private Bitmap               slideBitmap;

	private boolean              hasListener     = false;

	private boolean              isDragging      = false;

	private float                downX;

	private boolean              isChecked;

	private StateChangeListener  switchListener;

	private Rect                 onThumbRect, offThumbRect;

	private boolean checkedPending;

	public SlipButton(Context context)
	{
		super(context);
		setupTouchListener();
	}

	public SlipButton(Context context,
			AttributeSet attrs)
	{
		super(context, attrs);
		setupTouchListener();
	}

	public SlipButton(Context context,
			AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setupTouchListener();
	}

	private void setupTouchListener()
	{
		this.setOnTouchListener(this);
	}

	/**
	 * The on-state thumb rectangle sits flush with the right edge of the off background and the
	 * off one at the left edge; only their left coordinates are used when drawing.
	 */
	public void loadBitmaps(int onResId, int offResId, int slideOnOffResId)
	{
		onBitmap = BitmapFactory.decodeResource(getResources(), onResId);
		offBitmap = BitmapFactory.decodeResource(getResources(), offResId);
		slideBitmap = BitmapFactory.decodeResource(getResources(), slideOnOffResId);
		offThumbRect = new Rect(0, 0, slideBitmap.getWidth(), slideBitmap.getHeight());
		onThumbRect = new Rect(offBitmap.getWidth() - slideBitmap.getWidth(), 0,
				offBitmap.getWidth(), slideBitmap.getHeight());
	}

	public void setOnSwitchChangeListener(
			StateChangeListener listener)
	{
		hasListener = true;
		switchListener = listener;
	}

	/**
	 * checkedPending takes the same value, so setChecked(true) forces the on image and right-hand
	 * thumb on the next draw even mid-drag, while setChecked(false) clears any pending force.
	 */
	public void setChecked(boolean check)
	{
		this.checkedPending = check;
		isChecked = check;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		Matrix matrix = new Matrix();
		Paint paint = new Paint();

		float x = 0;

		// 画背景
		if (isDragging ? thumbX < onBitmap.getWidth() / 2 : !isChecked)
		{
			x = thumbX - slideBitmap.getWidth() / 2;
			canvas.drawBitmap(offBitmap, matrix, paint);
		} else
		{
			x = onBitmap.getWidth() - slideBitmap.getWidth() / 2;
			canvas.drawBitmap(onBitmap, matrix, paint);
		}

		// 画thumb
		if (isDragging)
		{
			// Centres the thumb under the finger. With a 100-pixel background and a 40-pixel
			// thumb, thumbX 70 gives x = 50, and thumbX 90 gives 70, which the clamp below cuts to
			// 60.
			if (thumbX > onBitmap.getWidth())
			{
				x = onBitmap.getWidth() - slideBitmap.getWidth() / 2;
			} else if (thumbX < 0)
			{
				x = 0;
			} else
			{
				x = thumbX - slideBitmap.getWidth() / 2;
			}
		} else
		{
			if (isChecked)
			{
				x = onThumbRect.left;
				canvas.drawBitmap(onBitmap, matrix, paint);
			} else
			{
				x = offThumbRect.left;
			}
		}
		
		if(checkedPending)
		{
			canvas.drawBitmap(onBitmap, matrix, paint);
			x = onThumbRect.left;
			// Cleared after one draw, so the forced state applies to a single frame; later draws
			// follow isChecked.
			checkedPending = !checkedPending;
		}

		if (x < 0)
		{
			x = 0;
		} else if (x > onBitmap.getWidth() - slideBitmap.getWidth())
		{
			x = onBitmap.getWidth() - slideBitmap.getWidth();
		}

		canvas.drawBitmap(slideBitmap, x, 0, paint);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// A press to the right of or below the on background is returned unhandled and starts
			// no drag.
			if (event.getX() > onBitmap.getWidth() || event.getY() > onBitmap.getHeight())
			{
				return false;
			}
			isDragging = true;
			downX = event.getX();
			thumbX = downX;
			break;

		case MotionEvent.ACTION_MOVE:
			thumbX = event.getX();
			break;

		case MotionEvent.ACTION_UP:
			isDragging = false;
			boolean ischg = this.isChecked;
			// Release decides by where the finger lifts, while ACTION_CANCEL below decides by the
			// last tracked thumbX.
			if (event.getX() >= (onBitmap.getWidth() / 2))
			{
				thumbX = onBitmap.getWidth() - slideBitmap.getWidth() / 2;
				this.isChecked = true;
			} else
			{
				thumbX = thumbX - slideBitmap.getWidth() / 2;
				this.isChecked = false;
			}
			if (hasListener)
			{
				if (ischg != this.isChecked)
				{
					switchListener.onStateChanged(this.isChecked);
				}
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			isDragging = false;
			ischg = this.isChecked;
			if (thumbX >= (onBitmap.getWidth() / 2))
			{
				thumbX = onBitmap.getWidth() - slideBitmap.getWidth() / 2;
				this.isChecked = true;
			} else
			{
				thumbX = thumbX - slideBitmap.getWidth() / 2;
				this.isChecked = false;
			}
			if (hasListener)
			{
				if (ischg != this.isChecked)
				{
					switchListener.onStateChanged(this.isChecked);
				}
			}
			break;

		default:
			break;
		}

		// 刷新控件，重画
		invalidate();
		return true;
	}
}
