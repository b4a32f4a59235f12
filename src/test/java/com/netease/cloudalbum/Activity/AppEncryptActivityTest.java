/*
 * Drives the app lock under Robolectric: the lock is switched on in the settings screen and a PIN
 * is entered twice to set it. The test then makes resuming another screen open the lock, and
 * checks that a wrong PIN is refused before the right one closes it. enter taps the digit buttons
 * through the DIGITS table and advances the main looper, so the screen's delayed check runs before
 * the prompt is read. The test depends on the static lastPauseTime in ActivityBase, which it moves
 * back so that the resume counts as a return after a time away.
 */
package com.netease.cloudalbum.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.app.AppPreferences;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The app lock: a PIN set in the settings, asked for on return to the app, a wrong one refused. */
public class AppEncryptActivityTest extends StartTestBase {
    /**
     * Ordered by digit value, so DIGITS[3] is the id of the button for 3; enter depends on this
     * order.
     */
    private static final int[] DIGITS = {R.id.app_encrypt_butt_0, R.id.app_encrypt_butt_1,
            R.id.app_encrypt_butt_2, R.id.app_encrypt_butt_3, R.id.app_encrypt_butt_4,
            R.id.app_encrypt_butt_5, R.id.app_encrypt_butt_6, R.id.app_encrypt_butt_7,
            R.id.app_encrypt_butt_8, R.id.app_encrypt_butt_9};

    /** Taps the PIN, and waits the moment the screen takes before it checks it. */
    private static String enter(AppEncryptActivity lock, String pin) {
        for (char c : pin.toCharArray()) {
            // c - '0' turns '4' into 4. A character that is not a digit would index outside the
            // table and throw.
            lock.findViewById(DIGITS[c - '0']).performClick();
        }
        // Without the 400 ms of virtual time, the prompt would be read before the PIN has been
        // judged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return ((TextView) lock.findViewById(R.id.app_encrypt_inputtips)).getText().toString();
    }

    @Test
    public void setPinIsAskedForOnReturnAndAWrongOneRefused() throws Exception {
        logIn();
        Robolectric.buildActivity(AppEncryptSetActivity.class).setup().get()
                .findViewById(R.id.app_encrypt_switch_state).performClick();
        AppEncryptActivity set = next(AppEncryptActivity.class);
        // The first entry of a new PIN only changes the prompt to the confirm text. The same PIN
        // entered a second time completes the setting and finishes the screen.
        assertEquals(set.getString(R.string.app_encrypt_tips_set_confirm), enter(set, "0407"));
        enter(set, "0407");
        assertTrue(set.isFinishing());
        assertTrue(AppPreferences.isAppEncrypted(app));

        // Back to a screen of the app after a minute elsewhere.
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup().pause();
        // Written between pause() and resume(), so this is the value that resume() finds. 61000 ms
        // is just over a minute.
        ReflectionHelpers.setStaticField(ActivityBase.class, "lastPauseTime", System.currentTimeMillis() - 61000);
        about.resume();
        AppEncryptActivity lock = next(AppEncryptActivity.class);
        // "4070" has the right digits in the wrong order. The error prompt shows and the lock
        // stays open.
        assertEquals(lock.getString(R.string.app_encrypt_tips_error), enter(lock, "4070"));
        assertFalse(lock.isFinishing());
        // Lets two seconds of queued main-looper work run before the correct PIN is tried.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        enter(lock, "0407");
        assertTrue(lock.isFinishing());
    }
}
