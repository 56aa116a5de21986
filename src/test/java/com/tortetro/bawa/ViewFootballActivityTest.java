/*
 * Each test builds ViewFootballActivity with a match taken from the server's own data, then
 * advances the main looper with TestServer.settle or idle until the player, spinner, notice or
 * overlay views reach the expected state. The played link is read from the activity's "link: " log
 * lines rather than from the player. In the default data, match 0 plays, match 1's links fail and
 * the screen falls back through its servers, and match 2 gives the empty-data notice.
 */
package com.tortetro.bawa;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.tortetro.bawa.logs.FootballLog;
import com.tortetro.bawa.models.Match;

import footballserver.FootballServer;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewFootballActivityTest {
    private FootballServer server;
    private Context context;
    /**
     * Kept so tearDown can destroy the activity. A test that opens a second activity must destroy
     * the first itself, because open overwrites this field.
     */
    private ActivityController<ViewFootballActivity> controller;
    private ViewFootballActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
        server.stop();
    }

    private void open(int matchIndex) throws Exception {
        // Builds the Match straight from the data's matches array, so the index follows the order
        // of the data file.
        Match match = Match.convertFromJson(server.getData().getJSONArray("matches").getJSONObject(matchIndex));
        Intent intent = new Intent(context, ViewFootballActivity.class).putExtra(ViewFootballActivity.ARG_MATCH, match.convertToBundle());
        controller = Robolectric.buildActivity(ViewFootballActivity.class, intent).setup();
        activity = controller.get();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /** The links handed to the VideoView, as the activity logs them. */
    private static List<String> playedLinks() {
        List<String> links = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(FootballLog.TAG)) {
            if (item.msg.startsWith("link: ")) links.add(item.msg.substring(6));
        }
        return links;
    }

    private void openAndPlay() throws Exception {
        open(0);
        // Both conditions hold only once the first link has actually started and the loading
        // overlay has been removed.
        TestServer.settle(() -> ((VideoView) view(R.id.video_view)).isPlaying()
                && view(R.id.layout_loading_notify).getVisibility() == View.GONE);
    }

    @Test
    public void watchShowsMatchAndPlaysDirectAndPageLinks() throws Exception {
        openAndPlay();
        assertEquals("Club A vs Club B", ((TextView) view(R.id.tv_match_name)).getText().toString());
        // The logos load asynchronously, so this waits until both image views hold bitmaps.
        TestServer.settle(() -> ((ImageView) view(R.id.img_logo_club_1)).getDrawable() instanceof BitmapDrawable
                && ((ImageView) view(R.id.img_logo_club_2)).getDrawable() instanceof BitmapDrawable);
        Spinner spinner = view(R.id.spinner_server);
        // Match 0 has two servers. The choose-channel toast and the first played link, the server
        // address plus /stream/live.mp4, come from opening on the first, direct link.
        assertEquals(2, spinner.getCount());
        assertEquals(activity.getString(R.string.msg_choose_chanel), ShadowToast.getTextOfLatestToast());
        assertEquals(server.getAddress() + "/stream/live.mp4", playedLinks().get(0));

        // The second entry leads to a played link ending in ?from=page, unlike the direct link
        // played first.
        spinner.setSelection(1);
        TestServer.settle(() -> playedLinks().contains(server.getAddress() + "/stream/live.mp4?from=page"));
    }

    @Test
    public void fallbackMovesToNextServerThenShowsError() throws Exception {
        open(1);
        // After match 1's first link, /stream/gone.mp4, fails, the selection has moved on to
        // position 2 by the time the error text shows.
        TestServer.settle(() -> view(R.id.tv_msg_error).getVisibility() == View.VISIBLE);
        assertEquals(2, ((Spinner) view(R.id.spinner_server)).getSelectedItemPosition());
        assertEquals(server.getAddress() + "/stream/gone.mp4", playedLinks().get(0));
    }

    @Test
    public void noticesOfflineEmptyAndTryAgain() throws Exception {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        // The network is removed before opening, so the activity shows the network notice and
        // never sets an adapter on the spinner.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        open(0);
        // 20 idle rounds give any loading work the chance to run before the notice is checked.
        for (int i = 0; i < 20; i++) TestServer.idle();
        assertEquals(View.VISIBLE, view(R.id.layout_notify).getVisibility());
        assertEquals(activity.getString(R.string.error_network_notify), ((TextView) view(R.id.tv_notify)).getText().toString());
        assertNull(((Spinner) view(R.id.spinner_server)).getAdapter());

        // Restoring the saved network and tapping try again loads the links, after which the
        // spinner holds match 0's two servers.
        shadowOf(connectivityManager).setActiveNetworkInfo(network);
        view(R.id.btn_try_again).performClick();
        TestServer.settle(() -> ((Spinner) view(R.id.spinner_server)).getCount() == 2);

        // The first activity is destroyed here because open replaces the controller field and
        // tearDown destroys only the last one.
        controller.destroy();
        open(2);
        TestServer.settle(() -> view(R.id.layout_notify).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.error_empty_data), ((TextView) view(R.id.tv_notify)).getText().toString());
    }

    @Test
    public void tapShowsBarsUntilFiveSecondsAfterLastTap() throws Exception {
        openAndPlay();
        // Five seconds of looper time after playback starts, with no tap, the top bar is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, view(R.id.layout_action_top).getVisibility());
        View video = view(R.id.video_view);
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.VISIBLE, view(R.id.layout_action_top).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.layout_action_bottom).getVisibility());
        // The second tap at 3 s restarts the 5 s timer. At 6 s the bars are still shown, and at
        // 8.1 s, which is 5.1 s after the last tap, both are hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, view(R.id.layout_action_bottom).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(View.GONE, view(R.id.layout_action_top).getVisibility());
        assertEquals(View.GONE, view(R.id.layout_action_bottom).getVisibility());
    }

    @Test
    public void refreshReplaysReloadAllFetchesAnewExitCloses() throws Exception {
        openAndPlay();
        // Links played so far are counted, so the refreshed link is found at the next index.
        int played = playedLinks().size();
        // Refresh replays the same first link rather than moving to another server.
        view(R.id.btn_refresh).performClick();
        TestServer.settle(() -> playedLinks().size() > played);
        assertEquals(server.getAddress() + "/stream/live.mp4", playedLinks().get(played));

        // Reload all fetches the links again and installs a new adapter, so an identity check
        // against the old adapter detects it.
        SpinnerAdapter adapter = ((Spinner) view(R.id.spinner_server)).getAdapter();
        view(R.id.btn_reload_all).performClick();
        TestServer.settle(() -> ((Spinner) view(R.id.spinner_server)).getAdapter() != adapter);

        view(R.id.btn_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void intentWithoutMatchClosesAtOnce() {
        // An intent with no match extra makes the activity finish during setup.
        controller = Robolectric.buildActivity(ViewFootballActivity.class, new Intent(context, ViewFootballActivity.class)).setup();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void bufferingOverlayFollowsPercentAndInfo() throws Exception {
        openAndPlay();
        VideoView video = view(R.id.video_view);
        // Called directly with a null player. At 90 percent, playback pauses and the overlay shows
        // the percentage; at 91, the overlay is removed.
        activity.onBufferingUpdate(null, 90);
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, view(R.id.layout_loading_notify).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.tv_percent_loading).getVisibility());
        assertEquals("90%", ((TextView) view(R.id.tv_percent_loading)).getText().toString());
        activity.onBufferingUpdate(null, 91);
        assertEquals(View.GONE, view(R.id.layout_loading_notify).getVisibility());

        // Buffering start shows the overlay, and buffering end hides it and resumes playback. A
        // download-rate event writes the value with a kb/s suffix, and trim allows for surrounding
        // spaces.
        activity.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        assertEquals(View.VISIBLE, view(R.id.layout_loading_notify).getVisibility());
        activity.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, view(R.id.layout_loading_notify).getVisibility());
        activity.onInfo(null, MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED, 250);
        assertEquals("250kb/s", ((TextView) view(R.id.tv_rate_loading)).getText().toString().trim());
    }

    @Test
    public void bannerIsShownThenHiddenThirtySecondsAfterLoad() throws Exception {
        open(0);
        // Wall-clock time is used, so the banner must hide after real elapsed time, not looper
        // time. settle's roughly 40 s real-time limit leaves room for this, and 29000 ms allows a
        // second of slack on the 30 s delay.
        long loaded = System.currentTimeMillis();
        LinearLayout ads = view(R.id.layout_ads);
        assertTrue(ads.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, ads.getVisibility());
        TestServer.settle(() -> ads.getVisibility() == View.GONE);
        assertTrue(System.currentTimeMillis() - loaded >= 29000);
    }
}
