/*
 * On each broadcast it receives, schedules AutoNoticeService to start now and to repeat about
 * every 15 minutes through AlarmManager.
 */
package com.zaldenix.cet4.activity.protocol.blog;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("alarmreciever", "alarmreceived");
		Intent intent1 = new Intent(context, AutoNoticeService.class);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent, so setting the
		// alarm again replaces the earlier schedule instead of adding a second one.
		PendingIntent pendIntent = PendingIntent.getService(context, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager noticeAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// 1000 * 60 * 15 = 900000 ms; an inexact RTC alarm may be batched by the system and does
		// not wake a sleeping device.
		noticeAlarmManager.setInexactRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), 1000 * 60 * 15, pendIntent);// 每15分钟启动一次服务
	}

}
