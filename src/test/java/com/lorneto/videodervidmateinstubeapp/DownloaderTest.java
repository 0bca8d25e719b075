/*
 * Robolectric tests of the downloader section, which is reached from HomeActivity's menu through
 * the HomeBrowserAc tile grid. The pin and tweet screens read pages from a local VideoSiteServer
 * and queue DownloadManager requests into FOLDER on external storage. The download list, the home
 * search bar and the feedback mail screen are tested too. The helpers chain: downloaderHome opens
 * the grid, tapTile clicks a tile, and follow builds the activity from the intent that was
 * started. submit types into the paste field and taps Download. Every helper idles the main
 * looper, so posted work has run before the asserts.
 */
package com.lorneto.videodervidmateinstubeapp;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.lorneto.videodervidmateinstubeapp.AllMediaCllass.Model_Video;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.ActBookMarkAccc;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.DownloadVideoActivity;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.SearchActivityDataaa;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.SettingActivity;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.VideoViewActivity;
import com.lorneto.videodervidmateinstubeapp.DowVideoPAck.Activity.HomeBrowserAc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import standin.VideoSiteServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

    /**
     * Downloads land in this subfolder of external storage; both the expected request destinations
     * and the download list use it.
     */
    private static final String FOLDER = "/Download/VideoDownload/";
    private VideoSiteServer sites;
    /**
     * The server address that AppStart.startVideoSites returns; every page and file address in the
     * tests is built on it.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        AppStart.prepareHost();
        // Background tasks run inline, so each tap finishes before the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The server serves the sample clips from the test resources; VideoSiteServer.id gives
        // each clip's page id.
        sites = new VideoSiteServer(new File("src/test/resources/media"));
        base = AppStart.startVideoSites(sites);
    }

    @After
    public void tearDown() {
        // Stops the server after each test.
        sites.stop();
    }

    @Test
    public void everyTileAndTheSearchBarOpenTheirScreens() {
        HomeBrowserAc browser = downloaderHome();
        // Indexed by tile position. A null entry marks the tile that opens an ACTION_VIEW address
        // rather than an app screen.
        Class<?>[] screens = {pinterestUrl.class, TwitterUrl.class, SearchActivityDataaa.class, null,
                SettingActivity.class, DownloadVideoActivity.class, ActBookMarkAccc.class, ActBookMarkAccc.class};
        for (int position = 0; position < screens.length; position++) {
            tapTile(browser, position);
            Intent next = shadowOf(browser).getNextStartedActivity();
            if (screens[position] == null) {
                assertEquals(Intent.ACTION_VIEW, next.getAction());
                assertTrue(next.getDataString().startsWith("https://play.google.com/"));
            } else {
                assertEquals(screens[position].getName(), next.getComponent().getClassName());
            }
            // Tile 2 opens the search screen on a fixed start address. Tiles 6 and 7 both open the
            // bookmark screen, on tab 0 and tab 1, and each sets the static checkbookhistory flag.
            if (position == 2) {
                assertEquals("https://instagram.com", next.getStringExtra("WebSearchUrl"));
            } else if (position >= 6) {
                assertEquals(position - 6, next.getIntExtra("settab", -1));
                assertTrue(HomeBrowserAc.checkbookhistory);
            }
        }
        // The three tiles behind an ad each took an ad step.
        assertEquals(3, new SharedPref(browser).LoadInt("Ads"));
        // a tile view recycled for another position shows that position's title
        GridView grid = browser.findViewById(R.id.home_screen_GridView);
        View recycled = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
        assertEquals("Twitter", ((TextView) recycled.findViewById(R.id.grid_text)).getText().toString());

        SearchView search = browser.findViewById(R.id.home_screen_searchView);
        // Passing true submits the query; a full address goes through unchanged.
        search.setQuery("https://www.example.com/page", true);
        assertEquals("https://www.example.com/page", shadowOf(browser).getNextStartedActivity().getStringExtra("WebSearchUrl"));
        search.setQuery("cat videos", true);
        // Plain words become a search query, with the space percent-encoded as %20.
        assertTrue(shadowOf(browser).getNextStartedActivity().getStringExtra("WebSearchUrl").contains("q=cat%20videos"));
    }

    @Test
    public void aPinPageLeadsToADownloadOfItsMp4AndTheAdStepRuns() {
        pinterestUrl pin = open(0, pinterestUrl.class);
        // The pin address is embedded in other text, so the screen has to pick it out.
        submit(pin, "Look at " + base + "/pin/" + VideoSiteServer.id("sample_b.mp4") + "/ please");

        DownloadManager.Request request = onlyRequest();
        assertEquals(base + "/files/sample_b.mp4", shadowOf(request).getUri().toString());
        String destination = shadowOf(request).getDestination().getPath();
        // The file name is generated, so only the folder prefix and the .mp4 suffix are checked.
        assertTrue(destination, destination.startsWith(Environment.getExternalStorageDirectory() + FOLDER));
        assertTrue(destination, destination.endsWith(".mp4"));
        assertEquals("Download started ...", ShadowToast.getTextOfLatestToast());

        // Advancing the clock three seconds lets the ad step run; afterwards no interstitial is
        // held and no dialog stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(AdsManager.getInstance(pin).mInterstitialAd);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // a second Download on the same screen, with the ad used up, downloads too
        submit(pin, base + "/pin/" + VideoSiteServer.id("sample_b.mp4") + "/");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The second tap adds a request instead of being blocked, which makes two in total.
        assertEquals(2, shadowOf(downloads(pin)).getRequestCount());
    }

    @Test
    public void aPinPageWithoutVideoToastsOnceAfterTheDesktopRetryAndOtherAddressesAreInvalid() {
        pinterestUrl pin = open(0, pinterestUrl.class);
        int[] fetches = {0};
        // Counts page fetches while still running each task inline.
        ShadowPausedAsyncTask.overrideExecutor(task -> { fetches[0]++; task.run(); });
        for (int search = 1; search <= 2; search++) {
            submit(pin, base + "/pin/1/");
            // each search fetches with the mobile agent, then once with the desktop one
            assertEquals(2 * search, fetches[0]);
            assertEquals(search, ShadowToast.shownToastCount());
        }
        assertEquals(0, shadowOf(downloads(pin)).getRequestCount());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not able to find your Video"));
        // an address the download manager refuses is told, not dropped
        pin.mDialogDownloader("ftp://localhost/clip.mp4", "", 1L, "", pin);
        assertEquals("Download failed.", ShadowToast.getTextOfLatestToast());

        // A tweet-details address is not a pin page, so the pin screen rejects it.
        submit(pin, base + "/tweet-result?id=1");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your URL is invalid."));
    }

    @Test
    public void aTweetLeadsToADownloadOfItsBestVariant() {
        TwitterUrl twitter = open(1, TwitterUrl.class);
        String id = VideoSiteServer.id("sample_c.mp4");
        // The trailing ?s=20 must not break the id lookup.
        submit(twitter, base + "/twitter/status/" + id + "?s=20");

        DownloadManager.Request request = onlyRequest();
        // The test expects the variant address carrying h=720, saved as "twitter " plus the tweet
        // id.
        assertEquals(base + "/files/sample_c.mp4?h=720", shadowOf(request).getUri().toString());
        assertEquals(Environment.getExternalStorageDirectory() + FOLDER + "twitter " + id + ".mp4",
                shadowOf(request).getDestination().getPath());
        assertEquals("Download started ...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTweetWithoutVideoOrAnInvalidAddressIsToldAndNothingDownloads() {
        TwitterUrl twitter = open(1, TwitterUrl.class);
        // Tweet 1 exists on the server but has no video.
        submit(twitter, base + "/twitter/status/1");
        assertEquals("No video found in this tweet.", ShadowToast.getTextOfLatestToast());
        submit(twitter, "https://example.com/watch?v=1");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your URL is invalid."));
        // Nothing listens on port 1, so the details fetch fails and the screen shows the same
        // no-video toast.
        TwitterVideoDownloader.tweetDetailsUrl = "http://127.0.0.1:1/tweet-result?id=";
        submit(twitter, base + "/twitter/status/" + VideoSiteServer.id("sample_c.mp4"));
        assertEquals("No video found in this tweet.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(downloads(twitter)).getRequestCount());
    }

    @Test
    public void getVideoIdIsTheNumberAfterStatusAndCreateDirectoryMakesTheFolder() {
        TwitterVideoDownloader downloader = new TwitterVideoDownloader(RuntimeEnvironment.getApplication(), "");
        // The id is the digits after "status/", ending at the next non-digit: "1234567890?s=20"
        // gives "1234567890", and "42/video/1" gives "42".
        assertEquals("1234567890", downloader.getVideoId("https://twitter.com/user/status/1234567890?s=20"));
        assertEquals("42", downloader.getVideoId("https://x.com/a/status/42/video/1"));
        // Without "status/" the id is empty.
        assertEquals("", downloader.getVideoId("https://twitter.com/user/statuses"));
        String path = downloader.createDirectory();
        // The path ends in a slash and the directory exists afterwards.
        assertEquals(Environment.getExternalStorageDirectory() + FOLDER, path);
        assertTrue(new File(path).isDirectory());
    }

    @Test
    public void theDownloadsListShowsTheFolderNewestFirstAndPlaysOne() throws Exception {
        DownloadVideoActivity empty = open(5, DownloadVideoActivity.class);
        assertEquals(0, ((ListView) empty.findViewById(R.id.list_downloaded_video)).getCount());
        // An empty folder shows the placeholder label instead of rows.
        assertTrue(((TextView) empty.findViewById(R.id.label_downloaded_video)).isShown());

        // putVideo copies a sample clip into the folder under a new name; the modification times
        // decide the order, so new.mp4 (2,000,000) comes before old.mp4 (1,000,000).
        AppStart.putVideo("Download/VideoDownload", "sample_a.mp4", "old.mp4").setLastModified(1_000_000L);
        AppStart.putVideo("Download/VideoDownload", "sample_b.mp4", "new.mp4").setLastModified(2_000_000L);
        DownloadVideoActivity list = open(5, DownloadVideoActivity.class);
        ListView rows = list.findViewById(R.id.list_downloaded_video);
        assertEquals(2, rows.getCount());
        assertEquals("new.mp4", rows.getItemAtPosition(0));
        assertFalse(((TextView) list.findViewById(R.id.label_downloaded_video)).isShown());

        // Clicking row 1 plays old.mp4.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("videoItem").endsWith(FOLDER + "old.mp4"));
        // The player gets the clicked position along with the whole list in display order, so
        // entry 1 of the list is the clicked file.
        assertEquals(1, play.getIntExtra("posss", -1));
        ArrayList<Model_Video> videos = (ArrayList<Model_Video>) play.getSerializableExtra("videoList");
        assertEquals("new.mp4", videos.get(0).getStr_title());
        assertEquals(play.getStringExtra("videoItem"), videos.get(1).getStr_path());
    }

    @Test
    public void feedbackSendsAMailWithTheLabelsOrToldThereIsNoMailApp() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(home).clickMenuItem(R.id.action_contact);
        Contact contact = follow(home, Contact.class);
        contact.findViewById(R.id.button).performClick();
        Intent chooser = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The mail body holds the labels with empty Name and Message fields.
        assertEquals("Name : \n\nMessage : \n\n", mail.getStringExtra(Intent.EXTRA_TEXT));

        // With activity checking on, startActivity throws ActivityNotFoundException when no
        // activity resolves the intent, which stands for having no mail app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        contact.findViewById(R.id.button).performClick();
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }

    private HomeBrowserAc downloaderHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idled before the menu click so the home screen's posted work has run.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(home).clickMenuItem(R.id.action_downloader);
        return follow(home, HomeBrowserAc.class);
    }

    /** Opens the downloader home from the launcher, taps a tile and builds the screen it opens. */
    private <T extends Activity> T open(int tile, Class<T> screen) {
        HomeBrowserAc browser = downloaderHome();
        tapTile(browser, tile);
        return follow(browser, screen);
    }

    private static void tapTile(HomeBrowserAc browser, int position) {
        GridView grid = browser.findViewById(R.id.home_screen_GridView);
        // A freshly built tile view is passed because the click handler only needs the position.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // Idled so anything the click posted has run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails if the last started activity targets a different screen.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // setup runs create, start and resume, so the screen reads the intent's extras as it would
        // on a device.
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Types an address into the paste field and taps Download. */
    private static void submit(Activity screen, String text) {
        ((TextView) screen.findViewById(R.id.et_text)).setText(text);
        // Idled so the inline fetches, toasts and posted steps have finished before the asserts.
        screen.findViewById(R.id.login_btn1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DownloadManager downloads(Context context) {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Reads the application's download manager, the same one every screen's context returns here,
     * and requires exactly one queued request.
     */
    private static DownloadManager.Request onlyRequest() {
        ShadowDownloadManager manager = shadowOf(downloads(RuntimeEnvironment.getApplication()));
        assertEquals(1, manager.getRequestCount());
        return manager.getRequest(0);
    }
}
