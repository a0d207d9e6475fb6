package com.zaldenix.cet4.activity.download;

import java.util.Locale;

public class Utils {

    /**
     * Downloaded and total size in megabytes, e.g. 1572864 of 4194304 bytes gives "1.50M/4.00M".
     */
    public static String getDownloadPerSize(long finished, long total) {
        return String.format(Locale.US, "%.2fM/%.2fM", finished / 1048576f, total / 1048576f);
    }
}
