/*
 * Maps a list position to a payment method code: position 1 gives 1, and every other position
 * gives 0.
 */
package com.zaldenix.cet4.activity.pay;

public class PayMethodHelper {
    public static int mapPositionToMethod(int position) {
        switch (position) {
            case 0:
            default:
                return 0;
            case 1:
                return 1;
        }
    }
}
