package com.zaldenix.abilitytest.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.zaldenix.abilitytest.entity.AbilityQues;
import com.zaldenix.abilitytest.entity.AbilityResult;
import com.zaldenix.abilitytest.entity.TestRecord;
import com.zaldenix.abilitytest.protocol.UploadTestRecordRequest;
import com.zaldenix.abilitytest.sqlite.TestRecordHelper;
import com.zaldenix.abilitytest.sqlite.ZDBHelper;
import com.zaldenix.abilitytest.utils.JsonUtil;
import com.zaldenix.abilitytest.utils.LogUtils;
import com.zaldenix.cet4.activity.manager.AccountManager;
import com.zaldenix.core.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Base of the ability-test screens: onCreate runs initVariables, sets the layout, then
 * initViews and loadData. It also holds the leave dialogs and the record uploads.
 */
public abstract class AppBaseActivity extends Activity {

	/** Where finished tests and their answer records are posted. */
	private static final String UPLOAD_URL = "http://exam.example/ecollege/updateExamRecord.jsp";
	/** testMode of each TypeId: 0 write, 1 word, 2 grammar, 3 listen, 5 read. */
	static final String[] TEST_MODES = { "X", "W", "G", "L", "", "R" };

	protected abstract int getLayoutResId();

	protected abstract void initVariables();

	protected abstract void initViews(Bundle savedInstanceState);

	protected abstract void loadData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initVariables();
		setContentView(getLayoutResId());
		initViews(savedInstanceState);
		loadData();
	}

	protected View findView(int id) {
		return findViewById(id);
	}

	/** The logged-in user's id, "0" when nobody is logged in. */
	protected String getUid() {
		AccountManager am = AccountManager.Instace(this);
		return am.checkUserLogin() ? am.userId : "0";
	}

	/**
	 * Asks whether to leave a test whose answers are already stored one by one (grammar,
	 * writing); leaving just closes the screen. idx is the number of questions shown.
	 */
	protected void showAlertDialog(int idx, int total, final String type,
			ArrayList<AbilityQues> quesList, int mode) {
		showLeaveDialog(idx, total, type, null);
	}

	/**
	 * Asks whether to leave a test whose answers are kept in testRecordList (listening,
	 * reading). Outside test mode (mode 1) the answers given so far are uploaded on leaving.
	 */
	protected void showAlertDialogLocal(int total, int idx, final String type,
			final ArrayList<TestRecord> testRecordList, final AbilityResult abilityResult,
			final int mode) {
		showLeaveDialog(idx, total, type, mode == 1 ? null : new Runnable() {
			@Override
			public void run() {
				uploadTestRecordToNetLocal(testRecordList, abilityResult, mode);
			}
		});
	}

	private void showLeaveDialog(int idx, int total, final String type, final Runnable upload) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("提示:");
		dialog.setMessage("测试进度:" + idx + "/" + total + "," + "是否放弃测试?");
		dialog.setPositiveButton("离开", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				ToastUtil.showToast(AppBaseActivity.this, type + "测试未完成");
				if (upload != null)
					new Thread(upload).start();
				finish();
			}
		});
		dialog.setNegativeButton("继续", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				dialogInterface.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Blocking: run it off the main thread. Uploads the given records with the result; when the
	 * upload fails they are kept in the local database, to go with the next upload of their
	 * test mode.
	 */
	public void uploadTestRecordToNetLocal(ArrayList<TestRecord> testRecordList,
			AbilityResult abilityResult, int mode) {
		if (testRecordList.size() > 0
				&& !"1".equals(postRecords(testRecordList, abilityResult, getUid(), mode))) {
			TestRecordHelper.getInstance(this).saveTestRecords(testRecordList);
		}
	}

	/**
	 * Blocking: run it off the main thread. Uploads the stored records of the test type not yet
	 * uploaded, with its last saved result, and marks them uploaded when the server accepts them.
	 */
	protected void uploadTestRecordToNet(String uid, int typeId, int mode) {
		TestRecordHelper helper = TestRecordHelper.getInstance(this);
		String testMode = TEST_MODES[typeId];
		ArrayList<TestRecord> records = helper.getUnuploadedRecords(uid, testMode);
		if (records.size() > 0 && "1".equals(postRecords(records,
				new ZDBHelper(this).getLastResult(typeId), uid, mode))) {
			helper.setUploaded(uid, testMode);
		}
	}

	/** Posts the records and returns the server's result code ("1" when accepted). */
	private String postRecords(ArrayList<TestRecord> records, AbilityResult result, String uid,
			int mode) {
		try {
			String json = JsonUtil.buildJsonForTestRecordDouble2(records, result, uid, mode);
			String code = new UploadTestRecordRequest(json, UPLOAD_URL).getResultByName("result");
			LogUtils.e("上传做题记录结果: " + code);
			return code;
		} catch (JSONException e) {
			e.printStackTrace();
			return "-1";
		}
	}
}
