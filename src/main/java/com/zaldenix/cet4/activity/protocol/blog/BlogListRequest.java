/*
 * Builds a GET request for one page of blog posts. Only pageNumber changes the URI actually set,
 * while id and page size are fixed inside it. A second URL with an MD5 sign of "20006" + id + salt
 * is only printed to standard output. BlogListResponse parses the reply.
 */
package com.zaldenix.cet4.activity.protocol.blog;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.BaseJSONRequest;
import com.zaldenix.cet4.frame.util.MD5;

import org.json.JSONException;
import org.json.JSONObject;

public class BlogListRequest extends BaseJSONRequest {
	private String id;
	private String pageNumber;
	private String pageCounts;

	public BlogListRequest(String id, String pageNumber, String pageCounts) {
		// Uses the shared default request id, the same one the other requests here set.
		requestId = R.string.REQID_DEFAULT;
		this.id = id;
		this.pageNumber = pageNumber;
		this.pageCounts = pageCounts;
		new MD5();
		// pageNumber is appended without encoding, and the id and pageCounts arguments kept in
		// fields do not change this URI.
		setAbsoluteURI("http://api.learnsite.example/v2/api.learnsite?protocol=20006&pageCounts=20&id=242141&sign=SIGN_PLACEHOLDER&pageNumber=" + pageNumber);
		System.out
				.println("http://api.learnsite.example/v2/api.learnsite?platform=android&format=json&protocol=200061&id="
						+ this.id
						+ "&pageNumber="
						+ pageNumber
						+ "&sign="
						+ MD5.getMD5ofStr("20006" + this.id + "API_SIGN_SALT_PLACEHOLDER")
						+ "&pageCounts=50");
	}

	@Override
	protected void fillBody(JSONObject jsonObject) throws JSONException {
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BlogListResponse();
	}
}
