/*
 * Second registration step: takes a user name and password for the phone number passed in the
 * "phonenum" extra, checks their lengths locally and sends an asynchronous phone-number
 * registration request. A waiting dialog is shown and dismissed through the handler, which also
 * shows the success toast or the error text kept in errorInfo. On success the screen passes the
 * entered credentials to UpLoadImageActivity and finishes.
 */
package com.zaldenix.cet4.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.protocol.blog.RequestPhoneNumRegister;
import com.zaldenix.cet4.activity.protocol.blog.ResponsePhoneNumRegister;
import com.zaldenix.cet4.activity.widget.cdialog.CustomDialog;
import com.zaldenix.cet4.frame.network.ClientSession;
import com.zaldenix.cet4.frame.network.IResponseReceiver;
import com.zaldenix.cet4.frame.protocol.BaseHttpRequest;
import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;

public class SetUserNameAndPsdActicity extends Activity {
	/**返回注册第一页*/
	private Button back;
	/**注册按钮*/
	private Button register;
	private Context mContext;
	/**用户名以及密码*/
	private EditText username;
	private EditText password;
	/**用户名密码的字符串*/
	private String strUserName;
	private String strPassWord;
	/**
	 * Set just before message 1 is sent, so the handler shows the text for the latest failed
	 * response.
	 */
	private String errorInfo;
	/**等待Dialog*/
	private CustomDialog waitingDialog;
	private String phoneNumString;
	/**
	 * Message codes: 0 shows the success toast, 1 shows errorInfo, 3 shows the waiting dialog and
	 * 4 dismisses it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(mContext, "注册成功！", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(mContext, errorInfo, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				waitingDialog.show();
				break;
			case 4:
				waitingDialog.dismiss();
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setnameandpsd);
		mContext = this;
		phoneNumString = getIntent().getStringExtra("phonenum");
		// Built once here and reused for every registration attempt; handler messages 3 and 4 show
		// and dismiss it.
		waitingDialog = waitingDialog();
		initWidget();
	}

	private void initWidget() {
		back = (Button) findViewById(R.id.register_back_btn);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		register = (Button) findViewById(R.id.regist);
		username = (EditText) findViewById(R.id.re_username);
		password = (EditText) findViewById(R.id.set_password);

		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Nothing is sent unless both fields pass the local checks in verification.
				if(verification()){
					handler.sendEmptyMessage(3);
					ClientSession.Instace().asynGetResponse(new RequestPhoneNumRegister(username.getText().toString(),password.getText().toString(),phoneNumString),new IResponseReceiver() {
						
						@Override
						public void onResponse(BaseHttpResponse response, BaseHttpRequest request,int rspCookie) {
							ResponsePhoneNumRegister res = (ResponsePhoneNumRegister)response;
							// Code "111" means success; "105", "110", "112" and "114" each set
							// their own error text. Any other code shows no message, but the
							// waiting dialog is still dismissed below.
							if(res.resultCode.equals("111")){
								Intent intent = new Intent(mContext,UpLoadImageActivity.class);
								intent.putExtra("userNameString", username.getText().toString());
								intent.putExtra("userPwdString", password.getText().toString());
								intent.putExtra("isregister", true);
								// The uid is passed wrapped between the letters a and b, so a uid
								// of 42 arrives as "a42b".
								intent.putExtra("reguid", "a" + res.uid + "b");
								Log.e("uid===", "" + res.uid);
								startActivity(intent);
								finish();
								handler.sendEmptyMessage(0);
							}else if(res.resultCode.equals("105")){
								errorInfo = "密码格式错误，禁止使用全部数字";
								handler.sendEmptyMessage(1);
							}else if(res.resultCode.equals("110")){
								errorInfo = "注册失败,请重新注册";
								handler.sendEmptyMessage(1);
							}else if(res.resultCode.equals("112")){
								errorInfo = "用户名存在，请重新输入用户名";
								handler.sendEmptyMessage(1);
							}else if(res.resultCode.equals("114")){
								errorInfo = "用户名太短，请重新输入用户名";
								handler.sendEmptyMessage(1);
							}
							// Sent after every branch, success included, so the waiting dialog
							// closes whenever a response arrives.
							handler.sendEmptyMessage(4);
						}
					});
				}
			}
		});
	}

	// 用户名密码验证
	public boolean verification() {
		// Checks in order and stops at the first failure, putting the error on that field: empty
		// name, name length, empty password, password length. For example, the name "abc" fails
		// the 4 to 30 rule, and a 13-character password fails the 6 to 12 rule.
		strUserName = username.getText().toString();
		strPassWord = password.getText().toString();
		if (strUserName.length() == 0) {
			username.setError("用户ID不能为空");
		} else if (!checkUserId(strUserName)) {
			username.setError("用户ID为4-30个字符");
		} else if (strPassWord.length() == 0) {
			password.setError("用户密码不能为空");
		} else if (!checkUserPwd(strPassWord)) {
			password.setError("密码为6-12个字符");
		} else {
			return true;
		}
		return false;
	}

	// 检查用户ID格式是否正确
	public boolean checkUserId(String userId) {
		// Both bounds are inclusive: lengths 4 and 30 pass, 3 and 31 fail.
		return userId.length() >= 4 && userId.length() <= 30;
	}

	// 检查用户密码格式是否正确
	public boolean checkUserPwd(String userPwd) {
		// Both bounds are inclusive: lengths 6 and 12 pass, 5 and 13 fail.
		return userPwd.length() >= 6 && userPwd.length() <= 12;
	}

	/**
	 * Wraps the wetting_layout view in a CustomDialog; onCreate keeps the result in the
	 * waitingDialog field.
	 */
	public CustomDialog waitingDialog() {
		View layout = getLayoutInflater().inflate(R.layout.wetting_layout, null);
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		CustomDialog cDialog = customBuilder.setContentView(layout).create();
		return cDialog;
	}
}
