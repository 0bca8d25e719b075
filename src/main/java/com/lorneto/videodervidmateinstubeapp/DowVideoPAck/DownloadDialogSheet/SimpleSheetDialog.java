/*
 * Manages a two-stage download sheet: createListSheet builds a shared loading sheet that shows a
 * progress panel. showListSheet_vimeo later either replaces it with a separate quality list sheet
 * or turns the loading panel into a retry message. The static fields hold the loading sheet's
 * views between those two calls, so createListSheet must run before showListSheet_vimeo. The
 * quality list uses QualityListAdapter with VideoEntityJson entries and reports picks and
 * dismissal through BSCallBack.
 */
package com.lorneto.videodervidmateinstubeapp.DowVideoPAck.DownloadDialogSheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.SearchActivityDataaa;
import com.lorneto.videodervidmateinstubeapp.R;

import java.util.ArrayList;
import java.util.List;

public class SimpleSheetDialog {
    /**
     * Loading sheet from the latest createListSheet call; each call replaces it and every view
     * field below.
     */
    public static BottomSheetDialog sheetDialog;
    public static TextView tvTitleLayoutDownloadSheetList, tvDurationDownloadSheetList;
    public static ProgressBar progressBar;
    public static TextView progressText;
    public static LinearLayout bottomSheetPreLoad;
    public static LinearLayout bottomSheetList;
    public static RecyclerView recyclerDownloadSheetList;

    /**
     * The sheet starts with the preload panel visible and the list panel gone; the dialog is
     * returned unshown, so the caller decides when to show it.
     */
    public static Dialog createListSheet(final Context context) {
        sheetDialog = new BottomSheetDialog(context);
        sheetDialog.setContentView(R.layout.layout_simple_download_list2);
        bottomSheetList = sheetDialog.findViewById(R.id.bottom_sheet_list);
        bottomSheetPreLoad = sheetDialog.findViewById(R.id.bottom_sheet_preLoad);
        progressBar = sheetDialog.findViewById(R.id.progressBar);
        progressText = sheetDialog.findViewById(R.id.progressText);
        recyclerDownloadSheetList = sheetDialog.findViewById(R.id.recyclerDownloadSheetList);
        tvDurationDownloadSheetList = sheetDialog.findViewById(R.id.tvDurationDownloadSheetList);
        tvTitleLayoutDownloadSheetList = sheetDialog.findViewById(R.id.tvTitleLayoutDownloadSheetList);
        bottomSheetPreLoad.setVisibility(View.VISIBLE);
        bottomSheetList.setVisibility(View.GONE);
        return sheetDialog;


    }

    /**
     * qualities supplies the row titles and videoEntityJson the URL of each row for size lookups.
     * mimeTag goes to the adapter to choose between title and index on click.
     */
    public static void showListSheet_vimeo(SearchActivityDataaa browserActivity, String imgthumb,String videoName, ArrayList<String> qualities, List<VideoEntityJson> videoEntityJson, String mimeTag, final BSCallBack callBack) {
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(browserActivity);
        View sheetView = browserActivity.getLayoutInflater().inflate(R.layout.layout_simple_download_list1, null);
        mBottomSheetDialog.setContentView(sheetView);
        TextView tvTitleLayoutDownloadSheetList = sheetView.findViewById(R.id.tvTitleLayoutDownloadSheetList);
        TextView tvDurationDownloadSheetList = sheetView.findViewById(R.id.tvDurationDownloadSheetList);
       ImageView imageView = sheetView.findViewById(R.id.imagethumb);
        RecyclerView mRecyclerView = sheetView.findViewById(R.id.recyclerDownloadSheetList);

        Log.e("OOOOO===>", "===Thumb===" + imgthumb);
        Glide.with(browserActivity)
                .load(imgthumb)
                .placeholder(R.drawable.download_but1)
                .into(imageView);
        // A null or empty quality list counts as failure, and the loading sheet stays open with a
        // message instead.
        if (qualities != null && qualities.size() > 0) {

            bottomSheetPreLoad.setVisibility(View.GONE);
            // The loading sheet is closed here, and the separate list sheet built above takes its
            // place.
            sheetDialog.dismiss();
            tvTitleLayoutDownloadSheetList.setText(videoName);
            tvDurationDownloadSheetList.setText("");

            QualityListAdapter mAdapter = new QualityListAdapter(browserActivity, qualities, videoEntityJson,
                    mimeTag, new QualityListAdapter.RecyclerCallBack() {
                @Override
                public void onItemClicked(String url) {
                    Log.e("OOOOO===>", "===On Click Download===" + url);
                    callBack.onDownloadClicked(url);
                }
            });

            mRecyclerView.setLayoutManager(new LinearLayoutManager(browserActivity));
            mRecyclerView.setAdapter(mAdapter);

            mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public final void onDismiss(DialogInterface onDismissListener) {
                    callBack.onBsHidden();
                }
            });
            if (!mBottomSheetDialog.isShowing()) {
                mBottomSheetDialog.show();
            }
        } else {
            // Hides the spinner and replaces the progress text on the still-open loading sheet;
            // onBsHidden is not called on this path.
            progressBar.setVisibility(View.GONE);
            progressText.setText("Try Again!");
        }

    }

    /**
     * Same shape as BottomDialogSheet.BSCallBack but a separate type, so an implementation of one
     * is not accepted for the other.
     */
    public interface BSCallBack {
        void onBsHidden();

        void onDownloadClicked(String str);
    }
}
