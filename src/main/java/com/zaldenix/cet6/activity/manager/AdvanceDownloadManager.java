/*
 * Downloads zip packages by URL into a directory, resumes them with HTTP Range requests and
 * unpacks them when complete, as one shared instance. download registers a DownloadFile under its
 * id in mDownloadMap, marks it waiting and runs a DownloadTask through ThreadManager. The task
 * reads the content length, opens a second connection starting at the bytes already saved, writes
 * chunks with RandomAccessFile and reports each chunk to the registered observers. Each
 * DownloadFile holds its state as one of the STATE_ strings. Pause and cancel change that state,
 * and the copy loop stops once it no longer sees STATE_DOWNLOADING.
 */
package com.zaldenix.cet6.activity.manager;

import com.zaldenix.cet6.activity.sqlite.mode.DownloadFile;
import com.zaldenix.cet6.activity.util.ZipUtil;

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
	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static AdvanceDownloadManager instance = new AdvanceDownloadManager();
	/**
	 * Plain ArrayList, guarded by synchronizing on the list itself in register, unregister and
	 * both notify methods.
	 */
	private List<DownloadObserver> mObservers;// 观察者列表
	/**
	 * Both maps use the id as a string key and are ConcurrentHashMap instances, so worker threads
	 * and callers can read and write them without an outer lock.
	 */
	public Map<String, DownloadTask> mTaskMap;// 任务列表

	public Map<String, DownloadFile> mDownloadMap;// 下载文件列表

	/**
	 * States are strings. A failed transfer ends in ERROR with its size reset, cancel returns to
	 * NONE with size 0, and pause keeps the saved size.
	 */
	public static final String STATE_NONE = "0";
	public static final String STATE_WATING = "1";
	public static final String STATE_PAUSE = "2";
	public static final String STATE_ERROR = "3";
	public static final String STATE_DOWNLOADING = "4";
	public static final String STATE_DOWNLOADED = "5";

	private AdvanceDownloadManager() {
		mObservers = new ArrayList<DownloadObserver>();
		mTaskMap = new ConcurrentHashMap<String, DownloadTask>();
		mDownloadMap = new ConcurrentHashMap<String, DownloadFile>();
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

	/**
	 * Observers run while the list lock is held, on whichever thread reports the change, including
	 * task threads.
	 */
	public void notifyDownloadState(DownloadFile info) {
		synchronized (mObservers) {
			// 遍历，通知所有观察者下载状态发生改变
			for (DownloadObserver observer : mObservers) {
				observer.notifyDownloadState(info);
			}
		}
	}

	public void notifyDownloadProgress(DownloadFile info) {
		synchronized (mObservers) {
			// 遍历，通知所有观察者下载进度发生改变
			for (DownloadObserver observer : mObservers) {
				observer.notifyDownloadProgress(info);
			}
		}
	}

	/**
	 * The first DownloadFile registered for an id stays in mDownloadMap. The state changes below
	 * are applied to the object passed in, even when it is a different object with the same id.
	 */
	public synchronized void download(DownloadFile downloadFile) {
		DownloadFile info1 = mDownloadMap.get(String.valueOf(downloadFile.id));
		if (info1 == null) {
			mDownloadMap.put(String.valueOf(downloadFile.id), downloadFile);
		}
		if (downloadFile.getDownloadState() == AdvanceDownloadManager.STATE_NONE
				|| downloadFile.getDownloadState() == AdvanceDownloadManager.STATE_PAUSE
				|| downloadFile.getDownloadState() == AdvanceDownloadManager.STATE_WATING) {
			// 标记正在等待状态。
			downloadFile.setDownloadState(STATE_WATING);
			// 把标记状态传给前台
			notifyDownloadState(downloadFile);
			// mTaskMap keeps the first task stored for the id; the task built here is executed
			// either way.
			DownloadTask task = new DownloadTask(downloadFile);
			DownloadTask dTask = mTaskMap.get(String.valueOf(downloadFile.id));
			if (dTask == null) {

				mTaskMap.put(String.valueOf(downloadFile.id), task);
			}
			// 放入线程池中运行
			ThreadManager.executeShort(task);
		}
	}

	// 监听器
	public interface DownloadObserver {

		public void notifyDownloadState(DownloadFile downloadFile);

		public void notifyDownloadProgress(DownloadFile downloadFile);
	}

	/**
	 * Runnable for one file's download. pause, cancel and stopDownload sit inside it but act on
	 * the outer maps and the shared state.
	 */
	class DownloadTask implements Runnable {
		private DownloadFile info;
		private int filelength; // 目标文件的长度
		private int startIndex;

		public DownloadTask(DownloadFile info) {
			this.info = info;
		}

		@Override
		public void run() {
			try {
				URL url;
				url = new URL(info.downLoadAddress);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setRequestMethod("GET");
				// 设置最长连接时间
				conn.setReadTimeout(5000);
				conn.setConnectTimeout(5000);

				// The first connection only reads the content length. If the reply is not 200,
				// filelength keeps its previous value and the state is not changed here.
				if (conn.getResponseCode() == 200) {
					filelength = conn.getContentLength();
					info.fileSize = filelength;

					info.setDownloadState(
							AdvanceDownloadManager.STATE_DOWNLOADING);
					notifyDownloadProgress(info);
				}
				conn.disconnect();

				File file = new File(info.filePath);

				if (!file.exists()) {
					// 如果目录结构不完整则依次创建
					file.mkdirs();
				}
				// The data is saved as the id plus .zip inside info.filePath. An existing file is
				// kept, so a resumed download writes from its offset.
				File filePath = new File(file, info.id + ".zip");
				if (!filePath.exists()) {
					filePath.createNewFile();
				}

				info.setDownloadState(STATE_DOWNLOADING); // 标记状态为正在下载
				notifyDownloadState(info);// 把下载状态告诉前台

				URL url1;
				url1 = new URL(info.downLoadAddress);
				HttpURLConnection connection = (HttpURLConnection) url1
						.openConnection();
				connection.setRequestMethod("GET");
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				// The resume point is the byte count already stored in downloadSize. With
				// startIndex 4096 and filelength 10000, the header reads bytes=4096-9999.
				startIndex = (int) info.getDownloadSize();

				// HTTP请求中，Range 设置请求资源部分内容。[设置断点下载使用]
				connection.setRequestProperty("Range", "bytes=" + startIndex
						+ "-" + (filelength - 1));

				int responseCode = connection.getResponseCode();
				// Only a 206 partial reply is accepted. A server that answers 200 to the Range
				// request ends in STATE_ERROR below.
				if (responseCode == HttpURLConnection.HTTP_PARTIAL) {
					try (InputStream inputStream = connection.getInputStream();
							RandomAccessFile raf = new RandomAccessFile(filePath, "rwd")) {
					// In rwd mode each write of file content goes through to storage. seek places
					// the first chunk at the resume offset.
					raf.seek(startIndex);
					byte[] buffer = new byte[1024 * 4];
					int total = 0;
					int len;
					while ((len = inputStream.read(buffer)) != -1) {
						// The state is checked before each 4 KB chunk is written, so a pause or
						// cancel from another thread stops the copy after the current read.
						// downloadSize grows per chunk, and a later download resumes from that
						// offset.
						if (info.getDownloadState() == AdvanceDownloadManager.STATE_DOWNLOADING) {
							total += len;
							int temp = total;
							int startIndex = this.startIndex + temp;
							raf.write(buffer, 0, len);
							info.setDownloadSize(info.getDownloadSize() + len);
							notifyDownloadProgress(info);

						} else {
							break;
						}
					}
					} finally {
					connection.disconnect();
					}
					if (info.getDownloadState() == AdvanceDownloadManager.STATE_DOWNLOADING) {
					// 一旦下载结束解压
					decompressZIP(info);
					// decompressZIP sets STATE_ERROR on a zip or IO failure, so the state is
					// checked again before the file is marked DOWNLOADED.
					if (info.getDownloadState() == AdvanceDownloadManager.STATE_DOWNLOADING) {
					info.setDownloadState(AdvanceDownloadManager.STATE_DOWNLOADED);
					notifyDownloadState(info);
					}
					synchronized (AdvanceDownloadManager.class) {
						File txt = new File("sdcard/" + info.id + ".txt");
						txt.delete();
					}
					}
				} else {
					connection.disconnect();
					info.setDownloadState(STATE_ERROR);
					notifyDownloadState(info);
				}
			} catch (Exception e) {
				// Any exception, such as a malformed URL or a timeout, sets ERROR and resets
				// downloadSize to 0, so the next attempt requests from byte 0. Observers hear of
				// it through the progress callback, not the state callback.
				info.setDownloadState(STATE_ERROR);
				info.setDownloadSize(0);
				notifyDownloadProgress(info);
				e.printStackTrace();
			}
		}

		// 对下载的压缩包解压到指定的文件夹中
		private void decompressZIP(DownloadFile info) {
			// The created directory is getFilePath() and the id joined as plain text, while the
			// archive is unpacked into getFilePath() itself.
			File path = new File(info.getFilePath() + info.id);
			if (!path.exists()) {
				// 如果目录结构不完整则依次创建
				path.mkdirs();
			}
			try {
				File filePath = new File(
						info.getFilePath() + info.id + ".zip");
				if (filePath.exists()) {

					// 解压
					ZipUtil.upZipFile(
							new File(info.getFilePath() + info.id + ".zip"),
							info.getFilePath());
				}

			} catch (ZipException e) {
				e.printStackTrace();
				info.setDownloadState(STATE_ERROR);
				notifyDownloadState(info);
			} catch (IOException e) {
				e.printStackTrace();
				info.setDownloadState(STATE_ERROR);
				notifyDownloadState(info);
			}

		}

		/**
		 * Stops the task, then marks the registered entry PAUSE. downloadSize is kept, so a later
		 * download resumes from it.
		 */
		public synchronized void pause(DownloadFile downloadFile) {

			// 停止下载
			stopDownload(downloadFile);
			// 更新状态
			DownloadFile info = mDownloadMap.get(String.valueOf(downloadFile.id));
			if (info != null) {
				// 待机状态
				info.setDownloadState(STATE_PAUSE);
				notifyDownloadState(info);
			}

		}

		/**
		 * Unlike pause, cancel resets downloadSize to 0 and deletes the partial zip, so a later
		 * download starts over.
		 */
		public synchronized void cancel(DownloadFile downloadFile) {
			// 停止下载
			stopDownload(downloadFile);
			DownloadFile info = mDownloadMap.get(String.valueOf(downloadFile.id));

			// 更新状态
			if (info != null) {
				info.setDownloadState(STATE_NONE);
				notifyDownloadState(info);
				info.setDownloadSize(0);
				File file = new File(info.filePath, info.id + ".zip");
				file.delete();
			}

		}

		private void stopDownload(DownloadFile downloadFile) {
			// Because the task is removed from mTaskMap before cancelShort, a second stop for the
			// same id finds nothing to cancel.
			DownloadTask task = mTaskMap.remove(String.valueOf(downloadFile.id));
			if (task != null) {
				// 移除下载任务
				ThreadManager.cancelShort(task);
			}
		}

		public DownloadFile getDownloadInfo(long id) {
			return mDownloadMap.get(String.valueOf(id));
		}

	}
}
