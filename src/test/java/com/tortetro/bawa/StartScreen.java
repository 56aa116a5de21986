/*
 * Starts the chosen activity with its model as a Bundle extra: either the first match from
 * Controller, or the first entry of the data's wallpapers array. It then prints the view tree, the
 * latest toast and the last link logged for playback. Nothing is asserted, so the run fails only
 * on an exception, such as an empty match list.
 */
package com.tortetro.bawa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortetro.bawa.logs.FootballLog;
import com.tortetro.bawa.models.Match;
import com.tortetro.bawa.models.WallpaperFootball;
import com.tortetro.bawa.utils.Controller;

import footballserver.FootballServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): opens a screen under Robolectric against the stand-in server, lets it
 * settle and prints what it shows. -Dscreen=match (default) or wallpaper; -Ddata=a data file.
 * Its name matches none of surefire's test patterns, so `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {
    @Test
    public void start() throws Exception {
        // The data property falls back to FootballServer.DEFAULT_DATA. Starting through TestServer
        // also sets bawa.server, which Controller.getListMatch below needs.
        FootballServer server = TestServer.start(System.getProperty("data", FootballServer.DEFAULT_DATA));
        Context context = RuntimeEnvironment.getApplication();
        Intent intent;
        Class<? extends Activity> screen;
        // Any other screen value, or none at all, opens the match screen.
        if ("wallpaper".equals(System.getProperty("screen"))) {
            WallpaperFootball wallpaper = WallpaperFootball.convertFromJson(server.getData().getJSONArray("wallpapers").getJSONObject(0));
            screen = WallpaperDetailActivity.class;
            intent = new Intent(context, screen).putExtra(WallpaperDetailActivity.ARG_WALLPAPER, wallpaper.convertToBundle());
        } else {
            Match match = Controller.getListMatch(context, 0).get(0);
            screen = ViewFootballActivity.class;
            intent = new Intent(context, screen).putExtra(ViewFootballActivity.ARG_MATCH, match.convertToBundle());
        }
        // setup drives the activity through create, start and resume, so its loading work begins
        // here.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // 300 rounds of 10 ms looper time plus a 10 ms real sleep come to about 3 s of each. This
        // lets background threads post their results before anything is printed.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " against " + server.getAddress());
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            System.out.println("title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        }
        print(activity.getWindow().getDecorView());
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        String playing = null;
        // Keeps only the last "link: " message, the most recent link handed to the player.
        // substring(6) strips that six-character prefix.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(FootballLog.TAG)) {
            if (item.msg.startsWith("link: ")) playing = item.msg.substring(6);
        }
        System.out.println("playing: " + playing);
        server.stop();
    }

    /**
     * Walks the tree depth first and prints a line only for ids whose top byte is 0x7f, the
     * package id of the app's own resources; for example, 0x7f0a0012 >>> 24 is 0x7f. Framework
     * views are skipped, but their children are still visited.
     */
    private static void print(View view) {
        if (view.getId() > 0 && view.getId() >>> 24 == 0x7f) {
            String name = view.getResources().getResourceEntryName(view.getId()) + (view.isShown() ? "" : " (hidden)");
            // Builds a fresh row view for each adapter position and puts brackets around the
            // selected one. The TextView cast fits row layouts whose root is a TextView.
            if (view instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view;
                StringBuilder rows = new StringBuilder();
                for (int i = 0; i < list.getCount(); i++) {
                    View row = list.getAdapter().getView(i, null, list);
                    rows.append(i == list.getSelectedItemPosition() ? " [" : " ").append(((TextView) row).getText())
                            .append(i == list.getSelectedItemPosition() ? "]" : "");
                }
                System.out.println(name + ":" + rows);
            } else if (view instanceof TextView) {
                // Buttons are TextViews too, so their labels appear here, with a marker when they
                // are disabled.
                System.out.println(name + ": " + ((TextView) view).getText() + (view.isEnabled() ? "" : " (disabled)"));
            } else if (view instanceof ImageView) {
                // Reports only whether a drawable is set, not which one.
                System.out.println(name + ": " + (((ImageView) view).getDrawable() == null ? "no image" : "image loaded"));
            } else {
                System.out.println(name + ": " + view.getClass().getSimpleName());
            }
        }
        // Adapter views are not descended into, because their rows were already printed from the
        // adapter.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
