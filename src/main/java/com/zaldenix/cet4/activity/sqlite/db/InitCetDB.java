/*
 * Copies the bundled exam database from raw resource cet6_13 to a file under DB_PATH and opens it,
 * gated by a version number stored through ConfigManager under "cet_database_version". Callers set
 * the bundled version with setVersion before calling openDatabase. The file is copied only when it
 * does not exist, and it is opened only when currentVersion is above the stored value, which is
 * then raised to currentVersion. openDatabase() keeps the handle in database, and closeDatabase
 * releases it.
 */
package com.zaldenix.cet4.activity.sqlite.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.frame.components.ConfigManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class InitCetDB {
	public static final String PACKAGE_NAME = "com.zaldenix.cet6";
	/**
	 * DB_PATH 表示数据库文件的本地路径.
	 */
	public static final String DB_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/"
			+ PACKAGE_NAME;

	/**
	 * DB_NAME 表示数据库文件名.
	 */
	public static final String DB_NAME = "cet6_13.sqlite";

	private SQLiteDatabase database;

	private Context context;

	/**
	 * Whatever setVersion stores here is replaced by the saved value on each openDatabase call.
	 */
	private int lastVersion;
	private int currentVersion;
	private String packageName = PACKAGE_NAME;

	public InitCetDB(Context context) {
		this.context = context;
	}

	// ---open the default database---
	public void openDatabase() {
		database = this.openDatabase(DB_PATH + "/" + DB_NAME);
	}

	public void setVersion(int lastVeision, int curVersion) {
		this.lastVersion = lastVeision;
		this.currentVersion = curVersion;
	}

	/**
	 * Kept for the caller's record only: every reader opens the file under DB_PATH, which is built
	 * from PACKAGE_NAME (the application id), so getDBPath does not change with it.
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getDBPath() {
		return DB_PATH + "/" + DB_NAME;
	}

	// ---open a database---
	public SQLiteDatabase openDatabase(String dbfile) {

		lastVersion = ConfigManager.Instance()
				.loadInt("cet_database_version");

		// Stored 1 and current 2 opens the file and saves 2. A later call with current 2 fails 2 >
		// 2 and returns null, so each version opens through here only once.
		if (currentVersion > lastVersion) {
			try {
				// An existing file is kept even when the version rises, so a newer bundled copy
				// does not replace it.
				if (!(new File(dbfile).exists())) {
					new File(dbfile).getParentFile().mkdirs();
					try (InputStream is = this.context.getResources()
							.openRawResource(R.raw.cet6_13); // 欲导入的数据库
							FileOutputStream fos = new FileOutputStream(dbfile)) {
						byte[] buffer = new byte[BUFFER_SIZE];
						int count = 0;
						while ((count = is.read(buffer)) > 0) {
							fos.write(buffer, 0, count);
						}
					}
				}
				SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbfile,
						null);
				// The version is saved only after a successful open, so a failed copy leaves it
				// unchanged and the next call tries again.
				ConfigManager.Instance().putInt("cet_database_version", currentVersion);
				return db;
			} catch (FileNotFoundException e) {
				// The partial file is removed so that a later exists check does not accept a
				// truncated copy.
				new File(dbfile).delete();
				e.printStackTrace();
			} catch (IOException e) {
				new File(dbfile).delete();
				e.printStackTrace();
			}

		}
		return null;
	}

	/**
	 * An instance field, initialised at construction, so it is set before openDatabase runs even
	 * though it is declared after it.
	 */
	private final int BUFFER_SIZE = 400000;

	public void closeDatabase() {
		if (this.database != null) {
			this.database.close();
		}
	}
	
}
