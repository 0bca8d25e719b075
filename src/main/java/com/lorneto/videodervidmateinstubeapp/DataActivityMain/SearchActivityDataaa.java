/*
 * Runs a WebView whose client records pageUrl and pageTitle and forwards page events to
 * onPageStart and onPageFinish. Video file requests reach onVideoSrcIntercept, which stores
 * videoUrl on the UI thread. The download button chooses a source from pageUrl: a "downloader"
 * page with a /video/ id goes through DailyService, a "vimeo" page through Vimeo_Service, and
 * otherwise the captured videoUrl. Each path ends in downloadVideo with DownloadManager. onResume
 * loads an address handed back by the bookmark or history screen.
 */
package com.lorneto.videodervidmateinstubeapp.DataActivityMain;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorneto.videodervidmateinstubeapp.DowVideoPAck.Activity.HomeBrowserAc;
import com.lorneto.videodervidmateinstubeapp.DowVideoPAck.Adapter.BookMarkAdapter;
import com.lorneto.videodervidmateinstubeapp.DowVideoPAck.Adapter.HistoryListAdapter;
import com.lorneto.videodervidmateinstubeapp.DowVideoPAck.DownloadDialogSheet.BottomDialogSheet;
import com.lorneto.videodervidmateinstubeapp.DowVideoPAck.DownloadDialogSheet.SimpleSheetDialog;
import com.lorneto.videodervidmateinstubeapp.DowVideoPAck.DownloadDialogSheet.VideoEntityJson;
import com.lorneto.videodervidmateinstubeapp.DowVideoPAck.DownloadService.DailyService;
import com.lorneto.videodervidmateinstubeapp.DowVideoPAck.DownloadService.Vimeo_Service;
import com.lorneto.videodervidmateinstubeapp.DowVideoPAck.Interfaces.BrowserListener;
import com.lorneto.videodervidmateinstubeapp.R;
import com.lorneto.videodervidmateinstubeapp.pinterestUrl;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * In-app browser. Its WebViewClient reports the page events to the BrowserListener methods below; a
 * video file requested by the page, or a "downloader" / "vimeo" video page, shows the download
 * button, whose sheets download into the app's download folder.
 */
public class SearchActivityDataaa extends AppCompatActivity implements BrowserListener {

