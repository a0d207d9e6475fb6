/*
 * Declares a single no-argument callback, named for the end of playback.
 */
package com.zaldenix.cet4.activity.architecture;

public interface OnPlayCompletionListener {

    void onPlayCompletion();

}
