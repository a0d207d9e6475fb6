/*
 * Carries a single public id string, with no behavior.
 */
package com.zaldenix.cet4.activity.sqlite.mode;

public class AudioInfo {
	public String id;
}
