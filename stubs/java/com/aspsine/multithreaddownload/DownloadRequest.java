/*
 * Stand-in for the multithreaddownload library (com.aspsine.multithreaddownload), which no
 * registry here serves: a small working downloader over HttpURLConnection, one thread per
 * download. Only the members the app calls.
 */
package com.aspsine.multithreaddownload;

import java.io.File;

/** What to fetch (uri) and where to put it: the file named title in folder. */
public class DownloadRequest {
    private final String uri;
    private final File folder;
    private final CharSequence title;

    private DownloadRequest(String uri, File folder, CharSequence title) {
        this.uri = uri;
        this.folder = folder;
        this.title = title;
    }

    public String getUri() {
        return uri;
    }

    public File getFolder() {
        return folder;
    }

    public CharSequence getTitle() {
        return title;
    }

    public static class Builder {
        private String uri;
        private File folder;
        private CharSequence title;

        public Builder setUri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder setFolder(File folder) {
            this.folder = folder;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(uri, folder, title);
        }
    }
}
