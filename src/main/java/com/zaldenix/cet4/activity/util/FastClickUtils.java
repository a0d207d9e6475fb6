/*
 * Debounces clicks using one static timestamp shared by every caller; synchronized keeps
 * concurrent checks in order.
 */
package com.zaldenix.cet4.activity.util;

public class FastClickUtils {
    private static long lastClickTime;

    /**
     * 判断是不是在快速点击  时间差在500ms内
     * @return 快速点击 true  非快速点击  false
     */
    synchronized public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Only an accepted click moves lastClickTime. Taps at 0, 300 and 600 ms are accepted, fast
        // and accepted, since 600 is measured from 0.
        if ( time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
