/*
 * Parses an article list reply: result and the total count come from the top level, then readBlogs
 * turns each entry of the data array into a BlogContent appended to blogList. readBlogs has
 * package access so that BlogListResponseNew shares the same field mapping.
 */
package com.zaldenix.cet4.activity.protocol.blog;

import com.zaldenix.cet4.frame.protocol.BaseJSONResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章列表: result "251" when articles came, "253" when there are no more; counts is the number of
 * articles in all.
 */
public class BlogListResponse extends BaseJSONResponse {
	public String result = "";
	public int blogCounts;
	public ArrayList<BlogContent> blogList = new ArrayList<BlogContent>();

	@Override
	protected boolean extractBody(JSONObject headerEleemnt, String bodyElement) {
		try {
			JSONObject jsonObject = new JSONObject(bodyElement);
			// A missing result throws before counts or data are read, which leaves blogList empty.
			result = jsonObject.getString("result");
			// optInt gives 0 when counts is absent or not a number.
			blogCounts = jsonObject.optInt("counts");
			readBlogs(jsonObject.optJSONArray("data"), blogList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	/** Adds each entry of data (may be null) to list, keyed by BlogContent's field names. */
	static void readBlogs(JSONArray data, ArrayList<BlogContent> list) throws JSONException {
		// The null check ends the loop at once when the reply had no data array.
		for (int i = 0; data != null && i < data.length(); i++) {
			// An entry that is not an object throws, ending the loop; the articles read before it
			// stay in list.
			JSONObject item = data.getJSONObject(i);
			BlogContent blog = new BlogContent();
			// The null fallback keeps an absent field null rather than turning it into an empty
			// string.
			blog.blogid = item.optString("blogid", null);
			blog.subject = item.optString("subject", null);
			blog.viewnum = item.optString("viewnum", null);
			blog.replynum = item.optString("replynum", null);
			blog.dateline = item.optString("dateline", null);
			blog.noreply = item.optString("noreply", null);
			blog.friend = item.optString("friend", null);
			blog.password = item.optString("password", null);
			blog.favtimes = item.optString("favtimes", null);
			blog.sharetimes = item.optString("sharetimes", null);
			blog.message = item.optString("message", null);
			blog.ids = item.optString("ids", null);
			blog.username = item.optString("username", null);
			blog.uid = item.optString("uid", null);
			blog.pic = item.optString("pic", null);
			list.add(blog);
		}
	}
}
