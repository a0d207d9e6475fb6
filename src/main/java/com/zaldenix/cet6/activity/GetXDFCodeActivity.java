/*
 * Fetches two kinds of discount code, "10" and "30", for the current user name and shows each in
 * its own TextView. A click posts message 2 or 3 to handler, which shows the waiting dialog (0)
 * and sends a RequestDiscountCode. The response stores the code and posts 4 or 5 to show it, and
 * that step posts 1 to dismiss the dialog. Network errors go to closeDialog, which only dismisses
 * the dialog.
 */
package com.zaldenix.cet6.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zaldenix.cet6.R;
import com.zaldenix.cet6.activity.manager.AccountManager;
import com.zaldenix.cet6.activity.protocol.blog.RequestDiscountCode;
import com.zaldenix.cet6.activity.protocol.blog.ResponseDiscountCode;
import com.zaldenix.cet6.activity.widget.cdialog.CustomDialog;
import com.zaldenix.cet6.frame.components.ConfigManager;
import com.zaldenix.cet6.frame.network.ClientSession;
import com.zaldenix.cet6.frame.network.IErrorReceiver;
import com.zaldenix.cet6.frame.network.IResponseReceiver;
import com.zaldenix.cet6.frame.protocol.BaseHttpRequest;
import com.zaldenix.cet6.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet6.frame.protocol.ErrorResponse;

public class GetXDFCodeActivity extends Activity {
	private Button get10;
	private Button get30;
	private Button back;
	private Context mContext;
	private TextView code10;
	private TextView code30;
	private String code10String;
	private String code30String;
	private CustomDialog wettingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_getxdfcode);
		mContext=this;
		initWidget();
	}
	 /**
	  * The what codes are 0 to show the dialog, 1 to dismiss it, 2 and 3 to request the "10" and
	  * "30" codes, and 4 and 5 to show the stored codes.
	  */
	 Handler handler = new Handler() {
		 @Override
		 public void handleMessage(Message msg) {
			 super.handleMessage(msg);
			 switch (msg.what) {
			case 0:
				wettingDialog.show();
				break;
			case 1:
				wettingDialog.dismiss();
				break;
			case 2:
				handler.sendEmptyMessage(0);
				// The request goes out from the handler. Its response callback posts back to the
				// handler instead of setting the text directly.
				ClientSession.Instace().asynGetResponse(
						new RequestDiscountCode(AccountManager.Instace(mContext).userName,"10"),
						new IResponseReceiver() {
							
							@Override
							public void onResponse(BaseHttpResponse response,
									BaseHttpRequest request, int rspCookie) {
								ResponseDiscountCode res=(ResponseDiscountCode)response;
								// Only a result of "1" stores the code. Otherwise the old string
								// stays, so case 4 shows the last code again, or nothing before
								// any success.
								if(res!=null&&res.result.equals("1")){
									code10String=res.code;
								}
								// Message 4 is posted even when the request failed, so the dialog
								// is always dismissed after a response.
								handler.sendEmptyMessage(4);
							}
						}, closeDialog, null);
				break;
			case 3:
				handler.sendEmptyMessage(0);
				ClientSession.Instace().asynGetResponse(
						new RequestDiscountCode(AccountManager.Instace(mContext).userName,"30"),
						new IResponseReceiver() {
							
							@Override
							public void onResponse(BaseHttpResponse response,
									BaseHttpRequest request, int rspCookie) {
								ResponseDiscountCode res=(ResponseDiscountCode)response;
								if(res!=null&&res.result.equals("1")){
									code30String=res.code;
								}
								handler.sendEmptyMessage(5);
							}
						}, closeDialog, null);
				break;
			case 4:
				code10.setText(code10String);
				handler.sendEmptyMessage(1);
				break;
			case 5:
				code30.setText(code30String);
				handler.sendEmptyMessage(1);
				break;
			default:
				break;
			}
		}
	 };
	/**
	 * Both requests share this error receiver. It only dismisses the dialog and leaves the code
	 * views unchanged.
	 */
	private final IErrorReceiver closeDialog = new IErrorReceiver() {
		@Override
		public void onError(ErrorResponse errorResponse, BaseHttpRequest request, int rspCookie) {
			handler.sendEmptyMessage(1);
		}
	};
	private void initWidget(){
		// The dialog is built before any listener is attached, so handler case 0 never finds it
		// unset.
		wettingDialog=wettingDialog();
		back=(Button)findViewById(R.id.back);
		get10=(Button)findViewById(R.id.get10);
		get30=(Button)findViewById(R.id.get30);
		code10=(TextView)findViewById(R.id.code10);
		code30=(TextView)findViewById(R.id.code30);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		get10.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!AccountManager.Instace(GetXDFCodeActivity.this).checkUserLogin()){
					Intent i = new Intent();
					i.setClass(mContext, LoginActivity.class);
					startActivity(i);
				}else{
					handler.sendEmptyMessage(2);
				}
			}
		});
		get30.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// get30 first trusts the stored "islogin" flag and skips the AccountManager check
				// when that flag is true. get10 checks only AccountManager.
				if(ConfigManager.Instance().loadBoolean("islogin")){
					handler.sendEmptyMessage(3);
				}else if(!AccountManager.Instace(GetXDFCodeActivity.this).checkUserLogin()){
					Intent i = new Intent();
					i.setClass(mContext, LoginActivity.class);
					startActivity(i);
				}else{
					handler.sendEmptyMessage(3);
				}
			}
		});
	}
	public CustomDialog wettingDialog() {
		// The layout is inflated with no parent and is then handed to CustomDialog.Builder as its
		// content.
		View layout = getLayoutInflater().inflate(R.layout.wetting_layout, null);
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		CustomDialog cDialog = customBuilder.setContentView(layout).create();

		return cDialog;
	}
}
