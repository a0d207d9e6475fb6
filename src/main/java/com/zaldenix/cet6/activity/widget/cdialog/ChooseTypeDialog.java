/*
 * Shows a chooser for three exam parts of one year. Each part button loads that part's answers,
 * explanations and texts for the stored year from Cet6DBHelper into the DataManager singleton,
 * then starts the matching section activity with the year, section letter and a test flag as
 * extras, and dismisses itself. The year and the context are static fields shared by every
 * instance and by the nested Builder, so the most recent 3-argument constructor decides which year
 * create() uses. create() inflates the choosetype layout and wires the four buttons; the close
 * button only dismisses.
 */
package com.zaldenix.cet6.activity.widget.cdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zaldenix.cet6.R;
import com.zaldenix.cet6.activity.DataManager;
import com.zaldenix.cet6.activity.SectionAactivity;
import com.zaldenix.cet6.activity.SectionCactivity;
import com.zaldenix.cet6.activity.sqlite.db.Cet6DBHelper;

public class ChooseTypeDialog extends Dialog {

	/**
	 * Static, so it is shared by all dialogs; only the 3-argument constructor assigns it.
	 */
	static String year;	
	/**
	 * Overwritten by every constructor; the click handlers start activities through it, so they
	 * use the context of the dialog constructed last.
	 */
	public static Context mContext;
	
	public ChooseTypeDialog(Context context) {
		super(context);
		mContext = context;
	}

	public ChooseTypeDialog(Context context, int theme, String year) {
		super(context, theme);
		mContext = context;
		ChooseTypeDialog.year = year;
	}

	public static class Builder {

		private String title;
		private String message;// 提示信息
		private Button part1, part2, part3, close;
		private View contentView;
		String collection = "collection";
		String strSection;
		/**
		 * Created when the Builder is constructed, from whatever the static mContext holds at that
		 * moment, not from the Builder's own context.
		 */
		Cet6DBHelper cet6dbHelper = new Cet6DBHelper(mContext);
		

		public Builder(Context context) {
			this.context = context;
		}
		
		Context context;


		/**
		 * Set the Dialog message from String
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * 
		 * @param title
		 * @return
		 */

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}


		/**
		 * Set the content view to display in the dialog.
		 * 
		 * @param v
		 *            The content view
		 * @return
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		@SuppressWarnings({ "deprecation", })
		public ChooseTypeDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final ChooseTypeDialog dialog = new ChooseTypeDialog(context,
					R.style.FullHeightDialog, year);

			// Constructing the dialog above stores the static year back unchanged and sets
			// mContext to this builder's context, which the click handlers below then use.
			View layout = inflater.inflate(R.layout.choosetype, null);
			// Added at wrap-content size; the layout must contain the part1, part2, part3 and
			// close ids, since the listener setup below dereferences each lookup.
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the part buttons and the close button
			part1 = (Button) layout.findViewById(R.id.part1);
			part2 = (Button) layout.findViewById(R.id.part2);
			part3 = (Button) layout.findViewById(R.id.part3);
			close = (Button) layout.findViewById(R.id.close);
			
			part1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Part A reads answer table A6, explanations with index 1 and texts from table
					// A6 with index 0, then opens SectionAactivity.
					Intent intent = new Intent();
					
					//设置答案
					DataManager.Instance().sectionAnswerA = cet6dbHelper
							.getSectionAByYear(year, cet6dbHelper.TABLE_ANSWERA6);
					//设置解析
					DataManager.Instance().explains = cet6dbHelper
							.getExplains(year,
									cet6dbHelper.TABLE_EXPLAIN6, 1);
					//设置相应文章
					DataManager.Instance().sectionAtext = cet6dbHelper
							.getTextsByYear(year,
									cet6dbHelper.TABLE_TEXTA6, 0);
					strSection = "A";
					// The three extras differ between the part handlers only in the section
					// letter.
					intent.setClass(context, SectionAactivity.class);
					intent.putExtra("examtime", year);
					intent.putExtra("section", strSection);
					intent.putExtra("testFlag", "test");
					mContext.startActivity(intent);
					// Dismissed only after the activity has been started.
					dialog.dismiss();

				}
			});
			
			part2.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					
					// Part B reuses the part-A slots sectionAnswerA and sectionAtext and the same
					// SectionAactivity, switching only to the B6 tables, explanation index 2 and
					// text index 1.
					DataManager.Instance().sectionAnswerA = cet6dbHelper
							.getSectionAByYear(year, cet6dbHelper.TABLE_ANSWERB6);
					DataManager.Instance().explains = cet6dbHelper
							.getExplains(year,
									cet6dbHelper.TABLE_EXPLAIN6, 2);
					DataManager.Instance().sectionAtext = cet6dbHelper
							.getTextsByYear(year,
									cet6dbHelper.TABLE_TEXTB6, 1);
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

				public void onClick(View v) {
					Intent intent = new Intent();
					// Order matters here: sectionAnswerC and sectionCtext are filled first because
					// the question query takes both as arguments.
					DataManager.Instance().sectionAnswerC = cet6dbHelper
							.getSectionCbyYear(year,
									cet6dbHelper.TABLE_ANSWERC6);
					DataManager.Instance().sectionCtext = cet6dbHelper
							.getTextCsByYear(year,
									cet6dbHelper.TABLE_TEXTC6);
					DataManager.Instance().sectionCQuestion = cet6dbHelper
							.getQuestionCsByYear(year,
									cet6dbHelper.TABLE_ANSWERC6,
									DataManager.Instance().sectionCtext,
									DataManager.Instance().sectionAnswerC);
					DataManager.Instance().explains = cet6dbHelper
							.getExplains(year,
									cet6dbHelper.TABLE_EXPLAIN6, 3);
					strSection = "C";
					// Part C alone opens SectionCactivity, and its explanations use index 3.
					intent.setClass(context, SectionCactivity.class);
					intent.putExtra("examtime", year);
					intent.putExtra("section", strSection);
					intent.putExtra("testFlag", "test");
					mContext.startActivity(intent);
					dialog.dismiss();
					
				}
			});
			
			close.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			return dialog;
		}
	}

}
