/*
 * Contract for downloaders: start a download, get a video id from a URL, and create a directory.
 */
package com.lorneto.videodervidmateinstubeapp;

public interface VideoDownloader
{
    void DownloadVideo();
    String getVideoId(String url);
    String createDirectory();
}
