package com.zaldenix.cet4.activity.sqlite.mode;

/**
 * 评论实体类
 * 
 */
public class Comment {
	public int id;//评论id
	public int Userid;//评论人id
	public String userName;//评论人 
	public String CreateDate;//评论时间
	public String ShuoShuo;//评论内容
	/**
	 * Values 0, 1 and 2 pick the comment type given in the note.
	 */
	public int ShuoShuoType;//0碎论，1个人，2集体
	public String ImgSrc;//头像
	public int star;//点赞数
}
