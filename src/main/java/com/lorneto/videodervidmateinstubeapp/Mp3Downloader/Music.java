/*
 * Holds a song name, artist name and time as strings with getters only. No code in the class
 * assigns them.
 */
package com.lorneto.videodervidmateinstubeapp.Mp3Downloader;

/**
 * One song row of the music adapters.
 */
public class Music {

    private String songname;
    private String artistname;
    private String time;

    public String getSongname() {
        return songname;
    }

    public String getArtistname() {
        return artistname;
    }

    public String getTime() {
        return time;
    }
}
