package com.zaldenix.core.util;

import android.graphics.Bitmap;

public class SaveImage {

	/**
	 * Cuts the middle of the picture to the given height/width ratio, keeping as much of it as
	 * fits: a 1000x1000 picture at ratio 0.25 gives its middle 1000x250 band.
	 */
	public static Bitmap resizeImage(Bitmap bitmap, double hOverWRatio) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int newHeight = (int) (width * hOverWRatio);
		if (newHeight <= height) {
			return Bitmap.createBitmap(bitmap, 0, (height - newHeight) / 2, width, newHeight);
		}
		int newWidth = (int) (height / hOverWRatio);
		return Bitmap.createBitmap(bitmap, (width - newWidth) / 2, 0, newWidth, height);
	}
}
