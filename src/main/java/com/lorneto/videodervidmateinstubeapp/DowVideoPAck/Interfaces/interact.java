package com.lorneto.videodervidmateinstubeapp.DowVideoPAck.Interfaces;

import android.webkit.WebView;

/**
 * Listener methods receiving a WebView, or a URL with its title, from the page being browsed.
 */
public interface interact {

    void oncreate(WebView webView);
    void onVideoSrcItercept(String url, String title);
    void onAudioSrcItercept(String url, String title);
    void onVideoSourcesItercept(String url, String title);
    void onAudioSourcesItercept(String url, String title);
    void OnreciveVideourl(WebView webView, String str, String str2, String quality);
    void OnStart(WebView webView);
    void OnStartsite(WebView webView);
}
