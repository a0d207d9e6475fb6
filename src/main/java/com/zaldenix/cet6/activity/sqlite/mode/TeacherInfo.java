/*
 * Holds a teacher record keyed by tid, with the timg, tname and tdes strings.
 */
package com.zaldenix.cet6.activity.sqlite.mode;

/**
 * 教师信息类
 * 
 *
 */
public class TeacherInfo {

	public int tid;
    public String timg;
    public String tname;
    public String tdes;
}
