/*
 * Builds bottom sheet dialogs over the search activity that offer a video for download, either as
 * a single link or as a list of qualities. Both show methods inflate a layout, set the title, and
 * load a thumbnail with Glide. They report back through a BSCallBack: onDownloadClicked receives
 * the chosen value, and onBsHidden runs whenever the sheet is dismissed, however that happens. The
 * list variant hands row rendering and clicks to QualityListAdapter, whose RecyclerCallBack closes
 * the sheet and forwards the picked string.
 */
package com.lorneto.videodervidmateinstubeapp.DowVideoPAck.DownloadDialogSheet;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorneto.videodervidmateinstubeapp.DataActivityMain.SearchActivityDataaa;
import com.lorneto.videodervidmateinstubeapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BottomDialogSheet {
    /**
     * Activity that supplies the dialog context, the layout inflater and the Glide lifecycle for
     * every sheet built here.
     */
    private SearchActivityDataaa browserActivity;


    public BottomDialogSheet(SearchActivityDataaa browserActivity) {
        this.browserActivity = browserActivity;
    }

    /**
     * Shows one video with a single download button; videolink serves both as the text under the
     * title and as the value passed on click.
     */
    public void showSimpleSheet(String videoName, String img, final String videolink, final BSCallBack bSCallBack) {
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(browserActivity);
        View sheetView = browserActivity.getLayoutInflater().inflate(R.layout.layout_download_sheet_simple, null);
        mBottomSheetDialog.setContentView(sheetView);
        Button downloadButton = sheetView.findViewById(R.id.imgIcDownload);
        ImageView imgthumb = sheetView.findViewById(R.id.imgthumb);
        TextView tvTitleLayoutDownloadSheetList = sheetView.findViewById(R.id.tvTitleLayoutDownloadSheetList);
        TextView tvDurationDownloadSheetList = sheetView.findViewById(R.id.tvDurationDownloadSheetList);
        tvTitleLayoutDownloadSheetList.setText(videoName);
        // When there is no link, the second text line keeps whatever the layout defines.
        if (videolink != null && !TextUtils.isEmpty(videolink)) {
            tvDurationDownloadSheetList.setText(videolink);
        }
        // The placeholder drawable stays visible until img loads, and remains if it never does.
        Glide.with(browserActivity).load(img).placeholder(R.drawable.download_but1).into(imgthumb);
        downloadButton.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {


                // A null or empty link reaches the callback as an empty string, so this sheet
                // never passes null to onDownloadClicked.
                String video = "";

                if (videolink!=null && !videolink.isEmpty()) {
                    video = videolink ;
                }

                Log.e("check52", "lambdashowSimpleSheet0: "+ video);

                bSCallBack.onDownloadClicked(video);

                // Closing the sheet here also triggers the dismiss listener below, so a download
                // click is always followed by onBsHidden.
                mBottomSheetDialog.dismiss();

            }

        });

        // The listener is tied to dismissal itself, so it runs for a button click, a swipe down or
        // a back press alike.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public final void onDismiss(DialogInterface onDismissListener) {
                bSCallBack.onBsHidden();
            }
        });
        mBottomSheetDialog.show();
    }

    /**
     * qualities gives the row titles, and the adapter uses hashMap's values as the URLs to size.
     * fbTag decides whether a click reports the title or the row index.
     */
    public void showListSheet(String videoName, String img, ArrayList<String> qualities, HashMap<String, String> hashMap, String fbTag, final BSCallBack callBack) {
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(browserActivity);
        View sheetView = browserActivity.getLayoutInflater().inflate(R.layout.layout_simple_download_list1, null);
        mBottomSheetDialog.setContentView(sheetView);
        TextView tvTitleLayoutDownloadSheetList = sheetView.findViewById(R.id.tvTitleLayoutDownloadSheetList);
        ImageView imageView = sheetView.findViewById(R.id.imagethumb);
        TextView tvDurationDownloadSheetList = sheetView.findViewById(R.id.tvDurationDownloadSheetList);
        RecyclerView mRecyclerView = sheetView.findViewById(R.id.recyclerDownloadSheetList);
        Glide.with(browserActivity).load(img).placeholder(R.drawable.download_but1).into(imageView);
        tvTitleLayoutDownloadSheetList.setText(videoName);
        // Clears the second text line, which this variant leaves empty.
        tvDurationDownloadSheetList.setText("");

        // The sheet is closed before the picked value is forwarded, so onBsHidden also fires for
        // every pick.
        QualityListAdapter mAdapter = new QualityListAdapter(browserActivity, hashMap, qualities, fbTag, new QualityListAdapter.RecyclerCallBack() {

            public void onItemClicked(String str) {
                mBottomSheetDialog.dismiss();
                callBack.onDownloadClicked(str);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(browserActivity));
        mRecyclerView.setAdapter(mAdapter);
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public final void onDismiss(DialogInterface onDismissListener) {
                callBack.onBsHidden();
            }
        });
        mBottomSheetDialog.show();
    }


    /**
     * Only dismissWithPositive below calls into this interface.
     */
    public interface DialogCallBack {
        void onNegButtonClicked(Bundle bundle);

        void onPosButtonClicked(Bundle bundle);
    }

    public interface BSCallBack {
        void onBsHidden();

        void onDownloadClicked(String str);
    }

    /**
     * Closes the dialog first and then notifies the positive handler with a new, empty Bundle.
     */
    static final void dismissWithPositive(Dialog dialog, DialogCallBack callBack, View view) {
        dialog.dismiss();
        callBack.onPosButtonClicked(new Bundle());
    }


}
