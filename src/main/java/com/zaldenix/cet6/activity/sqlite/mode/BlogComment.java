package com.zaldenix.cet6.activity.sqlite.mode;

/**
 * 类功能描述：博客评论实体类
 *
 */
public class BlogComment {
	/**
	 * Comment fields are left unset until filled in; they have no defaults.
	 */
	public int cid;//评论id
	public int authorid;//评论人id
	public String author;//评论人 
	public String dateline;//评论时间
	public String message;//评论内容
}
