/*
 * Builds a payment request for a user, an amount and a product. The constructor computes a sign
 * with MD5.getMD5ofStr over amount, appId, userId, productId and a fixed key, concatenated in that
 * order. It then places all five values in the query string of an absolute URI. fillBody writes no
 * body, and createResponse supplies a PayResponse for the reply.
 */
package com.zaldenix.cet6.activity.payment.protocol;

import android.util.Log;

import com.zaldenix.cet6.R;
import com.zaldenix.cet6.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet6.frame.protocol.BaseXMLRequest;
import com.zaldenix.cet6.frame.util.MD5;
import com.zaldenix.cet6.frame.util.xml.XmlSerializer;

import java.io.IOException;

public class PayRequest extends BaseXMLRequest {

    private String userId;
    private String appId;
    private String amount;
    private String sign;
    private String productId;

    public PayRequest(String userId, String amount, String productId) {
        this.requestId = R.string.REQID_DEFAULT;
        this.userId = userId;
        this.appId = "YOUR_APP_ID";
        this.amount = amount;
        new MD5();
        // Reordering the parts or changing the key gives a different sign.
        this.sign = MD5.getMD5ofStr(amount+appId+userId+productId+"YOUR_SIGN_KEY");
        Log.e("------要加密的字符串"+amount+appId+userId+productId,"-----------md5加密后的sign:"+sign);
        this.productId = productId;
        this.setAbsoluteURI("http://payment-host.example/pay/payApi.jsp?userId="
                + userId + "&amount=" + amount + "&appId="+appId+"&productId="+productId+"&sign="+sign);
    }

    @Override
    protected void fillBody(XmlSerializer paramXmlSerializer)
            throws IOException {
    }

    @Override
    public BaseHttpResponse createResponse() {
        return new PayResponse();
    }

}
