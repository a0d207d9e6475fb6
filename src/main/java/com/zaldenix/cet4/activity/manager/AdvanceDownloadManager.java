/*
 * Runs resumable zip downloads keyed by file id. download puts a DownloadFile into mDownloadMap,
 * marks it waiting and hands a DownloadTask to ThreadManager. The task first asks the server for
 * the file size, then requests the remaining byte range and writes it into <id>.zip at the saved
 * offset. It then unpacks the archive and marks the file done. Every state or progress change is
 * pushed to the registered observers, and pause or cancel change the shared DownloadFile's state,
 * which ends the task's read loop at its next check.
 */
package com.zaldenix.cet4.activity.manager;

import com.zaldenix.cet4.activity.sqlite.mode.DownloadFile;
import com.zaldenix.cet4.activity.util.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipException;

public class AdvanceDownloadManager {
	public static final String STATE_NONE = "0";
	public static final String STATE_WATING = "1";// 排队
	public static final String STATE_PAUSE = "2";// ////暂停
	public static final String STATE_ERROR = "3";// ////下载出错
	public static final String STATE_DOWNLOADING = "4";// 下载中
	public static final String STATE_DOWNLOADED = "5";// 下载完成
	/**
	 * Observers are called in registration order while this list is locked, on whichever thread
	 * reports the change.
	 */
	private List<DownloadObserver> mObservers = new ArrayList<DownloadObserver>();
	private static AdvanceDownloadManager instance = new AdvanceDownloadManager();

	private AdvanceDownloadManager() {

	}

	public static AdvanceDownloadManager getInstance() {
		return instance;
	}

	public void registObserver(DownloadObserver observer) {
		synchronized (mObservers) {
			mObservers.add(observer);
		}
	}

	public void unRegistObserver(DownloadObserver observer) {
		synchronized (mObservers) {
			mObservers.remove(observer);
		}
	}

	public void notifyDownloadState(DownloadFile info) {
		synchronized (mObservers) {
			for (DownloadObserver observer : mObservers) {
				observer.notifyDownloadState(info);
			}
		}
	}

	public void notifyDownloadProgress(DownloadFile info) {
		synchronized (mObservers) {
			for (DownloadObserver observer : mObservers) {
				observer.notifyDownloadProgress(info);
			}
		}
	}

	// 下载的任务集合
	public Map<String, DownloadTask> mTaskMap = new ConcurrentHashMap<String, DownloadTask>();
	// 下载的信息集合
	public Map<String, DownloadFile> mDownloadMap = new ConcurrentHashMap<String, DownloadFile>();

	/**
	 * Only NONE, PAUSE or WATING files are queued; other states are ignored. The first task stored
	 * for an id stays in mTaskMap.
	 */
	synchronized public void download(DownloadFile downloadFile) {
		DownloadFile info = mDownloadMap.get(downloadFile.id + "");
		// A finished, failed or reset entry gives way to the new file; one still queued, paused or
		// running stays, so pause and resume act on the file that the task is using.
		if (info == null || info.getDownloadState() == STATE_DOWNLOADED
				|| info.getDownloadState() == STATE_ERROR
				|| info.getDownloadState() == STATE_NONE) {
			mDownloadMap.put(downloadFile.id + "", downloadFile);
		} else {
			downloadFile = info;
		}
		// An entry that is already downloading, reused from the map, starts no new task.
		if (downloadFile.getDownloadState() == STATE_NONE
				|| downloadFile.getDownloadState() == STATE_PAUSE
				|| downloadFile.getDownloadState() == STATE_WATING) {
			// 改变状态
			downloadFile.setDownloadState(STATE_WATING);
			notifyDownloadState(downloadFile);
			DownloadTask task = new DownloadTask(downloadFile);
			DownloadTask downTask = mTaskMap.get(downloadFile.id + "");
			if (downTask == null) {
				mTaskMap.put(downloadFile.id + "", task);
			}
			ThreadManager.executeShort(task);
		}
	}

	class DownloadTask implements Runnable {
		private DownloadFile info;
		private int startIndex;
		private int filelength;

		public DownloadTask(DownloadFile info) {
			this.info = info;

		}

