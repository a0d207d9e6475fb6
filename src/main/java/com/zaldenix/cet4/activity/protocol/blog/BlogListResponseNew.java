/*
 * Parses a page of the article list, reading the integer result code and then passing the data
 * array to BlogListResponse.readBlogs.
 */
package com.zaldenix.cet4.activity.protocol.blog;

import com.zaldenix.cet4.frame.protocol.BaseJSONResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章列表 (paged): result 251 when articles came, 253 when there are no more pages.
 */
public class BlogListResponseNew extends BaseJSONResponse {
	public int result;
	public ArrayList<BlogContent> blogList = new ArrayList<BlogContent>();

	@Override
	protected boolean extractBody(JSONObject headerEleemnt, String bodyElement) {
		try {
			JSONObject jsonObject = new JSONObject(bodyElement);
			// getInt also accepts a numeric string such as "251"; a missing result throws before
			// any article is read.
			result = jsonObject.getInt("result");
			BlogListResponse.readBlogs(jsonObject.optJSONArray("data"), blogList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
}