    WebView webView;
    ImageView downloadButton;
    ProgressBar progressBar;
    Toolbar toolbar;
    BottomDialogSheet bottomDialogSheet;
    BookMarkAdapter bookMarkAdapter;
    HistoryListAdapter historyListAdapter;
    /**
     * Updated by the client on each page start and finish and read by the menu, button and
     * history; it starts empty so contains and isEmpty work before the first page.
     */
    String pageUrl = "";
    String pageTitle = "";
    /**
     * The last video file seen on the current page; onPageStart clears it, and it is written only
     * on the UI thread.
     */
    String videoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_browser);
        toolbar = findViewById(R.id.browser_toolbar);
        setSupportActionBar(toolbar);
        progressBar = findViewById(R.id.browser_progress);
        downloadButton = findViewById(R.id.browser_download);
        webView = findViewById(R.id.browser_webview);
        bottomDialogSheet = new BottomDialogSheet(this);
        // These adapters get empty lists and are used here only for saveBookmark and saveHistory.
        bookMarkAdapter = new BookMarkAdapter(this, new ArrayList<>(), new ArrayList<>(), null);
        historyListAdapter = new HistoryListAdapter(this, new ArrayList<>(), new ArrayList<>(), null);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageUrl = url;
                // Cleared so videos seen while the page loads carry no stale title.
                pageTitle = "";
                onPageStart(view);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageUrl = url;
                // getTitle can be null; "" keeps the later isEmpty check and the toolbar title
                // working.
                pageTitle = view.getTitle() == null ? "" : view.getTitle();
                onPageFinish(view);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // The same file may be reported here and from shouldInterceptRequest;
                // onVideoSrcIntercept only overwrites videoUrl, so repeats do no harm.
                if (isVideoFile(url)) {
                    onVideoSrcIntercept(url, pageTitle);
                }
            }

            // Called off the main thread for every request of the page.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (isVideoFile(url)) {
                    onVideoSrcIntercept(url, pageTitle);
                }
                // Returning the default response lets the WebView fetch the request itself; the
                // check above only observes it.
                return super.shouldInterceptRequest(view, url);
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = videoId(pageUrl);
                // The branch order matters: a page with "downloader" and an id goes to
                // DailyService even if it also contains "vimeo"; with neither and no videoUrl, a
                // click does nothing.
                if (pageUrl.contains("downloader") && id != null) {
                    fetchDaily(id);
                } else if (pageUrl.contains("vimeo")) {
                    fetchVimeo();
                } else if (videoUrl != null) {
                    bottomDialogSheet.showSimpleSheet(pageTitle, null, videoUrl, new BottomDialogSheet.BSCallBack() {
                        @Override
                        public void onBsHidden() {
                        }

                        @Override
                        public void onDownloadClicked(String str) {
                            downloadVideo(str);
                        }
                    });
                }
            }
        });

        String url = getIntent().getStringExtra("WebSearchUrl");
        if (url != null) {
            webView.loadUrl(url.startsWith("http") ? url : "http://" + url);
        }
    }

    /**
     * A row picked in the bookmark or history list is handed over through "saveurlcheck".
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences pref = getSharedPreferences("saveurlcheck", MODE_PRIVATE);
        // The flag is cleared before loading so a later resume does not reload the same address.
        if (pref.getBoolean("mybbbhhhcheck", false)) {
            pref.edit().putBoolean("mybbbhhhcheck", false).commit();
            webView.loadUrl(pref.getString("myurlcheck", ""));
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.browser_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_add_bookmark) {
            bookMarkAdapter.saveBookmark(this, pageUrl, pageTitle);
            Toast.makeText(this, "Bookmark added", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.action_bookmarks || id == R.id.action_history) {
            HomeBrowserAc.checkbookhistory = false;
            // "settab" is 0 for bookmarks and 1 for history.
            startActivity(new Intent(this, ActBookMarkAccc.class).putExtra("settab", id == R.id.action_bookmarks ? 0 : 1));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    static boolean isVideoFile(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        // getLastPathSegment leaves out the query, and matches needs the whole name, e.g.
        // "clip.MP4?t=1" passes as "clip.mp4" while "clip.mp4x" fails.
        return name != null && name.toLowerCase().matches(".*\\.(mp4|webm|3gp)");
    }

    /** The id after "/video/" in a page address, or null. */
    static String videoId(String url) {
        Matcher matcher = Pattern.compile("/video/([^/?#]+)").matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }

    /** Asks the page's host for the player metadata of the video id. */
    void fetchDaily(String id) {
        Uri page = Uri.parse(pageUrl);
        String metadata = page.getScheme() + "://" + page.getEncodedAuthority() + "/player/metadata/video/" + id;
        new DailyService(this, pageUrl, false, new DailyService.CompleteListener() {
            @Override
            public void onSuccess(final HashMap<String, String> videos, String videoTitle, String thumbV) {
                // An empty result is treated the same as a failure.
                if (videos.isEmpty()) {
                    onFailure();
                    return;
                }
                // The map's keys are the quality labels shown, and a tapped label is mapped back
                // to its URL; HashMap key order is unspecified, so rows are not sorted.
                bottomDialogSheet.showListSheet(videoTitle, thumbV, new ArrayList<>(videos.keySet()), videos, "tag_daily", new BottomDialogSheet.BSCallBack() {
                    @Override
                    public void onBsHidden() {
                    }

                    @Override
                    public void onDownloadClicked(String quality) {
                        downloadVideo(videos.get(quality));
                    }
                });
            }

            @Override
            public void onFailure() {
                Toast.makeText(SearchActivityDataaa.this, "No video found", Toast.LENGTH_SHORT).show();
            }
        }).execute(metadata);
    }

    void fetchVimeo() {
        new Vimeo_Service(this, pageUrl, false, new Vimeo_Service.CompleteListener() {
            @Override
            public void onPreExecute() {
                // The sheet is shown before the request runs.
                SimpleSheetDialog.createListSheet(SearchActivityDataaa.this).show();
            }

            @Override
            public void onSuccess(HashMap<String, VideoEntityJson> videos, final List<VideoEntityJson> l, String videoTitle) {
                ArrayList<String> qualities = new ArrayList<>();
                // Qualities are added in l's order, so each row position is also an index into l.
                for (VideoEntityJson video : l) {
                    qualities.add(video.getQuality());
                }
                // The rows report their position in l.
                SimpleSheetDialog.showListSheet_vimeo(SearchActivityDataaa.this, null, videoTitle, qualities, l, "tag_vimeo", new SimpleSheetDialog.BSCallBack() {
                    @Override
                    public void onBsHidden() {
                    }

                    @Override
                    public void onDownloadClicked(String position) {
                        downloadVideo(l.get(Integer.parseInt(position)).getUrl());
                    }
                });
            }

            @Override
            public void onFailure() {
                SimpleSheetDialog.showListSheet_vimeo(SearchActivityDataaa.this, null, "", null, null, "tag_vimeo", null);
            }
        }).execute();
    }

    /** Enqueues the file into the app's download folder, as pinterestUrl does. */
    void downloadVideo(String url) {
        String mBaseFolderPath = Environment.getExternalStorageDirectory() + "/Download/VideoDownload/";
        // Creates the folder on first use so the destination file path exists.
        if (!new File(mBaseFolderPath).exists()) new File(mBaseFolderPath).mkdirs();
        String extension = pinterestUrl.getExtensionFromUrl(url);
        // The name is random, with ".mp4" when the URL yields no extension.
        String filename = pinterestUrl.getRandomName() + (extension.isEmpty() ? ".mp4" : extension);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationUri(Uri.fromFile(new File(mBaseFolderPath + filename)));
        request.allowScanningByMediaScanner();
        // VISIBILITY_VISIBLE shows the notification only while the download is in progress.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle(filename);
        ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
        // The download id from enqueue is not kept; DownloadManager runs the transfer outside this
        // activity.
        Toast.makeText(this, "Download started ...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void oncreate(WebView webView) {
    }

    @Override
    public void onVideoSrcIntercept(final String url, String title) {
        // shouldInterceptRequest calls this off the main thread, so the field and view change are
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoUrl = url;
                downloadButton.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onAudioSrcIntercept(String url, String title) {
    }

    @Override
    public void onVideoSourcesIntercept(String url, String title) {
    }

    @Override
    public void onAudioSourcesIntercept(String url, String title) {
    }

    @Override
    public void onReceiveVideoUrl(WebView webView, String str, String str2, String quality) {
    }

    /** A page starts: the previous page's video is forgotten. */
    @Override
    public void onPageStart(WebView webView) {
        // The button stays hidden until a video file is seen or onPageFinish finds a supported
        // page.
        videoUrl = null;
        downloadButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        toolbar.setTitle(pageUrl);
    }

    /** A page finished: it goes into history; a site video page shows the download button. */
    @Override
    public void onPageFinish(WebView webView) {
        progressBar.setVisibility(View.GONE);
        toolbar.setTitle(pageTitle.isEmpty() ? pageUrl : pageTitle);
        // Every finished load is saved to history.
        historyListAdapter.saveHistory(this, pageUrl, pageTitle);
        // Same test as the button's first two branches, so the button appears on the pages a click
        // can fetch from.
        if ((pageUrl.contains("downloader") && videoId(pageUrl) != null) || pageUrl.contains("vimeo")) {
            downloadButton.setVisibility(View.VISIBLE);
        }
    }
}
