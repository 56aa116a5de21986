/*
 * Calls Controller's static methods directly under Robolectric with the application context, and
 * checks the parsed models against a FootballServer that setUp starts before every test. The
 * expected names and numbers all come from the server's default data file, so they change with it.
 * Some tests restart the server on edited data, or clear the bawa.server property, to reach other
 * branches. Because tearDown stops whatever server the field holds, every restart must assign the
 * new instance to it.
 */
package com.tortetro.bawa;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import com.tortetro.bawa.models.DataNewsDetail;
import com.tortetro.bawa.models.Highlight;
import com.tortetro.bawa.models.LinkMatch;
import com.tortetro.bawa.models.ListMainOJ;
import com.tortetro.bawa.models.Match;
import com.tortetro.bawa.models.NewsComment;
import com.tortetro.bawa.utils.Controller;
import com.tortetro.bawa.utils.ShareUtils;

import footballserver.FootballServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ControllerTest {
    /**
     * Reassigned when a test restarts the server, so that tearDown stops the latest one.
     */
    private FootballServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Must come before any Controller call, because it sets the bawa.server property that
        // Utils.decode returns.
        server = TestServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeDataFollowsTurnOn() throws Exception {
        ListMainOJ main = Controller.getMainData(context);
        assertTrue(main.isTurnOn());
        assertEquals("Club A", main.getListMatch().get(0).getClubOne().getName());
        assertEquals(3, main.getListNews().size());
        assertEquals(2, main.getListHighlight().size());
        assertTrue(main.getListWallpaper().isEmpty());

        // Restarts the server on a copy of the data with turn_on set to 0. This depends on the
        // file containing the exact text "turn_on": 1; otherwise the copy is unchanged and the
        // assertions below fail.
        server.stop();
        server = TestServer.startWith("\"turn_on\": 1", "\"turn_on\": 0");
        main = Controller.getMainData(context);
        assertFalse(main.isTurnOn());
        assertEquals("Club A at home", main.getListWallpaper().get(0).getName());
        assertTrue(main.getListMatch().isEmpty());
    }

    @Test
    public void newsContentCommentsAndSentComment() {
        // The second argument selects which batch comes back: 0 gives two items, while 1 gives a
        // list headed by a different title.
        assertEquals(2, Controller.getListNews(context, 0).size());
        assertEquals("Club E changes coach", Controller.getListNews(context, 1).get(0).getTitle());
        DataNewsDetail detail = Controller.getContentNews(context, 1);
        assertEquals("<p>Club A beat Club B 2-1 in the final.</p>", detail.getContent());
        assertEquals("Ann", detail.getListComment().get(0).getName());

        // A successful send also saves the name in ShareUtils. The new comment follows the one
        // already in the data, so both the comment list and getContentNews now report two.
        assertTrue(Controller.sendComment(context, 1, "Cid", "Great final"));
        assertEquals("Cid", new ShareUtils(context).getNameComment());
        List<NewsComment> comments = Controller.getListNewsComment(context, 1, 0);
        assertEquals(2, comments.size());
        assertEquals("Great final", comments.get(1).getContent());
        assertEquals(2, Controller.getContentNews(context, 1).getListComment().size());
    }

    @Test
    public void sendCommentFailsOnDataZero() {
        // A blank comment text makes sendComment return false. The count stays at the data's
        // single comment, which holds because each test starts a new server.
        assertFalse(Controller.sendComment(context, 1, "Cid", " "));
        assertEquals(1, Controller.getListNewsComment(context, 1, 0).size());
    }

    @Test
    public void matchesAndTheirLinks() throws Exception {
        // Index 0 gives two matches. Index 1 gives a list whose first match has id 3.
        List<Match> matches = Controller.getListMatch(context, 0);
        assertEquals(2, matches.size());
        assertEquals("Club D", matches.get(1).getClubTwo().getName());
        assertEquals(3, Controller.getListMatch(context, 1).get(0).getId());

        // Match 1 has two links, the first of them direct. Match 3 has none and yields an empty
        // list, not null.
        List<LinkMatch> links = Controller.getListLinkMatch(context, 1);
        assertEquals(2, links.size());
        assertTrue(links.get(0).isDirectLink());
        assertEquals("Server 2", links.get(1).getName());
        assertTrue(Controller.getListLinkMatch(context, 3).isEmpty());
        // A direct link with no text to replace is used as it is.
        assertEquals("http://localhost/live.mp4", Controller.getLinkLive(LinkMatch.convertFromJson(new JSONObject(
                "{\"link\": \"http://localhost/live.mp4\", \"direct_link\": 1, \"char_with_replace\": \"stream\"}"))));
    }

    @Test
    public void competitions() {
        // The argument to getListSeason, getListRound and getListTables picks which list is
        // returned. For getListFixturesMatch, the second argument changes the first fixture, to
        // Club A vs Club D at 1.
        assertEquals("Spain", Controller.getListCountry(context).get(1).getName());
        assertEquals("La Liga", Controller.getListTournament(context).get(1).getName());
        assertEquals(2, Controller.getListSeason(context, 2).get(0).getId());
        assertEquals(2, Controller.getListRound(context, 1).size());
        assertEquals(2, Controller.getListFixturesMatch(context, 1, 0).size());
        assertEquals("Club A vs Club D", Controller.getListFixturesMatch(context, 1, 1).get(0).getName());
        assertEquals(2, Controller.getFilterTable(context).size());
        assertEquals(30, Controller.getListTables(context, 1).get(0).getPoint());
        assertEquals("Club E", Controller.getListTables(context, 2).get(0).getName());
    }

    @Test
    public void highlightViewIsCounted() {
        // The view count is read back from a new request rather than from the local object, so it
        // confirms the server stored the increment.
        Highlight highlight = Controller.getListHighlight(context, 0).get(0);
        assertEquals(10, highlight.getViews());
        Controller.updateViewHighlight(context, highlight.getId());
        assertEquals(11, Controller.getListHighlight(context, 0).get(0).getViews());
    }

    @Test
    public void appConfigAdsUpdateAndBonus() {
        assertTrue(Controller.checkAds(context));
        // Each checkUpdate call is a separate request. The default data gives version code 2 with
        // the mandatory flag set.
        assertEquals(2, Controller.checkUpdate(context).getVersionCode());
        assertTrue(Controller.checkUpdate(context).isMustUpdate());

        // getAppBonus offers the game only while its package is absent. Once Robolectric's package
        // manager lists it, checkAppIsInstall is true and getAppBonus returns null.
        assertEquals("com.example.footballquiz", Controller.getAppBonus(context).getPackageName());
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.footballquiz";
        shadowOf(context.getPackageManager()).installPackage(installed);
        assertTrue(Controller.checkAppIsInstall(context, "com.example.footballquiz"));
        assertNull(Controller.getAppBonus(context));
    }

    @Test
    public void intentsForStoreWebAndPackageLinks() {
        // getIntent keeps store and web links exactly as given. goGame turns a package into a
        // market details link and adds FLAG_ACTIVITY_NEW_TASK, which Android needs when starting
        // an activity from the application context used here.
        String store = "https://play.google.com/store/apps/details?id=com.example.footballquiz";
        assertEquals(store, Controller.getIntent(store).getDataString());
        assertEquals("http://example.com/quiz.apk", Controller.getIntent("http://example.com/quiz.apk").getDataString());
        Controller.goGame(context, "com.example.footballquiz");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.example.footballquiz", started.getDataString());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void onlineFollowsTheActiveNetwork() {
        // checkOnline follows getActiveNetworkInfo. Robolectric's default network counts as
        // online, and a null network counts as offline.
        assertTrue(Controller.checkOnline(context));
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(Controller.checkOnline(context));
    }

    @Test
    public void failedRequestsGiveEmptyListsOrNull() throws Exception {
        // With the property cleared every request fails, but results differ by call: list calls
        // return empty lists, getListFixturesMatch, getMainData and checkUpdate return null, and
        // checkAds returns false.
        System.clearProperty("bawa.server");
        assertTrue(Controller.getListNews(context, 0).isEmpty());
        assertTrue(Controller.getListLinkMatch(context, 1).isEmpty());
        assertNull(Controller.getListFixturesMatch(context, 1, 0));
        assertNull(Controller.getMainData(context));
        assertNull(Controller.checkUpdate(context));
        assertFalse(Controller.checkAds(context));

        server.stop();
        // Restarting through TestServer sets the property again. The update entry now names a
        // package other than com.tortetro.bawa, and checkUpdate still gives null.
        server = TestServer.startWith("\"package_name\": \"com.tortetro.bawa\"", "\"package_name\": \"com.example.other\"");
        assertNull(Controller.checkUpdate(context));
    }
}
