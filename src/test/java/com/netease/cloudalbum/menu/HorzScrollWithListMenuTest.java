/*
 * Opens the home screen's side menu and follows its entries. The menu button is found by its click
 * listener, not by id. Logged out, the cloud entry leads to the login screen. With a saved account
 * and no network, each entry opens its own screen. Each check reads the next activity the home
 * screen started.
 */
package com.netease.cloudalbum.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cloudalbum.Activity.AlbumListActivity;
import com.netease.cloudalbum.Activity.AlbumsTestSupport;
import com.netease.cloudalbum.Activity.CloudAlbumListsActivity;
import com.netease.cloudalbum.Activity.FileTransferUserListActivity;
import com.netease.cloudalbum.Activity.GAlbumSetNewActivity;
import com.netease.cloudalbum.Activity.LoginActivity;
import com.netease.cloudalbum.R;
import com.netease.cloudalbum.db.AccountDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The side menu of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HorzScrollWithListMenuTest {

  /** The title bar's menu button: the view whose click listener toggles the menu. */
  private static View menuButton(View view) {
    // Depth-first search of the view tree. It returns the first view whose listener is a
    // MenuToggleClickListener, or null if none is found.
    if (shadowOf(view).getOnClickListener() instanceof MenuToggleClickListener) {
      return view;
    }
    // For a view that is not a group the loop condition fails at once, so leaves return null.
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View found = menuButton(((ViewGroup) view).getChildAt(i));
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /**
   * Each call takes one intent off the started-activity queue, so checks must follow clicks one by
   * one.
   */
  private static String opens(AlbumListActivity activity, int entry) {
    activity.findViewById(entry).performClick();
    return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
  }

  @Test
  public void opensAndLeadsToItsScreens() {
    // A fresh install leaves no saved account, which makes the cloud entry lead to login.
    AlbumsTestSupport.freshInstall(RuntimeEnvironment.getApplication());
    AlbumListActivity activity = Robolectric.buildActivity(AlbumListActivity.class).setup().get();
    menuButton(activity.getWindow().getDecorView()).performClick();
    // The cast works because AlbumListActivity is a HorzScrollWithListMenu.
    assertTrue(((HorzScrollWithListMenu) activity).scrollView.menuOpen);

    // Logged out, the cloud entry asks for a login first.
    assertEquals(LoginActivity.class.getName(), opens(activity, R.id.g_slidemenu_cloud));

    // Offline with a saved account, each entry opens its screen.
    AccountDao.getInstance(activity).saveAccount("tester", "secret", true, true);
    // The network is marked inactive, yet the cloud entry still opens the album lists once an
    // account is saved.
    shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
    assertEquals(CloudAlbumListsActivity.class.getName(), opens(activity, R.id.g_slidemenu_cloud));
    assertEquals(GAlbumSetNewActivity.class.getName(), opens(activity, R.id.g_slidemenu_set));
    assertEquals(FileTransferUserListActivity.class.getName(), opens(activity, R.id.g_slidemenu_filetransfer));
  }
}
