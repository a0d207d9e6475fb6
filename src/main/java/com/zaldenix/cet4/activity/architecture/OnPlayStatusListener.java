/*
 * Callback interface whose one method receives a play status as an int named resId.
 */
package com.zaldenix.cet4.activity.architecture;

public interface OnPlayStatusListener {

    void onPlayStatusListener(int resId);
}
