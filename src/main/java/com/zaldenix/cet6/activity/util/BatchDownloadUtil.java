/*
 * Downloads a list of files strictly one after another while a full-screen waiting dialog shows an
 * n/total counter, a progress bar and a bilingual saying that changes every five seconds.
 * beginDownLoad posts message 0 to handleDown, which resets the counters, starts the saying timer,
 * shows the dialog and hands the first entry to a new FileDownProcessBar. Each file's success or
 * failure callback advances downFileIndex and posts either 1 to fetch the next entry or 99 to
 * finish. Message 99 closes the dialog, stops the timer and, unless the user cancelled, calls the
 * batch callback. The cancel button clears beginDownload, the flag that messages 1 and 99 both
 * check.
 */
package com.zaldenix.cet6.activity.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldenix.cet6.R;
import com.zaldenix.cet6.activity.sqlite.db.SayingDBHelper;
import com.zaldenix.cet6.activity.sqlite.mode.Saying;
import com.zaldenix.cet6.activity.widget.cdialog.WaittingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BatchDownloadUtil {
	private Context mContext;
	/**
	 * Position of the entry being fetched; it rises past the last entry, which is how the end is
	 * detected, and the counter text shows it plus one.
	 */
	private int downFileIndex = 0;
	/**
	 * Entry count of the current batch, fixed when the batch starts.
	 */
	private int allAudioCount = 0;
	private ProgressBar progressBar;
	private TextView downloadInfo;
	private Button button;
	private TextView sayingTextEn;
	private TextView sayingTextCh;
	private List<DownloadInfo> downloadsInfo = new ArrayList<DownloadInfo>();
	/**
	 * Cleared by the cancel button; while false, message 1 starts no further file and message 99
	 * skips the batch callback.
	 */
	private boolean beginDownload = false;
	private WaittingDialog waittingDialog;

	private Saying saying;
	private Timer mTimer;
	private ArrayList<Saying> sayings ;
	/**
	 * Next saying to show; wraps to 0 when it reaches the list size.
	 */
	private int currSayingsIndex = 0;
	
	/**
	 * The Handler fields bind to the constructing thread's Looper, so build this on the UI thread;
	 * the dialog is inflated and the sayings are read from the database here, before any download
	 * starts.
	 */
	public BatchDownloadUtil(Context context){
		this.mContext = context;
		currSayingsIndex = 0;
		initWidget();
	}

	public void initWidget() {
		waittingDialog = wettingDialog();
	}
	
	/**
	 * Keeps any batch callback set by an earlier call; a null or empty list only shows a toast.
	 */
	public void beginDownLoad(List<DownloadInfo> downloadsInfo){
		this.downloadsInfo = downloadsInfo;
		if(this.downloadsInfo!=null && this.downloadsInfo.size()!=0){
			handleDown.sendEmptyMessage(0);
		}else{
			Toast.makeText(mContext, "下载列表为空", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void beginDownLoad(List<DownloadInfo> downloadsInfo,BathDownLoadStatusCallBack bathDownLoadStatusCallBack){
		this.downloadsInfo = downloadsInfo;
		this.bathDownLoadStatusCallBack = bathDownLoadStatusCallBack;
		if(this.downloadsInfo!=null && this.downloadsInfo.size()!=0){
			handleDown.sendEmptyMessage(0);
		}else{
			Toast.makeText(mContext, "下载列表为空", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 批量下载题目音频文件
	 */
	private void BatchDownloadQuestionAudio() {
		beginDownload = true;
		if (beginDownload) {
			// Counters are reset so a reused instance starts a new batch at entry 0.
			downFileIndex = 0;
			allAudioCount = 0;
			allAudioCount = downloadsInfo.size();
			// 当前的下载进度数（下载了多少个）
			downloadInfo.setText((downFileIndex + 1) + "/" + allAudioCount);
			// Cancelling the previous timer keeps a second batch from running two saying rotations
			// at once.
			if (mTimer != null) mTimer.cancel();
			mTimer = new Timer();
			// The first saying appears at once, then every 5000 ms.
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					mTimerTask.run();
				}
			}, 0, 5000);
			handleDown.sendEmptyMessage(98);
			String url = downloadsInfo.get(downFileIndex).url;
			// The local name is relative, for example dir u1 and localName q3 give u1/q3, which
			// FileDownProcessBar places under external storage in cet6/audio.
			String local = downloadsInfo.get(downFileIndex).dir + "/"
					+ downloadsInfo.get(downFileIndex).localName;
			downLoadFileAudio(url, local);
		}
	}

	private void downLoadFileAudio(String url, String saveName) {
		// A fresh FileDownProcessBar per file keeps per-download state apart, while all of them
		// drive the same dialog progress bar.
		FileDownProcessBar fdpbBar = new FileDownProcessBar(mContext,
				progressBar);
		fdpbBar.downLoadAudioFile(url, saveName, new DownLoadStatusCallBack() {

			@Override
			public void downLoadSuccess(String localFilPath) {

				// Success and failure both advance, so a failed file is skipped rather than
				// retried; with 3 entries the third callback makes the index 3, greater than 2,
				// and posts 99.
				downFileIndex++;
				if (downFileIndex > allAudioCount - 1) {
					// These callbacks can run on the download worker thread, so the next step is
					// posted to handleDown instead of being run here.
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
			// Codes: 0 starts the batch, 98 shows the dialog, 1 fetches the entry at
			// downFileIndex, 99 ends the batch.
			switch (msg.what) {
			case 0:
				BatchDownloadQuestionAudio();
				break;
			case 1:

				if (beginDownload) { // 如果开始下载为false。则终止
					downloadInfo.setText((downFileIndex + 1) + "/"
							+ allAudioCount);
					// If the index has run past the list, the user is told to check the network
					// and the folder named by the first entry's dir under the fixed audio path is
					// deleted.
					if (downFileIndex >= downloadsInfo.size()) {
						Toast.makeText(mContext, "请检查网络是否畅通，并重新下载！", Toast.LENGTH_SHORT)
								.show();
						
							String strDataPath = "/sdcard/cet6/audio/"
									+ downloadsInfo.get(0).dir;
							DeleDataByPath(strDataPath);
						
					} else {
						String url = downloadsInfo.get(downFileIndex).url;
						String local = downloadsInfo.get(downFileIndex).dir
								+ "/"
								+ downloadsInfo.get(downFileIndex).localName;
						downLoadFileAudio(url, local);
					}
				}
				break;
			case 99:
				// Also reached after a cancel, so the dialog is dismissed either way.
				waittingDialog.dismiss();
				mTimer.cancel();
				// The callback receives null and fires even when some files failed.
				if(beginDownload && bathDownLoadStatusCallBack!=null){
					bathDownLoadStatusCallBack.downLoadAllSuccess(null);
				}
				
				break;
			case 98:
				// Falls through to default, which only breaks.
				waittingDialog.show();
			default:
				break;
			}
		}

	};
	
	/**
	 * Runs on the Timer thread, so it only picks the saying and posts the text change; with 3
	 * sayings the shown indices go 0, 1, 2, 0 and so on, and a null or empty list makes each run
	 * do nothing.
	 */
	TimerTask mTimerTask = new TimerTask() {

		@Override
		public void run() {

			if (sayings == null || sayings.size() == 0) {

			} else {
				if(currSayingsIndex>= sayings.size()){
					currSayingsIndex = 0;
				}
				saying = sayings.get(currSayingsIndex);
				handlerChangeSayingText.sendEmptyMessage(0);
				currSayingsIndex++;
			}

		}
	};
	/**
	 * Copies the saying chosen by mTimerTask into the two text views on the thread that built this
	 * object.
	 */
	Handler handlerChangeSayingText = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			sayingTextEn.setText(saying.English);
			sayingTextCh.setText(saying.Chinese);
		}

	};

	/**
	 * 等待进度框
	 */
	private WaittingDialog wettingDialog() {
		// Inflates the dialog layout and stores its progress bar, counter text, cancel button and
		// saying views in fields the download steps use, then loads the sayings once for this
		// instance.
		WaittingDialog.Builder customBuilder = null;
		WaittingDialog cDialog = null;
		View layout = LayoutInflater.from(mContext).inflate(
				R.layout.waitting_progressbar_layout, null);
		progressBar = (ProgressBar) layout
				.findViewById(R.id.progressBar_download);
		downloadInfo = (TextView) layout.findViewById(R.id.downloadInfoTextView);
		button = (Button) layout.findViewById(R.id.downloadCancelButton);
		
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// A file already downloading is not stopped; its callback still arrives, but the
				// cleared flag stops message 1 from fetching more and message 99 from reporting
				// success.
				mTimer.cancel();
				beginDownload = false;
				handleDown.sendEmptyMessage(99);
				if (onDownloadCancelEvent != null) {
					onDownloadCancelEvent.onDownloadCancel();
				}

			}
		});
		sayingTextEn = (TextView) layout.findViewById(R.id.dialog_saying_en);
		sayingTextCh = (TextView) layout
				.findViewById(R.id.dialog_saying_ch);

		customBuilder = new WaittingDialog.Builder(mContext);
		cDialog = customBuilder.setContentView(layout).create();
		// Stretches the dialog window to fill the screen.
		cDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		
		SayingDBHelper sdbh=new SayingDBHelper(mContext);
		 sayings= sdbh.getSayings();
		
		return cDialog;
	}

	public void setOnDownloadCancelEvent(
			OnDownloadCancelEvent onDownloadCancelEvent) {
		this.onDownloadCancelEvent = onDownloadCancelEvent;
	}
	
	private OnDownloadCancelEvent onDownloadCancelEvent;
	private BathDownLoadStatusCallBack bathDownLoadStatusCallBack;
	/**
	 * Deletes a directory tree depth first: missing paths and plain files are left alone, an empty
	 * directory is removed directly, otherwise each subdirectory is emptied recursively, each
	 * entry deleted and then the directory itself; exceptions are only printed.
	 */
	private void DeleDataByPath(String strpath)
		{
			Log.e("path", strpath);
			File file = new File(strpath);
			if (!file.exists() || !file.isDirectory())
				;
			else if (file.listFiles().length == 0)
			{
				file.delete();
			}
			else
			{
				try
				{
					File[] delfFile = file.listFiles();
					int i = file.listFiles().length;
					for (int j = 0; j < i; j++)
					{
						if (!delfFile[j].isDirectory())
							;
						else
							DeleDataByPath(delfFile[j].getAbsolutePath());

						delfFile[j].delete();
					}
					file.delete();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

		}
}
