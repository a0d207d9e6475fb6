package com.zaldenix.cet4.activity.download;

import java.io.Serializable;

/**
 * One downloadable audio pack and its state, carried in the DownloadService intents and
 * broadcasts. status: 0 canceled/not started, 1 connecting, 3 downloading, 4 paused, 5 failed,
 * 6 completed; progress is a percentage.
 */
public class DownloadFileInfo implements Serializable {

    private String id;
    private String name;
    private String url;
    private boolean newtype;
    private int progress;
    private int status;
    private String downloadPerSize;

    public DownloadFileInfo(String id, String name, String url, boolean newtype) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.newtype = newtype;
    }

    /** A snapshot of another info, so a broadcast keeps the values it was sent with. */
    public DownloadFileInfo(DownloadFileInfo other) {
        this(other.id, other.name, other.url, other.newtype);
        progress = other.progress;
        status = other.status;
        downloadPerSize = other.downloadPerSize;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isNewtype() {
        return newtype;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDownloadPerSize(String downloadPerSize) {
        this.downloadPerSize = downloadPerSize;
    }
}
