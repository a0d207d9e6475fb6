package com.zaldenix.cet6.activity.sqlite.mode;

/**
 * 收藏表实体
 *
 */
public class Collection {
	/**
	 * CollectionOp stores only TestTime, TestType, Number and AddTime.
	 */
	public String TestTime = "";//试题标识
	public int TestType = 0;//0A 1B 2C
	public int Number = 0;//序号
	public String AddTime = "";//收藏时间
	/**
	 * CollectionOp never writes or reads this flag, so it has no column in the collection table.
	 */
	public boolean isDelete = false;
	
}
