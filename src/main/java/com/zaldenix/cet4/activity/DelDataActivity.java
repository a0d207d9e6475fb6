/*
 * Scans AUDIO_PATH for folders with all-digit names and turns each into a DelDataInfo row with a
 * readable exam time and size. It then shows them as plain text rows. Tapping a row asks for
 * confirmation. deleteRow then removes the folder tree and the zip beside it, and clears the
 * downloaded mark. showRows rescans afterwards. The click handler reads rows by position, so rows
 * must be replaced together with the adapter to keep positions matching.
 */
package com.zaldenix.cet4.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.sqlite.db.LocalInfoOP;
import com.zaldenix.cet4.activity.sqlite.mode.DelDataInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * 清除数据: lists the downloaded papers, one folder per exam under the audio folder the year list
 * downloads into, and deletes one: its folder, its zip and its downloaded mark in LocalInfoOP.
 */
public class DelDataActivity extends BaseActivity {
	public static final String AUDIO_PATH = Environment.getExternalStorageDirectory()
			+ "/cet4/audio/";

	private ListView listView;
	/**
	 * Indexed by list position in the click handler; showRows replaces it and the adapter
	 * together.
	 */
	private ArrayList<DelDataInfo> rows = new ArrayList<DelDataInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_del_data);
		initTitleBar(screenTitle());
		listView = (ListView) findViewById(R.id.del_data_list);
		listView.setEmptyView(findViewById(R.id.del_data_empty));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Captured before the dialog opens, so the confirm handler deletes this object
				// rather than looking up the position again.
				final DelDataInfo info = rows.get(position);
				showAlertAndCancel("确定删除" + info.strTimeChn + "的数据吗？",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								deleteRow(info);
								// Rescan after deleting so the removed folder drops out and rows
								// matches the new adapter.
								showRows();
								Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
							}
						});
			}
		});
		showRows();
	}

	private void showRows() {
		rows = loadRows();
		ArrayList<String> texts = new ArrayList<String>();
		for (DelDataInfo info : rows) {
			// A row reads like "2013年6月    12.3M": the readable time, four spaces, then the size.
			texts.add(info.strTimeChn + "    " + info.strSize);
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, texts));
	}

	/**
	 * Protected, like loadRows and deleteRow, so a subclass can change the title, the rows and the
	 * deletion.
	 */
	protected String screenTitle() {
		return "清除试题数据";
	}

	/** One row per exam folder (named by its exam time, e.g. 201306) under AUDIO_PATH. */
	protected ArrayList<DelDataInfo> loadRows() {
		ArrayList<DelDataInfo> res = new ArrayList<DelDataInfo>();
		for (File dir : listDirs(AUDIO_PATH)) {
			// String.matches needs the whole name to be digits, so "201306" is kept and "201306a"
			// is skipped; this also lets deleteRow parse TestTime as an int.
			if (dir.getName().matches("\\d+")) {
				DelDataInfo info = rowOf(dir);
				String t = info.TestTime;
				// Names shorter than six digits keep the raw name set in rowOf. "201306" gives
				// "2013年6月" (parseInt drops the leading zero), and "2013062" gives "2013年6月 第2套".
				if (t.length() >= 6) {
					info.strTimeChn = t.substring(0, 4) + "年" + Integer.parseInt(t.substring(4, 6)) + "月"
							+ (t.length() > 6 ? " 第" + t.substring(6) + "套" : "");
				}
				res.add(info);
			}
		}
		return res;
	}

	protected void deleteRow(DelDataInfo info) {
		deleteAll(new File(info.dirPath));
		// The zip is named after the exam time and sits in AUDIO_PATH beside the folder;
		// File.delete returns false without throwing when it is absent.
		new File(AUDIO_PATH + info.TestTime + ".zip").delete();
		LocalInfoOP localInfoOP = new LocalInfoOP(mContext);
		// Sets the download mark for this exam time to 0; the database helper is opened for this
		// one update and closed right after.
		localInfoOP.updatedownload(Integer.parseInt(info.TestTime), 0);
		localInfoOP.closeDB();
	}

	protected static ArrayList<File> listDirs(String path) {
		ArrayList<File> dirs = new ArrayList<File>();
		// listFiles returns null when the path is missing or not a folder, giving an empty list
		// and so the empty view.
		File[] files = new File(path).listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					dirs.add(f);
				}
			}
		}
		return dirs;
	}

	protected static DelDataInfo rowOf(File dir) {
		DelDataInfo info = new DelDataInfo();
		info.TestTime = dir.getName();
		info.strTimeChn = dir.getName();
		// Bytes to megabytes with one decimal: 5767168 / 1048576 = 5.5, giving "5.5M".
		info.strSize = String.format("%.1fM", sizeOf(dir) / 1048576.0);
		info.dirPath = dir.getAbsolutePath();
		return info;
	}

	private static long sizeOf(File f) {
		// A plain file lists as null, so recursion stops there and adds its length; a folder that
		// cannot be listed also counts only its own File.length.
		File[] files = f.listFiles();
		if (files == null) {
			return f.length();
		}
		long size = 0;
		for (File child : files) {
			size += sizeOf(child);
		}
		return size;
	}

	protected static void deleteAll(File f) {
		// Children go first because File.delete fails on a non-empty folder; a failed delete is
		// ignored and leaves that part on disk.
		File[] files = f.listFiles();
		if (files != null) {
			for (File child : files) {
				deleteAll(child);
			}
		}
		f.delete();
	}
}
