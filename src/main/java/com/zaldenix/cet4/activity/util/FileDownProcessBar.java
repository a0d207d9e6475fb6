/*
 * Downloads an audio or APK file on a background thread into a folder on external storage, then
 * renames the finished temporary file and reports the result through a DownLoadStatusCallBack. The
 * two public entry points set the download type and callback, then start a thread that runs
 * DownFile. DownFile streams the response into a file and posts numbered messages to a Handler.
 * The Handler updates an optional ProgressBar, resets a stored percentage on failure, or adds the
 * .mp3 or .apk suffix on success. Instance fields carry the state of the latest download between
 * the worker thread and the Handler, and per-file percentages are saved in ConfigManager under the
 * save name.
 */
package com.zaldenix.cet4.activity.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zaldenix.cet4.frame.components.ConfigManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class FileDownProcessBar {
    private final static String APP_PATH = "/cet4";
    private final static String FILE_DOWNLOAD_TAG = "temp_audio_";
    private final static String AUDIO_PLAY_URL = "http://audio.example/4/";
    private final static String FILE_DOWNLOAD_PATH = APP_PATH + "/audio";
    private final static String FILE_DOWNLOAD_APPUPDATE_PATH = APP_PATH + "/appUpdate";
    private ProgressBar progressBar;
    private Context mContext;

    private String fileUrl;
    private String saveName;
    private InputStream inputStream;
    private OutputStream outputStream;
    private URLConnection connection;
    private String savePathString;
    private int DownedFileLength = 0;
    private int FileLength;
    private int downLoadType = 0;
    public int DOWNLOAD_TYPE_AUDIO = 0;
    public int DOWNLOAD_TYPE_APK = 1;
    private DownLoadStatusCallBack downLoadStatusCallBack;
    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * this object, and that thread must have one; messages sent from the download thread are
     * handled there. Codes: 0 sets the bar maximum, 1 sets its progress, 2 renames the file and
     * reports success, 3 resets the stored percentage to 0.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A message that arrives while the handling thread is interrupted is dropped.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (progressBar != null) {
                        // Reads DownedFileLength when the message is handled, not when it was
                        // sent, so several queued updates may all show the latest count.
                        progressBar.setProgress(DownedFileLength);
                    }
                    break;
                case 0:
                    if (progressBar != null) {
                        progressBar.setMax(FileLength);
                    }
                    break;
                case 3:
                    ConfigManager.Instance().putInt(saveName, 0);
                    // 重置下载状态
                    break;
                case 2:
                    if (downLoadType == DOWNLOAD_TYPE_AUDIO) {
                        // The temporary file has no extension until this point, so
                        // .../temp_audio_part2 becomes .../temp_audio_part2.mp3; a failed rename
                        // is reported as a failure even though the bytes were written.
                        if (reNameFile(savePathString, savePathString + ".mp3")) {
                            if (downLoadStatusCallBack != null) {
                                downLoadStatusCallBack.downLoadSuccess(savePathString + ".mp3");
                            }
                        } else if (downLoadStatusCallBack != null) {
                            downLoadStatusCallBack.downLoadFaild("error");
                        }
                    } else if (downLoadType == DOWNLOAD_TYPE_APK) {
                        if (reNameFile(savePathString, savePathString + ".apk")) {
                            if (downLoadStatusCallBack != null) {
                                downLoadStatusCallBack.downLoadSuccess(savePathString + ".apk");
                            }
                        } else if (downLoadStatusCallBack != null) {
                            downLoadStatusCallBack.downLoadFaild("error");
                        }
                    }
                    break;
            }
        }

    };

    /**
     * Without a ProgressBar, messages 0 and 1 change nothing and the callback alone reports how
     * the download ends.
     */
    public FileDownProcessBar(Context context) {
        mContext = context;
    }

    public FileDownProcessBar(Context context, ProgressBar progressBar) {
        this.mContext = context;
        this.progressBar = progressBar;
    }

    /**
     * Returns at once and the result arrives through the callback; without external storage a
     * toast is shown and the callback is never called.
     */
    public void downLoadAudioFile(final String newWorkFileUrl, final String saveName,
                                  DownLoadStatusCallBack downLoadStatusCallBack) {
        downLoadType = DOWNLOAD_TYPE_AUDIO;
        this.downLoadStatusCallBack = downLoadStatusCallBack;
        if (SDCard.hasSDCard()) {
            // The counter is reset before the thread starts because DownFile only adds to it and
            // the progress math needs it to begin at 0.
            DownedFileLength = 0;
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        DownFile(newWorkFileUrl, saveName);
                    } catch (Exception e) {
                        e.printStackTrace();
                        postFailure(e);
                    }
                }
            };
            thread.start();
        } else {
            Toast.makeText(mContext, "下载失败！请检查SD卡是否存在！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Mostly a failure callback that threw on a download thread, so the report is made again on
     * the main thread.
     */
    private void postFailure(Exception e) {
        final String error = "error:" + e.getMessage();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (downLoadStatusCallBack != null) {
                    downLoadStatusCallBack.downLoadFaild(error);
                }
            }
        });
    }

    /**
     * Same flow as downLoadAudioFile, but the file goes to the appUpdate folder and gains .apk on
     * success.
     */
    public void downLoadApkFile(final String newWorkFileUrl, final String saveName,
                                DownLoadStatusCallBack downLoadStatusCallBack) {
        downLoadType = DOWNLOAD_TYPE_APK;
        this.downLoadStatusCallBack = downLoadStatusCallBack;
        if (SDCard.hasSDCard()) {
            DownedFileLength = 0;
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        DownFile(newWorkFileUrl, saveName);
                    } catch (Exception e) {
                        e.printStackTrace();
                        postFailure(e);
                    }
                }
            };
            thread.start();
        } else {
            Toast.makeText(mContext, "下载失败！请检查SD卡是否存在！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs on the worker thread, so callbacks made directly here run on this thread; these cover
     * an existing file, connection errors and write errors. Success after a full download is
     * reported on the Handler's thread.
     */
    private void DownFile(String urlString, String saveName) {
        this.saveName = saveName;
        if (downLoadType == DOWNLOAD_TYPE_AUDIO) {
            this.fileUrl = urlString;
            // A saveName of "unit1/part2" yields the folder <external>/cet4/audio/unit1/ and the
            // temporary file temp_audio_part2 inside it; every part but the last becomes a folder.
            String[] tempDirAndname = this.saveName.split("/");//获取目录及文件名
            StringBuffer dirSavePath = new StringBuffer(Environment.getExternalStorageDirectory()
                    + FILE_DOWNLOAD_PATH + "/");
            for (int i = 0; i < tempDirAndname.length - 1; i++) {
                dirSavePath.append(tempDirAndname[i] + "/");
            }
            File fileDir = new File(dirSavePath.toString());
            if (!fileDir.exists()) {
                fileDir.mkdirs();// 创建文件目录结构
            }
            savePathString = dirSavePath + FILE_DOWNLOAD_TAG + tempDirAndname[tempDirAndname.length - 1];
        } else if (downLoadType == DOWNLOAD_TYPE_APK) {
            this.fileUrl = urlString;
            // The APK name is used whole with no temporary prefix, so "app" is written as
            // appUpdate/app and later renamed to appUpdate/app.apk.
            savePathString = Environment.getExternalStorageDirectory() + FILE_DOWNLOAD_APPUPDATE_PATH+"/" + this.saveName;// apk路径
        }

        // A file at the save path plus .mp3 counts as already downloaded: success is reported with
        // that path and nothing is fetched.
        File fileTemp = new File(savePathString + ".mp3");
        if (fileTemp.exists()) {
            if (downLoadStatusCallBack != null) {
                downLoadStatusCallBack.downLoadSuccess(fileTemp.getAbsolutePath());
            }
        } else {
            try {
                connection = new URL(this.fileUrl).openConnection();// 链接服务器
                connection.setReadTimeout(5 * 1000);// a server that stops sending for 5 s fails the download
                if (connection.getReadTimeout() == 5) {
                    if (downLoadStatusCallBack != null) {
                        downLoadStatusCallBack.downLoadFaild("error:timeout");
                    }
                    return;
                }
                // Opening the input stream is what actually contacts the server; failures here
                // return before any file is created.
                inputStream = connection.getInputStream();//获取链接输入流

            } catch (MalformedURLException e1) {
                e1.printStackTrace();
                if (downLoadStatusCallBack != null) {
                    downLoadStatusCallBack.downLoadFaild("error:" + e1.getMessage());
                }
                return;
            } catch (IOException e) {
                e.printStackTrace();
                if (downLoadStatusCallBack != null) {
                    downLoadStatusCallBack.downLoadFaild("error:" + e.getMessage());
                }
                return;
            }

            String savePAth = "";
            if (downLoadType == DOWNLOAD_TYPE_AUDIO) {
                savePAth = Environment.getExternalStorageDirectory() + FILE_DOWNLOAD_PATH;
            } else if (downLoadType == DOWNLOAD_TYPE_APK) {
                savePAth = Environment.getExternalStorageDirectory() + FILE_DOWNLOAD_APPUPDATE_PATH;
            }
            // Makes sure the base folder exists; for audio the subfolders were already made above.
            File fileDir = new File(savePAth);
            if (!fileDir.exists()) {
                fileDir.mkdirs();// 创建文件目录结构
            }
            File file = new File(savePathString);// sdcard路径
            // If creating fails, the error is only logged and the FileOutputStream below still
            // tries to open the path itself.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            Message message = new Message();
            try {
                // Opening a FileOutputStream truncates any earlier partial file at this path, so a
                // retry starts from zero bytes.
                outputStream = new FileOutputStream(file);//新建sdcard空文件
                byte[] buffer = new byte[1024 * 4];//buffer数组
                // getContentLength returns -1 when the server sends no length; the bar maximum is
                // then -1 and no percentage is stored.
                FileLength = connection.getContentLength();//得到下载文件的长度
                message.what = 0;//设置进度条的大小
                handler.sendMessage(message);
                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    DownedFileLength += len;//计算已下载的文件的长度
                    outputStream.write(buffer, 0, len);//将buffer中的字节写到输出流中
                    handler.sendEmptyMessage(1);
                    if (FileLength > 0) {
                        // The long cast avoids int overflow, since 30,000,000 bytes × 100 is
                        // 3,000,000,000, past Integer.MAX_VALUE. With 1,500,000 of 3,000,000 bytes
                        // done, x is 50.
                        int x = (int) (((long) DownedFileLength * 100) / FileLength);
                        ConfigManager.Instance().putInt(saveName, x);
                    }
                }
                // A stream that ends early when the length is known becomes an IOException, so it
                // takes the failure path below and the temporary file is never renamed.
                if (FileLength > 0 && DownedFileLength < FileLength) {
                    throw new IOException("incomplete download");
                }
                handler.sendEmptyMessage(2);
            } catch (FileNotFoundException e) {
                handler.sendEmptyMessage(3);
                e.printStackTrace();
                if (downLoadStatusCallBack != null) {
                    downLoadStatusCallBack.downLoadFaild("error:" + e.getMessage());
                }
            } catch (IOException e) {
                // Failure resets the stored percentage through message 3 and also calls the
                // callback directly on this thread.
                handler.sendEmptyMessage(3);
                e.printStackTrace();
                if (downLoadStatusCallBack != null) {
                    downLoadStatusCallBack.downLoadFaild("error:" + e.getMessage());
                }
            } finally {
                // Both streams are closed whether the copy succeeded or failed; an error while
                // closing is only logged.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the result of File.renameTo, which is false when the move fails, for example if the
     * source is missing.
     */
    public boolean reNameFile(String oldFilePath, String newFilePath) {
        File source = new File(oldFilePath);
        File dest = new File(newFilePath);
        return source.renameTo(dest);
    }
}
