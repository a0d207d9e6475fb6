package com.zaldenix.core.activity.microclass;

import com.zaldenix.cet.Constant;
import com.zaldenix.cet4.activity.DelDataActivity;
import com.zaldenix.cet4.activity.sqlite.mode.DelDataInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * 删除课程: lists the downloaded course data, one folder per course under the course folder
 * (Constant.envir + "res"), and deletes one folder.
 */
public class DelCourseDataActivity extends DelDataActivity {

	@Override
	protected String screenTitle() {
		return "删除课程数据";
	}

	@Override
	protected ArrayList<DelDataInfo> loadRows() {
		ArrayList<DelDataInfo> res = new ArrayList<DelDataInfo>();
		for (File dir : listDirs(Constant.envir + "res")) {
			res.add(rowOf(dir));
		}
		return res;
	}

	@Override
	protected void deleteRow(DelDataInfo info) {
		deleteAll(new File(info.dirPath));
	}
}
