/*
 * Builds a GET request for page pageNum of blog posts, 20 per page, by appending paging parameters
 * to Constant.base_bloglistUrl. id and blogmaxId are stored but not placed in the URI.
 * BlogListResponseNew parses the reply.
 */
package com.zaldenix.cet4.activity.protocol.blog;

import com.zaldenix.cet.Constant;
import com.zaldenix.cet4.R;
import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.BaseJSONRequest;
import com.zaldenix.cet4.frame.util.MD5;

import org.json.JSONException;
import org.json.JSONObject;

public class BlogListRequestNew extends BaseJSONRequest {
	private String id;
	private String pageNum;
	private String blogmaxId;

	public BlogListRequestNew(String id, String blogmaxId, String pageNum) {
		requestId = R.string.REQID_DEFAULT;
		this.id = id;
		this.blogmaxId = blogmaxId;
		this.pageNum = pageNum;
		new MD5();
		// The added parameters start with '&', so base_bloglistUrl must already contain a query
		// string.
		setAbsoluteURI(Constant.base_bloglistUrl+"&pageNumber=" + pageNum + "&pageCounts=20");
	}

	@Override
	protected void fillBody(JSONObject jsonObject) throws JSONException {
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BlogListResponseNew();
	}
}
