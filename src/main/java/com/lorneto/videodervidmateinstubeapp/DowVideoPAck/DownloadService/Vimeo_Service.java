/*
 * Scrapes a video page. call() downloads the HTML with Jsoup, cuts the "progressive" JSON array
 * and the title out of the body with regular expressions, and decodes the array into
 * VideoEntityJson items with a lenient Gson. doInBackground then indexes those items by quality.
 * onPostExecute reports failure for an empty index, or success with the index, the raw list and
 * the title. The listener's onPreExecute fires before the map is cleared.
 */
package com.lorneto.videodervidmateinstubeapp.DowVideoPAck.DownloadService;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lorneto.videodervidmateinstubeapp.DowVideoPAck.DownloadDialogSheet.VideoEntityJson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class Vimeo_Service extends AsyncTask<Void, Void, Void> {

    private CompleteListener mListener;
    public Context mContext;
    public ProgressDialog mProgressDialog;
    List<VideoEntityJson> list = new ArrayList<>();

    private HashMap<String, VideoEntityJson> mVideosList = new HashMap<>();

    private String url = "";
    private String mVideoTitle = "";


    public interface CompleteListener {
        void onPreExecute();

        void onSuccess(HashMap<String, VideoEntityJson> videos, List<VideoEntityJson> l, String videoTitle);

        void onFailure();
    }

    public Vimeo_Service(Context context, String url, boolean b, CompleteListener listener) {
        this.mContext = context;
        this.url = url;
        this.mListener = listener;

        initProgressDialog();
    }


    /**
     * Posting to the main looper lets the constructor run on any thread. The field stays null
     * until the posted block runs.
     */
    private void initProgressDialog() {
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    public void run() {
                        mProgressDialog = new ProgressDialog(mContext);
                        mProgressDialog.setMessage("Fetching downloader...");
                        mProgressDialog.setCancelable(false);
                    }
                });
    }


    @Override
    public Void doInBackground(Void[] objects) {
        try {
            call();
            // Quality is the key, so two entries with the same quality leave only the later one in
            // the map, while list keeps both.
            for (VideoEntityJson entry : list) {
                mVideosList.put(entry.getQuality(), entry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPreExecute() {
        mListener.onPreExecute();
        mVideosList.clear();
        super.onPreExecute();
    }

    public void call() throws Exception {
        ArrayList<VideoEntityJson> videoEntityList = new ArrayList<>();

        try {
            Document doc = Jsoup.connect(url).get();

            String body = doc.body().toString();

            // The capture is lazy, so it ends at the first "},"lang"" after the progressive array.
            Matcher matches = Pattern.compile("\"progressive\":(.*?)\\}\\,\\\"lang\\\"").matcher(body);
            // Captures the first "title":"…" value, up to the next quote-comma.
            Matcher edititle = Pattern.compile("\\\"title\\\"\\:\\\"(.*?)\\\"\\,").matcher(body);
            Matcher matcher3 = Pattern.compile("\\\"base\\\"\\:\\\"(.*?)\\}").matcher(body);

            // The || short-circuits. If matches finds nothing, group(1) below throws and the outer
            // catch leaves list empty. If only the title is missing, the videos are still parsed
            // and the title falls back to a timestamp.
            if (!matches.find() || !edititle.find() || !matcher3.find()) {
                list = videoEntityList;
            }
            GsonBuilder builder = new GsonBuilder();
            builder.setLenient();


            String videoJson = matches.group(1).trim();
            list = (builder.create()).fromJson(videoJson, new VideoListType().getType());

            try {
                mVideoTitle = "" + edititle.group(1);
            } catch (Exception e22) {
                // The fallback title is the current time in dd-MM-yyyy hh-mm-ss form, on a 12-hour
                // clock.
                mVideoTitle = new SimpleDateFormat("dd-MM-yyyy hh-mm-ss").format(System.currentTimeMillis());
                e22.printStackTrace();
            }
        } catch (Exception e2) {
            list = videoEntityList;
            e2.printStackTrace();
        }
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        mProgressDialog.dismiss();
        if (mVideosList == null || mVideosList.isEmpty()) {
            mListener.onFailure();
        } else {
            mListener.onSuccess(mVideosList, list, mVideoTitle);
        }
    }

    class VideoListType extends TypeToken<ArrayList<VideoEntityJson>> {
    }
}
