/*
 * Builds a GET request reporting that a user shared item titleId to target to, with a sign
 * supplied by the caller; shareResponse parses the reply.
 */
package com.zaldenix.cet4.activity.protocol;

import android.util.Log;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.BaseXMLRequest;
import com.zaldenix.cet4.frame.util.xml.XmlSerializer;

import java.io.IOException;

public class shareRequest extends BaseXMLRequest {
	
	public shareRequest(String userId,String titleId,String to,String sig) {
		this.requestId = R.string.REQID_DEFAULT;
		// Values are inserted without encoding, so they must be URL-safe; type is always 0 and
		// from is always android.
		String url = "http://app.learnsite.example/share/doShare.jsp?userId=" + userId + "&appId=APP_ID_PLACEHOLDER&from=android&to=" + to + "&type=0&titleId=" + titleId + "&sign=" + sig;
		Log.e("分享后获取爱语币请求反馈", url);
		setAbsoluteURI(url);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new shareResponse();
	}

	@Override
	protected void fillBody(XmlSerializer serializer) throws IOException {

	}

}
