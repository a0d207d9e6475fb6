/*
 * Service that turns start intents into calls on the multithread download library's
 * DownloadManager and reports each download's state back through local broadcasts. Callers use the
 * static intent helpers, which start the service with an action and extras, and onStartCommand
 * dispatches on that action to download, pause or cancel by tag. onCreate fetches the manager and
 * creates the sound folder before any command is handled. Each download gets its own
 * DownloadCallBack, which writes status codes and progress into the item's DownloadFileInfo and
 * broadcasts a copy.
 */
package com.zaldenix.cet4.activity.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.aspsine.multithreaddownload.util.L;
import com.zaldenix.cet.Constant;

import java.io.File;

public class DownloadService extends Service {

    private static final String TAG = DownloadService.class.getSimpleName();

    /**
     * Extra keys used on the start intents; EXTRA_POSITION and EXTRA_APP_INFO are also put on the
     * broadcasts sent by DownloadCallBack.
     */
    public static final String EXTRA_TAG = "extra_tag";
    public static final String EXTRA_POSITION = "extra_position";
    public static final String EXTRA_APP_INFO = "extra_app_info";

    public static final String ACTION_DOWNLOAD = "com.zaldenix.multithreaddownload.demo:action_download";
    public static final String ACTION_PAUSE = "com.zaldenix.multithreaddownload.demo:action_pause";
    public static final String ACTION_CANCEL = "com.zaldenix.multithreaddownload.demo:action_cancel";
    public static final String ACTION_PAUSE_ALL = "com.zaldenix.multithreaddownload.demo:action_pause_all";
    public static final String ACTION_CANCEL_ALL = "com.zaldenix.multithreaddownload.demo:action_cancel_all";
    /**
     * Broadcast actions: the first is used for items whose isNewtype is false, the second for
     * items where it is true.
     */
    public static final String ACTION_DOWNLOAD_BROAD_CAST = "com.zaldenix.multithreaddownload.demo:action_download_broad_cast";
    public static final String ACTION_DOWNLOAD_BROAD_CAST_NEWTYPE = "com.zaldenix.multithreaddownload.demo:action_download_broad_cast_newtype";

    /**
     * Set in onCreate; every command method calls it without a null check.
     */
    private DownloadManager mDownloadManager;

    /**
     * Folder from Constant.localSoundDir into which every request saves its file.
     */
    private File mDownloadDir;

