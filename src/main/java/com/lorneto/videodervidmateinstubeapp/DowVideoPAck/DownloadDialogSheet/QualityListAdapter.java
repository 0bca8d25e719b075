/*
 * Renders one RecyclerView row per quality title and fetches each row's remote file size in the
 * background to show beside it. The URLs come either from the values of a string map or from the
 * url of each VideoEntityJson, depending on which constructor was used. Clicks on a row or its
 * button go through QualityListItem back into onItemClick. That method reports either the title or
 * the row index to the RecyclerCallBack, depending on the tag.
 */
package com.lorneto.videodervidmateinstubeapp.DowVideoPAck.DownloadDialogSheet;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorneto.videodervidmateinstubeapp.DataActivityMain.SearchActivityDataaa;
import com.lorneto.videodervidmateinstubeapp.R;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QualityListAdapter extends RecyclerView.Adapter<QualityListAdapter.QualityListHolder> {

    /**
     * Used as the inflater context and as the context for the size string resources.
     */
    private SearchActivityDataaa browserActivity;

    private RecyclerCallBack mCallBack;
    private ArrayList<String> mList;
    /**
     * Compared case-insensitively in onItemClick to choose what a click reports.
     */
    private String mTag;
    /**
     * Set only by the first constructor; its values are indexed by row position to find the URL to
     * size.
     */
    HashMap<String, String> hashMap;
    /**
     * Set only by the second constructor; the entry at each row position supplies that row's URL.
     */
    List<VideoEntityJson> videoEntityJsonList;


    public QualityListAdapter(SearchActivityDataaa browserActivity, HashMap<String, String> hashMap, ArrayList<String> list, String tag, RecyclerCallBack recyclerCallBack) {
        this.browserActivity = browserActivity;
        mList = list;
        mCallBack = recyclerCallBack;
        mTag = tag;
        this.hashMap = hashMap;
    }

    public QualityListAdapter(SearchActivityDataaa browserActivity, ArrayList<String> list, List<VideoEntityJson> mList, String tag, RecyclerCallBack recyclerCallBack) {
        this.browserActivity = browserActivity;
        this.mList = list;
        mCallBack = recyclerCallBack;
        mTag = tag;
        this.videoEntityJsonList = mList;
    }


    @Override
    public QualityListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QualityListHolder(LayoutInflater.from(browserActivity).inflate(R.layout.item_quality_list, parent, false));
    }

    @Override
    public void onBindViewHolder(QualityListHolder holder, int position) {

        // The row count comes from mList, so whichever URL source is set is read at the same
        // positions and must hold at least as many entries.
        String item = mList.get(position);

        if (hashMap != null) {
            // The map's values are copied into a list on every bind so they can be indexed by
            // position; their order is the HashMap's iteration order, not insertion order.
            ArrayList<String> s = new ArrayList<>(hashMap.values());

            Log.e("kkkkkkkkkkk", "str2......11.str..:::" + hashMap.values());

            getFileSize(s.get(position), holder.mTvSize, browserActivity);
        }
        if (videoEntityJsonList != null) {

            getFileSize(videoEntityJsonList.get(position).url, holder.mTvSize, browserActivity);

        }


        holder.mTvTitle.setText(item);
        // The whole row and the download button both go through the same click path with this
        // row's position and title.
        holder.itemview.setOnClickListener(new QualityListItem(this, position, item));
        holder.mImgIcDownload.setOnClickListener(new QualityListItem(this, position, item));
    }


    /**
     * Reads the Content-Length of url off the main thread and writes a formatted size into the
     * given TextView when it finishes.
     */
    public void getFileSize(final String url, final TextView size, final Activity activity) {
        new AsyncTask<Void, Void, Long>() {
            @Override
            public Long doInBackground(Void... params) {
                try {
                    // The connection is opened and the header read on the background thread; any
                    // exception is printed and the result becomes 0.
                    return (long) new URL(url).openConnection().getContentLength();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return 0L;
            }

            @Override
            public void onPostExecute(Long aLong) {
                super.onPostExecute(aLong);



                Log.d("SSSVVV--->", "===Value===" + aLong);
                // getContentLength() yields -1 when the size is unknown
                if (aLong > 0) {
                    // For a length of 2048 this writes 2.0 in the KiB format; results of 0 or -1
                    // leave the TextView unchanged.
                    size.setText(QualityListAdapter.this.getHumanReadableSize(aLong, activity));
                }
            }
        }.execute();
    }


    /**
     * With the tag "tag_vimeo", the third row reports the string "2"; any other tag passes the
     * quality title unchanged.
     */
    public final void onItemClick(int i, String str, View view) {
        // Vimeo items are resolved by their position
        if (mTag.equalsIgnoreCase("tag_vimeo")) {
            mCallBack.onItemClicked(String.valueOf(i));
        } else {
            mCallBack.onItemClicked(str);
        }
    }

    @Override
    public int getItemCount() {
        // The title list alone sets the count, whichever size source is in use.
        return mList.size();
    }

    /**
     * Holds the four views of item_quality_list, looked up once when the holder is created.
     */
    public class QualityListHolder extends RecyclerView.ViewHolder {
        public Button mImgIcDownload;
        public RelativeLayout itemview;
        public TextView mTvSize;
        public TextView mTvTitle;

        public QualityListHolder(View view) {
            super(view);
            mTvTitle = view.findViewById(R.id.tvQualityTitleItemList);
            mTvSize = view.findViewById(R.id.tvSizeItemList);
            mImgIcDownload = view.findViewById(R.id.dVideobtn);
            itemview = view.findViewById(R.id.itemview);

        }
    }

    /**
     * Receives either the title or the index string, as chosen in onItemClick.
     */
    public interface RecyclerCallBack {
        void onItemClicked(String str);
    }


    /**
     * The unit is picked by powers of 1024. 1536 takes the KiB branch and gives 1.5 KiB;
     * 5,242,880 gives 5.0 MiB.
     */
    public String getHumanReadableSize(long j, Context context) {
        // Without a context there is no resource format to use, so an empty string is returned.
        if (context == null) {
            return "";
        }

        double d = j;
        // The float copy is used only in the bytes branch; for example, 500 is passed as 500.0 to
        // the bytes format.
        float f = (float) j;
        if (d < Math.pow(1024.0d, 1.0d))
            return String.format(context.getString(R.string.app_size_b), Double.valueOf((double) f));

        if (d < Math.pow(1024.0d, 2.0d))
            return String.format(context.getString(R.string.app_size_kib), Double.valueOf(d / 1024.0d));

        if (d < Math.pow(1024.0d, 3.0d))
            return String.format(context.getString(R.string.app_size_mib), Double.valueOf(d / Math.pow(1024.0d, 2.0d)));
        // Anything of 1024³ bytes or more ends up here; 1,073,741,824 gives 1.0, and larger sizes
        // stay in GiB.
        return String.format(context.getString(R.string.app_size_gib), Double.valueOf(d / Math.pow(1024.0d, 3.0d)));
    }


}
