/*
 * Shows exam years as list rows, each with a year image, a download icon, a circular progress bar,
 * a "done" icon and three section buttons. getView picks which icon to show from the year's entry
 * in AdvanceDownloadManager's shared mDownloadMap and from whether that year's audio folder exists
 * on external storage. Tapping download queues a DownloadFile; the Handler then redraws the list,
 * and while the year is in state "1" or "4" it re-posts message 1 to itself to update that row's
 * progress bar, until state "5" or "3" stops the loop. Section buttons load that year's data from
 * Cet4DBHelper into the DataManager singleton before starting the section activity.
 */
package com.zaldenix.cet4.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.DataManager;
import com.zaldenix.cet4.activity.SectionAactivity;
import com.zaldenix.cet4.activity.SectionCactivity;
import com.zaldenix.cet4.activity.manager.AdvanceDownloadManager;
import com.zaldenix.cet4.activity.sqlite.db.Cet4DBHelper;
import com.zaldenix.cet4.activity.sqlite.db.LocalInfoOP;
import com.zaldenix.cet4.activity.sqlite.mode.DownloadFile;
import com.zaldenix.cet4.activity.sqlite.mode.LocalInfo;
import com.zaldenix.cet4.activity.util.FastClickUtils;
import com.zaldenix.cet4.activity.util.NetWorkState;
import com.zaldenix.cet4.activity.view.CircleProgressBar;
import com.zaldenix.cet4.activity.view.RoundProgressBarWidthNumber;
import com.zaldenix.cet4.frame.components.ConfigManager;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class SelectYearAdapter extends BaseAdapter implements AdvanceDownloadManager.DownloadObserver {

	private Context mContext;
	// Indexed by row position in getView, so it needs at least as many entries as testYear.
	private int[] images = {};
	private ArrayList<String> testYear = new ArrayList<String>();
	// Maps a year string to the progress bar currently showing it; the handler looks bars up with
	// file.id + "", which matches testY only when testY is a plain integer string.
	private HashMap<String, CircleProgressBar> progressBars = new HashMap<String, CircleProgressBar>();
	// Records the row of the most recent download request.
	int currentPosition = 0;
	private ArrayList<LocalInfo> localInfos = new ArrayList<LocalInfo>();

	private LocalInfoOP localInfoOP;
	private LocalInfo curLocalInfo = null;
	private boolean isNewType;
	// Static, so the base URL chosen by the most recently constructed adapter applies to every
	// instance.
	private static String audioUrl = "";
	// Downloads are written to this folder, the same one isAudioExist searches for per-year
	// subfolders.
	private static String zipPath = Environment.getExternalStorageDirectory()
			+ "/cet4/audio/";

	public SelectYearAdapter(Context context, int[] images,
			ArrayList<String> testYear, ArrayList<LocalInfo> localInfos,
			boolean isNewType) {
		this.mContext = context;
		this.images = images;
		this.testYear = testYear;
		this.localInfos = localInfos;
		this.isNewType = isNewType;
		// Registers with the download manager singleton; both observer callbacks below are empty,
		// so rows see progress only through the Handler's polling.
		AdvanceDownloadManager.getInstance().registObserver(this);
		localInfoOP = new LocalInfoOP(mContext);
		// The stored "isvip" flag chooses which of two audio base URLs is used for every zip
		// address.
		if (ConfigManager.Instance().loadBoolean("isvip")) {
			audioUrl = "http://audio-vip.example/4/";
		} else {
			audioUrl = "http://audio.example/4/";
		}
	}

	private int getImageSize() {
		return this.images != null ? this.images.length : 0;
	}

	@Override
	public int getCount() {
		return testYear.size();
	}

	@Override
	public Object getItem(int position) {
		return testYear.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.year_item, null);
			viewHolder.iv_year = (ImageView) convertView
					.findViewById(R.id.iv_year);
			viewHolder.iv_download = (ImageView) convertView
					.findViewById(R.id.iv_download);
			viewHolder.iv_load_end = (ImageView) convertView
					.findViewById(R.id.iv_load_end);
			viewHolder.cpb = (CircleProgressBar) convertView
					.findViewById(R.id.iv_cpb);
			viewHolder.testa = (RoundProgressBarWidthNumber) convertView
					.findViewById(R.id.testa);
			viewHolder.testb = (RoundProgressBarWidthNumber) convertView
					.findViewById(R.id.testb);
			viewHolder.testc = (RoundProgressBarWidthNumber) convertView
					.findViewById(R.id.testc);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 防止数据错乱
		viewHolder.iv_download.setTag(position);
		viewHolder.testa.setTag(position);
		viewHolder.testb.setTag(position);
		viewHolder.testc.setTag(position);
		viewHolder.cpb.setTag(position);
		final String testY = testYear.get(position);

		viewHolder.iv_year.setImageResource(images[position]);
		// Zip address is base URL + year + ".zip".
		final String address = audioUrl + testYear.get(position) + ".zip";
		if (AdvanceDownloadManager.getInstance().mDownloadMap
				.containsKey(testY)) {
			DownloadFile downLoadFile = AdvanceDownloadManager.getInstance().mDownloadMap
					.get(testY);
			// States "5" and "3" are the ones the handler treats as finished; the done icon is
			// shown only if the year's audio folder actually has files, otherwise the row goes
			// back to the download icon.
			if (downLoadFile.downloadState.equals("5") || downLoadFile.downloadState.equals("3")) {
				if (isAudioExist(testY)) {
					// Marks the year downloaded in the local table and reloads localInfos so it
					// reflects that change.
					localInfoOP.updatedownload(downLoadFile.id, 1);
					localInfos = localInfoOP.findDataByTestYear(testYear);
					viewHolder.iv_download.setVisibility(View.INVISIBLE);
					viewHolder.iv_load_end.setVisibility(View.VISIBLE);
					viewHolder.cpb.setVisibility(View.VISIBLE);
				}else {
				viewHolder.cpb.setVisibility(View.INVISIBLE);;
				viewHolder.iv_download.setVisibility(View.VISIBLE);
				viewHolder.iv_download.setBackgroundResource(R.drawable.iv_download);
				viewHolder.iv_load_end.setVisibility(View.INVISIBLE);}
			} else {
				// Any other state means the download is still tracked, so the bar is registered
				// under the year and message 1 starts the handler's progress polling for it.
				viewHolder.iv_download.setVisibility(View.INVISIBLE);
				viewHolder.cpb.setVisibility(View.VISIBLE);
				viewHolder.iv_load_end.setVisibility(View.INVISIBLE);
				progressBars.put(testY, viewHolder.cpb);
				Message message = new Message();
				message.obj = downLoadFile;
				message.what = 1;
				handler.sendMessage(message);
			}
		} else {
			// No download entry for this year: show only the download icon.
			viewHolder.cpb.setVisibility(View.INVISIBLE);
			viewHolder.iv_download.setVisibility(View.VISIBLE);
			viewHolder.iv_download.setBackgroundResource(R.drawable.iv_download);
			viewHolder.iv_load_end.setVisibility(View.INVISIBLE);
		}
		// Audio on disk overrides the state chosen above and shows the done icon; Integer.parseInt
		// requires testY to be an integer string, otherwise it throws NumberFormatException.
		if (isAudioExist(testY)) {
			localInfoOP.updatedownload(Integer.parseInt(testY), 1);
			viewHolder.cpb.setVisibility(View.INVISIBLE);
			viewHolder.iv_download.setVisibility(View.INVISIBLE);
			viewHolder.iv_load_end.setVisibility(View.VISIBLE);
		}

		viewHolder.iv_download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fast repeated taps are ignored, and a download starts only with a network
				// connection.
				if (!FastClickUtils.isFastClick()) {
					if (NetWorkState.isConnectingToInternet()) {
						download(position, testY, address);
					} else {
						Toast.makeText(mContext, "网络开小差了，请您稍后再试",
								Toast.LENGTH_SHORT).show();
					}
				}

			}
		});

		// Opens section A if the audio is already on disk or the device is online; unlike the
		// other buttons, this one applies no fast-click filter.
		viewHolder.iv_year.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isAudioExist(testY)) {
					String year = testYear.get(position);
					openSection(0, year);
				} else if(NetWorkState.isConnectingToInternet()){
					String year = testYear.get(position);
					openSection(0, year);
				}
				else {
					Toast.makeText(mContext, "网络开小差了，请您稍后再试",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		viewHolder.iv_load_end.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!FastClickUtils.isFastClick()) {
					String year = testYear.get(position);
					openSection(0, year);
				}

			}
		});

		// The touch listeners below return true for every event, which consumes it, so these empty
		// click listeners are never reached.
		viewHolder.testa.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		viewHolder.testb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		viewHolder.testc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		final ViewHolder holder = viewHolder;
		// Down enlarges the button, move shrinks it back, and up shrinks it and opens section A
		// (index 0) under the same audio-or-network rule, filtered by FastClickUtils.
		viewHolder.testa.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				// 按下
				case MotionEvent.ACTION_DOWN:
					animationBig(holder.testa);
					break;
				// 松开
				case MotionEvent.ACTION_UP:
					animationSmall(holder.testa);
					if (!FastClickUtils.isFastClick()) {
						if (isAudioExist(testY)) {
							String year = testYear.get(position);
							openSection(0, year);
						} else if(NetWorkState.isConnectingToInternet()){
							String year = testYear.get(position);
							openSection(0, year);
						}
						else {
							Toast.makeText(mContext, "网络开小差了，请您稍后再试",
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				// 在屏幕上产生移动动作
				case MotionEvent.ACTION_MOVE:
					animationSmall(holder.testa);
					break;
				default:
					break;
				}
				return true;
			}
		});
		// Same touch handling as testa, but it opens section B (index 1).
		viewHolder.testb.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				// 按下
				case MotionEvent.ACTION_DOWN:
					animationBig(holder.testb);
					break;
				// 松开
				case MotionEvent.ACTION_UP:
					animationSmall(holder.testb);

					if (!FastClickUtils.isFastClick()) {
						if (isAudioExist(testY)) {
							String year = testYear.get(position);
							openSection(1, year);
						} else if(NetWorkState.isConnectingToInternet()){
							String year = testYear.get(position);
							openSection(1, year);
						}
						else {
							Toast.makeText(mContext, "网络开小差了，请您稍后再试",
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				// 在屏幕上产生移动动作
				case MotionEvent.ACTION_MOVE:
					animationSmall(holder.testb);
					break;
				default:
					break;
				}
				return true;
			}
		});
		// Same touch handling as testa, but it opens section C (index 2).
		viewHolder.testc.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				// 按下
				case MotionEvent.ACTION_DOWN:
					animationBig(holder.testc);
					break;
				// 松开
				case MotionEvent.ACTION_UP:
					animationSmall(holder.testc);

					if (!FastClickUtils.isFastClick()) {
						if (isAudioExist(testY)) {
							String year = testYear.get(position);
							openSection(2, year);
						} else if(NetWorkState.isConnectingToInternet()){
							String year = testYear.get(position);
							openSection(2, year);
						}
						else {
							Toast.makeText(mContext, "网络开小差了，请您稍后再试",
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				// 在屏幕上产生移动动作
				case MotionEvent.ACTION_MOVE:
					animationSmall(holder.testc);
					break;
				default:
					break;
				}
				return true;
			}
		});
		return convertView;
	}

	// Shared by both animation methods; each call replaces them, so only the latest set is
	// referenced.
	ObjectAnimator anim1, anim2, anim3;
	AnimatorSet set;

	@SuppressLint("NewApi")
	private void animationSmall(View view) {
		// Animates back from 1.3x to normal size over 1000 ms, with the background color animated
		// at the same time.
		anim1 = ObjectAnimator.ofFloat(view, "scaleX", 1.3f, 1f);
		anim2 = ObjectAnimator.ofFloat(view, "scaleY", 1.3f, 1f);
		anim3 = ObjectAnimator.ofInt(view, "backgroundColor", 0x00FF00,
				0x222222);
		set = new AnimatorSet();
		set.setDuration(1000);
		set.setInterpolator(new AccelerateDecelerateInterpolator());
		set.playTogether(anim1, anim2, anim3);
		set.start();
	}

	@SuppressLint("NewApi")
	private void animationBig(View view) {
		// Grows from normal size to 1.3x over 1000 ms, the reverse of animationSmall.
		anim1 = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.3f);
		anim2 = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.3f);
		anim3 = ObjectAnimator.ofInt(view, "backgroundColor", 0x00FF00,
				0x222222);
		set = new AnimatorSet();
		set.setDuration(1000);
		set.setInterpolator(new AccelerateDecelerateInterpolator());
		set.playTogether(anim1, anim2, anim3);
		set.start();
	}

	// sec 0, 1 and 2 select sections A, B and C, and isNewType switches every query to the
	// NEWTYPE_ tables. The data is stored in DataManager before startActivity because the started
	// activity reads it from there, not from the intent.
	private void openSection(int sec, String year) {

		Cet4DBHelper cet4dbHelper = new Cet4DBHelper(mContext);
		Intent intent = new Intent();
		switch (sec) {
		case 0:
			if (!isNewType) {
				// Old-format section A takes its explanations with type 1; every new-format branch
				// uses type 2.
				DataManager.Instance().sectionAnswerA = cet4dbHelper
						.getSectionAByYear(year, cet4dbHelper.TABLE_ANSWERA4);
				DataManager.Instance().explains = cet4dbHelper.getExplains(
						year, cet4dbHelper.TABLE_EXPLAIN4,
						1);
				DataManager.Instance().sectionAtext = cet4dbHelper
						.getTextsByYear(year, cet4dbHelper.TABLE_TEXTA4, 0);
				String strSection = "A";
				intent.setClass(mContext, SectionAactivity.class);
				intent.putExtra("examtime", year);
				intent.putExtra("section", strSection);
				intent.putExtra("testFlag", "test");
				intent.putExtra("subtitle", "A");
				intent.putExtra("isNewType", false);
				mContext.startActivity(intent);

			} else {
				DataManager.Instance().sectionAnswerA = cet4dbHelper
						.getSectionAByYear(year,
								cet4dbHelper.NEWTYPE_TABLE_ANSWERA4);
				DataManager.Instance().explains = cet4dbHelper.getExplains(
						year, cet4dbHelper.NEWTYPE_TABLE_EXPLAIN4,
						2);
				DataManager.Instance().sectionAtext = cet4dbHelper
						.getTextsByYear(year, cet4dbHelper.NEWTYPE_TABLE_TEXTA,
								0);
				String strSection = "B";
				intent.setClass(mContext, SectionAactivity.class);
				intent.putExtra("examtime", year);
				intent.putExtra("section", strSection);
				intent.putExtra("testFlag", "test");
				intent.putExtra("subtitle", "A");
				intent.putExtra("isNewType", true);
				mContext.startActivity(intent);
			}
			break;
		case 1:
			if (!isNewType) {
				DataManager.Instance().sectionAnswerA = cet4dbHelper
						.getSectionAByYear(year, cet4dbHelper.TABLE_ANSWERB4);
				DataManager.Instance().explains = cet4dbHelper.getExplains(
						year, cet4dbHelper.TABLE_EXPLAIN4,
						2);
				DataManager.Instance().sectionAtext = cet4dbHelper
						.getTextsByYear(year, cet4dbHelper.TABLE_TEXTB4, 1);
				String strSection = "B";
				intent.setClass(mContext, SectionAactivity.class);
				intent.putExtra("examtime", year);
				intent.putExtra("section", strSection);
				intent.putExtra("testFlag", "test");
				intent.putExtra("subtitle", "B");
				intent.putExtra("isNewType", false);
				mContext.startActivity(intent);
			} else {
				DataManager.Instance().sectionAnswerA = cet4dbHelper
						.getSectionAByYear(year,
								cet4dbHelper.NEWTYPE_TABLE_ANSWERB4);
				DataManager.Instance().explains = cet4dbHelper.getExplains(
						year, cet4dbHelper.NEWTYPE_TABLE_EXPLAIN4,
						2);
				DataManager.Instance().sectionAtext = cet4dbHelper
						.getTextsByYear(year, cet4dbHelper.NEWTYPE_TABLE_TEXTB,
								0);
				String strSection = "B";
				intent.setClass(mContext, SectionAactivity.class);
				intent.putExtra("examtime", year);
				intent.putExtra("section", strSection);
				intent.putExtra("testFlag", "test");
				intent.putExtra("subtitle", "B");
				intent.putExtra("isNewType", true);
				mContext.startActivity(intent);
			}

			break;
		case 2:
			if (!isNewType) {
				DataManager.Instance().sectionAnswerC = cet4dbHelper
						.getSectionCbyYear(year, cet4dbHelper.TABLE_ANSWERC4);
				DataManager.Instance().sectionCtext = cet4dbHelper
						.getTextCsByYear(year, cet4dbHelper.TABLE_TEXTC4);
				DataManager.Instance().explains = cet4dbHelper.getExplains(
						year, cet4dbHelper.TABLE_EXPLAIN4,
						3);
				// Must run after sectionCtext and sectionAnswerC are loaded, because it takes both
				// as arguments.
				DataManager.Instance().sectionCQuestion = cet4dbHelper
						.getQuestionCsByYear(
								year,
								cet4dbHelper.TABLE_ANSWERC4,
								DataManager.Instance().sectionCtext,
								DataManager.Instance().sectionAnswerC);
				String strSection = "C";
				intent.setClass(mContext, SectionCactivity.class);
				intent.putExtra("examtime", year);
				intent.putExtra("section", strSection);
				intent.putExtra("testFlag", "test");
				intent.putExtra("subtitle", "C");
				intent.putExtra("isNewType", false);
				mContext.startActivity(intent);
			} else {
				// New-format section C reuses the section A fields and SectionAactivity, passing
				// section "B" with subtitle "C".
				DataManager.Instance().sectionAnswerA = cet4dbHelper
						.getSectionAByYear(year,
								cet4dbHelper.NEWTYPE_TABLE_ANSWERC4);
				DataManager.Instance().explains = cet4dbHelper.getExplains(
						year, cet4dbHelper.NEWTYPE_TABLE_EXPLAIN4,
						2);
				DataManager.Instance().sectionAtext = cet4dbHelper
						.getTextsByYear(year, cet4dbHelper.NEWTYPE_TABLE_TEXTC,
								0);
				String strSection = "B";
				intent.setClass(mContext, SectionAactivity.class);
				intent.putExtra("examtime", year);
				intent.putExtra("section", strSection);
				intent.putExtra("testFlag", "test");
				intent.putExtra("subtitle", "C");
				intent.putExtra("isNewType", true);
				mContext.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	// Creates the base audio folder if needed, then returns true only when the year's subfolder
	// has at least one entry. If the subfolder is missing, listFiles returns null, the length
	// check throws, and the catch falls through to false.
	public boolean isAudioExist(String testYear) {
		try {
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/cet4/audio/");
			if (!file.exists()) {
				file.mkdirs();
			}
			File audioPath = new File(file, testYear);
			File[] files = audioPath.listFiles();
			if (audioPath.exists() && files.length > 0) {
				Log.e("SlectYearAdapter  testYear ", testYear + "存在");
				return true;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("SlectYearAdapter  testYear ", testYear + "不存在");
		return false;
	}

	// Builds a DownloadFile with the year as its numeric id and state "1", then hands it to the
	// manager. Message 0 redraws the list so getView finds the new map entry and starts polling.
	private void download(int position, String testY, String address) {
		currentPosition = position;
		DownloadFile downloadFile = new DownloadFile();
		downloadFile.position = position;
		downloadFile.id = Integer.parseInt(testY);
		downloadFile.downloadState = "1";
		downloadFile.downLoadAddress = address;
		downloadFile.filePath = zipPath;
		AdvanceDownloadManager.getInstance().download(downloadFile);
		handler.sendEmptyMessage(0);
	}

	// Created without a Looper argument, so messages run on the thread that built the adapter.
	// Message 0 redraws the list, and message 1 polls one download's progress.
	Handler handler = new Handler() {

		private CircleProgressBar tempBar;
		private DownloadFile file;

		@SuppressWarnings("null")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				notifyDataSetChanged();
				break;
			case 1:
				file = (DownloadFile) msg.obj;
				if (file.downloadState.equals("4")
						|| file.downloadState.equals("1")) {
					tempBar = progressBars.get(file.id + "");
					// The tag holds the Integer position set in getView. If the bar has been
					// recycled for another row, its progress is reset to 0 of 100 with a
					// transparent color, so it shows nothing there.
					if (file.position == (int) tempBar.getTag()) {
						tempBar.setMax(file.fileSize);
						tempBar.setProgress(file.downloadSize);
						tempBar.setCricleProgressColor(Color.rgb(249, 138, 19));
					}else {
						tempBar.setMax(100);
						tempBar.setProgress(0);
						tempBar.setCricleProgressColor(0x00000000);}
					// keep polling the progress until the download state changes
					Message message = Message.obtain();
					message.obj = file;
					message.what = 1;
					handler.sendMessage(message);

				} else if (file.downloadState.equals("5") || file.downloadState.equals("3")) {
					// Drops the bar, clears any queued progress messages, and redraws so getView
					// can show the final icons.
					progressBars.remove(file.id + "");
					handler.removeMessages(1);
					handler.sendEmptyMessage(0);
				}
			default:
				break;

			}
		}

	};

	@Override
	public void notifyDownloadState(DownloadFile info) {
	}

	@Override
	public void notifyDownloadProgress(DownloadFile info) {

	}

	// Caches a row's child views as the convertView tag, so recycled rows skip findViewById.
	static class ViewHolder {
		ImageView iv_year;
		ImageView iv_load_end;
		ImageView iv_download;
		CircleProgressBar cpb;
		RoundProgressBarWidthNumber testa;
		RoundProgressBarWidthNumber testb;
		RoundProgressBarWidthNumber testc;
	}

}