		public void run() {
			try {
				URL url = new URL(info.downLoadAddress);
				// 获取连接
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// 设置属性
				conn.setRequestMethod("GET");
				conn.setReadTimeout(5000);
				conn.setConnectTimeout(5000);
				// 如果服务器响应码为200. 表示连接成功
				if (conn.getResponseCode() == 200) {
					// 获取服务器端返回的文件的大小
					filelength = conn.getContentLength();
					// The size from the first request becomes fileSize and also sets the end of
					// the Range header below.
					info.fileSize = filelength;
					info.setDownloadState(STATE_DOWNLOADING);
					AdvanceDownloadManager.this.notifyDownloadProgress(info);
				}
				conn.disconnect();
				File file = new File(info.filePath);

				if (!file.exists()) {
					file.mkdirs();
				}
				// 根据文件的路径, 文件名字 创建一个File对象
				File filePath = new File(file, info.id + ".zip");

				if (!filePath.exists()) {
					filePath.createNewFile();
				}
				info.setDownloadState(STATE_DOWNLOADING);
				notifyDownloadState(info);
					
				// Resumes from the bytes already saved: with 4096 of 10000 bytes saved, the header
				// asks for bytes=4096-9999, and writing starts at offset 4096.
				startIndex = (int) info.getDownloadSize();
				// 设置请求的连接路径
				URL url1 = new URL(info.downLoadAddress);
				// 获取连接
				HttpURLConnection connection = (HttpURLConnection) url1
						.openConnection();
				connection.setRequestMethod("GET");
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				connection.setRequestProperty("Range", "bytes="
						+ startIndex + "-" + (filelength - 1)); // 设置获取实体数据的范围
																// 如果没有设置Range
																// 默认是获取服务器的全部数据
				int responseCode = connection.getResponseCode();
				// 因为现在请求的是部分数据 所以 响应码是206
				if (responseCode == 206) {
					try (InputStream inputStream = connection.getInputStream();
							// 随机访问文件
							RandomAccessFile raf = new RandomAccessFile(filePath, "rwd")) {

						// 表示从哪个位置开始写数据
						raf.seek(startIndex);

						byte[] buffer = new byte[1024 * 4];
						int count = -1;
						int total = 0;
						// 写入数据并通知下载进度
						while (((count = inputStream.read(buffer)) != -1)
								&& info.getDownloadState() == STATE_DOWNLOADING) {
							// The loop also ends when pause or cancel moves the state away from
							// DOWNLOADING; pause keeps downloadSize for resuming, while cancel
							// resets it to 0.
							total += count;
							int j = total + startIndex;
							raf.write(buffer, 0, count);
							info.setDownloadSize(info.getDownloadSize() + count);

							AdvanceDownloadManager.this
									.notifyDownloadProgress(info);
						}
					} finally {
						connection.disconnect();
					}
					// A stopped transfer returns here without unpacking the archive or marking the
					// file done.
					if (info.getDownloadState() != STATE_DOWNLOADING) {
						return;
					}

					// 解压文件
					decompressZIP(info);
					// Done only once unpacked: the year list checks the audio folder on this state.
					info.setDownloadState(STATE_DOWNLOADED);
					notifyDownloadState(info);
					synchronized (AdvanceDownloadManager.class) {
						File temp = new File("sdcard/" + info.id + ".txt");
						temp.delete();
					}
				} else {
					connection.disconnect();
					throw new IOException("Unexpected response code " + responseCode);
				}
			} catch (Exception e) {
				// Any failure, including an unpack error rethrown as RuntimeException, marks the
				// file failed and resets its size to 0, so the next download restarts from the
				// first byte.
				info.setDownloadState(STATE_ERROR);
				info.setDownloadSize(0);
				AdvanceDownloadManager.this.notifyDownloadProgress(info);
				e.printStackTrace();
			}
		}

		private void decompressZIP(DownloadFile info) {
			// Unpacks <filePath><id>.zip into filePath itself; the <filePath><id> folder is
			// created first, whether or not the archive exists.
			File file = new File(info.getFilePath() + info.id);
			if (!file.exists()) {
				file.mkdirs();
			}
			try {
				if (new File(info.getFilePath() + info.id + ".zip").exists()) {
					ZipUtil.upZipFile(new File(info.getFilePath() + info.id
							+ ".zip"), info.getFilePath());
				}
			} catch (ZipException e) {
				throw new RuntimeException(e);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}

		/**
		 * Removes and cancels the stored task, then marks the mapped entry paused; a running loop
		 * sees the new state on its next read.
		 */
		synchronized public void pause(DownloadFile downloadFile) {
			stopDownload(downloadFile);
			DownloadFile info = mDownloadMap.get(String.valueOf(downloadFile.id));
			if (info != null) {
				info.setDownloadState(STATE_PAUSE);
				notifyDownloadState(info);
			}
		}

		/**
		 * Works like pause, but also resets the entry to NONE, zeroes its size and deletes the
		 * partial zip, so a later download starts over.
		 */
		synchronized public void cancel(DownloadFile downloadFile) {
			stopDownload(downloadFile);
			DownloadFile info = mDownloadMap.get(String.valueOf(downloadFile.id));
			if (info != null) {
				info.setDownloadState(STATE_NONE);
				notifyDownloadState(info);
				// 清除原先下载的数据
				info.setDownloadSize(0);
				File file = new File(info.filePath, info.id + ".zip");
				file.delete();
			}
		}

		private void stopDownload(DownloadFile downloadFile) {
			// Removing the task frees the id, so the next download call stores a new task for it.
			DownloadTask task = mTaskMap.remove(String.valueOf(downloadFile.id));
			if (task != null) {
				ThreadManager.cancelShort(task);
			}
		}

		public DownloadFile getDownloadInfo(long id) {
			return mDownloadMap.get(String.valueOf(id));
		}
	}

	/**
	 * Both callbacks receive the shared DownloadFile object that the task keeps updating.
	 */
	public interface DownloadObserver {
		public void notifyDownloadState(DownloadFile info);

		public void notifyDownloadProgress(DownloadFile info);
	}

}
