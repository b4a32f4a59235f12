/*
 * A three-page swipeable guide opened on first launch or from the menu. onCreate reads the source
 * from the "from" extra, binds views, sizes and decodes three images and creates a
 * GestureDetector. onTouchEvent feeds touches to the detector, and onFling moves the ViewFlipper
 * one page and swaps the bottom image to match. The guide button and back both leave through
 * finishGuide, whose target depends on the source. onDestroy recycles the decoded images.
 */
package com.netease.cloudalbum.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import java.io.IOException;
import java.io.InputStream;

import com.netease.log.Logger;
import com.netease.cloudalbum.R;
import com.netease.cloudalbum.app.AppPreferences;
import com.netease.cloudalbum.photoManager.ImageUtil;

public class GuideActivity extends ActivityBase implements GestureDetector.OnGestureListener {

	static final String TAG5 = "GuideActivity";

	public static final int FROM_SPLASH = 0;

	public static final int FROM_MENU = 1;

	static final int PAGE_COUNT = 3;

	private ViewFlipper viewFlipper;
	private GestureDetector gestureDetector;
	private int fromSource;
	private ImageView helpImage1;
	private ImageView helpImage2;
	private ImageView headImage;
	private ImageView bottomImage;

	/**
	 * A fling must move at least 50 px horizontally to change page.
	 */
	private final int SWIPE_THRESHOLD = 50;
	private ImageView guideButton = null;

