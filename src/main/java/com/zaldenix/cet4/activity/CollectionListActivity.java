/*
 * Shows the shared list of saved questions and lets the user either open one or mark items and
 * delete them. onCreate binds the adapter to the list DataManager already holds, so the activity
 * and that singleton start out sharing it. The edit button toggles isDelStaut, which switches item
 * clicks from opening a question to flipping each item's isDelete mark. Deleting removes the
 * marked rows through DBOpenHelper, reloads the list for the type given in the starting intent and
 * rebuilds the adapter. Opening a question loads its section data into DataManager before starting
 * the section activity.
 */
package com.zaldenix.cet4.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.adapter.CollectAdapter;
import com.zaldenix.cet4.activity.sqlite.db.Cet4DBHelper;
import com.zaldenix.cet4.activity.sqlite.db.DBOpenHelper;
import com.zaldenix.cet4.activity.sqlite.mode.Collection;

import java.util.ArrayList;

public class CollectionListActivity extends BaseActivity {
	/**
	 * Edit-mode flag, true from pressing edit until finishing or deleting; item clicks toggle
	 * delete marks only while it is true.
	 */
	private boolean isDelStaut = false;
	private Button delBtn, btn_back, btn_edit;
	private ListView listViewCol;
	/**
	 * UpdateAdapter replaces this list rather than changing it, so after a delete the adapter is
	 * rebuilt around the new list.
	 */
	private ArrayList<Collection> mCcollect = new ArrayList<Collection>();

