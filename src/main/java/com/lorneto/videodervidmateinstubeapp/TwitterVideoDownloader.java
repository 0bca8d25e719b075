/*
 * Downloads a tweet's video in two stages. DownloadVideo pulls the numeric id out of the tweet
 * link and starts an AsyncTask. On a background thread, the task fetches the tweet's JSON from
 * tweetDetailsUrl plus that id and picks one mp4 address. On the main thread, onPostExecute hands
 * that address to the system DownloadManager with a destination under external storage, or shows a
 * toast when nothing was picked. The context and link given to the constructor are read again at
 * that point.
 */
package com.lorneto.videodervidmateinstubeapp;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the tweet details service for the tweet's video and downloads its best mp4 variant into the
 * app's download folder.
 */
public class TwitterVideoDownloader implements VideoDownloader {

    /** The tweet details service; the tweet id is appended. Runs and tests point it at this machine. */
    public static String tweetDetailsUrl = "https://cdn.syndication.twimg.com/tweet-result?id=";

    private final Context context;
    private final String url;

    public TwitterVideoDownloader(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void DownloadVideo() {
        // getVideoId returns "" for a link without "/status/<digits>", and the request then goes
        // to the bare service address.
        new async().execute(getVideoId(url));
    }

    /** The number after "/status/", or "" when there is none. */
    @Override
    public String getVideoId(String url) {
        return TwitterUrl.getRegexBack(url, "/status/(\\d+)");
    }

    @Override
    public String createDirectory() {
        // The path ends in a slash. mkdirs returns false when the folder already exists, and that
        // result is ignored, so repeated downloads reuse the folder.
        String path = Environment.getExternalStorageDirectory() + "/Download/VideoDownload/";
        new File(path).mkdirs();
        return path;
    }

    /** Returns the mp4 variant with the highest bitrate, or null when the tweet has none. */
    class async extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            String best = null;
            // Starting at -1 lets an mp4 variant with no bitrate field (read as 0) still be chosen
            // when it is the only one. A later variant must be strictly higher, so ties keep the
            // first. Example: bitrates 832000 then 2176000 leave the 2176000 url in best.
            long bitrate = -1;
            try {
                HttpURLConnection urlConnection = (HttpURLConnection) new URL(tweetDetailsUrl + strings[0]).openConnection();
                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(15000);
                StringBuilder sb = new StringBuilder();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
                bufferedReader.close();
                urlConnection.disconnect();
                JSONArray media = new JSONObject(sb.toString()).getJSONArray("mediaDetails");
                for (int i = 0; i < media.length(); i++) {
                    // Media entries without video_info, such as photos, get an empty variant list
                    // and add nothing. Variants of other content types are skipped by the check
                    // below.
                    JSONObject videoInfo = media.getJSONObject(i).optJSONObject("video_info");
                    JSONArray variants = videoInfo == null ? new JSONArray() : videoInfo.getJSONArray("variants");
                    for (int j = 0; j < variants.length(); j++) {
                        JSONObject variant = variants.getJSONObject(j);
                        if ("video/mp4".equals(variant.optString("content_type")) && variant.optLong("bitrate", 0) > bitrate) {
                            bitrate = variant.optLong("bitrate", 0);
                            best = variant.getString("url");
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, such as a missing mediaDetails key or a network error, ends the
                // scan. best then holds whatever was picked before it, or null if nothing was.
                e.printStackTrace();
            }
            return best;
        }

        @Override
        protected void onPostExecute(String best) {
            super.onPostExecute(best);
            if (best == null) {
                Toast.makeText(context, "No video found in this tweet.", Toast.LENGTH_LONG).show();
                return;
            }
            // The id is read again from the same link, so a link to status 123 is saved as
            // "twitter 123.mp4" in the folder createDirectory makes.
            String filename = "twitter " + getVideoId(url) + ".mp4";
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(best));
            request.setDestinationUri(Uri.fromFile(new File(createDirectory(), filename)));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setTitle(filename);
            ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            Toast.makeText(context, "Download started ...", Toast.LENGTH_SHORT).show();
        }
    }
}
