package com.zaldenix.cet4.activity.sqlite.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaldenix.cet.Constant;
import com.zaldenix.cet4.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies the bundled sayings database (Constant.DB_NAME_SAY under Constant.DB_PATH, where
 * SayingDBHelper reads it) out of raw resources on first use, and opens it. An existing file is
 * kept as is.
 */
public class InitSayingDB {

	private SQLiteDatabase database;

	private Context context;

	private final int BUFFER_SIZE = 400000;

	public InitSayingDB(Context context) {
		this.context = context;
	}

	public void openDatabase() {
		database = this.openDatabase(Constant.DB_PATH + "/" + Constant.DB_NAME_SAY);
	}

	private SQLiteDatabase openDatabase(String dbfile) {
		try {
			if (!(new File(dbfile).exists())) {
				new File(dbfile).getParentFile().mkdirs();
				try (InputStream is = this.context.getResources().openRawResource(
						R.raw.sayings); FileOutputStream fos = new FileOutputStream(dbfile)) {
					byte[] buffer = new byte[BUFFER_SIZE];
					int count = 0;
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
				}
			}
			return SQLiteDatabase.openOrCreateDatabase(dbfile, null);
		} catch (IOException e) {
			new File(dbfile).delete();
			e.printStackTrace();
		}
		return null;
	}

	public void closeDatabase() {
		if (database != null) {
			database.close();
		}
	}
}
