/*
 * Passes subtitle text the user selected on to a listener; SubtitleSynView implements it and
 * forwards each selection.
 */
package com.zaldenix.cet4.activity.widget.subtitle;

/**
 * callback for selectText
 */

public interface TextPageSelectTextCallBack {
	void selectTextEvent(String selectText);
}
