/*
 * Takes a pasted link, pulls a URL out of it, fetches that page's HTML on a background task, finds
 * the .mp4 links in it and queues the first one with the system DownloadManager. A click on
 * login_btn1 runs builderURL, may show an interstitial, then calls runAsync. The task posts the
 * page text to mHandler, which scans it and either refetches once with a desktop user agent or
 * calls updateUI, then mDialogDownloader, then downloader. VIDEO, website and nextTry carry state
 * between the fetch and the handler. The static active and mDialog flags hold a found video until
 * onResume when the activity is stopped.
 */
package com.lorneto.videodervidmateinstubeapp;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.lorneto.videodervidmateinstubeapp.DowVideoPAck.Activity.HomeBrowserAc;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class pinterestUrl extends AppCompatActivity {
    /**
     * Set true in onStart and false in onStop, and static, so every instance of this activity
     * shares one flag.
     */
    static boolean active = false;
    /**
     * True when a video was found while the activity was stopped; onResume clears it and starts
     * the download then.
     */
    static boolean mDialog = false;
    /**
     * Matched .mp4 URLs from the last fetched page, in page order; only index 0 is downloaded.
     */
    ArrayList<String> VIDEO = new ArrayList<String>();
    String HTML;
    String URL_TARGET;
    /**
     * Last URL given to runAsync, kept so the desktop retry fetches the same page again.
     */
    String website;
    /**
     * 0 means an empty result should trigger the single retry; 1 means that retry is already
     * running.
     */
    int nextTry = 0;

    /**
     * webAddress, fromWeb and extension are written by mDialogDownloader and read by downloader,
     * so they must be set before it runs.
     */
    String webAddress = "";
    private Intent intent;
    private AdsManager adsManager;
    String folderName;
    private Context context;
    TextView tv_paste, login_btn1;
    EditText et_text;
    String title, fromWeb, filename, number, pathToSave, mBaseFolderPath, extension;
    ProgressDialog prgDialog;
    private ClipboardManager clipBoard;
    ImageView imBack;

    public  static  String builderURL(String address) {
        String newAddress = getRegexBack(address, "(http(s)?:\\/\\/[^\\s\"']+)");
        if (!newAddress.isEmpty()) {
            return newAddress;
        }
        newAddress = getRegexBack(address, "([^\\s]+\\.[a-zA-Z]{2,9}/[^\\s]+)");
        if (!newAddress.isEmpty()) {
            return "http://" + newAddress;
        }
        return "";
    }

    /**
     * The loop returns on its first pass, so only group 1 of the first match is returned, or ""
     * when nothing matches; the expression must have a capturing group 1.
     */
    public  static  String getRegexBack(String text, String expression) {
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            return matcher.group(1);
        }
        return "";
    }
    /**
     * Created in a field initializer, so it uses the looper of the thread that builds the
     * activity, and messages are handled there. Message 0 carries the fetched page text, which is
     * "" when the fetch failed.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                {
                    HTML = (String) msg.obj;
                    VIDEO.clear();
                    // Entities are decoded before matching so that &quot;-escaped URLs become
                    // quoted strings. Group 1 is everything between the quotes that starts with
                    // http and contains .mp4, so a query after .mp4 is kept.
                    VIDEO = getRegexBackArray( xmlCharacterConverter(HTML) ,"\"(http([^\"]+)?\\.mp4([^\"]+)?)\"");
                    // First failure retries once with a desktop user agent
                    if (nextTry == 0 && VIDEO.size() == 0 ) {
                        // Set before refetching so that a second empty result takes the failure
                        // branch and does not retry again.
                        nextTry = 1;
                        runAsync(website, "get", getUserAgent("Desktop"));
                    } else {
                        if (VIDEO.size() > 0) {
                            // Reset so the next search gets its own retry.
                            nextTry = 0;
                            if (prgDialog != null && prgDialog.isShowing()) {
                                prgDialog.dismiss();
                            }
                            // While stopped, the download waits for onResume instead of running
                            // now.
                            if (active) {
                                updateUI();
                            } else {
                                mDialog = true;
                            }
                        } else {
                            nextTry = 0;
                            if (prgDialog != null && prgDialog.isShowing()) {
                                prgDialog.dismiss();
                            }
                            Toast.makeText(pinterestUrl.this, "Sorry to tell you that we are not able to find your Video. but you can try other URL. ", Toast.LENGTH_LONG).show();

                        }
                    }

                }
                break;


            }
        }
    };


    /**
     * Only "mobile", in any letter case, selects the mobile string; any other value, "Desktop"
     * included, returns the desktop one.
     */
    public static String getUserAgent (String device) {
        ArrayList<String> mobile = new ArrayList<>();
        mobile.add("Mozilla/5.0 (Linux; Android 5.0; Nexus 5 Build/LPX13D) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2125.102 Mobile Safari/537.36");
        ArrayList<String> desktop = new ArrayList<>();
        desktop.add("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/54.0.2840.98 Safari/537.36");
        if (device.toLowerCase().equals("mobile")) {
            return mobile.get(0);
        }
        return desktop.get(0);
    }
    /**
     * Collects group 1 of every match in order, keeping duplicates; returns an empty list when
     * nothing matches.
     */
    public  static ArrayList<String> getRegexBackArray(String text, String expression) {
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(text);
        ArrayList<String> outputArray = new ArrayList<>();
        while (matcher.find()) {
            outputArray.add(matcher.group(1));
        }
        return outputArray;
    }
    /**
     * &amp; is decoded before &gt; and &lt;, so "&amp;lt;" ends up as "<".
     */
    public  static  String xmlCharacterConverter(String xml) {
        String output = xml
                .replaceAll("&#123;", "{")
                .replaceAll("&#125;", "}")
                .replaceAll("&amp;", "&")
                .replaceAll("&gt;", ">")
                .replaceAll("&lt;", "<")
                .replaceAll("&quot;", "\"")
                .replaceAll("&apos;", "'");
        return output;
    }


    public  static String getExtensionFromUrl(String url) {
        if (!url.isEmpty() && url.startsWith("http")) {
            String output = null;
            if (url.contains("?")) {
                try {
                    String[] filters = url.split("\\?");
                    output = filters[0].substring(filters[0].lastIndexOf("/") + 1);
                    output = output.substring(output.lastIndexOf("."));
                    return output;
                } catch (Exception e) {

                }
            } else {
                try {
                    output = url.substring(url.lastIndexOf("/") + 1);
                    output = output.substring(output.lastIndexOf("."));
                    return output;
                } catch (Exception e) {

                }

            }
        }
        return "";
    }

    /**
     * Gives the "yyyyMMdd_HHmmss" timestamp followed directly by a random number from 0 to 199999,
     * with no separator between them.
     */
    public  static String getRandomName() {
        Random r = new Random();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
        String returnValue = df.format(new Date());
        returnValue += String.valueOf(r.nextInt(200000));
        return returnValue;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinterest_url);
        clipBoard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        login_btn1 = findViewById(R.id.login_btn1);
        tv_paste = findViewById(R.id.tv_paste);
        et_text = findViewById(R.id.et_text);
         // Not cancellable; the handler dismisses it only if it is showing.
         prgDialog=new ProgressDialog(pinterestUrl.this);
         prgDialog.setCancelable(false);
        intent = new Intent(this, HomeBrowserAc.class);
        // Loaded early so an interstitial may be ready by the time the user clicks.
        adsManager = AdsManager.getInstance(this);
        adsManager.loadInterstitial();
        context = this;
        // When a native ad arrives, it is put into the my_template view and its cta button and
        // row_two are made visible.
        AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.admob_native))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd NativeAd) {
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                        TemplateView template = findViewById(R.id.my_template);
                        AppCompatButton btn = template.findViewById(R.id.cta);
                        LinearLayout row_two = template.findViewById(R.id.row_two);
                        btn.setVisibility(View.VISIBLE);
                        row_two.setVisibility(View.VISIBLE);
                        template.setStyles(styles);
                        template.setNativeAd(NativeAd);
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
        tv_paste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PasteText();
            }
        });
        login_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                URL_TARGET = builderURL( et_text.getText().toString() );
                // The check is a plain substring test, so any URL containing "pin" anywhere, such
                // as ".../spinner", also passes.
                if (!URL_TARGET.isEmpty() && URL_TARGET.contains("pin")) {
                    try {
                        // As in TwitterUrl, the ad step runs only while an ad is loaded, which an
                        // earlier Download may have used up.
                        if (adsManager.mInterstitialAd != null) {
                            // The dialog shows for 3000 ms, then the interstitial is shown and the
                            // field is set to null so the same ad is not shown twice. The page
                            // fetch below starts at once and does not wait for the ad.
                            adsManager.showDialog();
                            Handler handler=new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    adsManager.dialog.dismiss();
                                    adsManager.mInterstitialAd.show((Activity) context);
                                    adsManager.mInterstitialAd=null;

                                }
                            },3000);
                        }

                        // The first attempt uses the mobile agent; the handler switches to the
                        // desktop agent only if this finds no video.
                        runAsync( URL_TARGET, "get", getUserAgent("mobile") );
                    } catch (Exception e) {

                    }
                } else {

                    Toast.makeText(pinterestUrl.this, "Your URL is invalid. please try to put correct URL to begin Search.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The field is cleared first, so if the clipboard is empty or holds no text, the exception is
     * logged and the field stays empty.
     */
    private void PasteText() {
        try {
            Log.i("pastt","true");
            ClipData.Item item;
            et_text.setText("");
            item = clipBoard.getPrimaryClip().getItemAt(0);
            et_text.setText(item.getText().toString());
        } catch (Exception e) {
            Log.i("pastt","false");
            e.printStackTrace();

        }
    }
    /**
     * Arguments are URL, HTTP method and user agent, in that order. Only doInBackground does work,
     * and it returns its result through mHandler, not onPostExecute.
     */
    class async extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();




        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);




        }

        @Override
        protected String doInBackground(String... strings) {
            Log.i("koolo", "doinbackground");

            Log.i("koolo", strings[0] + " \n " + strings[1] + "\n" + strings[2]);
            // Relaxes StrictMode only for the worker thread this runs on.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

            StrictMode.setThreadPolicy(policy);
            StringBuilder sb = new StringBuilder("");




            try {
                Log.i("koolo", "doinbackgroundTry1");
                URL url = new URL(strings[0]);

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // Uppercased so that "get" from runAsync becomes "GET".
                urlConnection.setRequestMethod(strings[1].toUpperCase());
                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(15000);
                urlConnection.setRequestProperty("User-Agent", strings[2]);
                urlConnection.setUseCaches(false);
                try {
                    Log.i("koolo", "doinbackgroundTry2");

                    // Reads with the platform default charset.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                    String line = null;

                    while ((line = bufferedReader.readLine()) != null) {

                        // readLine strips line endings, so a newline is added back after each
                        // line.
                        sb.append(line + "\n");

                    } // Read line by line
                    bufferedReader.close();

                } catch (Exception exception) {
                    Log.i("koolo", "doinbackgroundcatch2");
                } finally {
                    Log.i("koolo", "doinbackgroundfinnaly");
                    urlConnection.disconnect();
                }

            } catch (IOException e) {
                Log.i("koolo", "doinbackgroundcatch1");
                e.printStackTrace();

            }
            // Posted after success and after the caught failures, so the handler always decides
            // between retry, download and the failure toast.
            mHandler.obtainMessage(0, sb.toString()).sendToTarget();

            return "";
        }


    }
    /**
     * Stores the URL in website before starting the task, because the handler's retry reads
     * website.
     */
    public void runAsync(String url, String method, String useragent) {
        Log.i("koolo", "Async");

        website = url;
        async as = new async();
        as.execute(url, method, useragent);

    }
    @Override
    public void onResume() {
        super.onResume();
        // onStart has already set active, so a result held back while stopped is downloaded as
        // soon as the activity is back.
        if (active && mDialog == true) {
            mDialog =  false;
            updateUI();
        }
        // Fetched again on each resume.
        clipBoard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    }


    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }
    void updateUI(){
        Log.i("Update", "Start ");

        try{
            JSONObject obj = new JSONObject("{\"video\": \"" + VIDEO.get(0) + "\"}");
            // A trailing ".mp4/" becomes ".mp4", so ".../a.mp4/" downloads as ".../a.mp4"; replace
            // changes every occurrence.
            if (obj.getString("video").contains(".mp4/") ) {
                String key = obj.getString("video").replace(".mp4/", ".mp4");
                // An empty fromWeb sends downloader() down the setDestinationUri branch, with the
                // file saved under mBaseFolderPath.
                mDialogDownloader(key, "", Long.valueOf(1), "", pinterestUrl.this);


            } else {
                mDialogDownloader(obj.getString("video"), "", Long.valueOf(1), "", pinterestUrl.this);

            }
        }catch(Exception exception){
        Toast.makeText(this, "No uPdate", Toast.LENGTH_SHORT).show();


    }
    }

    void downloader(){
        Log.i("Lieeen", webAddress);

        // nextInt may be negative, so names like "video -123" can occur.
        filename = "video " + new Random().nextInt() ;
        mBaseFolderPath = Environment.getExternalStorageDirectory() + "/Download/VideoDownload/";
        // Creates the folder tree when it is missing, before the destination path is built.
        if (!new File(mBaseFolderPath).exists()) new File(mBaseFolderPath).mkdirs();
        pathToSave = mBaseFolderPath + File.separator + filename + getExtensionFromUrl(webAddress);
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(webAddress));
            // "webview" saves into the public Downloads directory under filename plus the given
            // extension, or the URL's extension when that is empty. Any other value saves to
            // pathToSave under mBaseFolderPath.
            if (fromWeb.equals("webview")) {
                String extensions = extension;
                if (extension.isEmpty()) {
                    extensions = getExtensionFromUrl(webAddress);
                }
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename + extensions);
            } else {
                request.setDestinationUri(Uri.fromFile(new File(pathToSave)));
            }
            request.allowScanningByMediaScanner();
            request.setVisibleInDownloadsUi(true);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            // The title always uses filename and the URL's extension, even when a different
            // destination name is used.
            request.setTitle(filename + getExtensionFromUrl(webAddress));

            DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            // Once enqueued, the system service does the transfer and shows its progress in a
            // notification.
            manager.enqueue(request);
            Toast.makeText(pinterestUrl.this, "Download started ...", Toast.LENGTH_SHORT).show();
        } catch (Exception insideException) {
            // Retry with a timestamp-based file name
            try {
                // The second attempt changes only pathToSave to a timestamp name; the webview
                // branch and the title still use filename.
                pathToSave = mBaseFolderPath + File.separator + getRandomName() + getExtensionFromUrl(webAddress);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(webAddress));
                if (fromWeb.equals("webview")) {
                    String extensions = extension;
                    if (extension.isEmpty()) {
                        extensions = getExtensionFromUrl(webAddress);
                    }
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename + extensions);
                } else {
                    request.setDestinationUri(Uri.fromFile(new File(pathToSave)));
                }
                request.allowScanningByMediaScanner();
                request.setVisibleInDownloadsUi(true);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                request.setTitle(filename + getExtensionFromUrl(webAddress));

                DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                manager.enqueue(request);
                Toast.makeText(pinterestUrl.this, "Download started ...", Toast.LENGTH_SHORT).show();
            } catch (Exception exception) {
                // Shown only when both attempts threw.
                Toast.makeText(pinterestUrl.this, "Download failed.", Toast.LENGTH_SHORT).show();


            }
        }
    }

    /**
     * Only webAddress, fromWeb and extension are used, while size and ac are ignored; an empty
     * address does nothing. The fields are copied before downloader runs because downloader reads
     * them and takes no arguments.
     */
    void mDialogDownloader(String webAddress , String fromWeb , Long size , String extension, FragmentActivity ac){
        if(!webAddress.isEmpty()){
            this.webAddress=webAddress;
            this.fromWeb=fromWeb;
            this.extension=extension;
            title="";
            downloader();

        }
    }
}
