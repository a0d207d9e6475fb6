/*
 * Callback interface whose one method is handed an AudioPlayer instance.
 */
package com.zaldenix.cet4.activity.architecture;

import com.zaldenix.cet4.activity.util.AudioPlayer;

public interface PlayStatusListener {
    void onPlayStatusListener(AudioPlayer audioPlayer);
}
