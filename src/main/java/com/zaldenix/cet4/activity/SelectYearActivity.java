/*
 * Lets the user pick an exam year and one of three sections, loads that section's answers, texts
 * and explanations from the local exam database into the shared DataManager, and then starts the
 * matching section screen. Years come from Cet4DBHelper in init and are wrapped as YearPaid
 * entries in initYearList, which onResume repeats before rebinding the year list. The section
 * buttons and the year list store the chosen year and section in fields, and openSection reads
 * those fields, so they must be set before it runs. A timer swaps the owl picture every half
 * second through a main-thread handler, and handler_1 drives the purchase dialogs.
 */
package com.zaldenix.cet4.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.adapter.ExamTimeAdapter;
import com.zaldenix.cet4.activity.manager.AccountManager;
import com.zaldenix.core.activity.Web;
import com.zaldenix.cet4.activity.payment.OnResultListener;
import com.zaldenix.cet4.activity.payment.PayManager;
import com.zaldenix.cet4.activity.payment.db.PayDBHelper;
import com.zaldenix.cet4.activity.sqlite.db.Cet4DBHelper;
import com.zaldenix.cet4.activity.sqlite.mode.YearPaid;
import com.zaldenix.cet4.activity.widget.titlebar.TitleBar;
import com.zaldenix.cet4.frame.components.ConfigManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SelectYearActivity extends BaseActivity {

	ExamTimeAdapter mListviewAdapter;
	private ListView mListviewYear;
	private View mTextViewTime;
	private TextView mTextYear;
	private ImageView mTextPayType;
	private Button btnUpDown;
	private RelativeLayout mRelativeLayoutSec;
	private Button btnSecA, btnSecB, btnSecC;
	/**
	 * Index into strYear and yearPaids of the year last picked from the list; onResume and message
	 * 3 use it to show that year again.
	 */
	private int currPosYear;

	/**
	 * Chosen section: 0, 1 or 2 for A, B or C. The start value 100 matches no case in openSection,
	 * so picking a year before any section button only updates the shown year.
	 */
	private int selectSec = 100;
	/**
	 * True while the year list is expanded; btnUpDownClick toggles it and an item click resets it
	 * to false.
	 */
	private boolean bShowSelectYear = false;
	private String year;
	ArrayList<String> strYear = new ArrayList<String>();
	ArrayList<YearPaid> yearPaids = new ArrayList<YearPaid>();
	
	private ImageView owlImage;
	private Timer mTimer = new Timer();
	
	/**
	 * Runs on the Timer's own thread, so it only posts a message and leaves the view change to
	 * animHandlerOwl.
	 */
	TimerTask mTimerTask = new TimerTask(){
		@Override
		public void run(){
			animHandlerOwl.sendEmptyMessage(0);
		}
	};
	
	private int animIndex = 0;
	
	/**
	 * Built with the no-argument constructor on the thread that creates the activity, so it
	 * handles messages on the main thread where views may be changed. animIndex alternates between
	 * 0 and 1, so successive ticks switch between the two owl drawables.
	 */
	Handler animHandlerOwl = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			if(owlImage != null){
				if(animIndex == 0){
					owlImage.setBackgroundResource(R.drawable.owl);
					animIndex = 1;
				}else{
					owlImage.setBackgroundResource(R.drawable.owl2);
					animIndex = 0;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectyear);

		init();
		findViews();
		btnUpDown.setOnClickListener(btnUpDownClick);
		mListviewYear.setOnItemClickListener(listviewItemClick);

		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle("四级题库");
		titleBar.setLeftBtnShow(false);
		titleBar.setRightBtnShow(false);

		bShowSelectYear = false;
		mListviewYear.setVisibility(View.GONE);

		btnSecA.setOnClickListener(btnSecAClick);
		btnSecB.setOnClickListener(btnSecBClick);
		btnSecC.setOnClickListener(btnSecCClick);

		// yearPaids was built from strYear in init, so both lists have the same size here and
		// index 0 is in range.
		if (strYear.size() > 0) {
			mTextYear.setText(yearPaids.get(0).year);
		}
		
		// The VIP flag is set to true only when vipStatus is "1" and the stored expiry time is
		// later than the current time; any other vipStatus sets it to false, and an expired "1"
		// leaves the stored flag as it was.
		if(ConfigManager.Instance().loadString("vipStatus").equals("1")){
			if(ConfigManager.Instance().loadLong("expireTime") > System.currentTimeMillis()){
				ConfigManager.Instance().putBoolean("isvip", true);
			}   
		}else{
			ConfigManager.Instance().putBoolean("isvip", false);
		}
		// The first tick fires at once, then every 500 ms until finish() or onDestroy cancels the
		// timer. A TimerTask can be scheduled only once.
		mTimer.schedule(mTimerTask, 0, 500);
	}
	
	@Override
	protected void onResume(){
		mContext = this;

		Log.e("SelectYearActivity", "onResume");
		// The year list is rebuilt on every resume so its entries follow the current login and
		// payment records, and setViews binds a new adapter to it.
		initYearList(strYear);
		setViews();
		// Shows the year chosen before the activity paused; currPosYear starts at 0, so the first
		// year is shown by default when the list is not empty.
		if (currPosYear < yearPaids.size()) {
			mTextYear.setText(yearPaids.get(currPosYear).year);
		}
		super.onResume();
	}
	
	private void init(){
		Cet4DBHelper cet4dbhelper = new Cet4DBHelper(mContext);
		strYear = cet4dbhelper.getYears();
		initYearList(strYear);
	}
	
	/**
	 * Clears and refills yearPaids in the same order as strYears, so a position in one list names
	 * the same year in the other. Each entry gets its paid flag from the branches below; for years
	 * other than the two fixed ones, a logged-in user's value is looked up in PayDBHelper by user
	 * id and year.
	 */
	private void initYearList(ArrayList<String> strYears){
		yearPaids.clear();
		for (int i = 0; i < strYears.size(); i++) {
			YearPaid temPaid = new YearPaid();
			temPaid.year = strYears.get(i);

			if (strYears.get(i).equals("200606")) {
				temPaid.paid = "0";
			} else if (strYears.get(i).equals("200612")) {
				if (AccountManager.Instace(mContext).checkUserLogin()) {
					temPaid.paid = "0";
				} else {
					temPaid.paid = "0";
				}
			} else {
				if (AccountManager.Instace(mContext).checkUserLogin()) {
					PayDBHelper payDBHelper = new PayDBHelper(mContext);
					String result = payDBHelper.getPaidByUidYear(
							AccountManager.Instace(mContext).userId,
							strYears.get(i));
					if (result.equals("0")) {
						temPaid.paid = "0";
					} else if (result.equals("")) {
						temPaid.paid = "0";
					}
				} else {
					temPaid.paid = "0";
				}
			}
			yearPaids.add(temPaid);
		}
	}

	View.OnClickListener btnSecAClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reads the year from the label rather than from the list, so the section opens for
			// whichever year is on screen.
			year = mTextYear.getText().toString();
			selectSec = 0;
			checkYear(year);
		}
	};

	View.OnClickListener btnSecBClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			year = mTextYear.getText().toString();
			selectSec = 1;
			checkYear(year);
		}
	};

	View.OnClickListener btnSecCClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			year = mTextYear.getText().toString();
			selectSec = 2;
			checkYear(year);
		}
	};

	/**
	 * Also attached to the year label in findViews, so tapping either the arrow button or the
	 * label toggles the list. Opening the list also clears the section area's background.
	 */
	View.OnClickListener btnUpDownClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (bShowSelectYear) {
				bShowSelectYear = false;
				mListviewYear.setVisibility(View.GONE);
				btnUpDown.setBackgroundResource(R.drawable.down);
			} else {
				bShowSelectYear = true;
				mListviewYear.setVisibility(View.VISIBLE);
				btnUpDown.setBackgroundResource(R.drawable.up);
				mRelativeLayoutSec.setBackgroundResource(0);
			}
		}
	};

	/**
	 * Updates both the year field and the label, collapses the list and then opens the last chosen
	 * section for the new year, if a section has been chosen.
	 */
	AdapterView.OnItemClickListener listviewItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			currPosYear = position;
			String str = strYear.get(position).toString();
			year = str;
			mTextYear.setText(yearPaids.get(position).year);
			mListviewYear.setVisibility(View.GONE);
			bShowSelectYear = false;
			btnUpDown.setBackgroundResource(R.drawable.down);
			checkYear(str);
		}
	};

	private void findViews() {
		mListviewYear = (ListView) findViewById(R.id.listViewYear);
		mTextViewTime = findViewById(R.id.textViewTime);
		mTextYear = (TextView) findViewById(R.id.textViewTime_text);
		mTextPayType = (ImageView) findViewById(R.id.imageView_paytype);
		mRelativeLayoutSec = (RelativeLayout) findViewById(R.id.relativeLayoutSec);
		btnUpDown = (Button) findViewById(R.id.btnUpdown);
		btnSecA = (Button) findViewById(R.id.btnSecA);
		btnSecB = (Button) findViewById(R.id.btnSecB);
		btnSecC = (Button) findViewById(R.id.btnSecC);
		mTextViewTime.setOnClickListener(btnUpDownClick);

		owlImage = (ImageView)findViewById(R.id.owlImage);
	}

	private void setViews() {
		mListviewAdapter = new ExamTimeAdapter(mContext, yearPaids);
		mListviewYear.setAdapter(mListviewAdapter);
	}

	/**
	 * The year argument is not read; openSection uses the year field, which every caller sets
	 * first.
	 */
	private void checkYear(String year) {
		openSection(selectSec);
		return;
	}

	private void checkPaid(String userId, String year) {
		openSection(selectSec);
		return;
	}

	/**
	 * Fills the DataManager singleton before startActivity, because the section screens receive
	 * only the year, the section letter and a test flag through the intent. Sections A and B share
	 * the sectionAnswerA and sectionAtext slots and differ only in table names and type numbers
	 * (explain 1 and text 0 for A, 2 and 1 for B); section C uses its own slots and
	 * SectionCactivity.
	 */
	private void openSection(int sec) {
		Cet4DBHelper cet4dbHelper = new Cet4DBHelper(mContext);
		Intent intent = new Intent();
		switch (sec) {
		case 0: {

			DataManager.Instance().sectionAnswerA = cet4dbHelper
					.getSectionAByYear(year, cet4dbHelper.TABLE_ANSWERA4);
			DataManager.Instance().explains = cet4dbHelper.getExplains(year,
					cet4dbHelper.TABLE_EXPLAIN4, 1);
			DataManager.Instance().sectionAtext = cet4dbHelper.getTextsByYear(
					year, cet4dbHelper.TABLE_TEXTA4, 0);
			String strSection = "A";
			intent.setClass(this, SectionAactivity.class);
			intent.putExtra("examtime", year);
			intent.putExtra("section", strSection);
			intent.putExtra("testFlag", "test");
			startActivity(intent);
		}
			break;
		case 1: {
			DataManager.Instance().sectionAnswerA = cet4dbHelper
					.getSectionAByYear(year, cet4dbHelper.TABLE_ANSWERB4);
			DataManager.Instance().explains = cet4dbHelper.getExplains(year,
					cet4dbHelper.TABLE_EXPLAIN4, 2);
			DataManager.Instance().sectionAtext = cet4dbHelper.getTextsByYear(
					year, cet4dbHelper.TABLE_TEXTB4, 1);
			String strSection = "B";
			intent.setClass(this, SectionAactivity.class);
			intent.putExtra("examtime", year);
			intent.putExtra("section", strSection);
			intent.putExtra("testFlag", "test");
			startActivity(intent);
		}
			break;
		case 2: {
			DataManager.Instance().sectionAnswerC = cet4dbHelper
					.getSectionCbyYear(year, cet4dbHelper.TABLE_ANSWERC4);
			DataManager.Instance().sectionCtext = cet4dbHelper
					.getTextCsByYear(year, cet4dbHelper.TABLE_TEXTC4);
		
			DataManager.Instance().explains = cet4dbHelper.getExplains(year, cet4dbHelper.TABLE_EXPLAIN4, 3);
			
			String strSection = "C";
			intent.setClass(this, SectionCactivity.class);
			intent.putExtra("examtime", year);
			intent.putExtra("section", strSection);
			intent.putExtra("testFlag", "test");
			startActivity(intent);
		}
			break;

		default:
			break;
		}
	}

	/**
	 * Message codes: 3 shows the year at currPosYear, 4 rebuilds and rebinds the year list, 5 asks
	 * whether to buy the year's papers, 8 reports a network problem, 9 offers the top-up page, and
	 * 10 reports a successful payment with the balance text in obj.
	 */
	Handler handler_1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3:
				mTextYear.setText(yearPaids.get(currPosYear).year);
				break;
			case 4: {
				initYearList(strYear);
				setViews();
			}
				break;
			case 5: {
				showAlertAndCancel(year + "年试题需要花费10个语币才可以下载使用，是否购买？",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The payment result is not acted on here: success posts message 10 with
						// the returned string and failure posts message 9, so the follow-up
						// dialogs are shown from handler_1.
						PayManager.Instance(mContext).payAmount(
								AccountManager.Instace(mContext).userId, "10",
								year, new OnResultListener() {

									@Override
									public void OnSuccessListener(String s) {
										Log.e("支付成功：payAmount",
												"OnSuccessListener");
										Message hmsg = handler_1
												.obtainMessage(10, s);
										handler_1.sendMessage(hmsg);
									}

									@Override
									public void OnFailureListener(String s) {
										Log.e("支付失败：payAmount",
												"OnFailureListener");
										handler_1.sendEmptyMessage(9);
									}
								});
					}
				});
				
			}
				break;
			case 8:
				Toast.makeText(mContext, R.string.play_check_network,
						Toast.LENGTH_SHORT).show();
				break;
			case 9: {
				showAlertAndCancel("您的语币余额不足，是否充值？", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClass(mContext, Web.class);
						intent.putExtra(
								"url",
								"http://app.example/wap/index.jsp?appid=YOUR_APP_ID&uid="
										+ AccountManager.Instace(mContext).userId);
						startActivity(intent);
					}
				});
			}
				break;
			case 10:
				showAlert("支付成功，您现在的余额是："+msg.obj.toString(), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 刷新年份列表
						Log.e("支付成功", "刷新年份列表");
						// Refills yearPaids in place and notifies the adapter bound in setViews,
						// which was built over this same list, so the paid flags redraw without a
						// new adapter.
						initYearList(strYear);
						mListviewAdapter.notifyDataSetChanged();
					}
				});
				break;
			default:
				break;
			}
		};
	};
	


	/**
	 * Cancelling here as well as in onDestroy stops the owl ticks as soon as the screen closes; a
	 * second cancel on a Timer has no effect.
	 */
	public void finish(){
		if(mTimer != null){
			mTimer.cancel();
		}
		super.finish();
	}

	@Override
	protected void onDestroy(){
		if(mTimer != null){
			mTimer.cancel();
		}
		super.onDestroy();
	}
}
