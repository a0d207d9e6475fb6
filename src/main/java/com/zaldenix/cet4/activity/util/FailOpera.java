package com.zaldenix.cet4.activity.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Opens a downloaded file (an update apk goes to the installer) with an ACTION_VIEW intent.
 */
public class FailOpera {
	private static FailOpera instance;
	private Context mContext;

	private FailOpera(Context context) {
		mContext = context;
	}

	/** The one instance, now working with the given context. */
	public static synchronized FailOpera Instace(Context context) {
		if (instance == null) {
			instance = new FailOpera(context);
		}
		instance.mContext = context;
		return instance;
	}

	public void openFile(String filePath) {
		File file = new File(filePath);
		String name = file.getName();
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		String type;
		if (ext.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} else {
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
			if (type == null) {
				type = "*/*";
			}
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), type);
		mContext.startActivity(intent);
	}
}
