/*
 * Collects feedback text and a contact email, checks them, and sends them with device details as
 * an asynchronous ClientSession request. The order of the checks depends on whether AccountManager
 * reports a login, but both paths need non-empty content and an email passing checkEmail before
 * sendFeedback runs. The underway flag allows only one request at a time. The network callbacks
 * report only through the handler, which shows tips and closes the screen on success.
 */
package com.zaldenix.cet4.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.manager.AccountManager;
import com.zaldenix.cet4.activity.protocol.FeedBackJsonRequest;
import com.zaldenix.cet4.activity.protocol.FeedBackJsonResponse;
import com.zaldenix.cet4.activity.util.CheckNetWork;
import com.zaldenix.cet4.frame.network.ClientSession;
import com.zaldenix.cet4.frame.network.IErrorReceiver;
import com.zaldenix.cet4.frame.network.IResponseReceiver;
import com.zaldenix.cet4.frame.protocol.BaseHttpRequest;
import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.ErrorResponse;
import com.zaldenix.cet4.frame.runtimedata.RuntimeManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 反馈界面
 * 
 */
public class FeedbackActivity extends Activity {
	private Button submitBtn;// 提交按钮
	private Button backBtn;// 返回按钮
	private EditText emailEditText;// 邮件输入框
	private EditText cotentEditText;// 内容输入框
	private Context mContext;// 上下文
	/**
	 * True from sending until a response or error arrives; a submit pressed in between sends
	 * nothing.
	 */
	private boolean underway = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);
		mContext = this;
		RuntimeManager.setApplication(getApplication());
		RuntimeManager.setDisplayMetrics(this);
		emailEditText = (EditText) this.findViewById(R.id.editTextContact);
		cotentEditText = (EditText) this.findViewById(R.id.editTextFeedback);
		submitBtn = (Button) this.findViewById(R.id.butttonSubmit);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logged-in users have the content checked before the email, others the email
				// first; each failed check shows a tip and focuses the field at fault.
				if (AccountManager.Instace(mContext).checkUserLogin()) {
					if (cotentEditText.getText().toString().equals("")) {// 判断是内容是否为空
						Toast.makeText(mContext, "请输入反馈内容", Toast.LENGTH_SHORT)
								.show();
						cotentEditText.requestFocus();
					} else if (emailEditText.getText().toString().equals("")) {// 已登陆用户也需输入邮箱地址
						Toast.makeText(mContext, "请输入邮箱地址", Toast.LENGTH_SHORT)
								.show();
						emailEditText.requestFocus();
					} else if (!emailEditText.getText().toString().equals("")
							&& !checkEmail(emailEditText.getText().toString())) {
						Toast.makeText(mContext, "邮箱地址错误", Toast.LENGTH_SHORT)
								.show();
						emailEditText.requestFocus();
					} else {
						sendFeedback();
					}
				} else {
					if (emailEditText.getText().toString().equals("")) {// 判断是邮箱地址否为空
						Toast.makeText(mContext, "请输入邮箱地址", Toast.LENGTH_SHORT)
								.show();
						emailEditText.requestFocus();
					} else if (cotentEditText.getText().toString().equals("")) {// 判断是内容是否为空
						Toast.makeText(mContext, "请输入反馈内容", Toast.LENGTH_SHORT)
								.show();
						cotentEditText.requestFocus();
					} else if (!checkEmail(emailEditText.getText().toString())) {// 判断邮箱地址格式是否正确
						Toast.makeText(mContext, "请输入正确的邮箱地址", Toast.LENGTH_SHORT)
								.show();
						emailEditText.requestFocus();
					} else {
						sendFeedback();
					}
				}
			}
		});
		backBtn = (Button) this.findViewById(R.id.buttonBack);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FeedbackActivity.this.finish();
			}
		});
	}

	/**
	 * 处理提交内容
	 * 
	 * @return
	 */
	private String makeContent() {
		// Appends the app version, version code, brand plus model plus device, SDK level and
		// system release in bracketed labels after the user's text.
		String content = cotentEditText.getText().toString() + "  appversion:["
				+ "3.7.1124" + "]versionCode:["
				+ "50" + "]phone:["
				+ Build.BRAND + Build.MODEL + Build.DEVICE + "]sdk:["
				+ Build.VERSION.SDK_INT + "]sysversion:["
				+ Build.VERSION.RELEASE + "]";
		return content;
	}

	/**
	 * 提交反馈
	 */
	private void sendFeedback() {
		// Without a network only a tip is posted and underway stays false, so the user can press
		// again.
		if (CheckNetWork.isNetworkAvailable(mContext)) {
			if (!underway) {
				underway = true;
				String content = makeContent();
				// All spaces are removed from the combined content, those the user typed included,
				// before it is sent along with the email and the AccountManager userId.
				ClientSession.Instace().asynGetResponse(
						new FeedBackJsonRequest(content.toString().replace(" ",
								""), emailEditText.getText().toString(),
								AccountManager.Instace(mContext).userId),
						new IResponseReceiver() {
							@Override
							public void onResponse(BaseHttpResponse response,
							                       BaseHttpRequest request, int rspCookie) {
								// Cleared before the reply is read, so a new submit is possible
								// whatever the reply holds.
								underway = false;
								FeedBackJsonResponse feedBackJsonResponse = (FeedBackJsonResponse) response;
								String status = feedBackJsonResponse.status;
								// Only an "OK" status closes the screen with the success tip.
								if ("OK".equals(status)) {
									handler.sendEmptyMessage(0);
								} else {
									handler.sendMessage(handler.obtainMessage(1, "反馈提交失败，请稍后重试"));
								}
							}
						}, new IErrorReceiver() {
							@Override
							public void onError(ErrorResponse errorResponse,
							                    BaseHttpRequest request, int rspCookie) {
								// On error the flag is cleared, a failure tip is shown and the
								// screen stays open.
								underway = false;
								handler.sendMessage(handler.obtainMessage(1, "反馈提交失败，请稍后重试"));
							}
						}, null);
			}
		} else {
			Message msg = handler.obtainMessage(1, getString(R.string.error_net_wifi));
			handler.sendMessage(msg);
		}
	}

	/**
	 * 判断email合法性
	 * 
	 * @param email
	 * @return
	 */
	private boolean checkEmail(String email) {
		boolean flag = false;
		String check = "^[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.([a-zA-Z]{2,4})$";
		Pattern regex = Pattern.compile(check);
		Matcher matcher = regex.matcher(email);
		flag = matcher.matches();
		return flag;
	}

	/**
	 * Built with no looper argument, so it runs on the thread that created the activity and the
	 * network callbacks reach the views only through it; what 0 shows the success tip and
	 * finishes, what 1 shows the text in msg.obj.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					Toast.makeText(FeedbackActivity.this.mContext, FeedbackActivity.this.getString(R.string.submit_feedback_tip), Toast.LENGTH_SHORT).show();
					FeedbackActivity.this.finish();
					break;
				case 1:
					// msg.obj must be non-null; every sender in this class passes a string.
					Toast.makeText(FeedbackActivity.this.mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
}
