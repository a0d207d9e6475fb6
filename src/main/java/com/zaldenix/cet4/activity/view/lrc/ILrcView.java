package com.zaldenix.cet4.activity.view.lrc;

import java.util.List;

/**
 * LRC lyrics interface.
 */

public interface ILrcView
{
	/**
	 * The listener is told when the user seeks by clicking a lyric line.
	 */
	void setListener(LrcViewListener listener);
	
	void setLrc(List<LrcData> mlrc);

	/**
	 * Moves the lyric display to the line that matches the given playback time.
	 */
	void seekLrcToTime(Float time);

	/**
	 * skip lyrics and play interface listener.
	 */
	public interface LrcViewListener
	{
		/**
		 * When the change of the lyrics view position
		 * 
		 * @param newPosition
		 *            index of lyrics clicked.
		 * @param item
		 *            content of lyrics clicked.
		 */
		void onLrcSeeked(int newPosition, LrcData item);
	}

}
