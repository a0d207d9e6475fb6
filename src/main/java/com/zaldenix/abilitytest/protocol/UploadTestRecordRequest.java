package com.zaldenix.abilitytest.protocol;

import com.zaldenix.abilitytest.utils.FileUtil;
import com.zaldenix.abilitytest.utils.LogUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Posts a test-record JSON to url at construction, on the calling thread (so never the main
 * one), and keeps the JSON reply, e.g. {"result":"1","jiFen":"5"}. When no reply can be had the
 * upload counts as failed: result "-1", jiFen "0".
 */
public class UploadTestRecordRequest implements GetResponse {

	private JSONObject reply;

	public UploadTestRecordRequest(String json, String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(json.getBytes("UTF-8"));
			}
			try (InputStream in = conn.getInputStream()) {
				reply = new JSONObject(FileUtil.readText(in));
			}
			conn.disconnect();
		} catch (Exception e) {
			LogUtils.e("上传做题记录失败: " + e);
			reply = new JSONObject();
		}
	}

	@Override
	public String getResultByName(String cmdName) {
		return reply.optString(cmdName, "result".equals(cmdName) ? "-1" : "0");
	}
}
