/*
 * Walks through the full-screen viewer over a three-photo local folder, opened from the grid the
 * way a tap on a cell would. It covers the page counter, a double-tap zoom, the info dialog with
 * the folder path, a left swipe to the next photo, deleting that photo, and the result handed back
 * so the grid drops it. Touch input is built as raw MotionEvents with explicit timestamps and sent
 * to the slide view.
 */
package com.netease.cloudalbum.Activity;

import static com.netease.cloudalbum.Activity.AlbumsTestSupport.photos;
import static com.netease.cloudalbum.Activity.StartTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.view.PhotoSlideViewItem;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The full-screen viewer of a local album's photos. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest {

  /**
   * Down time and event time are both set to time, and the final 0 is the meta state. The
   * timestamps the caller passes therefore decide how gestures are recognised.
   */
  private static void touch(View view, long time, int action, float x, float y) {
    view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
  }

  @Test
  public void opensAPhotoZoomsShowsItsInfoStepsToTheNextAndDeletesOne() throws Exception {
    AlbumsTestSupport.freshInstall(RuntimeEnvironment.getApplication());
    File camera = photos("DCIM/Camera", "a.jpg", "b.jpg", "c.jpg");
    PhotoListActivity list = PhotoListActivityTest.open(camera, 0, "");
    // A null view is enough here: the click on position 0 launches the viewer, which is captured
    // next as a for-result start.
    list.refreshGrid.getRefreshableView().performItemClick(null, 0, 0);
    ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
    PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, opened.intent).setup().get();
    TextView number = (TextView) viewer.findViewById(R.id.photo_number);
    assertEquals("1/3", number.getText().toString());
    // Gestures are sent only after the current page has a bitmap.
    waitFor(() -> viewer.photoSlideView.getCurrentView().getBitmap() != null);

    // A double tap zooms in.
    PhotoSlideViewItem page = viewer.photoSlideView.getCurrentView();
    // Two taps at the same point, each 30 ms long and starting 120 ms apart, make up the double
    // tap.
    long t = SystemClock.uptimeMillis();
    touch(viewer.photoSlideView, t, MotionEvent.ACTION_DOWN, 150, 200);
    touch(viewer.photoSlideView, t + 30, MotionEvent.ACTION_UP, 150, 200);
    touch(viewer.photoSlideView, t + 120, MotionEvent.ACTION_DOWN, 150, 200);
    touch(viewer.photoSlideView, t + 150, MotionEvent.ACTION_UP, 150, 200);
    waitFor(page::canZoomOut);

    viewer.findViewById(R.id.photo_info_btn).performClick();
    AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
    TextView dir = (TextView) info.findViewById(R.id.photo_info_photo_path);
    assertTrue(dir.getText().toString(), dir.getText().toString().contains(camera.getPath()));
    info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitFor(() -> !info.isShowing());

    // Back at full size, a swipe to the left steps to the next photo.
    viewer.photoSlideView.getCurrentView().setZoom(1f);
    t = SystemClock.uptimeMillis();
    // The drag runs from x 300 to x 10, 290 pixels to the left in 50 ms, through one intermediate
    // move.
    touch(viewer.photoSlideView, t, MotionEvent.ACTION_DOWN, 300, 200);
    touch(viewer.photoSlideView, t + 20, MotionEvent.ACTION_MOVE, 150, 200);
    touch(viewer.photoSlideView, t + 40, MotionEvent.ACTION_MOVE, 10, 200);
    touch(viewer.photoSlideView, t + 50, MotionEvent.ACTION_UP, 10, 200);
    waitFor(() -> "2/3".equals(number.getText().toString()));

    viewer.findViewById(R.id.photo_delete_btn).performClick();
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Deleting the second of three photos leaves two, and the viewer then shows the last one, so
    // the counter reads 2/2.
    waitFor(() -> !new File(camera, "b.jpg").exists());
    assertEquals("2/2", number.getText().toString());

    // Back in the grid, the deleted photo is gone.
    viewer.onBackPressed();
    // The viewer's result intent is fed back to the grid by hand, after which its adapter holds
    // two photos.
    shadowOf(list).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
    assertEquals(2, list.photoAdapter.getCount());
  }
}
