/*
 * Stand-in for the multithreaddownload library (com.aspsine.multithreaddownload), which no
 * registry here serves: a small working downloader over HttpURLConnection, one thread per
 * download. Only the members the app calls.
 */
package com.aspsine.multithreaddownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs downloads keyed by tag. A tag already running is not started twice. Pause stops a download
 * and keeps what it wrote; cancel stops it and deletes the file. A paused download started again
 * begins from the start.
 */
public class DownloadManager {
    private static DownloadManager sInstance;

    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Map<String, Task> tasks = new ConcurrentHashMap<String, Task>();

    public static synchronized DownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadManager();
        }
        return sInstance;
    }

    public void download(DownloadRequest request, String tag, CallBack callBack) {
        Task task = new Task(request, tag, callBack);
        if (tasks.putIfAbsent(tag, task) == null) {
            executor.execute(task);
        }
    }

    public void pause(String tag) {
        Task task = tasks.get(tag);
        if (task != null) {
            task.stop = Task.PAUSED;
        }
    }

    public void cancel(String tag) {
        Task task = tasks.get(tag);
        if (task != null) {
            task.stop = Task.CANCELED;
        }
    }

    public void pauseAll() {
        for (String tag : tasks.keySet()) {
            pause(tag);
        }
    }

    public void cancelAll() {
        for (String tag : tasks.keySet()) {
            cancel(tag);
        }
    }

    private class Task implements Runnable {
        static final int RUNNING = 0;
        static final int PAUSED = 1;
        static final int CANCELED = 2;

        private final DownloadRequest request;
        private final String tag;
        private final CallBack callBack;
        volatile int stop = RUNNING;

        Task(DownloadRequest request, String tag, CallBack callBack) {
            this.request = request;
            this.tag = tag;
            this.callBack = callBack;
        }

        @Override
        public void run() {
            File file = new File(request.getFolder(), request.getTitle().toString());
            try {
                callBack.onStarted();
                callBack.onConnecting();
                HttpURLConnection conn = (HttpURLConnection) new URL(request.getUri()).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + conn.getResponseCode());
                }
                long total = conn.getContentLength();
                callBack.onConnected(total, "bytes".equals(conn.getHeaderField("Accept-Ranges")));
                request.getFolder().mkdirs();
                long finished = 0;
                InputStream in = conn.getInputStream();
                // FileOutputStream truncates the file, so in this stub a download started again
                // after a pause fetches everything from byte zero, whereas the library keeps a
                // paused download's progress and resumes from where it stopped.
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int count;
                    while (stop == RUNNING && (count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        finished += count;
                        callBack.onProgress(finished, total, total > 0 ? (int) (finished * 100 / total) : 0);
                    }
                } finally {
                    out.close();
                    in.close();
                    conn.disconnect();
                }
                tasks.remove(tag);
                if (stop == PAUSED) {
                    callBack.onDownloadPaused();
                } else if (stop == CANCELED) {
                    file.delete();
                    callBack.onDownloadCanceled();
                } else {
                    callBack.onCompleted();
                }
            } catch (IOException e) {
                tasks.remove(tag);
                callBack.onFailed(new DownloadException(e.getMessage(), e));
            }
        }
    }
}
