package com.zaldenix.cet4.activity.util;

import android.os.AsyncTask;

import com.zaldenix.cet.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * execute(url, name) fetches a picture and saves it as APP_DATA_PATH/ad/<name>.jpg (the file the
 * start screen shows, e.g. "ad" gives ad.jpg). It is written to a temporary file first, so a
 * broken download never replaces the picture already there. The result is true when saved.
 */
public class DownLoadAd extends AsyncTask<String, Void, Boolean> {

	@Override
	protected Boolean doInBackground(String... params) {
		File dir = new File(Constant.APP_DATA_PATH + "/ad");
		File temp = new File(dir, params[1] + ".tmp");
		try {
			dir.mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			} finally {
				conn.disconnect();
			}
			return temp.renameTo(new File(dir, params[1] + ".jpg"));
		} catch (IOException e) {
			e.printStackTrace();
			temp.delete();
			return false;
		}
	}
}
