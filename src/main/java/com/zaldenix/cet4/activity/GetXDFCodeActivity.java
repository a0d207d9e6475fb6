/*
 * Lets a logged-in user fetch one of two discount codes, requested with the user name and an
 * amount of "10" or "30", and shows each in its own text view. Both buttons go through the handler
 * as a small state machine. Message 2 or 3 shows the waiting dialog and starts the request, and
 * the reply stores the code and posts 4 or 5 to display it. Messages 4 and 5 and the error
 * receiver then post 1 to close the dialog. Users who are not logged in are sent to LoginActivity
 * instead.
 */
package com.zaldenix.cet4.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.manager.AccountManager;
import com.zaldenix.cet4.activity.protocol.blog.RequestDiscountCode;
import com.zaldenix.cet4.activity.protocol.blog.ResponseDiscountCode;
import com.zaldenix.cet4.activity.widget.cdialog.CustomDialog;
import com.zaldenix.cet4.frame.components.ConfigManager;
import com.zaldenix.cet4.frame.network.ClientSession;
import com.zaldenix.cet4.frame.network.IErrorReceiver;
import com.zaldenix.cet4.frame.network.IResponseReceiver;
import com.zaldenix.cet4.frame.protocol.BaseHttpRequest;
import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.ErrorResponse;

public class GetXDFCodeActivity extends Activity {
    private Context mContext;
    private Button back;
    private Button get10;
    private Button get30;
    private TextView code10;
    private TextView code30;
    /**
     * Last code received for each amount; a reply without result "1" leaves the old value, which
     * is shown again, or null before any success.
     */
    private String code10String;
    private String code30String;
    private CustomDialog wettingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_getxdfcode);
        mContext = this;
        initWidget();

    }

    private void initWidget() {
        // The dialog is built once here and reused by messages 0 and 1 for both buttons.
        wettingDialog = wettingDialog();
        back = (Button) findViewById(R.id.back);
        get10 = (Button) findViewById(R.id.get10);
        get30 = (Button) findViewById(R.id.get30);
        code10 = (TextView) findViewById(R.id.code10);
        code30 = (TextView) findViewById(R.id.code30);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetXDFCodeActivity.this.finish();
            }
        });
        get10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否登录
                if (AccountManager.Instace(GetXDFCodeActivity.this).checkUserLogin()) {
                    //已登录
                    handler.sendEmptyMessage(2);
                } else {
                    //未登录
                    Intent intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // The 10 button asks only AccountManager, while this one first accepts the "islogin"
        // config flag and falls back to AccountManager.
        get30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否登录
                if (ConfigManager.Instance().loadBoolean("islogin")) {
                    //已登录
                    handler.sendEmptyMessage(3);
                } else {
                    // 未登陆，再检查账号登录状态
                    if (AccountManager.Instace(GetXDFCodeActivity.this).checkUserLogin()) {
                        handler.sendEmptyMessage(3);
                    } else {
                        //提示用户登录
                        Intent intent = new Intent();
                        intent.setClass(mContext, LoginActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://显示对话框
                    wettingDialog.show();
                    break;
                case 1://关闭对话框
                    wettingDialog.dismiss();
                    break;
                case 2:
                    // Showing the dialog is queued as message 0, so it happens after this message
                    // has been handled and the request started.
                    handler.sendEmptyMessage(0);
                    // The dialog is closed through message 4 on a reply, or by closeDialog on an
                    // error.
                    ClientSession.Instace().asynGetResponse(
                            new RequestDiscountCode(AccountManager.Instace(mContext).userName, "10"),
                            new IResponseReceiver() {
                                @Override
                                public void onResponse(
                                        BaseHttpResponse response,
                                        BaseHttpRequest request,
                                        int rspCookie) {
                                    // A null reply or a result other than "1" keeps the old code,
                                    // but message 4 is still posted so the dialog closes either
                                    // way.
                                    ResponseDiscountCode res = (ResponseDiscountCode) response;
                                    if (res != null && res.result.equals("1")) {
                                        code10String = res.code;
                                    }
                                    handler.sendEmptyMessage(4);
                                }
                            },
                            closeDialog, null);
                    break;
                case 3:
                    // Same flow as message 2 with amount "30", storing code30String and ending
                    // with message 5.
                    handler.sendEmptyMessage(0);
                    ClientSession.Instace().asynGetResponse(
                            new RequestDiscountCode(AccountManager.Instace(mContext).userName, "30"),
                            new IResponseReceiver() {
                                @Override
                                public void onResponse(
                                        BaseHttpResponse response,
                                        BaseHttpRequest request,
                                        int rspCookie) {
                                    ResponseDiscountCode res = (ResponseDiscountCode) response;
                                    if (res != null && res.result.equals("1")) {
                                        code30String = res.code;
                                    }
                                    handler.sendEmptyMessage(5);
                                }
                            },
                            closeDialog, null);
                    break;
                case 4:
                    // Displays the stored code, then queues message 1 to close the waiting dialog.
                    code10.setText(code10String);
                    handler.sendEmptyMessage(1);
                    break;
                case 5:
                    code30.setText(code30String);
                    handler.sendEmptyMessage(1);
                    break;
            }
        }

    };

    /** A request that fails closes the waiting dialog. */
    private final IErrorReceiver closeDialog = new IErrorReceiver() {
        @Override
        public void onError(ErrorResponse errorResponse, BaseHttpRequest request, int rspCookie) {
            handler.sendEmptyMessage(1);
        }
    };

    /*
     * 创建等待对话框
     */
    public CustomDialog wettingDialog() {
        // Inflates wetting_layout as the dialog's only content; it is shown and dismissed only
        // through handler messages 0 and 1.
        View layout = getLayoutInflater().inflate(R.layout.wetting_layout,
                null);
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(
                this);
        CustomDialog cDialog = customBuilder.setContentView(layout).create();
        return cDialog;
    }

}
