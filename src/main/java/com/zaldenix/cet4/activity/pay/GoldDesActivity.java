/*
 * Shows the order extras. On tap, the pay button takes the checked radio button's index and maps
 * it through PayMethodHelper to a method name. It then calls PayManager.payAmount with the user
 * id, the price extra and the fixed product id. The listener's answer is posted to handler with
 * the server message. handler re-enables the button, shows the result and closes the screen only
 * after a payment succeeds.
 */
package com.zaldenix.cet4.activity.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.BaseActivity;
import com.zaldenix.cet4.activity.manager.AccountManager;
import com.zaldenix.cet4.activity.payment.OnResultListener;
import com.zaldenix.cet4.activity.payment.PayManager;

/**
 * The order chosen in BuyGoldVipActivity (extras "subject", "body", "price", "out_trade_no") and
 * the pay methods (PayMethodHelper: 0 WeChat, 1 Alipay). The pay button sends the payment to the
 * server through PayManager and shows its answer under the chosen method's name.
 */
public class GoldDesActivity extends BaseActivity {
	private static final String[] METHODS = { "微信支付", "支付宝支付" };
	private Button payBtn;
	/**
	 * Set on each tap and read by handler, so the result toast names the method used for that
	 * request.
	 */
	private String method;

	/** 1: paid, 0: not paid; obj holds the server's message. */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			payBtn.setEnabled(true);
			String text = method + (msg.what == 1 ? "支付成功" : "支付失败");
			// The network error path sends null, so then only the method and result are shown.
			if (msg.obj != null) {
				text = text + "：" + msg.obj;
			}
			Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
			if (msg.what == 1) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gold_des);
		initTitleBar("确认订单");
		// The displayed price is the same string sent as the amount.
		final String price = getIntent().getStringExtra("price");
		((TextView) findViewById(R.id.gold_subject)).setText(getIntent().getStringExtra("subject"));
		((TextView) findViewById(R.id.gold_body)).setText(getIntent().getStringExtra("body"));
		((TextView) findViewById(R.id.gold_price)).setText("¥" + price);
		((TextView) findViewById(R.id.gold_trade_no)).setText("订单号：" + getIntent().getStringExtra("out_trade_no"));
		final RadioGroup methods = (RadioGroup) findViewById(R.id.gold_pay_method);
		payBtn = (Button) findViewById(R.id.gold_pay);
		payBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled before the request so a second tap cannot send a second payment while
				// waiting.
				payBtn.setEnabled(false);
				method = METHODS[PayMethodHelper.mapPositionToMethod(
						methods.indexOfChild(findViewById(methods.getCheckedRadioButtonId())))];
				PayManager.Instance(mContext).payAmount(AccountManager.Instace(mContext).userId,
						price, PayManager.productId, new OnResultListener() {
							@Override
							public void OnSuccessListener(String backMsg) {
								handler.obtainMessage(1, backMsg).sendToTarget();
							}

							@Override
							public void OnFailureListener(String backMsg) {
								handler.obtainMessage(0, backMsg).sendToTarget();
							}
						});
			}
		});
	}
}
