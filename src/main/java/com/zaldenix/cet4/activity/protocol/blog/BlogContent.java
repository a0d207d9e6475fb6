/*
 * Plain holder for one blog post, keeping every field as the string read from JSON;
 * AutoNoticeService fills blogid, dateline, message, subject and replynum on DataManager's shared
 * instance.
 */
package com.zaldenix.cet4.activity.protocol.blog;

public class BlogContent {
	/**
	 * The only int field, so it defaults to 0, while the rest start as null.
	 */
	public int _id;
    public String blogid = null;
    public String subject = null;
    public String viewnum = null;
    public String replynum = null;
    public String dateline = null;
    public String noreply = null;
    public String friend = null;
    public String password = null;
    public String favtimes = null;
    public String sharetimes = null;
    public String message = null;
    public String ids = null;
    public String username = null;
    public String uid = null;
    public String pic = null;
}
