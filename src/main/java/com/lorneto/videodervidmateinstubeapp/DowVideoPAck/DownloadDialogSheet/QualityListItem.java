/*
 * Click listener that captures a row's position and quality title at bind time and passes both,
 * with the clicked view, to the adapter's onItemClick.
 */
package com.lorneto.videodervidmateinstubeapp.DowVideoPAck.DownloadDialogSheet;

import android.view.View;

final class QualityListItem implements View.OnClickListener {
    private final QualityListAdapter adapter;
    private final int position;
    private final String quality;

    QualityListItem(QualityListAdapter qualityListAdapter, int i, String str) {
        this.adapter = qualityListAdapter;
        this.position = i;
        this.quality = str;
    }

    @Override
    public void onClick(View view) {
        adapter.onItemClick(position, quality, view);
    }

}
