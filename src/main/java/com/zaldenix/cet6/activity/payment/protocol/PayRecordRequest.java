/*
 * Builds a request for a user's payment record for one product. The constructor puts userId, a
 * fixed appId and productId into the query string of an absolute URI, and sets requestId to the
 * default id. fillBody writes no body, and createResponse supplies a PayRecordResponse to receive
 * the reply.
 */
package com.zaldenix.cet6.activity.payment.protocol;

import com.zaldenix.cet6.R;
import com.zaldenix.cet6.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet6.frame.protocol.BaseXMLRequest;
import com.zaldenix.cet6.frame.util.xml.XmlSerializer;

import java.io.IOException;

public class PayRecordRequest extends BaseXMLRequest {

    private String userId;
    private String appId;
    private String productId;

    public PayRecordRequest(String userId, String productId) {

        this.requestId = R.string.REQID_DEFAULT;
        this.userId = userId;
        this.productId = productId;
        this.appId = "YOUR_APP_ID";

        this.setAbsoluteURI("http://payment-host.example/pay/recordApi.jsp?userId="
                + userId + "&appId="+appId+"&productId="+productId);
    }

    @Override
    protected void fillBody(XmlSerializer paramXmlSerializer)
            throws IOException {
    }

    @Override
    public BaseHttpResponse createResponse() {
        return new PayRecordResponse();
    }
}