	/**
	 * Decodes a raw resource as ARGB_8888. The stream is closed in finally even if decoding
	 * throws; a close failure is only logged, and the bitmap is still returned.
	 */
	private Bitmap decodeBitmap(int id) {
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inPreferredConfig = Bitmap.Config.ARGB_8888;
		option.inPurgeable = true;
		option.inInputShareable = true;
		InputStream is = getResources().openRawResource(id);
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(is, null, option);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				Log.e(TAG5, "close stream failed", e);
			}
		}

		return bitmap;

	}

	/**
	 * Full width and a fraction of the display height; on a 1280 px display, 0.7 gives 896 px.
	 */
	private ViewGroup.LayoutParams createPageLayoutParams(double xy) {
		return new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (getWindowDisplay().getHeight() * xy));

	}

	public static void start(Context context, int from) {
		startWithFrom(context, from);
	}

	/**
	 * Starts the guide in splash mode only when consumeFirstTimeFlag returns true, and returns
	 * that result so the caller knows whether the guide was started.
	 */
	public static boolean launchIfFirstRun(Context context) {
		boolean bFirst = AppPreferences.consumeFirstTimeFlag(context);
		Logger.d(TAG5, "bFirst = " + bFirst);

		if (bFirst) {
			startWithFrom(context, FROM_SPLASH);
		}

		return bFirst;
	}

	/**
	 * Pages 0 to 2 map to b_help1 to b_help3; any other position leaves the image unchanged.
	 */
	private void setHelpImage(int position) {
		switch (position) {

		case 0:
			bottomImage.setImageDrawable(getResources().getDrawable(
					R.drawable.b_help1));
			break;
		case 1:
			bottomImage.setImageDrawable(getResources().getDrawable(
					R.drawable.b_help2));
			break;
		case 2:
			bottomImage.setImageDrawable(getResources().getDrawable(
					R.drawable.b_help3));
			break;
		default:
			break;
		}

	}

	private static void startWithFrom(Context context, int from) {
		// The intent's component is built with the application context, but it is started through
		// the given context.
		Intent intent = new Intent(context.getApplicationContext(),
				GuideActivity.class);
		intent.putExtra("from", from);
		context.startActivity(intent);
	}

	private void bindViews() {
		viewFlipper = (ViewFlipper) findViewById(R.id.guide_view_flipper);
		guideButton = (ImageView) findViewById(R.id.guide_btn);

		helpImage1 = (ImageView) findViewById(R.id.h_help1);
		helpImage2 = (ImageView) findViewById(R.id.h_help2);
		headImage = (ImageView) findViewById(R.id.guide_head);
		bottomImage = (ImageView) findViewById(R.id.guide_bottom_id);

	}

	private void loadHelpImages() {

		// On displays taller than 960 px, the three images get height fractions and are stretched
		// with FIT_XY.
		if (getWindowDisplay().getHeight() > 960) {
			helpImage1.setLayoutParams(createPageLayoutParams(0.8));
			helpImage2.setLayoutParams(createPageLayoutParams(0.7));
			headImage.setLayoutParams(createPageLayoutParams(0.7));

			helpImage1.setScaleType(ImageView.ScaleType.FIT_XY);
			helpImage2.setScaleType(ImageView.ScaleType.FIT_XY);
			headImage.setScaleType(ImageView.ScaleType.FIT_XY);
		}

		helpImage1.setImageBitmap(decodeBitmap(R.drawable.h_help1));
		helpImage2.setImageBitmap(decodeBitmap(R.drawable.h_help2));
		headImage.setImageBitmap(decodeBitmap(R.drawable.h_help3));

	}

	private Display getWindowDisplay() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay();
	}

	private void readIntent() {
		// Defaults to FROM_SPLASH when the extra is missing.
		fromSource = getIntent().getIntExtra("from", FROM_SPLASH);
	}

	private void bindListeners() {
		guideButton.setOnClickListener(new GuideNextClickListener(this));
	}

	/**
	 * From the menu the guide just closes. Otherwise, if AutoBackupGuideActivity.startIfNeeded
	 * returns true, this activity is left open here; if it returns false, the album list opens and
	 * the guide finishes.
	 */
	final void finishGuide() {
		if (fromSource == FROM_MENU) {
			finish();
		} else if (!AutoBackupGuideActivity.startIfNeeded(this)) {
			// 自动备份引导已启动时不进入相册主页
			AlbumListActivity.launchAlbumList(this);
			finish();
		}
	}

	@Override
	protected void onPreCreate() {
		// Window features must be requested before any content is set, so this runs in the
		// pre-create hook.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void onBackPressed() {
		finishGuide();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);

		readIntent();
		bindViews();
		loadHelpImages();
		// The activity itself is the listener, so fling events reach onFling below.
		gestureDetector = new GestureDetector(this);

		bindListeners();

		Logger.d(TAG5, "onCreate");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases the three bitmaps decoded in loadHelpImages.
		ImageUtil.recycleImageViews(new ImageView[]{helpImage1, helpImage2, headImage});
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// The first event can be null, so a fling with a missing event only logs.
		if (viewFlipper != null && e1 != null && e2 != null) {
			int position = viewFlipper.getDisplayedChild();
			// A rightward swipe with positive velocity shows the previous page, and page 0 stays
			// put. A leftward swipe shows the next page unless the last page, index PAGE_COUNT-1 =
			// 2, is showing.
			if (e2.getX() - e1.getX() > SWIPE_THRESHOLD && velocityX > 0) {
				viewFlipper.setInAnimation(this, R.anim.push_right_in);
				viewFlipper.setOutAnimation(this, R.anim.push_right_out);

				if (position != 0) {
					viewFlipper.showPrevious();
					position--;
					setHelpImage(position);
				}
			} else if (e1.getX() - e2.getX() > SWIPE_THRESHOLD && velocityX < 0) {
				if (position != PAGE_COUNT - 1) {
					viewFlipper.setInAnimation(this, R.anim.push_left_in);
					viewFlipper.setOutAnimation(this, R.anim.push_left_out);
					viewFlipper.showNext();
					position++;
					setHelpImage(position);

				}

			}
		} else {
			Log.e(TAG5, "onFling has param null: " + viewFlipper + " " + e1
					+ " " + e2);
		}

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch on the activity goes through the detector; its result decides whether the
		// event counts as handled.
		return gestureDetector.onTouchEvent(event);
	}
}
