/*
 * Collects feedback text and a contact email, checks them, and posts them with FeedBackJsonRequest
 * through ClientSession. Network results reach the UI through handler: message 0 shows thanks and
 * closes the screen, and message 1 toasts the string in obj. underway blocks a second send while
 * one is pending, and both the response callback and the error callback clear it.
 */
package com.zaldenix.cet6.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zaldenix.cet6.R;
import com.zaldenix.cet6.activity.manager.AccountManager;
import com.zaldenix.cet6.activity.protocol.FeedBackJsonRequest;
import com.zaldenix.cet6.activity.protocol.FeedBackJsonResponse;
import com.zaldenix.cet6.activity.util.CheckNetWork;
import com.zaldenix.cet6.frame.network.ClientSession;
import com.zaldenix.cet6.frame.network.IErrorReceiver;
import com.zaldenix.cet6.frame.network.IResponseReceiver;
import com.zaldenix.cet6.frame.protocol.BaseHttpRequest;
import com.zaldenix.cet6.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet6.frame.protocol.ErrorResponse;
import com.zaldenix.cet6.frame.runtimedata.RuntimeManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedbackActivity extends Activity {
	private Button submitBtn;
	private Button backBtn;
	private EditText emailEditText;
	private EditText cotentEditText;
	private Context mContext;
	private boolean underway=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);
		mContext=this;
		RuntimeManager.setApplication(getApplication());
		RuntimeManager.setDisplayMetrics(this);
		emailEditText=(EditText)findViewById(R.id.editTextContact);
		cotentEditText=(EditText)findViewById(R.id.editTextFeedback);
		submitBtn=(Button)findViewById(R.id.butttonSubmit);
		submitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The logged-in and logged-out branches check the same fields but in a different
				// order. Logged-in users are asked for content first and logged-out users for the
				// email first, with different wording for a bad address.
				if(AccountManager.Instace(mContext).checkUserLogin()){
					if(cotentEditText.getText().toString().equals("")){
						Toast.makeText(mContext, "请输入反馈内容", Toast.LENGTH_SHORT).show();
						cotentEditText.requestFocus();
					}else if(emailEditText.getText().toString().equals("")){
						Toast.makeText(mContext, "请输入邮箱地址", Toast.LENGTH_SHORT).show();
						emailEditText.requestFocus();
					}else if(!emailEditText.getText().toString().equals("")&&!checkEmail(emailEditText.getText().toString())){
						Toast.makeText(mContext, "邮箱地址错误", Toast.LENGTH_SHORT).show();
						emailEditText.requestFocus();
					}else{
						sendFeedback();
					}
				}else{
					if(emailEditText.getText().toString().equals("")){
						Toast.makeText(mContext, "请输入邮箱地址", Toast.LENGTH_SHORT).show();
						emailEditText.requestFocus();
					}else if(cotentEditText.getText().toString().equals("")){
						Toast.makeText(mContext, "请输入反馈内容", Toast.LENGTH_SHORT).show();
						cotentEditText.requestFocus();
					}else if(!checkEmail(emailEditText.getText().toString())){
						Toast.makeText(mContext, "请输入正确的邮箱地址", Toast.LENGTH_SHORT).show();
						emailEditText.requestFocus();
					}else{
						sendFeedback();
					}
				}
			}
		});
		backBtn=(Button)findViewById(R.id.buttonBack);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FeedbackActivity.this.finish();
			}
		});
	}
	/**
	 * makeContent adds a fixed app version, a fixed version code and device details from Build.
	 * For example, "hi" becomes "hi
	 * appversion:[3.4.00930]versionCode:[29]phone:[...]sdk:[...]sysversion:[...]".
	 */
	private String makeContent(){
		StringBuilder s = new StringBuilder();
		s.append(cotentEditText.getText().toString()+"  appversion:["+"3.4.00930").append("]");
		s.append("versionCode:["+29).append("]");
		s.append("phone:["+Build.BRAND+Build.MODEL+Build.DEVICE).append("]");
		s.append("sdk:["+Build.VERSION.SDK_INT).append("]");
		s.append("sysversion:["+Build.VERSION.RELEASE).append("]");
		
		return s.toString();
	}
	private void sendFeedback(){
		boolean netconn=CheckNetWork.isNetworkAvailable(mContext);
		if(netconn){
			if(!underway){
				underway = true;
				String content=makeContent();
				// replace(" ", "") removes every space, including those the user typed, so "good
				// app" is sent as "goodapp".
				ClientSession.Instace().asynGetResponse(
						new FeedBackJsonRequest(content.toString().replace(" ", ""),emailEditText.getText().toString(),AccountManager.Instace(mContext).userId),
						new IResponseReceiver() {
							@Override
							public void onResponse(BaseHttpResponse response,
									BaseHttpRequest request, int rspCookie) {
								// underway is cleared before the status check, so a failed status
								// also allows another try. All UI work is posted to handler.
								underway=false;
								FeedBackJsonResponse res=(FeedBackJsonResponse)response;
								String status=res.status;
								if("OK".equals(status)){
									handler.sendEmptyMessage(0);
								}else{
									handler.sendMessage(handler.obtainMessage(1,"反馈提交失败，请稍后重试"));
								}
							}
						},new IErrorReceiver() {
							@Override
							public void onError(ErrorResponse errorResponse,
									BaseHttpRequest request, int rspCookie) {
								// An error only clears underway and posts no message, so the
								// screen stays open with no toast.
								underway=false;
							}
						},null);
			}
			
		}else{
			// With no network the request is never made, and the shared "what = 1" path shows the
			// network error text.
			Message m=new Message();
			m=handler.obtainMessage(1, this.getString(R.string.error_net_wifi));
			handler.sendMessage(m);
		}
	}
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 0 means success: it toasts the thanks text and closes the screen. 1 toasts msg.obj
			// and keeps the form open for editing.
			switch(msg.what){
			case 0:
				Toast.makeText(mContext, getString(R.string.submit_feedback_tip), Toast.LENGTH_SHORT).show();
				FeedbackActivity.this.finish();
				break;
			case 1:
				Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
		
	};
	
	private boolean checkEmail(String email){
		boolean flag = false;
		String expression2 = "^[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.([a-zA-Z]{2,4})$";
		CharSequence inputStr = email;
		Pattern pattern2 = Pattern.compile(expression2);
		Matcher matcher2 = pattern2.matcher(inputStr);
		if(matcher2.matches()){
			flag = true;
		}
		return flag;
	}
}
