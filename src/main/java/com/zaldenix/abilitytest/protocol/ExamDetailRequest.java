/*
 * Builds a signed GET address for a user's exam details and pairs it with an ExamDetailResponse
 * parser. The constructor hashes uid, the lesson "cet4", mode, TestMode, the app id and today's
 * date with MD5. It puts the same values and the sign into the query string and sets the result as
 * the absolute URI.
 */
package com.zaldenix.abilitytest.protocol;

import com.zaldenix.abilitytest.utils.LogUtils;
import com.zaldenix.cet.Constant;
import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.BaseJSONRequest;
import com.zaldenix.cet4.frame.util.MD5;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamDetailRequest extends BaseJSONRequest {

	public ExamDetailRequest(String TestMode, int mode, String uid) {
		MD5 md5 = new MD5();
		String strMD5 = md5.getMD5ofStr(uid + "cet4" + mode + TestMode
				+ Constant.APPID + getCurTime());
		String url = "http://daxue.app.example/ecollege/getExamDetail.jsp?appId="
				+ Constant.APPID + "&uid=" + uid + "&lesson=cet4"
				+ "&TestMode=" + TestMode + "&mode=" + mode
				+ "&sign=" + strMD5 + "&format=json";
		LogUtils.e("请求练习记录地址   " + url);
		setAbsoluteURI(url);
	}
	@Override
	public BaseHttpResponse createResponse() {
		return new ExamDetailResponse();
	}
	@Override
	protected void fillBody(JSONObject json) throws JSONException {
		
	}
	
	/**
	 * Gives the date only, formatted as yyyy-MM-dd in the default time zone, so the sign for the
	 * same parameters changes once a day.
	 */
	private String getCurTime() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
		String date = df.format(System.currentTimeMillis());
		return date;
	}

}