    /**
     * The tag must be the one given to intentDownload, since DownloadManager finds the task by
     * that tag.
     */
    public static void intentPause(Context context, String tag) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_PAUSE);
        intent.putExtra(EXTRA_TAG, tag);
        context.startService(intent);
    }

    public static void intentPauseAll(Context context) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_PAUSE_ALL);
        context.startService(intent);
    }

    /**
     * DownloadFileInfo is put as a Serializable extra and read back in onStartCommand with
     * getSerializableExtra.
     */
    public static void intentDownload(Context context, int position, String tag, DownloadFileInfo downloadFileInfo) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_DOWNLOAD);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_TAG, tag);
        intent.putExtra(EXTRA_APP_INFO, downloadFileInfo);
        context.startService(intent);
    }

    public DownloadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound, so all commands arrive
        // through onStartCommand.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();

            // Position defaults to 0, and the info and tag are null when absent; for example, a
            // pause intent carries only the tag.
            int position = intent.getIntExtra(EXTRA_POSITION, 0);
            DownloadFileInfo downloadFileInfo = (DownloadFileInfo) intent.getSerializableExtra(EXTRA_APP_INFO);
            String tag = intent.getStringExtra(EXTRA_TAG);

            if (null != action) {
                // An action not listed here falls through the switch and is ignored.
                switch (action) {
                    case ACTION_DOWNLOAD:
                        download(position, downloadFileInfo, tag);
                        break;
                    case ACTION_PAUSE:
                        pause(tag);
                        break;
                    case ACTION_CANCEL:
                        cancel(tag);
                        break;
                    case ACTION_PAUSE_ALL:
                        pauseAll();
                        break;
                    case ACTION_CANCEL_ALL:
                        cancelAll();
                        break;
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void download(int position, DownloadFileInfo downloadFileInfo, String tag) {
        // The tag passed with the request keys the task in DownloadManager, so later pause or
        // cancel calls with the same tag reach it.
        DownloadRequest request = new DownloadRequest.Builder()
                .setTitle(downloadFileInfo.getName())
                .setUri(downloadFileInfo.getUrl())
                .setFolder(mDownloadDir)
                .build();
        // The callback receives the application context, which it uses only to get the
        // LocalBroadcastManager.
        mDownloadManager.download(request, tag, new DownloadCallBack(position, downloadFileInfo,getApplicationContext()));
    }

    private void pause(String tag) {
        mDownloadManager.pause(tag);
    }

    private void cancel(String tag) {
        mDownloadManager.cancel(tag);
    }

    private void pauseAll() {
        mDownloadManager.pauseAll();
    }

    private void cancelAll() {
        mDownloadManager.cancelAll();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mDownloadManager = DownloadManager.getInstance();
        // Because onCreate runs before onStartCommand, the folder exists before the first request
        // uses it.
        mDownloadDir = new File(Constant.localSoundDir);
        if (!mDownloadDir.exists()) {
            mDownloadDir.mkdirs();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paused tasks are left in the manager rather than canceled when the service is destroyed.
        mDownloadManager.pauseAll();
    }

    /**
     * Per-download callback that writes a status code into its DownloadFileInfo for each event and
     * broadcasts a copy: 1 in onConnecting, 3 in onProgress, 6 in onCompleted, 4 in
     * onDownloadPaused, 0 in onDownloadCanceled and 5 in onFailed.
     */
    public static class DownloadCallBack implements CallBack {

        /**
         * Sent back as EXTRA_POSITION with every broadcast, identifying which item changed.
         */
        private int mPosition;

        /**
         * Time of the last progress broadcast; 0 means no progress event yet.
         */
        private long mLastTime;

        private NotificationCompat.Builder mBuilder;

        private DownloadFileInfo mdownloadFileInfo ;


        private LocalBroadcastManager mLocalBroadcastManager;

        public DownloadCallBack(int position, DownloadFileInfo appInfo,Context context) {
            mPosition = position;
            mdownloadFileInfo = appInfo;
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
        }

        @Override
        public void onStarted() {
            L.i(TAG, "onStart()");
        }

        @Override
        public void onConnecting() {
            L.i(TAG, "onConnecting()");
            mdownloadFileInfo.setStatus(1);
            sendBroadCast(mdownloadFileInfo);
        }

        @Override
        public void onConnected(long total, boolean isRangeSupport) {
            L.i(TAG, "onConnected()");
        }

        @Override
        public void onProgress(long finished, long total, int progress) {
            // The first event sets mLastTime to now, so its own broadcast is skipped; with events
            // at 0, 50 and 120 ms, only the one at 120 is sent, and mLastTime becomes 120.
            if (mLastTime == 0) {
                mLastTime = System.currentTimeMillis();
            }
            // The info is updated on every event even when no broadcast goes out, so the next
            // broadcast carries the latest values.
            mdownloadFileInfo.setStatus(3);
            mdownloadFileInfo.setProgress(progress);
            mdownloadFileInfo.setDownloadPerSize(Utils.getDownloadPerSize(finished, total));
            long currentTime = System.currentTimeMillis();
            // throttle broadcasts to at most one per 100 ms
            if (currentTime - mLastTime > 100) {
                sendBroadCast(mdownloadFileInfo);
                mLastTime = currentTime;
            }
        }

        @Override
        public void onCompleted() {
            L.e(TAG, "onCompleted()");
            // Completion broadcasts without the progress throttle and forces progress to 100, even
            // if the last progress broadcast showed less.
            mdownloadFileInfo.setStatus(6);
            mdownloadFileInfo.setProgress(100);
            sendBroadCast(mdownloadFileInfo);
        }

        @Override
        public void onDownloadPaused() {
            L.e(TAG, "onDownloadPaused()");
            mdownloadFileInfo.setStatus(4);
            sendBroadCast(mdownloadFileInfo);
        }

        @Override
        public void onDownloadCanceled() {
            L.e(TAG, "onDownloadCanceled()");
            // Canceling puts status, progress and the size text back to their starting values.
            mdownloadFileInfo.setStatus(0);
            mdownloadFileInfo.setProgress(0);
            mdownloadFileInfo.setDownloadPerSize("");
            sendBroadCast(mdownloadFileInfo);
        }

        @Override
        public void onFailed(DownloadException e) {
            L.e(TAG, "onFailed()");
            e.printStackTrace();
            mdownloadFileInfo.setStatus(5);
            sendBroadCast(mdownloadFileInfo);
        }

        private void sendBroadCast(DownloadFileInfo downloadFileInfo) {
            // A fresh Intent and a snapshot of the info are made for each broadcast.
            Intent intent = new Intent();
            downloadFileInfo = new DownloadFileInfo(downloadFileInfo);
            // The branches differ only in the action; both carry mPosition and the copied info.
            if (downloadFileInfo.isNewtype()==false){
                intent.setAction(ACTION_DOWNLOAD_BROAD_CAST);
                intent.putExtra(DownloadService.EXTRA_POSITION, mPosition);
                intent.putExtra(DownloadService.EXTRA_APP_INFO, downloadFileInfo);
                mLocalBroadcastManager.sendBroadcast(intent);
            } else {
                intent.setAction(ACTION_DOWNLOAD_BROAD_CAST_NEWTYPE);
                intent.putExtra(DownloadService.EXTRA_POSITION, mPosition);
                intent.putExtra(DownloadService.EXTRA_APP_INFO, downloadFileInfo);
                mLocalBroadcastManager.sendBroadcast(intent);
            }
        }

    }
}
