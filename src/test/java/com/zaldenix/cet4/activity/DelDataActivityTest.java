package com.zaldenix.cet4.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.sqlite.db.InitCetDB;
import com.zaldenix.cet4.activity.sqlite.db.LocalInfoOP;
import com.zaldenix.cet4.activity.sqlite.mode.LocalInfo;
import com.zaldenix.cet4.frame.components.ConfigManager;
import com.zaldenix.cet4.frame.runtimedata.RuntimeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DelDataActivityTest {

	@Test
	public void deletingAPaperRemovesItsFilesAndDownloadedMark() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		RuntimeManager.setApplication(app);
		new File(InitCetDB.DB_PATH, InitCetDB.DB_NAME).delete();
		ConfigManager.Instance().putInt("cet_database_version", 0);
		InitCetDB initCetDB = new InitCetDB(app);
		initCetDB.setVersion(3, 4);
		initCetDB.openDatabase(initCetDB.getDBPath()).close();
		LocalInfo downloaded = new LocalInfo();
		downloaded.testYear = "201306";
		downloaded.isdownload = "1";
		new LocalInfoOP(app).saveData(downloaded);
		File paper = new File(DelDataActivity.AUDIO_PATH, "201306");
		paper.mkdirs();
		new File(paper, "Q1.mp3").createNewFile();
		File zip = new File(DelDataActivity.AUDIO_PATH, "201306.zip");
		zip.createNewFile();

		DelDataActivity activity = Robolectric.setupActivity(DelDataActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.del_data_list);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog())
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(paper.exists());
		assertFalse(zip.exists());
		assertEquals("0", new LocalInfoOP(app).findDataByTestY("201306").isdownload);
		assertEquals(0, list.getAdapter().getCount());
	}
}
