package com.lorneto.videodervidmateinstubeapp;

import android.content.Context;

public class TwitterVideoDownloader implements VideoDownloader {

    private final Context context;
    private final String url;

    public TwitterVideoDownloader(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void DownloadVideo() {
    }

    @Override
    public String getVideoId(String url) {
        return null;
    }

    @Override
    public String createDirectory() {
        return null;
    }
}
