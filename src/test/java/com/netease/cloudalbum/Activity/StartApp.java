package com.netease.cloudalbum.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.PushServer;

/**
 * Starts the app as its host does: the launcher screen under Robolectric, with the real AlbumApp,
 * against the photo-cloud stand-in on a free port of 127.0.0.1. Prints each screen the app reaches
 * by itself, with its visible texts. Run: mvn -B test -Dtest=StartApp
 */
public class StartApp extends StartTestBase {
    @Test
    public void run() throws Exception {
        new PushServer(server);
        System.out.println("stand-in on 127.0.0.1:" + server.getPort());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Activity screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            List<String> texts = new ArrayList<String>();
            texts(screen.getWindow().getDecorView(), texts);
            System.out.println("screen " + screen.getClass().getSimpleName() + ": " + texts);
            Intent[] next = {null};
            try {
                waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
            } catch (AssertionError nothingMore) {
                // the screen waits for its user
            }
            intent = next[0];
        }
    }

    private static void texts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
