/*
 * Public-field holder for one comment: its ids, message text, author name and date string.
 */
package com.zaldenix.cet4.activity.sqlite.mode;

public class BlogComment {
	public int cid;
	public int authorid;
	public String message;
	public String dateline;
	public String author;
}
