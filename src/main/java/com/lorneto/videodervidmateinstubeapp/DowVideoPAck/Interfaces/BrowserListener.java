/*
 * Callbacks for a WebView-based browser: its creation, page start and finish, and URL-and-title
 * pairs for video and audio sources, plus a video URL that also carries the WebView and a quality.
 */
package com.lorneto.videodervidmateinstubeapp.DowVideoPAck.Interfaces;

import android.webkit.WebView;

public interface BrowserListener {

    void oncreate(WebView webView);
    void onVideoSrcIntercept(String url, String title);
    void onAudioSrcIntercept(String url, String title);
    void onVideoSourcesIntercept(String url, String title);
    void onAudioSourcesIntercept(String url, String title);
    void onReceiveVideoUrl(WebView webView, String str, String str2, String quality);
    void onPageStart(WebView webView);
    void onPageFinish(WebView webView);
}
