/*
 * Fetches one file over a URLConnection on a background thread into a temporary file, audio ones
 * with a temp_audio_ prefix, then renames it with an .mp3 or .apk suffix once complete. The
 * download methods record the type and callback and start a thread running DownFile, which streams
 * 4 KB chunks, stores the percent done in ConfigManager under the save name and posts codes to
 * handler: 0 sets the progress bar maximum, 1 its progress, 2 renames and reports success, 3
 * clears the stored percent and reports failure. The fields hold the state of one download and are
 * shared by the worker thread and the handler.
 */
package com.zaldenix.cet6.activity.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zaldenix.cet6.frame.components.ConfigManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * 文件下载
 * 
 */
public class FileDownProcessBar {

	/**
	 * Paths are relative to external storage: audio goes under cet6/audio, app updates under
	 * cet6/appUpdate.
	 */
	private static final String APP_PATH = "/cet6";
	// 听力文件路径
	private static final String AUDIO_PLAY_URL = "http://audio.example/4/";
	// 听力文件存路径大全
	private static final String FILE_DOWNLOAD_PATH = APP_PATH + "/audio";
	// app更新文件路径
	private static final String FILE_DOWNLOAD_APPUPDATE_PATH = APP_PATH
			+ "/appUpdate";
	// 下载的临时文件前缀
	private static final String FILE_DOWNLOAD_TAG = "temp_audio_";

	private Context mContext;
	private ProgressBar progressBar;
	private DownLoadStatusCallBack downLoadStatusCallBack;

	private URLConnection connection;
	private InputStream inputStream;
	private OutputStream outputStream;
	/**
	 * Content length from the connection, -1 when the server gives none, which changes how the
	 * read loop ends.
	 */
	private int FileLength;

	/**
	 * Bytes written so far, reset at each start and read by the handler for the progress bar.
	 */
	private int DownedFileLength = 0;
	private int downLoadType = 0;
	public int DOWNLOAD_TYPE_AUDIO = 0;
	public int DOWNLOAD_TYPE_APK = 1;
	private String saveName;
	private String fileUrl;
	private String savePathString;

	/**
	 * Without a progress bar the handler skips progress updates.
	 */
	public FileDownProcessBar(Context context) {
		this.mContext = context;

	}

	public FileDownProcessBar(Context context, ProgressBar progressBar) {
		this.mContext = context;
		this.progressBar = progressBar;

	}

