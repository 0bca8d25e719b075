package com.lorneto.videodervidmateinstubeapp.DataActivityMain;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorneto.videodervidmateinstubeapp.AppStart;
import com.lorneto.videodervidmateinstubeapp.DowVideoPAck.DownloadDialogSheet.SimpleSheetDialog;
import com.lorneto.videodervidmateinstubeapp.DowVideoPAck.Activity.HomeBrowserAc;
import com.lorneto.videodervidmateinstubeapp.DowVideoPAck.Fragment.BookmarkList;
import com.lorneto.videodervidmateinstubeapp.DowVideoPAck.Fragment.HistoryList;
import com.lorneto.videodervidmateinstubeapp.HomeActivity;
import com.lorneto.videodervidmateinstubeapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.VideoSiteServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    /**
     * These addresses are only recorded by the WebView or passed to the screen's WebViewClient; no
     * server is started for them.
     */
    static final String PAGE_A = "http://127.0.0.1:8000/page/a";
    static final String PAGE_B = "http://127.0.0.1:8000/page/b";
    static final String PAGE_C = "http://127.0.0.1:8000/page/c";

    @Before
    public void setUp() {
        AppStart.prepareHost();
    }

    /**
     * Polls rather than idling once, because the awaited work runs on other threads. Each round
     * runs the main looper's queued tasks, checks, and sleeps 10 ms, for at most 10 s; do-while
     * checks at least once.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < deadline);
        throw new AssertionError("timed out");
    }

    /** The downloader home, opened from the launcher's menu. */
    static HomeBrowserAc openDownloaderHome() {
        // The downloader screen is built from the intent the launcher's menu item started.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.action_downloader);
        return Robolectric.buildActivity(HomeBrowserAc.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    static ActivityController<SearchActivityDataaa> browser(Intent intent) {
        // setup runs create through resume; the extra idle lets tasks the screen posted while
        // starting run.
        ActivityController<SearchActivityDataaa> controller = Robolectric.buildActivity(SearchActivityDataaa.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static ActivityController<SearchActivityDataaa> browserOn(String url) {
        return browser(new Intent(Intent.ACTION_VIEW).putExtra("WebSearchUrl", url));
    }

    static WebView webView(SearchActivityDataaa browser) {
        return browser.findViewById(R.id.browser_webview);
    }

    /** The page events the renderer would report, through the screen's own WebViewClient. */
    static void visit(SearchActivityDataaa browser, String url) {
        // Started then finished, in the order a real load reports them, so whatever the screen
        // records on each event happens as in use.
        WebView webView = webView(browser);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Both list fragments are in the activity's fragment manager once setup has run; a missing one
     * fails the test.
     */
    static <T extends Fragment> T fragment(ActBookMarkAccc lists, Class<T> type) {
        for (Fragment fragment : lists.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " missing");
    }

    static View row(RecyclerView list, int position) throws InterruptedException {
        // The adapter is set only after the list's loader finishes on another thread.
        idleUntil(() -> list.getAdapter() != null);
        // A fixed 480 by 800 layout makes the RecyclerView bind its first rows. Positions that
        // don't fit have no view holder, and the lookup below returns null for them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void homeSearchBarAddressLoadsAndLandsInHistoryWhoseRowReopensIt() throws Exception {
        HomeBrowserAc home = openDownloaderHome();
        ((SearchView) home.findViewById(R.id.home_screen_searchView)).setQuery(PAGE_A, true);
        // Submitting the query started the browser on the typed address.
        ActivityController<SearchActivityDataaa> controller = browser(shadowOf(home).getNextStartedActivity());
        SearchActivityDataaa browser = controller.get();
        assertEquals(PAGE_A, shadowOf(webView(browser)).getLastLoadedUrl());
        // Two visits leave history newest first: PAGE_B, then PAGE_A.
        visit(browser, PAGE_A);
        visit(browser, PAGE_B);

        shadowOf(browser).clickMenuItem(R.id.action_history);
        Intent listsIntent = shadowOf(browser).getNextStartedActivity();
        // Opening the lists from the browser leaves checkbookhistory false.
        assertFalse(HomeBrowserAc.checkbookhistory);
        // The browser is paused as it would be under the lists screen, so its later resume runs.
        controller.pause();
        ActBookMarkAccc lists = Robolectric.buildActivity(ActBookMarkAccc.class, listsIntent).setup().get();
        // Page 1 of the pager is the history tab.
        assertEquals(1, ((ViewPager) lists.findViewById(R.id.bookmark_pager)).getCurrentItem());
        HistoryList history = fragment(lists, HistoryList.class);
        // Row 1 is PAGE_A.
        row(history.mRecyclerView, 1).performClick();
        assertEquals(Arrays.asList(PAGE_B, PAGE_A), history.historyListUrl);

        // Opened from the browser, the list returns to it.
        assertTrue(lists.isFinishing());
        assertNull(shadowOf(lists).getNextStartedActivity());
        // Resuming loads the address picked in the lists. The test then expects the saveurlcheck
        // flag stored as false, since the default true would fail if it were unset.
        controller.resume();
        assertEquals(PAGE_A, shadowOf(webView(browser)).getLastLoadedUrl());
        assertFalse(browser.getSharedPreferences("saveurlcheck", Context.MODE_PRIVATE).getBoolean("mybbbhhhcheck", true));
    }

    @Test
    public void bookmarkedPageOpensFromTheBookmarkTile() throws Exception {
        SearchActivityDataaa browser = browserOn(PAGE_A).get();
        visit(browser, PAGE_A);
        // Bookmarks the same page twice.
        shadowOf(browser).clickMenuItem(R.id.action_add_bookmark);
        shadowOf(browser).clickMenuItem(R.id.action_add_bookmark);

        HomeBrowserAc home = openDownloaderHome();
        GridView grid = home.findViewById(R.id.home_screen_GridView);
        // Position 6 of the home grid is the bookmark tile; it opens the lists on tab 0 through
        // the "settab" extra.
        grid.performItemClick(null, 6, 6);
        Intent listsIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(0, listsIntent.getIntExtra("settab", -1));
        ActBookMarkAccc lists = Robolectric.buildActivity(ActBookMarkAccc.class, listsIntent).setup().get();
        BookmarkList bookmarks = fragment(lists, BookmarkList.class);
        row(bookmarks.mRecyclerView, 0).performClick();
        // saveBookmark keeps one entry per address
        assertEquals(Arrays.asList(PAGE_A), bookmarks.bookmarkListUrl);

        // Opened from the downloader home, the list starts a browser on the row.
        Intent reopened = shadowOf(lists).getNextStartedActivity();
        assertEquals(SearchActivityDataaa.class.getName(), reopened.getComponent().getClassName());
        assertTrue(lists.isFinishing());
        // The new browser loads the row's address.
        assertEquals(PAGE_A, shadowOf(webView(browser(reopened).get())).getLastLoadedUrl());
    }

    @Test
    public void bothListsDeleteOneAndClearAll() throws Exception {
        SearchActivityDataaa browser = browserOn(PAGE_A).get();
        // Each page is visited and bookmarked, so both lists hold C, B, A, newest first.
        for (String page : new String[]{PAGE_A, PAGE_B, PAGE_C}) {
            visit(browser, page);
            shadowOf(browser).clickMenuItem(R.id.action_add_bookmark);
        }
        shadowOf(browser).clickMenuItem(R.id.action_bookmarks);
        ActBookMarkAccc lists = Robolectric.buildActivity(ActBookMarkAccc.class, shadowOf(browser).getNextStartedActivity()).setup().get();
        BookmarkList bookmarks = fragment(lists, BookmarkList.class);
        HistoryList history = fragment(lists, HistoryList.class);
        // For each tab: the preferences file, the key holding the JSON array, and the toast shown
        // when clearing an empty list.
        String[][] stores = {{"PREFERENCES_BOOKMARK", "bookmarkUrl", "No Any One Bookmark!"}, {"PREFERENCES_HISTORY", "historyUrl", "No Any One History!"}};

        for (int tab = 0; tab < 2; tab++) {
            RecyclerView list = tab == 0 ? bookmarks.mRecyclerView : history.mRecyclerView;
            View clearAll = tab == 0 ? bookmarks.deleteBookmarkList : history.deleteHistoryList;
            idleUntil(() -> list.getAdapter() != null);
            assertEquals(3, list.getAdapter().getItemCount());

            // Row 1 is PAGE_B. Deleting it leaves C, A on screen, while the stored array keeps
            // oldest first.
            row(list, 1).findViewById(R.id.linearLayout_more).performClick();
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.popup_delete));
            assertEquals(Arrays.asList(PAGE_C, PAGE_A), tab == 0 ? bookmarks.bookmarkListUrl : history.historyListUrl);
            assertEquals("[\"" + PAGE_A + "\",\"" + PAGE_C + "\"]",
                    browser.getSharedPreferences(stores[tab][0], Context.MODE_PRIVATE).getString(stores[tab][1], null));

            clearAll.performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Confirming the dialog empties the list and removes the key, so getString returns
            // null.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, list.getAdapter().getItemCount());
            assertNull(browser.getSharedPreferences(stores[tab][0], Context.MODE_PRIVATE).getString(stores[tab][1], null));
            // A second clear on the empty list reports it with a toast.
            clearAll.performClick();
            assertEquals(stores[tab][2], ShadowToast.getTextOfLatestToast());
        }

        // A fresh lists screen on tab 0 shows the empty layout and hides the list once its loader
        // has run.
        ActBookMarkAccc reopened = Robolectric.buildActivity(ActBookMarkAccc.class, new Intent().putExtra("settab", 0)).setup().get();
        BookmarkList empty = fragment(reopened, BookmarkList.class);
        idleUntil(() -> empty.linLayoutEmptyList.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.mRecyclerView.getVisibility());
    }

    @Test
    public void listsLeftBeforeTheirLoadersRunStayQuiet() {
        List<Runnable> loaders = new ArrayList<>();
        // Every AsyncTask started from here is held in loaders instead of running, so the screen
        // can be torn down first.
        ShadowPausedAsyncTask.overrideExecutor(loaders::add);
        Robolectric.buildActivity(ActBookMarkAccc.class, new Intent().putExtra("settab", 0)).setup().pause().stop().destroy();
        // One loader for each list fragment.
        assertEquals(2, loaders.size());
        // Running them after destroy must not throw; the test has no other assertion.
        loaders.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videoFileRequestedByThePageDownloadsIntoTheAppFolder() throws Exception {
        SearchActivityDataaa browser = browserOn(PAGE_A).get();
        WebView webView = webView(browser);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        View download = browser.findViewById(R.id.browser_download);
        // A request for a script keeps the download button hidden; a request for an .mp4, even
        // with a query string, shows it.
        client.onPageStarted(webView, PAGE_A, null);
        client.shouldInterceptRequest(webView, "http://127.0.0.1:8000/static/app.js");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, download.getVisibility());

        String video = "http://127.0.0.1:8000/files/clip.mp4?token=1";
        client.shouldInterceptRequest(webView, video);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog the button opened offers the download icon, and tapping it enqueues the
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.imgIcDownload).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertDownloadRequested(browser, video);
        assertEquals("Download started ...", ShadowToast.getTextOfLatestToast());
        // Starting another page hides the button again.
        client.onPageStarted(webView, PAGE_B, null);
        assertEquals(View.GONE, download.getVisibility());
    }

    /** The quality rows of a list sheet, once each shows its size read from the server. */
    static List<View> qualityRows(Dialog sheet) throws InterruptedException {
        // Rows are collected first and then each is waited on, since every size arrives from the
        // server separately.
        RecyclerView list = sheet.findViewById(R.id.recyclerDownloadSheetList);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(row(list, i));
        }
        for (View row : rows) {
            idleUntil(() -> ((TextView) row.findViewById(R.id.tvSizeItemList)).getText().toString().endsWith(" KB"));
        }
        return rows;
    }

    static String label(View row) {
        return ((TextView) row.findViewById(R.id.tvQualityTitleItemList)).getText().toString();
    }

    @Test
    public void downloaderPageListsItsQualitiesAndDownloadsTheChosenOne() throws Exception {
        VideoSiteServer sites = new VideoSiteServer(new File("src/test/resources/media"));
        String base = AppStart.startVideoSites(sites);
        try {
            String page = base + "/downloader/video/" + VideoSiteServer.id("sample_b.mp4");
            SearchActivityDataaa browser = browserOn(page).get();
            View download = browser.findViewById(R.id.browser_download);
            // On /downloader/ without a video id, the button stays hidden.
            visit(browser, base + "/downloader/");
            assertEquals(View.GONE, download.getVisibility());
            visit(browser, page);
            download.performClick();
            // The click shows a progress dialog first, and the sheet replaces it once the server
            // has answered.
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            idleUntil(() -> ShadowDialog.getLatestDialog() != progress);
            assertFalse(progress.isShowing());

            Dialog sheet = ShadowDialog.getLatestDialog();
            assertEquals("sample_b", ((TextView) sheet.findViewById(R.id.tvTitleLayoutDownloadSheetList)).getText().toString());
            Map<String, View> rows = new HashMap<>();
            // 2,021 / 1024 ≈ 1.97, shown with one decimal as 2.0 KB.
            for (View row : qualityRows(sheet)) {
                rows.put(label(row), row);
                // each quality is sample_b.mp4 itself, 2,021 bytes
                assertEquals("2.0 KB", ((TextView) row.findViewById(R.id.tvSizeItemList)).getText().toString());
            }
            // Compared as a set, so the sheet's row order is not checked here.
            assertEquals(new HashSet<>(Arrays.asList("240p", "480p", "720p HD")), rows.keySet());
            // Only the row's download button is tapped, and the request then carries the chosen
            // height, h=720.
            rows.get("720p HD").findViewById(R.id.dVideobtn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(sheet.isShowing());
            assertDownloadRequested(browser, base + "/files/sample_b.mp4?h=720");
        } finally {
            sites.stop();
        }
    }

    @Test
    public void vimeoPageListsItsQualitiesAndDownloadsTheChosenOneOrAsksToTryAgain() throws Exception {
        VideoSiteServer sites = new VideoSiteServer(new File("src/test/resources/media"));
        String base = AppStart.startVideoSites(sites);
        try {
            String page = base + "/vimeo/" + VideoSiteServer.id("sample_c.mp4");
            SearchActivityDataaa browser = browserOn(page).get();
            View download = browser.findViewById(R.id.browser_download);
            visit(browser, page);
            download.performClick();
            // The loading sheet is read from SimpleSheetDialog's static field. The wait ends when
            // a different dialog is latest and showing.
            Dialog preload = SimpleSheetDialog.sheetDialog;
            assertTrue(preload.isShowing());
            idleUntil(() -> ShadowDialog.getLatestDialog() != preload && ShadowDialog.getLatestDialog().isShowing());
            assertFalse(preload.isShowing());

            Dialog sheet = ShadowDialog.getLatestDialog();
            assertEquals("sample_c", ((TextView) sheet.findViewById(R.id.tvTitleLayoutDownloadSheetList)).getText().toString());
            List<View> rows = qualityRows(sheet);
            List<String> labels = new ArrayList<>();
            for (View row : rows) {
                labels.add(label(row));
            }
            // The labels follow the order the server lists them, not sorted by height.
            assertEquals(Arrays.asList("480p", "720p", "240p"), labels);
            // Here a tap on the whole row at position 2 (240p) starts the download.
            rows.get(2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertDownloadRequested(browser, base + "/files/sample_c.mp4?h=240");

            // A page the server has no video for
            visit(browser, base + "/vimeo/1");
            // For /vimeo/1, the same sheet stays open with "Try Again!" and its progress bar
            // hidden.
            download.performClick();
            idleUntil(() -> "Try Again!".contentEquals(SimpleSheetDialog.progressText.getText()));
            assertTrue(SimpleSheetDialog.sheetDialog.isShowing());
            assertEquals(View.GONE, SimpleSheetDialog.progressBar.getVisibility());
        } finally {
            sites.stop();
        }
    }

    /** The one enqueued request fetches url into Download/VideoDownload/ under external storage. */
    static void assertDownloadRequested(Context context, String url) {
        ShadowDownloadManager manager = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one request must have been enqueued in the test so far.
        assertEquals(1, manager.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(0));
        assertEquals(url, request.getUri().toString());
        String path = request.getDestination().getPath();
        // The path doubles as the failure message.
        assertTrue(path, path.startsWith(Environment.getExternalStorageDirectory() + "/Download/VideoDownload/"));
        assertTrue(path, path.endsWith(".mp4"));
    }
}
