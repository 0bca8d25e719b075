/*
 * Start screen of the in-app browser, with a grid of eight named tiles, a search box and a native
 * ad. onCreate also creates AdmobAds, and its showAdMobAds wraps the Pinterest, Twitter and
 * Downloads tiles so their navigation runs only from its onDone callback. The other tiles start
 * their screens directly. Typed text becomes either a URL or a video search before
 * SearchActivityDataaa opens with the "WebSearchUrl" extra. The home button clears this task and
 * restarts HomeActivity.
 */
package com.lorneto.videodervidmateinstubeapp.DowVideoPAck.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.ActBookMarkAccc;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.DownloadVideoActivity;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.ScannQRDataa;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.SearchActivityDataaa;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.SettingActivity;
import com.lorneto.videodervidmateinstubeapp.DowVideoPAck.Adapter.ScreenGridAdapter;
import com.lorneto.videodervidmateinstubeapp.HomeActivity;
import com.lorneto.videodervidmateinstubeapp.R;
import com.lorneto.videodervidmateinstubeapp.SharedPref;
import com.lorneto.videodervidmateinstubeapp.TwitterUrl;
import com.lorneto.videodervidmateinstubeapp.adsManger.AdmobAds;
import com.lorneto.videodervidmateinstubeapp.pinterestUrl;

import java.util.ArrayList;
import java.util.Arrays;

public class HomeBrowserAc extends AppCompatActivity {

    private Toolbar toolbar;
    private SearchView searchView;
    ImageView home;
    private GridView homescreenGridview;
    private ScreenGridAdapter customGridScreen;
    private ArrayList<String> textListNameScreen;
    FrameLayout frameLayout;
    AdmobAds admobAds;

