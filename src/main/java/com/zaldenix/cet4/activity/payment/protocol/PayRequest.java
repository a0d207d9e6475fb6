/*
 * Builds a signed payment request. The constructor computes an MD5 sign over amount, app id, user
 * id, product id and a fixed key string. It then places every value and the sign into the query
 * URI. createResponse hands back a PayResponse to parse the reply.
 */
package com.zaldenix.cet4.activity.payment.protocol;

import android.util.Log;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.BaseXMLRequest;
import com.zaldenix.cet4.frame.util.MD5;
import com.zaldenix.cet4.frame.util.xml.XmlSerializer;

import java.io.IOException;

public class PayRequest extends BaseXMLRequest {
	private String userId;
	private String appId;
	private String amount;
	private String productId;
	private String sign;

	public PayRequest(String userId, String amount, String productId) {
		this.requestId = R.string.REQID_DEFAULT;
		this.userId = userId;
		this.appId = "YOUR_APP_ID";
		this.amount = amount;
		// sign的key，由amount+appId+userId+productId+密钥加密而成
		MD5 md5 = new MD5();//调用md5类的方法对字符串加密  
		// The concatenation uses the constructor argument productId, not the field, so assigning
		// the field two lines later does not change the sign. For example, amount "5", user "u1"
		// and product "p2" hash the text "5" + appId + "u1" + "p2" + key.
		sign =  md5.getMD5ofStr(amount+appId+userId+productId+"YOUR_SIGN_KEY");
		Log.e("------"+"要加密的字符串"+amount+appId+userId+productId, "-----------md5加密后的sign:"+sign);
		this.productId = productId;
		// The key string itself is never sent; only its hash, carried in the sign parameter,
		// reaches the query.
		this.setAbsoluteURI("http://app.learnsite.example/pay/payApi.jsp?userId="
		+ userId + "&amount=" + amount + "&appId=" + appId 
		+ "&productId=" +  productId +"&sign=" + sign);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new PayResponse();
	}

	@Override
	protected void fillBody(XmlSerializer doc) throws IOException {
	}

}
