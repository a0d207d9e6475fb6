/*
 * The Builder collects a context and a view, then create builds the dialog in the full-height
 * style around that view. The caller decides when to show it.
 */
package com.zaldenix.cet4.activity.widget.cdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.zaldenix.cet4.R;

/**
 * A floating dialog without title that shows the waiting view given to its Builder.
 */
public class WaittingDialog extends Dialog {

	public WaittingDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private View contentView;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public WaittingDialog create() {
			// The theme is always the same full-height style, whatever the Builder received.
			WaittingDialog dialog = new WaittingDialog(context, R.style.FullHeightDialog);
			dialog.setContentView(contentView);
			return dialog;
		}
	}
}