	private CollectAdapter mCollectAdapter;
	/**
	 * Collection type from the starting intent, used only to reload the list after a delete.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect_list);

		// The starting intent must carry extras; the first list shown comes from DataManager, not
		// from a query on this type.
		type = getIntent().getExtras().getString("type");

		delBtn = (Button) findViewById(R.id.buttonDel);
		delBtn.setOnClickListener(DelButClick);
		listViewCol = (ListView) findViewById(R.id.listViewCollect);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_edit = (Button) findViewById(R.id.btn_edit);
		btn_edit.setOnClickListener(titleBarRightBtnClk);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// No database query here, so whatever last filled DataManager.collections decides what is
		// shown first.
		mCcollect = DataManager.Instance().collections;
		mCollectAdapter = new CollectAdapter(this, mCcollect);
		listViewCol.setAdapter(mCollectAdapter);
		listViewCol.setOnItemClickListener(listViewColClk);
	}

	// 修改单元项的删除标志
	public void changeItemDeleteStaut(boolean isDelete) {
		// The mode comes from the isDelStaut field, so callers set the field before calling;
		// notifyDataSetChanged redraws rows in or out of delete mode.
		mCollectAdapter.modeDelete = isDelStaut;
		mCollectAdapter.notifyDataSetChanged();
	}

	// 取消删除标记
	public void cancleDelete() {
		// Clears the marks on the current list so leaving edit mode leaves nothing selected for a
		// later delete.
		for (int i = 0; i < mCcollect.size(); i++) {
			mCcollect.get(i).isDelete = false;
		}
	}

	private ArrayList<Collection> getCollectionByType(String type) {
		ArrayList<Collection> res = new ArrayList<Collection>();
		// Each call opens a new DBOpenHelper on mContext and returns the rows it gives for the
		// type.
		DBOpenHelper dbOpenHelper = new DBOpenHelper(mContext);
		res = dbOpenHelper.getCollectionsByType(type);
		return res;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// -----------更新收藏列表
	private void UpdateAdapter(String type) {
		// The database is queried twice, once for this activity's list and once for
		// DataManager.collections, and a new adapter is built around the fresh list.
		mCcollect = getCollectionByType(type);
		DataManager.Instance().collections = getCollectionByType(type);
		mCollectAdapter = new CollectAdapter(this, mCcollect);
		listViewCol.setAdapter(mCollectAdapter);
	}

	View.OnClickListener DelButClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Counts the marked rows and passes each one's TestTime and Number to
			// deleteCollectsByNum.
			int iDelTotal = 0;
			DBOpenHelper dbOpenHelper = new DBOpenHelper(mContext);

			for (int i = 0; i < mCcollect.size(); i++) {
				if (mCcollect.get(i).isDelete) {

					iDelTotal++;
					dbOpenHelper.deleteCollectsByNum(mCcollect.get(i).TestTime,
							mCcollect.get(i).Number);
				}
			}

			// With nothing marked, a tip is shown and edit mode stays on; otherwise the list is
			// reloaded first, then marks are cleared on the new list, edit mode is left and the
			// delete button hidden.
			if (iDelTotal <= 0) {
				Toast.makeText(mContext, "请选择要删除的项目！", Toast.LENGTH_SHORT)
						.show();
			} else {
				UpdateAdapter(type);
				cancleDelete();
				isDelStaut = false;
				changeItemDeleteStaut(isDelStaut);
				delBtn.setVisibility(View.GONE);
				btn_edit.setText("编辑");
			}
		}
	};

	View.OnClickListener titleBarRightBtnClk = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// With an empty list only a tip is shown and edit mode is never entered; otherwise the
			// button toggles between entering edit mode, which shows the delete button, and
			// leaving it, which clears the marks.
			if (mCcollect.size() <= 0) {
				Toast.makeText(mContext, "当前没有收藏项!", Toast.LENGTH_SHORT).show();
			} else {
				if (isDelStaut) {
					cancleDelete();
					isDelStaut = false;
					btn_edit.setText("编辑");
					changeItemDeleteStaut(isDelStaut);
					delBtn.setVisibility(View.GONE);
				} else {
					isDelStaut = true;
					btn_edit.setText("完成");
					delBtn.setVisibility(View.VISIBLE);
					changeItemDeleteStaut(isDelStaut);
				}
			}
		}
	};

	AdapterView.OnItemClickListener listViewColClk = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// In edit mode a click only flips the item's mark and redraws the list.
			if (isDelStaut) {
				if (mCcollect.get(position).isDelete) {
					mCcollect.get(position).isDelete = false;
				} else {
					mCcollect.get(position).isDelete = true;
				}

				mCollectAdapter.notifyDataSetChanged();
			} else {
				// Outside edit mode, TestTime names the paper, TestType picks the section and
				// Number is passed on as the TestNumber string.
				String strTestTime = mCcollect.get(position).TestTime;
				int iTestType = mCcollect.get(position).TestType;
				int iNumber = mCcollect.get(position).Number;
				// A new-type paper keeps sections A, B and C (types 1 to 3) in the NEWTYPE_*
				// tables and opens each in SectionAactivity as SelectYearAdapter does: section "B"
				// (the question format), the section as subtitle.
				Cet4DBHelper newTypeHelper = new Cet4DBHelper(mContext);
				// Example: TestType 2 gives index 1, so NEWTYPE_TABLE_ANSWERB4,
				// NEWTYPE_TABLE_TEXTB and subtitle "B"; the explain index is 2 for every section
				// here.
				if (newTypeHelper.getNewTypeYear().contains(strTestTime)) {
					String[] answers = { Cet4DBHelper.NEWTYPE_TABLE_ANSWERA4,
							Cet4DBHelper.NEWTYPE_TABLE_ANSWERB4, Cet4DBHelper.NEWTYPE_TABLE_ANSWERC4 };
					String[] texts = { Cet4DBHelper.NEWTYPE_TABLE_TEXTA,
							Cet4DBHelper.NEWTYPE_TABLE_TEXTB, Cet4DBHelper.NEWTYPE_TABLE_TEXTC };
					DataManager.Instance().sectionAnswerA = newTypeHelper
							.getSectionAByYear(strTestTime, answers[iTestType - 1]);
					DataManager.Instance().explains = newTypeHelper.getExplains(
							strTestTime, Cet4DBHelper.NEWTYPE_TABLE_EXPLAIN4, 2);
					DataManager.Instance().sectionAtext = newTypeHelper
							.getTextsByYear(strTestTime, texts[iTestType - 1], 0);
					Intent intent = new Intent(CollectionListActivity.this, SectionAactivity.class);
					intent.putExtra("examtime", strTestTime);
					intent.putExtra("section", "B");
					intent.putExtra("subtitle", "ABC".substring(iTestType - 1, iTestType));
					intent.putExtra("isNewType", true);
					intent.putExtra("year", strTestTime);
					intent.putExtra("TestNumber", Integer.toString(iNumber));
					intent.putExtra("testFlag", "collection");
					startActivity(intent);
					// Returning skips the year-paper switch below.
					return;
				}
				// Year papers: types 1 and 2 both fill sectionAnswerA and sectionAtext and open
				// SectionAactivity, differing only in tables, explain index and section letter.
				// Type 3 fills the C fields and opens SectionCactivity. Any other type does
				// nothing.
				switch (iTestType) {
				case 1:
					Cet4DBHelper cet4dbHelper = new Cet4DBHelper(mContext);
					DataManager.Instance().sectionAnswerA = cet4dbHelper
							.getSectionAByYear(strTestTime,
									cet4dbHelper.TABLE_ANSWERA4);
					DataManager.Instance().explains = cet4dbHelper.getExplains(
							strTestTime, cet4dbHelper.TABLE_EXPLAIN4, 1);
					// Text index 0 here, while type 2 passes 1 and type 3 calls getTextCsByYear
					// with no index.
					DataManager.Instance().sectionAtext = cet4dbHelper
							.getTextsByYear(strTestTime,
									cet4dbHelper.TABLE_TEXTA4, 0);
					Intent intent = new Intent();
					intent.setClass(CollectionListActivity.this,
							SectionAactivity.class);
					intent.putExtra("examtime", strTestTime);
					intent.putExtra("section", "A");
					intent.putExtra("year", strTestTime);
					intent.putExtra("TestNumber", Integer.toString(iNumber));
					intent.putExtra("testFlag", "collection");
					startActivity(intent);
					break;
				case 2:
					Cet4DBHelper cet4dbHelper2 = new Cet4DBHelper(mContext);
					DataManager.Instance().sectionAnswerA = cet4dbHelper2
							.getSectionAByYear(strTestTime,
									cet4dbHelper2.TABLE_ANSWERB4);
					DataManager.Instance().explains = cet4dbHelper2.getExplains(
							strTestTime, cet4dbHelper2.TABLE_EXPLAIN4, 2);
					DataManager.Instance().sectionAtext = cet4dbHelper2
							.getTextsByYear(strTestTime,
									cet4dbHelper2.TABLE_TEXTB4, 1);
					Intent intent2 = new Intent();
					intent2.setClass(CollectionListActivity.this,
							SectionAactivity.class);
					intent2.putExtra("examtime", strTestTime);
					intent2.putExtra("section", "B");
					intent2.putExtra("year", strTestTime);
					intent2.putExtra("TestNumber", Integer.toString(iNumber));
					intent2.putExtra("testFlag", "collection");
					startActivity(intent2);
					break;
				case 3:
					Cet4DBHelper cet4dbHelper3 = new Cet4DBHelper(mContext);
					DataManager.Instance().sectionAnswerC = cet4dbHelper3
							.getSectionCbyYear(strTestTime,
									cet4dbHelper3.TABLE_ANSWERC4);
					DataManager.Instance().explains = cet4dbHelper3.getExplains(
							strTestTime, cet4dbHelper3.TABLE_EXPLAIN4, 3);
					DataManager.Instance().sectionCtext = cet4dbHelper3
							.getTextCsByYear(strTestTime,
									cet4dbHelper3.TABLE_TEXTC4);
					Intent intent3 = new Intent();
					intent3.setClass(CollectionListActivity.this,
							SectionCactivity.class);
					intent3.putExtra("examtime", strTestTime);
					intent3.putExtra("section", "C");
					intent3.putExtra("year", strTestTime);
					intent3.putExtra("TestNumber", Integer.toString(iNumber));
					intent3.putExtra("testFlag", "collection");
					startActivity(intent3);
					break;
				}
			}
		}

	};

}
