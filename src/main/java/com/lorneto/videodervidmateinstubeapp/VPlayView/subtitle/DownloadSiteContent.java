package com.lorneto.videodervidmateinstubeapp.VPlayView.subtitle;

/**
 * The application's holder for site content; MyApp creates one and nothing reads it yet.
 */
public class DownloadSiteContent {
}
