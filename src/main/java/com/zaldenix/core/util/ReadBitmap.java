package com.zaldenix.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes pictures as RGB_565, half the memory of ARGB_8888, for large opaque pictures such as
 * the start screen.
 */
public class ReadBitmap {

	public static Bitmap readBitmap(Context context, int resId) {
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return readBitmap(context, is);
		} finally {
			try {
				is.close();
			} catch (IOException ignored) {
			}
		}
	}

	public static Bitmap readBitmap(Context context, InputStream is) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeStream(is, null, opt);
	}
}