    final int adFrameLayoutSize = 400;
    private int deviceHeight = 0;
    /**
     * Tile order must match the position checks in onItemClick: index 0 is Pinterest and 7 is
     * History, so reordering one means changing the other.
     */
    private String[] nameScreen = new String[]{"Pinterest", "Twitter", "Instagram", "Mp3 Downloader", "Settings", "Downloads", "Bookmark", "History"};
    /**
     * Static flag set to true before the Bookmark or History screen opens; nothing in this class
     * sets it back to false.
     */
    public static boolean checkbookhistory;
    SharedPref sharedPref;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_home_screen);
        admobAds = new AdmobAds(this);
        // Loading starts here, before any tile can be tapped.
        admobAds.loadAdMobAd();

        sharedPref = new SharedPref(this);

        // Logs the int stored under "Ads" in SharedPref.
        Log.i("Adss", " numbre is " + sharedPref.LoadInt("Ads"));
        toolbar = findViewById(R.id.home_screen_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Guarded because getSupportActionBar() may return null.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // The native ad unit comes from the admob_native string resource; when an ad arrives, the
        // listener fills the my_template view.
        AdLoader adLoader = new AdLoader.Builder(this,getString(R.string.admob_native))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd NativeAd) {
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                        TemplateView template = findViewById(R.id.my_template);
                        AppCompatButton appCompatButton = template.findViewById(R.id.cta);
                        LinearLayout row = template.findViewById(R.id.row_two);
                        // The call-to-action button and the second row are made visible only once
                        // an ad has loaded.
                        appCompatButton.setVisibility(View.VISIBLE);
                        row.setVisibility(View.VISIBLE);
                        template.setStyles(styles);
                        template.setNativeAd(NativeAd);

                    }
                }).build();
        // No failure listener is set, so a failed load leaves the template as the layout defines
        // it.
        adLoader.loadAd(new AdRequest.Builder().build());



        searchView = findViewById(R.id.home_screen_searchView);
        home = findViewById(R.id.home);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity finishes this activity and the ones below it in the same task, so
                // pressing back from HomeActivity does not return to this browser.
                finishAffinity();
                startActivity(new Intent(HomeBrowserAc.this, HomeActivity.class));
            }
        });
        homescreenGridview = findViewById(R.id.home_screen_GridView);
        textListNameScreen = new ArrayList<>(Arrays.asList(nameScreen));
        customGridScreen = new ScreenGridAdapter(HomeBrowserAc.this, textListNameScreen);
        homescreenGridview.setAdapter(customGridScreen);
        homescreenGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tiles 0, 1 and 5 start their screen from onDone, so if AdmobAds never calls
                // onDone the tap does nothing.
                if (position == 0) {
                    admobAds.showAdMobAds(new AdmobAds.ActionListener() {
                        @Override
                        public void onDone() {
                            Intent i = new Intent(HomeBrowserAc.this, pinterestUrl.class);
                            startActivity(i);
                        }
                    });
                } else if (position == 1) {
                    admobAds.showAdMobAds(new AdmobAds.ActionListener() {
                        @Override
                        public void onDone() {
                            Intent i = new Intent(HomeBrowserAc.this, TwitterUrl.class);
                            startActivity(i);
                        }
                    });
                } else if (position == 2) {
                    // Opens Instagram in the in-app browser without an ad.
                    String instagramUrl = "https://instagram.com";
                    startActivity(new Intent(HomeBrowserAc.this, SearchActivityDataaa.class).putExtra("WebSearchUrl", instagramUrl));
                } else if (position == 3) {
                    try {
                        // Asks the system to open a store listing; if no app handles ACTION_VIEW
                        // for this link, startActivity throws ActivityNotFoundException and a
                        // toast is shown instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.freemp3snaptubedownload.tubemusicdownloader")));
                    } catch (ActivityNotFoundException e) {

                        Toast.makeText(HomeBrowserAc.this, "No app can open this link.", Toast.LENGTH_SHORT).show();


                    }
                } else if (position == 4) {
                    startActivity(new Intent(HomeBrowserAc.this, SettingActivity.class));

                } else if (position == 5) {
                    admobAds.showAdMobAds(new AdmobAds.ActionListener() {
                        @Override
                        public void onDone() {
                            startActivity(new Intent(HomeBrowserAc.this, DownloadVideoActivity.class));
                        }
                    });
                } else if (position == 6) {
                    Intent intent = new Intent(HomeBrowserAc.this, ActBookMarkAccc.class);
                    // "settab" is 0 for the Bookmark tile and 1 for History, and both open the
                    // same ActBookMarkAccc screen.
                    intent.putExtra("settab", 0);
                    checkbookhistory = true;
                    startActivity(intent);
                } else if (position == 7) {
                    Intent intent = new Intent(HomeBrowserAc.this, ActBookMarkAccc.class);
                    intent.putExtra("settab", 1);
                    checkbookhistory = true;
                    startActivity(intent);
                }
            }
        });


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String url) {
                // An empty submission opens the QR scanner instead of a page.
                if (url.isEmpty()) {
                    startActivity(new Intent(HomeBrowserAc.this, ScannQRDataa.class));
                    PackageManager pm = getPackageManager();
                    pm.getLaunchIntentForPackage(url);
                } else {
                    // Both branches apply the same test, so matching Patterns.WEB_URL changes
                    // nothing: text containing "www" or "http" opens as typed, and all other text
                    // becomes a video search. "example.com" matches the pattern but contains
                    // neither, so it is searched as text.
                    if (Patterns.WEB_URL.matcher(url).matches()) {
                        if (url.contains("www") || url.contains("http")) {
                            startActivity(new Intent(HomeBrowserAc.this, SearchActivityDataaa.class).putExtra("WebSearchUrl", url));

                            PackageManager pm = getPackageManager();
                            pm.getLaunchIntentForPackage(url);

                        } else {
                            // Uri.encode escapes the query, so "funny cats" becomes
                            // q=funny%20cats; tbm=vid selects Google's video results.
                            url = "https://www.google.com/search?q=" + Uri.encode(url) + "&source=lnms&tbm=vid&sa=";

                            startActivity(new Intent(HomeBrowserAc.this, SearchActivityDataaa.class).putExtra("WebSearchUrl", url));
                            PackageManager pm = getPackageManager();
                            pm.getLaunchIntentForPackage(url);
                        }
                    } else {
                        // Text that fails the pattern but contains "www" or "http", such as "www
                        // example", is still passed on unchanged.
                        if (url.contains("www") || url.contains("http")) {
                            startActivity(new Intent(HomeBrowserAc.this, SearchActivityDataaa.class).putExtra("WebSearchUrl", url));

                            PackageManager pm = getPackageManager();
                            pm.getLaunchIntentForPackage(url);
                        } else {
                            url = "https://www.google.com/search?q=" + Uri.encode(url) + "&source=lnms&tbm=vid&sa=";

                            startActivity(new Intent(HomeBrowserAc.this, SearchActivityDataaa.class).putExtra("WebSearchUrl", url));
                            PackageManager pm = getPackageManager();
                            pm.getLaunchIntentForPackage(url);
                        }
                    }
                }
                // Returning false lets SearchView also run its default submit handling after this
                // listener.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing alone triggers nothing; only submitting navigates.
                return false;
            }
        });
        defineScreenSize();
    }

    @Override
    public void onBackPressed() {
        // super handles back first, then finish() closes this activity.
        super.onBackPressed();
        finish();
    }

    private int screenwidth = 0;

    private void defineScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width and height are read in raw pixels from the default display only in onCreate, so
        // they change only when the activity is recreated.
        screenwidth = (int) displayMetrics.widthPixels;
        deviceHeight = (int) displayMetrics.heightPixels;
    }
}