	/**
	 * 下载音频文件
	 * 
	 * @param newWorkFileUrl
	 *            服务器上的文件的url
	 * @param saveName
	 *            本地存储的路径
	 */
	public void downLoadAudioFile(final String newWorkFileUrl,
			final String saveName,
			DownLoadStatusCallBack downLoadStatusCallBack) {
		// Type and callback live in fields, so a second call on the same instance overwrites them
		// mid-download.
		downLoadType = DOWNLOAD_TYPE_AUDIO;
		this.downLoadStatusCallBack = downLoadStatusCallBack;

		// Without external storage only a toast is shown and the callback is never called.
		if (SDCard.hasSDCard()) {
			DownedFileLength = 0;
			// 开启线程下载
			Thread thread = new Thread() {

				@Override
				public void run() {
					try {
						DownFile(newWorkFileUrl, saveName);
					} catch (Exception e) {
						e.printStackTrace();
						// Errors escaping DownFile are reported on the worker thread.
						if (FileDownProcessBar.this.downLoadStatusCallBack != null) {
							FileDownProcessBar.this.downLoadStatusCallBack
									.downLoadFaild("error:" + e.getMessage());
						}
					}
				}
			};
			thread.start();
		} else {
			Toast.makeText(mContext, "下载失败！请检查SD卡是否存在！", Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * 下载apk文件
	 * 
	 * @param newWorkFileUrl
	 *            服务器上的文件的url
	 * @param saveName
	 *            本地存储的路径
	 */
	public void downLoadApkFile(final String newWorkFileUrl,
			final String saveName, DownLoadStatusCallBack downLoadStatusCallBack) {
		downLoadType = DOWNLOAD_TYPE_APK;
		this.downLoadStatusCallBack = downLoadStatusCallBack;

		if (SDCard.hasSDCard()) {
			DownedFileLength = 0;
			// 开启线程下载
			Thread thread = new Thread() {

				@Override
				public void run() {
					try {
						DownFile(newWorkFileUrl, saveName);
					} catch (Exception e) {
						// Unlike the audio variant, an exception here is only printed and the
						// callback is not called.
						e.printStackTrace();
					}
				}
			};
			thread.start();
		} else {
			Toast.makeText(mContext, "下载失败！请检查SD卡是否存在！", Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * Runs on the worker thread; the already-exists and connection-failure paths call the callback
	 * from this thread, while completion and read failures go through handler.
	 */
	private void DownFile(String urlString, String saveName) {
		this.saveName = saveName;
		// 自定义临时文件
		if (downLoadType == DOWNLOAD_TYPE_AUDIO) {
			fileUrl = urlString;

			// Example: saveName u1/q3 gives storage/cet6/audio/u1/ as the folder and
			// storage/cet6/audio/u1/temp_audio_q3 as the temp path.
			String[] tempDirAndname = this.saveName.split("/");
			StringBuffer dirSavePath = new StringBuffer(Environment
					.getExternalStorageDirectory()
					+ FILE_DOWNLOAD_PATH
					+ "/");
			for (int i = 0; i < tempDirAndname.length - 1; i++) {
				dirSavePath.append(tempDirAndname[i] + "/");
			}
			File fileDir = new File(dirSavePath.toString());
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			savePathString = dirSavePath + FILE_DOWNLOAD_TAG
					+ tempDirAndname[tempDirAndname.length - 1];
		} else if (downLoadType == DOWNLOAD_TYPE_APK) {
			fileUrl = urlString;
			// APK files go under cet6/appUpdate with the given name and no temp prefix.
			savePathString = Environment.getExternalStorageDirectory()
					+ FILE_DOWNLOAD_APPUPDATE_PATH + "/" + this.saveName;
		}

		// A finished audio file is the temp path plus .mp3, and a partial one never has that
		// suffix, so finding it means success without any network call.
		File fileTemp = new File(savePathString + ".mp3");
		// 如果文件存在，则直接跳出执行代码
		if (fileTemp.exists()) {
			if (downLoadStatusCallBack != null) {
				downLoadStatusCallBack.downLoadSuccess(fileTemp
						.getAbsolutePath());
			}
		} else {

			try {
				URL url = new URL(fileUrl);
				connection = url.openConnection();
				connection.setReadTimeout(5 * 1000);// a server that stops sending for 5 s fails the download
				if (connection.getReadTimeout() == 5) {
					if (downLoadStatusCallBack != null) {
						downLoadStatusCallBack.downLoadFaild("error:timeout");
					}

					return;
				}
				// Opening the stream makes the connection; an IOException here ends the download
				// as a failure.
				inputStream = connection.getInputStream();

			} catch (MalformedURLException e1) {
				e1.printStackTrace();
				if (downLoadStatusCallBack != null) {
					downLoadStatusCallBack.downLoadFaild("error:"
							+ e1.getMessage());
				}
				return;
			} catch (IOException e) {
				e.printStackTrace();
				if (downLoadStatusCallBack != null) {
					downLoadStatusCallBack
							.downLoadFaild("error:" + e.getMessage());
				}
				return;
			}

			String savePAth = "";
			if (downLoadType == DOWNLOAD_TYPE_AUDIO) {
				savePAth = Environment.getExternalStorageDirectory()
						+ FILE_DOWNLOAD_PATH;
			} else if (downLoadType == DOWNLOAD_TYPE_APK) {
				savePAth = Environment.getExternalStorageDirectory()
						+ FILE_DOWNLOAD_APPUPDATE_PATH;
			}
			File fileDir = new File(savePAth);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			// A failure here is only printed; opening the output stream below decides the outcome.
			File file = new File(savePathString);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			Message message = new Message();
			try {
				outputStream = new FileOutputStream(file);
				byte[] buffer = new byte[1024 * 4];
				int length;
				FileLength = connection.getContentLength();
				message.what = 0;
				handler.sendMessage(message);

				// With a known length the loop ends once that many bytes are written (code 2); if
				// the stream ends first it is success only when the length is unknown, so 8000 of
				// 10000 bytes posts code 3.
				while (true) {

					if (FileLength >= 0 && DownedFileLength >= FileLength) {
						handler.sendEmptyMessage(2);
						break;
					}
					length = inputStream.read(buffer);
					if (length == -1) {
						if (FileLength < 0) {
							handler.sendEmptyMessage(2);
						} else {
							handler.sendEmptyMessage(3);
						}
						break;
					}
					DownedFileLength += length;
					outputStream.write(buffer, 0, length);
					Message message1 = new Message();
					message1.what = 1;
					handler.sendEmptyMessage(1);

					// 存缓存
					if (FileLength > 0) {
						// The long cast keeps bytes times 100 from overflowing int: 1500 of 6000
						// bytes gives 25, while 30000000 bytes times 100 would pass the int limit.
						int x = (int) ((long) DownedFileLength * 100 / FileLength);// 值为百分之几

						// Progress is stored under the relative save name, so other code can read
						// it by that key.
						ConfigManager.Instance().putInt(this.saveName, x);
					}
				}

			} catch (FileNotFoundException e) {
				// Write and read errors are reported as code 3, which clears the stored percent.
				handler.sendEmptyMessage(3);
				e.printStackTrace();
			} catch (IOException e) {
				handler.sendEmptyMessage(3);
				e.printStackTrace();

			} finally {

				// Both streams are closed whatever the outcome.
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
	 * Created with the instance, so it runs on the constructing thread, where the progress bar and
	 * callbacks are touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					if (progressBar != null) {
						// With an unknown length this sets a maximum of -1.
						progressBar.setMax(FileLength);
					}
					break;
				case 1:
					if (progressBar != null) {
						progressBar.setProgress(DownedFileLength);
					}
					break;
				case 2:
					// A failed rename is reported as a failure even though all bytes arrived.
					if (downLoadType == DOWNLOAD_TYPE_AUDIO) {
						if (reNameFile(savePathString, savePathString + ".mp3")) {
							if (downLoadStatusCallBack != null) {
								downLoadStatusCallBack.downLoadSuccess(savePathString
										+ ".mp3");
							}
						} else if (downLoadStatusCallBack != null) {
							downLoadStatusCallBack.downLoadFaild("error");
						}
					} else if (downLoadType == DOWNLOAD_TYPE_APK) {
						if (reNameFile(savePathString, savePathString + ".apk")) {
							if (downLoadStatusCallBack != null) {
								downLoadStatusCallBack
										.downLoadSuccess(savePathString
												+ ".apk");
							}
						} else if (downLoadStatusCallBack != null) {
							downLoadStatusCallBack.downLoadFaild("error");
						}

					}

					break;
				case 3:
					// Clears the stored progress for this save name.
					ConfigManager.Instance().putInt(FileDownProcessBar.this.saveName, 0);
					if (downLoadStatusCallBack != null) {
						downLoadStatusCallBack.downLoadFaild("error");
					}

					break;
				}
			}
		}
	};

	/**
	 * 更改文件名
	 */
	public boolean reNameFile(String oldFilePath, String newFilePath) {
		// Returns File.renameTo's result, false when the rename cannot be done, for example if the
		// source is missing.
		File source = new File(oldFilePath);
		File dest = new File(newFilePath);

		return source.renameTo(dest);
	}

}
