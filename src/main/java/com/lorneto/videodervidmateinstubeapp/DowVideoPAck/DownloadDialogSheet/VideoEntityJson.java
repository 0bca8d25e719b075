/*
 * Holds one downloadable variant of a video: an id, its direct URL and a quality label, exposed as
 * public fields and through accessors.
 */
package com.lorneto.videodervidmateinstubeapp.DowVideoPAck.DownloadDialogSheet;

public class VideoEntityJson {

    public long id;
    public String url;
    /**
     * This field has no setter and is written directly.
     */
    public String quality;

    public VideoEntityJson() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public String getQuality() {
        return quality;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

}
