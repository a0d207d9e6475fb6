package com.zaldenix.abilitytest.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zaldenix.abilitytest.R;
import com.zaldenix.cet4.activity.widget.cdialog.CustomDialog;

/**
 * The app's waiting dialog (the wetting_layout in a CustomDialog), for screens outside cet4.
 */
public class WaittingDialog {

	public CustomDialog wettingDialog(Context context) {
		View layout = LayoutInflater.from(context).inflate(R.layout.wetting_layout, null);
		return new CustomDialog.Builder(context).setContentView(layout).create();
	}
}
