/*
 * The Builder keeps a context and a view, and create turns them into a dialog in the full-height
 * style with that view as its content. Nothing is shown until the caller calls show.
 */
package com.zaldenix.cet4.activity.widget.cdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.zaldenix.cet4.R;

/**
 * A floating dialog without title that shows the content view given to its Builder.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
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

		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context, R.style.FullHeightDialog);
			// A contentView left unset by the Builder is passed on as it is.
			dialog.setContentView(contentView);
			return dialog;
		}
	}
}
