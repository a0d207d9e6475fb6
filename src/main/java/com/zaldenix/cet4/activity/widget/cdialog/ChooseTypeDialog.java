/*
 * Shows a dialog for one exam year with three part buttons and a close button. Each part button
 * loads that year's answers, explanations and texts from the database into the DataManager
 * singleton, starts the section screen with year, section letter and a test flag as extras, and
 * dismisses the dialog. Builder inflates the layout and wires the buttons in create(). The year
 * and the context used to start screens are static, so every instance shares them.
 */
package com.zaldenix.cet4.activity.widget.cdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.DataManager;
import com.zaldenix.cet4.activity.SectionAactivity;
import com.zaldenix.cet4.activity.SectionCactivity;
import com.zaldenix.cet4.activity.sqlite.db.Cet4DBHelper;

public class ChooseTypeDialog extends Dialog {
	/**
	 * Shared by all instances; only the three-argument constructor writes it, and every button
	 * handler reads it as the exam year to query.
	 */
	static String year;

	public ChooseTypeDialog(Context context) {
		super(context);
		mContext = context;
		ownerContext = context;
	}

	public ChooseTypeDialog(Context context, int theme, String year) {
		super(context, theme);
		mContext = context;
		ownerContext = context;
		ChooseTypeDialog.year = year;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Restores the shared context each time this dialog shows, because another dialog may have
		// replaced or cleared it meanwhile.
		mContext = ownerContext;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clears the shared context only if it still holds this dialog's context, so stopping this
		// dialog leaves a newer dialog's context in place.
		if (mContext == ownerContext) {
			mContext = null;
		}
	}

	public static class Builder {
		String collection = "collection";
		private Context context;
		private String title;
		private String message;
		private Button part1, part2, part3, close;
		private View contentView;
		String strSection;
		/**
		 * Built from the context given to the Builder when the Builder is created.
		 */
		Cet4DBHelper cet4dbHelper;

		public Builder(Context context) {
			this.context = context;
			// Created once per Builder and queried by every button handler of the dialog that
			// Builder creates.
			cet4dbHelper = new Cet4DBHelper(context);
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public ChooseTypeDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Passes the static year back in, so the dialog uses whatever year an earlier
			// three-argument construction stored.
			final ChooseTypeDialog dialog = new ChooseTypeDialog(context,
					R.style.FullHeightDialog, year);

			View layout = inflater.inflate(R.layout.choosetype, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			part1 = ((Button) layout.findViewById(R.id.part1));

			part2 = ((Button) layout.findViewById(R.id.part2));
			part3 = ((Button) layout.findViewById(R.id.part3));
			close = ((Button) layout.findViewById(R.id.close));

			part1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// Loads answer set A, explanation group 1 and text type 0 into DataManager
					// before the screen starts, so the data is in place when it opens.
					DataManager.Instance().sectionAnswerA = cet4dbHelper
							.getSectionAByYear(year,
									cet4dbHelper.TABLE_ANSWERA4);
					DataManager.Instance().explains = cet4dbHelper
							.getExplains(year,
									cet4dbHelper.TABLE_EXPLAIN4, 1);
					DataManager.Instance().sectionAtext = cet4dbHelper
							.getTextsByYear(year, cet4dbHelper.TABLE_TEXTA4,
									0);
					strSection = "A";
					intent.setClass(context, SectionAactivity.class);
					intent.putExtra("examtime", year);
					intent.putExtra("section", strSection);
					intent.putExtra("testFlag", "test");
					mContext.startActivity(intent);
					dialog.dismiss();
				}
			});
			part2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Part B fills the same sectionAnswerA and sectionAtext slots, using answer
					// set B, explanation group 2 and text type 1, and opens the same screen class
					// as part A with section B.
					DataManager.Instance().sectionAnswerA = cet4dbHelper
							.getSectionAByYear(year,
									cet4dbHelper.TABLE_ANSWERB4);
					DataManager.Instance().explains = cet4dbHelper
							.getExplains(year,
									cet4dbHelper.TABLE_EXPLAIN4, 2);
					DataManager.Instance().sectionAtext = cet4dbHelper
							.getTextsByYear(year, cet4dbHelper.TABLE_TEXTB4,
									1);
					strSection = "B";
					Intent intent = new Intent();
					intent.setClass(context, SectionAactivity.class);
					intent.putExtra("examtime", year);
					intent.putExtra("section", strSection);
					intent.putExtra("testFlag", "test");
					mContext.startActivity(intent);
					dialog.dismiss();

				}
			});
			part3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					DataManager.Instance().sectionAnswerC = cet4dbHelper
							.getSectionCbyYear(year,
									cet4dbHelper.TABLE_ANSWERC4);
					DataManager.Instance().sectionCtext = cet4dbHelper
							.getTextCsByYear(year,
									cet4dbHelper.TABLE_TEXTC4);
					// Runs after the answer and text queries because it takes both freshly stored
					// lists as arguments; moved earlier it would receive whatever DataManager held
					// before.
					DataManager.Instance().sectionCQuestion = cet4dbHelper
							.getQuestionCsByYear(year,
									cet4dbHelper.TABLE_ANSWERC4,
									DataManager.Instance().sectionCtext,
									DataManager.Instance().sectionAnswerC);
					DataManager.Instance().explains = cet4dbHelper
							.getExplains(year,
									cet4dbHelper.TABLE_EXPLAIN4, 3);
					strSection = "C";
					intent.setClass(context, SectionCactivity.class);
					intent.putExtra("examtime", year);
					intent.putExtra("section", strSection);
					intent.putExtra("testFlag", "test");
					mContext.startActivity(intent);
					dialog.dismiss();

				}
			});
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			return dialog;
		}

	}

	/**
	 * Static, so whichever dialog was most recently constructed or started supplies the context
	 * that every handler uses to start screens.
	 */
	public static Context mContext;
	private Context ownerContext;
}
