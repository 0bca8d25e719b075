/*
 * Fetches a JSON description of a video from the URL given to execute(), keeps one stream URL per
 * recognised height under labels such as "720p HD", and passes the map, title and poster URL to a
 * CompleteListener. The constructor URL only gates the run: onPreExecute cancels the task unless
 * it contains "downloader", and a cancelled AsyncTask calls onCancelled instead of onPostExecute,
 * so the listener is not called. doInBackground fills mVideosList, mVideoTitle and image_glide
 * through parseJson. onPostExecute dismisses the progress dialog and then reads those fields back
 * on the main thread.
 */
package com.lorneto.videodervidmateinstubeapp.DowVideoPAck.DownloadService;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.lorneto.videodervidmateinstubeapp.DataActivityMain.SearchActivityDataaa;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyService extends AsyncTask<String, String, String> {

    private ProgressDialog mProgressDialog;
    private CompleteListener mListener;
    private SearchActivityDataaa browserActivity;
    /**
     * Taken from b. The dialog is shown only when it is false, and onPreExecute sets it to true at
     * that point, so every run that is not cancelled reaches onPostExecute with it true.
     */
    private boolean mJustChecking;
    private boolean mJustChecking1;
    /**
     * Holds each recognised quality's URL, appended in the order parseJson visits the heights.
     */
    private ArrayList<String> Size = new ArrayList<>();
    private HashMap<String, String> mVideosList = new HashMap<>();
    private String mSelectedQuality = "";
    private String mUrl = "";
    private String mVideoTitle = "";
    /**
     * Set from "poster_url" at the end of parseJson; it stays empty if parsing stopped earlier.
     */
    public String image_glide = "";


    public interface CompleteListener {
        void onSuccess(HashMap<String, String> videos, String videoTitle, String thumbV);
        void onFailure();
    }

    /**
     * url is only tested for "downloader" in onPreExecute; the address actually fetched is the
     * first argument passed to execute().
     */
    public DailyService(SearchActivityDataaa browserActivity, String url, boolean b, CompleteListener listener) {
        this.browserActivity = browserActivity;
        this.mUrl = url;
        this.mJustChecking = b;
        Log.d("KKKKKK===>", "000=DD=Boolean===" + b);
        Log.d("KKKKKK===>", "000=DD=URL===" + mUrl);

        this.mListener = listener;

        initProgressDialog();
    }


    private void initProgressDialog() {
        mProgressDialog = new ProgressDialog(browserActivity);
        mProgressDialog.setMessage("Fetching downloader...");
        mProgressDialog.setCancelable(false);
    }

    @Override
    public void onPreExecute() {
        Log.d("KKKKKK===>", "000=DD=onPreExecute===");

        // Returning right after cancel skips the reset and the super call, and the background step
        // then does not run.
        if (mUrl.contains("downloader")) {
            if (!mJustChecking) {
                mProgressDialog.show();
                mJustChecking = true;
            }
            mVideosList.clear();
            mSelectedQuality = "";
        } else {
            this.cancel(true);
            return;
        }

        super.onPreExecute();
        Log.d("KKKKKK===>", "000=DD=Return===");
    }


    /**
     * Reads the body line by line, re-adding "\n", and parses it. Results travel only through
     * fields, since this returns null or rethrows. Errors while reading or parsing are swallowed
     * in the inner block, which keeps whatever parseJson stored before it failed.
     */
    @Override
    public String doInBackground(String... strings) {
        Log.d("KKKKKK===>", "000=DD=doInBackground===");
        URL url;
        HttpURLConnection connection = null;
        try {
            url = new URL(strings[0]);
            connection = (HttpURLConnection) url.openConnection();
            Log.d("KKKKKK===>", "111=DD=doInBackground===");
            connection.connect();

            // A failed connect or a failing getInputStream lands in the outer IOException catch
            // rather than the inner one.
            BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            try {
                Log.d("KKKKKK===>", "555=DD=doInBackground===");
                StringBuffer buffer = new StringBuffer();

                String line = "";
                while ((line = br.readLine()) != null) {
                    buffer.append(line + "\n");
                    Log.d("Response: ", "> " + line);
                }
                parseJson(buffer.toString());
                if (connection != null) {
                    connection.disconnect();
                }
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                // unparsable response: no qualities are collected
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (MalformedURLException e) {
            Log.d("KKKKKK===>", "222=DD=doInBackground===");
            e.printStackTrace();
            if (connection != null) {
                connection.disconnect();
            }
            Log.d("videourl", "null");
            return null;
        } catch (IOException e) {
            Log.d("KKKKKK===>", "333=DD=doInBackground===");
            e.printStackTrace();
            if (connection != null) {
                connection.disconnect();
            }
            Log.d("videourl", "null");
            return null;
        } catch (Throwable e) {
            Log.d("KKKKKK===>", "444=DD=doInBackground===");

            if (connection != null) {
                connection.disconnect();
            }
            throw e;
        }
        return null;
    }

    /**
     * Expects {"title":…, "qualities":{height:[…]}, "poster_url":…}. For each height whose array
     * has at least two elements, element 1 is parsed again as a JSON object, and its "url" is
     * stored under a label. Example: "qualities":{"720":[x,{"type":"video/mp4","url":"u"}]} maps
     * "720p HD" to "u" and appends "u" to Size. A height such as "360" is not in the chain and
     * only goes into the local list.
     */
    public void parseJson(String json_string) throws JSONException {
        Log.d("KKKKKK===>", "=DD=Parser Json===");
        JSONObject jsonObject = new JSONObject(json_string);
        ArrayList<Video> videos = new ArrayList<>();

        // An empty "qualities" object makes names() return null. The failure at the loop is then
        // swallowed by doInBackground, after the title has already been read.
        JSONArray mQualityArray = jsonObject.getJSONObject("qualities").names();
        // A missing title throws before any quality is stored.
        mVideoTitle = jsonObject.getString("title");

        for (int i = 0; i < mQualityArray.length(); i++) {
            if (jsonObject.getJSONObject("qualities").getJSONArray(mQualityArray.get(i).toString()).length() > 1) {

                JSONObject qualityJson = new JSONObject(jsonObject.getJSONObject("qualities").getJSONArray(mQualityArray.get(i).toString()).get(1).toString());
                // Each new Video also overwrites the static Video.title with this response's
                // title.
                videos.add(new Video(qualityJson.getString("type"), qualityJson.getString("url"), jsonObject.getString("title")));

                if (mQualityArray.get(i).toString().equals("144")) {
                    Log.e("kkkkkkkkk", "jSONObject2......." + qualityJson.getString("type"));
                    mVideosList.put("144p", qualityJson.getString("url"));
                    Size.add(qualityJson.getString("url"));

                } else if (mQualityArray.get(i).toString().equals("240")) {
                    mVideosList.put("240p", qualityJson.getString("url"));
                    Size.add(qualityJson.getString("url"));
                } else if (mQualityArray.get(i).toString().equals("380")) {
                    mVideosList.put("380p", qualityJson.getString("url"));
                    Size.add(qualityJson.getString("url"));
                } else if (mQualityArray.get(i).toString().equals("480")) {
                    mVideosList.put("480p", qualityJson.getString("url"));
                    Size.add(qualityJson.getString("url"));
                } else if (mQualityArray.get(i).toString().equals("720")) {
                    mVideosList.put("720p HD", qualityJson.getString("url"));
                    Size.add(qualityJson.getString("url"));
                } else if (mQualityArray.get(i).toString().equals("1080")) {
                    mVideosList.put("1080p HD", qualityJson.getString("url"));
                    Size.add(qualityJson.getString("url"));
                }
            }
        }
        // Read last, so a missing poster_url throws after the map is filled, and those entries are
        // still reported.
        image_glide = jsonObject.getString("poster_url");
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
        dismissDialog();
        Log.d("KKKKKK===>", "222=DD=onPostExecute===" + mJustChecking);
        // Reports the map, title and poster as they stand. All three are empty when the fetch
        // failed, and the map is empty when parsing stopped before any quality was stored.
        if (mJustChecking) {
            Log.d("KKKKKK===>", "333=DD=Boolean===" + mJustChecking);
            mListener.onSuccess(mVideosList, mVideoTitle, image_glide);
        } else {

            Log.d("KKKKKK===>", "444=DD=List Size===" + mVideosList.size());
            if (mVideosList != null && mVideosList.size() > 0) {
                if (Size != null && Size.size() > 0) {
                    Log.e("kkkkkkkkk", "Size......" + Size);
                    mListener.onSuccess(mVideosList, mVideoTitle, image_glide);
                }
            }
            mListener.onFailure();
        }

    }


    private void dismissDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

}
