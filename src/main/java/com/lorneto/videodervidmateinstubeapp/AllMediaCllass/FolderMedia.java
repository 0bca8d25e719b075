/*
 * Bundles one folder's name with its list of Model_Video entries and derives display data from
 * that list. The constructor picks the first entry with a non-null path as the thumbnail path,
 * then calls setNoOfVideos. That call takes the parent from the first entry's str_fpath and caches
 * the entry count and its text. getNoOfVideosTxt can rebuild the cached text later. equals matches
 * folders by name, and by parent when both sides have one.
 */
package com.lorneto.videodervidmateinstubeapp.AllMediaCllass;

import java.io.Serializable;
import java.util.ArrayList;

public class FolderMedia implements Serializable {
    private String mThumbPath;
    private String mVideoFolderName;
    private ArrayList<Model_Video> mVideoList;
    private String mParent;

    private long mLastModified;

    private String mNoOfVideosTxt;
    private int mNoOfVideos;

    public FolderMedia(String videoFolderName, ArrayList<Model_Video> videoFilesList, long lastModified) {
        // Null when the list is null or no entry has a path.
        this.mThumbPath = getFirstVideoPath(videoFilesList);
        this.mVideoFolderName = videoFolderName;
        this.mVideoList = videoFilesList;
        this.mLastModified = lastModified;
        // This must run after mVideoList is assigned because it reads the list. mParent is still
        // null here, so the first entry's str_fpath becomes the parent.
        setNoOfVideos();
    }

    public String getParent() {
        return this.mParent;
    }

    private String getFirstVideoPath(ArrayList<Model_Video> videoList) {
        if (videoList != null) {
            for (int i = 0; i < videoList.size(); i++) {
                Model_Video video = videoList.get(i);
                // Skips null entries and entries without a path; for [null, entry with null path,
                // entry with "/a/b.mp4"] the result is "/a/b.mp4".
                if (!(video == null || video.getStr_path() == null)) {
                    return video.getStr_path();
                }
            }
        }
        return null;
    }

    public ArrayList<Model_Video> getVideoList() {
        return this.mVideoList;
    }

    public String getVideoFolderName() {
        return this.mVideoFolderName;
    }

    public void setVideoFolderName(String str) {
        this.mVideoFolderName = str;
    }

    public String getNoOfVideosTxt(boolean refresh) {
        // Cached text is rebuilt only when forced by refresh or never built, so it can lag a changed
        // list.
        if ((this.mNoOfVideosTxt == null && this.mVideoList != null) || refresh) {
            this.mNoOfVideos = this.mVideoList.size();
            // For example, 1 entry gives "1 downloader", and 3 entries give "3 downloader(s)".
            if (this.mNoOfVideos == 1) {
                this.mNoOfVideosTxt = this.mNoOfVideos + " downloader";
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(this.mNoOfVideos);
                stringBuilder.append(" downloader(s)");
                this.mNoOfVideosTxt = stringBuilder.toString();
            }
        }
        return this.mNoOfVideosTxt;
    }

    @Override
    public boolean equals(Object obj) {
        try {
            if (obj instanceof FolderMedia) {
                FolderMedia folderMedia = (FolderMedia) obj;
                // Names must both be non-null and equal; for example, "Movies" and "Movies" match.
                if (!(folderMedia.getVideoFolderName() == null || this.mVideoFolderName == null || !folderMedia.getVideoFolderName().equals(this.mVideoFolderName))) {
                    // When either parent is null, the names alone decide, so two folders with the
                    // same name and one missing parent count as equal.
                    if (!(folderMedia.getParent() == null || this.mParent == null)) {
                        return folderMedia.getParent().equals(this.mParent);
                    }
                    return true;
                }
            }
        } catch (Exception unused) {
        }
        // Falls back to identity comparison when the names differ or are missing, or when an
        // exception was caught.
        return super.equals(obj);
    }

    public String getPath() {
        return this.mThumbPath;
    }

    public void setParent(String str) {
        this.mParent = str;
    }

    public void setNoOfVideos() {
        try {
            // A parent already stored through setParent is kept, because this only fills an unset
            // parent.
            if (this.mParent == null && this.mVideoList != null && this.mVideoList.size() > 0) {
                this.mParent = ((Model_Video) this.mVideoList.get(0)).getStr_fpath();
            }
            // An empty or null list leaves the count and text unchanged. With an empty list,
            // getNoOfVideosTxt later builds "0 downloader(s)".
            if (this.mVideoList != null && this.mVideoList.size() > 0) {
                this.mNoOfVideos = this.mVideoList.size();
                if (this.mNoOfVideos == 1) {
                    this.mNoOfVideosTxt = this.mNoOfVideos + " downloader";
                    return;
                }
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(this.mNoOfVideos);
                stringBuilder.append(" downloader(s)");
                this.mNoOfVideosTxt = stringBuilder.toString();
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Returns the count from the last setNoOfVideos call or getNoOfVideosTxt rebuild, not the live
     * list size.
     */
    public int getNoOfVideos() {
        return this.mNoOfVideos;
    }
}
