/*
 * Downloads a list of files one after another behind a full-screen waiting dialog that shows
 * "n/total" and rotates a saying every five seconds. beginDownLoad posts message 0 to handleDown.
 * BatchDownloadQuestionAudio then resets the counters, starts the timer, shows the dialog with
 * message 98 and fetches the first file. Each file callback, success or failure, advances
 * downFileIndex and posts 1 for the next file, or 99 once the index passes the last one. Message
 * 99 closes the dialog, stops the timer and, unless the batch was cancelled, notifies the batch
 * callback.
 */
package com.zaldenix.cet4.activity.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.sqlite.db.SayingDBHelper;
import com.zaldenix.cet4.activity.sqlite.mode.Saying;
import com.zaldenix.cet4.activity.widget.cdialog.WaittingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BatchDownloadUtil {
    private Context mContext;
    private TextView sayingTextEn;
    private TextView sayingTextCh;
    private ArrayList<Saying> sayings;
    private Saying saying;
    private TextView downloadInfo;
    private Button button;
    private WaittingDialog waittingDialog;
    private ProgressBar progressBar;
    private OnDownloadCancelEvent onDownloadCancelEvent;
    private BathDownLoadStatusCallBack bathDownLoadStatusCallBack;


    /**
     * Zero-based index of the file in progress; the dialog shows it plus one.
     */
    private int downFileIndex = 0;
    private int allAudioCount = 0;

    private List<DownloadInfo> downloadsInfo = new ArrayList<>();
    private boolean beginDownload = false;

    /**
     * Created on the first batch and cancelled by message 99 or by the cancel button.
     */
    private Timer mTimer;
    private int currSayingsIndex = 0;
    /**
     * Lets message 99 run its finishing steps once per batch. It starts true, so a 99 before any
     * batch does nothing.
     */
    private boolean batchFinished = true;

    /**
     * Builds the dialog; the saying rotation starts when the first batch begins.
     */
    public BatchDownloadUtil(Context context) {
        mContext = context;
        currSayingsIndex = 0;
        initWidget();
    }

    public void initWidget() {
        waittingDialog = wettingDialog();
    }

    /**
     * A null or empty list only shows a toast. Otherwise the start is posted to handleDown instead
     * of run here. This overload keeps any callback set earlier.
     */
    public void beginDownLoad(List<DownloadInfo> downloadsInfo) {
        this.downloadsInfo = downloadsInfo;
        if (this.downloadsInfo != null && this.downloadsInfo.size() != 0) {
            handleDown.sendEmptyMessage(0);
        } else {
            Toast.makeText(mContext, "下载列表为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as the other overload but also replaces the batch callback.
     */
    public void beginDownLoad(List<DownloadInfo> downloadsInfo, BathDownLoadStatusCallBack bathDownLoadStatusCallBack) {
        this.downloadsInfo = downloadsInfo;
        this.bathDownLoadStatusCallBack = bathDownLoadStatusCallBack;
        if (this.downloadsInfo != null && this.downloadsInfo.size() != 0) {
            handleDown.sendEmptyMessage(0);
        } else {
            Toast.makeText(mContext, "下载列表为空", Toast.LENGTH_SHORT).show();
        }
    }

    private void BatchDownloadQuestionAudio() {
        // The flag is set and then tested, so the block below always runs.
        beginDownload = true;
        if (beginDownload) {
            downFileIndex = 0;
            allAudioCount = 0;
            batchFinished = false;
            // Delay 0 and period 5000 ms: the first saying appears at once, then changes every
            // five seconds.
            if (mTimer == null) {
                mTimer = new Timer();
                mTimer.schedule(mTimerTask, 0, 5000);
            }
            allAudioCount = downloadsInfo.size();
            // One-based display, e.g. the first of 12 files reads "1/12".
            downloadInfo.setText(downFileIndex + 1 + "/" + allAudioCount);
            handleDown.sendEmptyMessage(98);
            String url = downloadsInfo.get(downFileIndex).url;
            // The save path joins dir and localName with a slash, e.g. dir "a" and name "b.mp3"
            // give "a/b.mp3".
            String local = downloadsInfo.get(downFileIndex).dir + "/" + downloadsInfo.get(downFileIndex).localName;
            downLoadFileAudio(url, local);
        }
    }


    /**
     * Each file gets a new FileDownProcessBar drawing into the dialog's shared progressBar.
     * Success and failure advance the same way, so a failed file is skipped. With 3 files, the
     * third callback moves the index to 3, which is above 2, and posts 99.
     */
    private void downLoadFileAudio(String url, String saveName) {
        FileDownProcessBar fdpbBar = new FileDownProcessBar(mContext, progressBar);
        fdpbBar.downLoadAudioFile(url, saveName, new DownLoadStatusCallBack() {
            @Override
            public void downLoadSuccess(String localFilePath) {
                downFileIndex++;
                if (downFileIndex > allAudioCount - 1) {
                    handleDown.sendEmptyMessage(99);
                } else {
                    handleDown.sendEmptyMessage(1);
                }
            }

            @Override
            public void downLoadFaild(String errorInfo) {
                downFileIndex++;
                if (downFileIndex > allAudioCount - 1) {
                    handleDown.sendEmptyMessage(99);
                } else {
                    handleDown.sendEmptyMessage(1);
                }
            }
        });
    }

    private Handler handleDown = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    BatchDownloadQuestionAudio();
                    break;
                case 1:
                    // After cancel clears beginDownload, pending next-file messages do nothing.
                    if (beginDownload) {
                        downloadInfo.setText(downFileIndex + 1 + "/" + allAudioCount);
                        // If the index is past the list end, this shows a network toast and
                        // recursively deletes /sdcard/cet4/audio plus the first entry's dir. It
                        // returns without posting 99.
                        if (downFileIndex >= downloadsInfo.size()) {
                            Toast.makeText(mContext, "请检查网络是否畅通，并重新下载！", Toast.LENGTH_SHORT).show();
                            String strDataPath = "/sdcard/cet4/audio/" + downloadsInfo.get(0).dir;
                            DeleDataByPath(strDataPath);
                            return;
                        }
                        String url = downloadsInfo.get(downFileIndex).url;
                        String local = downloadsInfo.get(downFileIndex).dir + "/" + downloadsInfo.get(downFileIndex).localName;
                        downLoadFileAudio(url, local);
                    }
                    break;
                case 98:
                    waittingDialog.show();
                    break;
                // Also reached on cancel, which only closes the dialog: downLoadAllSuccess runs for
                // a batch that went through all its files, even when some failed.
                case 99:
                    // A second 99 for the same batch is ignored, e.g. a cancel click followed by
                    // the final file callback.
                    if (batchFinished) {
                        break;
                    }
                    batchFinished = true;
                    waittingDialog.dismiss();
                    mTimer.cancel();
                    if (beginDownload && bathDownLoadStatusCallBack != null) {
                        bathDownLoadStatusCallBack.downLoadAllSuccess(null);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Inflates the dialog and keeps the progress bar, counter text, cancel button and saying views
     * that the handlers update. The constructor calls it, so these fields exist before any message
     * arrives. Sayings are loaded once here.
     */
    private WaittingDialog wettingDialog() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View layout = inflater.inflate(R.layout.waitting_progressbar_layout, null);
        progressBar = layout.findViewById(R.id.progressBar_download);
        downloadInfo = layout.findViewById(R.id.downloadInfoTextView);
        button = layout.findViewById(R.id.downloadCancelButton);
        button.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the rotation and clears beginDownload before posting 99, so the success
                // callback is skipped. Then the cancel listener is told.
                mTimer.cancel();
                beginDownload = false;
                handleDown.sendEmptyMessage(99);
                if (onDownloadCancelEvent != null) {
                    onDownloadCancelEvent.onDownloadCancel();
                }
            }
        });
        sayingTextEn = layout.findViewById(R.id.dialog_saying_en);
        sayingTextCh = layout.findViewById(R.id.dialog_saying_ch);

        WaittingDialog.Builder customBuilder = new WaittingDialog.Builder(mContext);
        WaittingDialog cDialog = customBuilder.setContentView(layout).create();
        cDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        SayingDBHelper sdbh = new SayingDBHelper(mContext);
        sayings = sdbh.getSayings();
        return cDialog;
    }

    /**
     * Runs on the Timer's own thread, so it only picks the saying and leaves the view update to
     * handlerChangeSayingText. The index wraps: with 3 sayings it shows 0, 1, 2, 0, and so on. A
     * null or empty list shows nothing.
     */
    TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            if (sayings == null || sayings.size() == 0) {
                return;
            }
            if (currSayingsIndex >= sayings.size()) {
                currSayingsIndex = 0;
            }
            saying = sayings.get(currSayingsIndex);
            handlerChangeSayingText.sendEmptyMessage(0);
            currSayingsIndex++;
        }
    };

    Handler handlerChangeSayingText = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            sayingTextEn.setText(saying.English);
            sayingTextCh.setText(saying.Chinese);
        }
    };


    public void setOnDownloadCancelEvent(OnDownloadCancelEvent onDownloadCancelEvent) {
        this.onDownloadCancelEvent = onDownloadCancelEvent;
    }


    /**
     * Empties subdirectories by recursion before deleting each entry and then the folder itself,
     * because a non-empty folder cannot be deleted. A missing path or a plain file is left alone.
     * An exception is printed and stops the remaining deletions.
     */
    private void DeleDataByPath(String strpath) {
        Log.e("path", strpath);
        File file = new File(strpath);

        if (file.exists() && file.isDirectory()) {
            if (file.listFiles().length == 0) {
                file.delete();
            } else {
                try {
                    File[] delfFile = file.listFiles();
                    int i = file.listFiles().length;
                    for (int j = 0; j < i; j++) {
                        if (delfFile[j].isDirectory())
                            DeleDataByPath(delfFile[j].getAbsolutePath());
                        delfFile[j].delete();
                    }
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
