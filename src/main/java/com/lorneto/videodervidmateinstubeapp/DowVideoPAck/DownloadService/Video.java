/*
 * Holds one stream's type and URL, while the title sits in a static field, so every instance
 * returns the title of the most recently constructed Video.
 */
package com.lorneto.videodervidmateinstubeapp.DowVideoPAck.DownloadService;

public class Video {

        private String type;
        private String url;
        public static String title;

        public Video(String type, String url, String videoTitle) {
            this.type = type;
            this.url = url;
            title = videoTitle;
        }
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public static String gettitle() {
            return title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
