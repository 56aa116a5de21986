/*
 * Robolectric tests of WallpaperDetailActivity, each run against a local football server whose
 * data supplies the wallpaper shown. open packs the first wallpaper of that data into the intent
 * as a bundle extra, starts the activity with it, and keeps the server so that tearDown can stop
 * it. setUp waits until both image views hold bitmaps, so the tests see loaded pictures. The
 * failure test swaps in its own server and activity and does not wait.
 */
package com.tortetro.bawa;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.tortetro.bawa.models.WallpaperFootball;

import footballserver.FootballServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperDetailActivityTest {
    private FootballServer server;
    private WallpaperDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        open(TestServer.start());
        TestServer.settle(() -> image(R.id.img_wallpaper).getDrawable() instanceof BitmapDrawable
                && image(R.id.img_wallpaper_1).getDrawable() instanceof BitmapDrawable);
    }

    /**
     * Both fields are reassigned, so a test that calls this again must stop the old server first,
     * because tearDown stops only the last one stored.
     */
    private void open(FootballServer server) throws Exception {
        this.server = server;
        // Takes index 0 of the data's wallpapers array; a data file with no wallpapers makes
        // getJSONObject throw, and the test fails during setup.
        WallpaperFootball wallpaper = WallpaperFootball.convertFromJson(server.getData().getJSONArray("wallpapers").getJSONObject(0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperDetailActivity.class)
                .putExtra(WallpaperDetailActivity.ARG_WALLPAPER, wallpaper.convertToBundle());
        // setup() runs the activity through create, start, resume and visible, so its views and
        // extras are ready before any assertion.
        activity = Robolectric.buildActivity(WallpaperDetailActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ImageView image(int id) {
        return (ImageView) activity.findViewById(id);
    }

    @Test
    public void showsWallpaperAndSwitchesImages() {
        // The title must match the first wallpaper in the data file; the button states show it has
        // exactly two images, since one click on next reaches the end.
        assertEquals("Club A at home", activity.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, image(R.id.img_wallpaper).getVisibility());
        assertEquals(View.GONE, image(R.id.img_wallpaper_1).getVisibility());
        assertTrue(activity.findViewById(R.id.btn_next).isEnabled());
        assertFalse(activity.findViewById(R.id.btn_previous).isEnabled());

        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(View.GONE, image(R.id.img_wallpaper).getVisibility());
        assertEquals(View.VISIBLE, image(R.id.img_wallpaper_1).getVisibility());
        assertFalse(activity.findViewById(R.id.btn_next).isEnabled());
        assertTrue(activity.findViewById(R.id.btn_previous).isEnabled());

        activity.findViewById(R.id.btn_previous).performClick();
        assertEquals(View.VISIBLE, image(R.id.img_wallpaper).getVisibility());
        assertTrue(activity.findViewById(R.id.btn_next).isEnabled());

        // The action bar's up arrow arrives as android.R.id.home, and handling it must finish the
        // activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setWallpaperAppliesShownImage() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
        activity.findViewById(R.id.btn_set_wallpaper).performClick();
        // assertSame, not equality: the wallpaper manager must receive the very bitmap that the
        // visible image view holds, read from the shadow's system slot.
        assertSame(((BitmapDrawable) image(R.id.img_wallpaper).getDrawable()).getBitmap(),
                shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(activity.getString(R.string.set_wallpaper_success), ShadowToast.getTextOfLatestToast());

        // After next, the second image is the one shown, so the same button must now apply that
        // image's bitmap instead.
        activity.findViewById(R.id.btn_next).performClick();
        activity.findViewById(R.id.btn_set_wallpaper).performClick();
        assertSame(((BitmapDrawable) image(R.id.img_wallpaper_1).getDrawable()).getBitmap(),
                shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void setWallpaperWithoutLoadedImageFails() throws Exception {
        // Stops the server from setUp before open replaces the field; tearDown would otherwise
        // leave it running.
        server.stop();
        // No settle follows this open, so the click comes without waiting for a bitmap; the second
        // path does not match the server's colour-image pattern.
        open(TestServer.startWith("/image/c62828.png", "/image/missing.png"));
        activity.findViewById(R.id.btn_set_wallpaper).performClick();
        assertEquals(activity.getString(R.string.set_wallpaper_failed), ShadowToast.getTextOfLatestToast());
    }
}
