/*
 * Runs the album editor twice. Opened without extras, it creates an album. Opened with id, name
 * and auth-type extras, it edits that album. Each confirm is checked through the latest toast, the
 * result intent and albums(), which lists the cloud's albums as "name:privacy:photo count".
 */
package com.netease.cloudalbum.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.netease.cloudalbum.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CreateOrSetAlbumActivityTest extends CloudTestBase {

    @Test
    public void createsAnAlbumRefusingAnEmptyNameThenEditsItsNameAndPrivacyAskingForAPassword() throws Exception {
        CreateOrSetAlbumActivity create = Robolectric.buildActivity(CreateOrSetAlbumActivity.class).setup().get();
        // A name made only of spaces is treated as empty, so confirm shows the toast and the
        // screen stays open.
        create.nameEdit.setText("  ");
        create.confirmButton.performClick();
        assertEquals(app.getString(R.string.createalbum_empty_name_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());

        create.nameEdit.setText("Trip");
        // This privacy choice is the one that albums() reports as 0, as in "Trip:0:0".
        create.findViewById(R.id.public_for_click).performClick();
        create.confirmButton.performClick();
        waitFor(create::isFinishing);
        Intent created = shadowOf(create).getResultIntent();
        assertEquals("Trip", created.getStringExtra("cloud_album_name"));
        assertEquals(List.of("Trip:0:0"), albums());

        // The album id extra comes from the first result, so the second screen edits that album
        // rather than creating one.
        Intent set = new Intent(app, CreateOrSetAlbumActivity.class)
                .putExtra("cloud_album_id", created.getLongExtra("cloud_album_id", -1))
                .putExtra("cloud_album_name", "Trip").putExtra("cloud_album_auth_type", 0);
        CreateOrSetAlbumActivity edit = Robolectric.buildActivity(CreateOrSetAlbumActivity.class, set).setup().get();
        edit.nameEdit.setText("Holiday");
        // Choosing password privacy makes the next confirm refuse an empty password.
        edit.findViewById(R.id.password_for_click).performClick();
        edit.confirmButton.performClick();
        assertEquals(app.getString(R.string.password_cannot_null), ShadowToast.getTextOfLatestToast());
        edit.passwordEdit.setText("1234");
        edit.confirmButton.performClick();
        waitFor(edit::isFinishing);
        assertEquals(1, shadowOf(edit).getResultIntent().getIntExtra("cloud_album_auth_type", -1));
        // The name and privacy have changed, and the album still has no photos.
        assertEquals(List.of("Holiday:1:0"), albums());
    }
}
