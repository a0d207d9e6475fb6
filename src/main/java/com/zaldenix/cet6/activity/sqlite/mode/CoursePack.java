package com.zaldenix.cet6.activity.sqlite.mode;

/**
 *  CoursePack 视频课程包
 * 
 */
public class CoursePack {
	public int id;//课程id
	public int ownerid;//所有者
	public String name;//课程名
    public String desc;//课程描述
    public int classNum;
    /**
     * Price is a double, so sums of prices can carry rounding error.
     */
    public double price;//课程价格
    public String picUrl;//图片路径
}
