package com.zaldenix.cet4.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.widget.titlebar.TitleBar;

/**
 * Base of the app's plain screens: holds the context, the title bar and the two alert dialogs.
 */
public class BaseActivity extends Activity {
	protected Context mContext;
	protected TitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	/**
	 * Finds the layout's title_bar, shows the title and makes its left button close the screen.
	 */
	protected void initTitleBar(String title) {
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(title);
		titleBar.setLeftBtnText("返回");
		titleBar.setRightBtnShow(false);
		titleBar.setLeftBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * A message with one OK button, which runs ocl.
	 */
	public void showAlert(String text, DialogInterface.OnClickListener ocl) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage(text)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("确定", ocl).show();
	}

	/**
	 * A question with OK, which runs ocl, and Cancel, which only closes the dialog.
	 */
	public void showAlertAndCancel(String text, DialogInterface.OnClickListener ocl) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage(text)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton("确定", ocl)
				.setNegativeButton("取消", null).show();
	}
}
