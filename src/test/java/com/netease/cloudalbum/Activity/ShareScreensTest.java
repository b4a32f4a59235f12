/*
 * Covers binding, unbinding and sharing to a network account. bindSina completes the bind screen
 * with a callback URL carrying a token and user id. The settings test checks that the bound name
 * appears in row 1 and that confirming an unbind reverts it. The share tests check that an unbound
 * account opens the bind screen, that a bound one records one entry in
 * SocialNetworkStandIn.SHARED, and that an album shared through the system chooser carries text
 * only.
 */
package com.netease.cloudalbum.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.share.SocialNetworkStandIn;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Binding a network account, unbinding it, and sharing to it (network stand-ins of stubs/). */
public class ShareScreensTest extends CloudTestBase {

    /** Binds a Sina account through the bind screen, as its authorize page's callback hands it back. */
    private void bindSina(String uid) throws InterruptedException {
        // bind_type 2 is the same account kind the share screen requests, as the later check on
        // its intent's extra shows.
        final MBlogBindActivity bind = Robolectric.buildActivity(MBlogBindActivity.class,
                new Intent(app, MBlogBindActivity.class).putExtra("bind_type", 2)).setup().get();
        // The callback is handled only once oauthHandler exists, because it is set after setup
        // returns.
        waitFor(() -> bind.oauthHandler != null);
        // The token and uid go in as query parameters of PHOTO_CALLBACK_URL. The uid is the name
        // the settings row shows afterwards.
        bind.handleCallbackUrl(MBlogBindActivity.PHOTO_CALLBACK_URL + "?access_token=tok&uid=" + uid);
        waitFor(bind::isFinishing);
        assertEquals(app.getString(R.string.user_setting_weibo_successfully_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void boundAccountIsListedAndUnbindRemovesIt() throws Exception {
        ActivityController<MBSettingActivity> controller = Robolectric.buildActivity(MBSettingActivity.class).setup();
        MBSettingActivity settings = controller.get();
        settings.onAccountClicked((WeiboAccount) settings.adapter.getItem(1));
        assertEquals(MBlogBindActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        bindSina("sinafan");
        // Pausing and resuming lets the settings screen reload, so row 1 can reflect the new
        // binding.
        controller.pause().resume();
        waitFor(() -> ((WeiboAccount) settings.adapter.getItem(1)).loggedIn);
        assertEquals("sinafan", ((WeiboAccount) settings.adapter.getItem(1)).name);

        // Clicking a bound account asks for confirmation. The positive button unbinds, after which
        // the row shows the not-set text instead of a name.
        settings.onAccountClicked((WeiboAccount) settings.adapter.getItem(1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !((WeiboAccount) settings.adapter.getItem(1)).loggedIn);
        assertEquals(app.getString(R.string.weibo_un_setting_text), ((WeiboAccount) settings.adapter.getItem(1)).name);
    }

    @Test
    public void photoIsSharedToBoundAccountAndUnboundAsksToBind() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File photo = photo("share.jpg");
        Intent intent = new Intent(app, ShareToSNSActivity.class)
                .putExtra(ShareToSNSActivity.EXTRA_FROM, ShareToSNSActivity.SOURCE_LOCAL)
                .putExtra(ShareToSNSActivity.EXTRA_PHOTO_URL, photo.getPath());
        ShareToSNSActivity unbound = Robolectric.buildActivity(ShareToSNSActivity.class, intent).setup().get();
        // With no binding, tapping this account's box starts the bind screen with bind_type 2.
        unbound.findViewById(R.id.sina_round_box).performClick();
        Intent asked = shadowOf(unbound).getNextStartedActivity();
        assertEquals(MBlogBindActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals(2, asked.getIntExtra("bind_type", 0));

        bindSina("sinafan");
        // A fresh share screen is built after binding, and SHARED is cleared just before the
        // click, so its single entry comes from this share.
        final ShareToSNSActivity share = Robolectric.buildActivity(ShareToSNSActivity.class, intent).setup().get();
        SocialNetworkStandIn.SHARED.clear();
        share.findViewById(R.id.share_to_sns).performClick();
        waitFor(share::isFinishing);
        assertEquals(1, SocialNetworkStandIn.SHARED.size());
        // Each entry is a string array: index 1 holds the account name, 2 the message text and 3
        // the photo path.
        String[] shared = SocialNetworkStandIn.SHARED.get(0);
        assertEquals("sinafan", shared[1]);
        assertTrue(shared[2].startsWith(app.getString(R.string.share_from_local_photo)));
        assertEquals(photo.getPath(), shared[3]);
        assertEquals("\u6210\u529F\u5206\u4EAB", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyAlbumIsSharedThroughTheSystemAsTextOnly() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(app, ShareToSNSActivity.class)
                .putExtra(ShareToSNSActivity.EXTRA_FROM, ShareToSNSActivity.SOURCE_ALBUM)
                .putExtra("cloud_album_name", "Trip");
        ShareToSNSActivity share = Robolectric.buildActivity(ShareToSNSActivity.class, intent).setup().get();
        // With no photo extra, the system share carries no stream, and its text is the album-share
        // prefix followed by the album name.
        share.findViewById(R.id.share_to_system).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(null, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(app.getString(R.string.share_from_cloud_album) + "Trip", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
