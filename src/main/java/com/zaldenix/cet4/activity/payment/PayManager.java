package com.zaldenix.cet4.activity.payment;

import android.content.Context;

import com.zaldenix.cet.Constant;
import com.zaldenix.cet4.activity.payment.db.PayDBHelper;
import com.zaldenix.cet4.activity.payment.protocol.PayRecordRequest;
import com.zaldenix.cet4.activity.payment.protocol.PayRecordResponse;
import com.zaldenix.cet4.activity.payment.protocol.PayRequest;
import com.zaldenix.cet4.activity.payment.protocol.PayResponse;
import com.zaldenix.cet4.frame.network.ClientSession;
import com.zaldenix.cet4.frame.network.IErrorReceiver;
import com.zaldenix.cet4.frame.network.IResponseReceiver;
import com.zaldenix.cet4.frame.protocol.BaseHttpRequest;
import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.ErrorResponse;

/**
 * Payments: the local paid check over PayDBHelper, the server's paid record and paying an
 * amount. Only a server answer of "1" (paid) writes a local paid record; the listeners are called
 * on the network thread.
 */
public class PayManager {
	/** The product this app sells (the VIP product). */
	public static String productId = Constant.product_id;

	private static PayManager instance;
	private Context mContext;

	/** Like AccountManager, every call takes the caller's (application) context. */
	public static synchronized PayManager Instance(Context context) {
		if (instance == null) {
			instance = new PayManager();
		}
		instance.mContext = context.getApplicationContext();
		return instance;
	}

	/**
	 * True only when the local record of this product says paid ("1") and its stored sign is the
	 * one made from that record.
	 */
	public boolean checkSign(String user, String productId) {
		PayDBHelper payDBHelper = new PayDBHelper(mContext);
		String sign = payDBHelper.getSignByUidYear(user, productId);
		return payDBHelper.getPaidByUidYear(user, productId).equals("1") && sign.length() > 0
				&& sign.equals(payDBHelper.generateSignByUidYear(user, productId));
	}

	/** Asks the server whether the user has paid for the product. */
	public void checkPaidRecord(final String user, final String productId, final OnResultListener listener) {
		ClientSession.Instace().asynGetResponse(new PayRecordRequest(user, productId),
				new IResponseReceiver() {
					@Override
					public void onResponse(BaseHttpResponse response, BaseHttpRequest request, int rspCookie) {
						PayRecordResponse res = (PayRecordResponse) response;
						answer("1".equals(res.result), user, productId, res.msg, listener);
					}
				}, failure(listener), null);
	}

	/** Pays amount for the product from the user's account on the server. */
	public void payAmount(final String userId, String amount, final String productId, final OnResultListener listener) {
		ClientSession.Instace().asynGetResponse(new PayRequest(userId, amount, productId),
				new IResponseReceiver() {
					@Override
					public void onResponse(BaseHttpResponse response, BaseHttpRequest request, int rspCookie) {
						PayResponse res = (PayResponse) response;
						answer("1".equals(res.result), userId, productId, res.msg, listener);
					}
				}, failure(listener), null);
	}

	private void answer(boolean paid, String user, String productId, String msg, OnResultListener listener) {
		if (paid) {
			new PayDBHelper(mContext).insertPay(user, productId, "1");
			listener.OnSuccessListener(msg);
		} else {
			listener.OnFailureListener(msg);
		}
	}

	private static IErrorReceiver failure(final OnResultListener listener) {
		return new IErrorReceiver() {
			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest request, int rspCookie) {
				listener.OnFailureListener(null);
			}
		};
	}
}
