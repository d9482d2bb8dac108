/*
 * On boot completion, re-registers up to two alarms for every open row from selectHDAll: one at
 * its start and one at its end. Each moment is rebuilt as date text from the stored calStart or
 * calEnd number plus the stored time text. That text is then parsed into its own Calendar, and the
 * alarm is set only if the moment is still in the future. Start and end alarms go to different
 * receivers with different extra keys, and an end equal to the start is cancelled instead of set.
 */
package com.alvobex.jiaxin.reveiver.dqq;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.alvobex.jiaxin.db.dqq.BabyPlanDBManagerDqq;
import com.alvobex.jiaxin.util.dqq.LoggerDqq;
import com.alvobex.jiaxin.util.dqq.UtilDqq;

import java.util.Calendar;
import java.util.Date;

public class HDBootReceiverDqq extends BroadcastReceiver {
	
	private LoggerDqq mLogger = LoggerDqq.getLogger();

	private BabyPlanDBManagerDqq dbManager;
	private Cursor cursor;

	/**
	 * Start and end keep separate Calendars. Each has every field down to milliseconds set before
	 * use, so no value from an earlier row carries over.
	 */
	private Calendar btAlarmCalendar1 = Calendar.getInstance();
	private Calendar btAlarmCalendar2 = Calendar.getInstance();

	private String startTime;
	private String endTime;

	private int id;
	private int isopen = 1;
	private String setStartCal;
	private String setEndCal;
	private long mBeginTime;
	private long mEndTime;
	private long calStart;
	private long calEnd;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		mLogger.i(action);
		if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			setAlarmTime(context);
		}
	}

	private void setAlarmTime(Context context) {
		dbManager = new BabyPlanDBManagerDqq(context);

		cursor = dbManager.selectHDAll();
		Date mDate = new Date();
		// A failure inside either try drops only that one alarm, and the end is still tried when
		// the start fails.
		while (cursor.moveToNext()) {
			id = cursor.getInt(cursor.getColumnIndex("_id"));
			isopen = cursor.getInt(cursor.getColumnIndex("isopen"));
			mLogger.i("id是：" + id);

			startTime = cursor.getString(cursor.getColumnIndex("startTime"));
			endTime = cursor.getString(cursor.getColumnIndex("endTime"));
			calStart = cursor.getLong(cursor.getColumnIndex("calStart"));
			calEnd = cursor.getLong(cursor.getColumnIndex("calEnd"));

			// Joined with a space so that the later split on space yields the date and then the
			// time.
			setStartCal = UtilDqq.getStringData(calStart) + " " + startTime;
			setEndCal = UtilDqq.getStringData(calEnd) + " " + endTime;

			mLogger.i("日期：" + setStartCal + " - " + setEndCal);
			if (isopen == 1) {
				// 活动闹钟第一次广播时间设置
				mBeginTime = UtilDqq.getLongTime(setStartCal);
				try {
					// A start that has already passed is only logged, but mBeginTime is still kept
					// for the end comparison below.
					if (mBeginTime > mDate.getTime()) {
						String[] temp = setStartCal.split(" ");

						// These locals shadow the fields calStart and startTime inside this block
						// only.
						String calStart = temp[0];
						String startTime = temp[1];
						String[] cal1 = calStart.split("-");
						String[] time1 = startTime.split(":");

						int myear1 = Integer.valueOf(cal1[0]);
						// Calendar months are zero-based, so the month from the text is lowered by
						// one.
						int mmonth1 = Integer.valueOf(cal1[1]) - 1;
						int mday1 = Integer.valueOf(cal1[2]);
						int mhour1 = Integer.valueOf(time1[0]);
						int mminute1 = Integer.valueOf(time1[1]);
						btAlarmCalendar1.set(Calendar.YEAR, myear1);
						btAlarmCalendar1.set(Calendar.MONTH, mmonth1);
						btAlarmCalendar1.set(Calendar.DAY_OF_MONTH, mday1);
						btAlarmCalendar1.set(Calendar.HOUR_OF_DAY, mhour1);
						btAlarmCalendar1.set(Calendar.MINUTE, mminute1);
						// Zeroed seconds and milliseconds, as mBeginTime has, which the end is compared
						// with below.
						btAlarmCalendar1.set(Calendar.SECOND, 0);
						btAlarmCalendar1.set(Calendar.MILLISECOND, 0);

						Intent intent1 = new Intent(context,
								AlarmReceiverHDStartAlarm_dqq.class);
						intent1.putExtra("alarm_id", String.valueOf(id));
						// The request code is the row id, so scheduling the same row again
						// replaces its start alarm.
						PendingIntent sender1 = PendingIntent.getBroadcast(
								context, id, intent1, 0);
						AlarmManager am1;
						am1 = (AlarmManager) context
								.getSystemService(Context.ALARM_SERVICE);
						am1.set(AlarmManager.RTC_WAKEUP,
								btAlarmCalendar1.getTimeInMillis(), sender1);
						mLogger.i(String.valueOf(btAlarmCalendar1.getTimeInMillis()));
					} else {
						mLogger.i("当前开始闹铃已过期");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 活动闹钟第二次设置时间
				mEndTime = UtilDqq.getLongTime(setEndCal);
				try {
					// The end is checked against now on its own, so an end still to come is set
					// even when the start has passed.
					if (mEndTime > mDate.getTime()) {
						String[] temp = setEndCal.split(" ");

						String calEnd = temp[0];
						String endTime = temp[1];
						String[] cal2 = calEnd.split("-");
						String[] time2 = endTime.split(":");

						int myear2 = Integer.valueOf(cal2[0]);
						int mmonth2 = Integer.valueOf(cal2[1]) - 1;
						int mday2 = Integer.valueOf(cal2[2]);
						int mhour2 = Integer.valueOf(time2[0]);
						int mminute2 = Integer.valueOf(time2[1]);
						btAlarmCalendar2.set(Calendar.YEAR, myear2);
						btAlarmCalendar2.set(Calendar.MONTH, mmonth2);
						btAlarmCalendar2.set(Calendar.DAY_OF_MONTH, mday2);
						btAlarmCalendar2.set(Calendar.HOUR_OF_DAY, mhour2);
						btAlarmCalendar2.set(Calendar.MINUTE, mminute2);
						btAlarmCalendar2.set(Calendar.SECOND, 0);
						btAlarmCalendar2.set(Calendar.MILLISECOND, 0);

						// This Intent names a different receiver than the start one, so even with
						// the same id as request code it makes a separate PendingIntent, and
						// neither alarm overwrites the other.
						Intent intent2 = new Intent(context,
								AlarmReceiverHDEndAlarm_dqq.class);
						intent2.putExtra("alarm_id2", String.valueOf(id));
						PendingIntent sender2 = PendingIntent.getBroadcast(
								context,id, intent2, 0);
						AlarmManager am2;
						// The cancel below also clears any end alarm registered earlier for this
						// row.
						am2 = (AlarmManager) context
								.getSystemService(Context.ALARM_SERVICE);
						// 结束时间与开始时间相同时不设置结束提醒
						if (btAlarmCalendar2.getTimeInMillis() == mBeginTime)
							am2.cancel(sender2);
						else
							am2.set(AlarmManager.RTC_WAKEUP,
									btAlarmCalendar2.getTimeInMillis(), sender2);
						mLogger.i(String.valueOf(btAlarmCalendar2.getTimeInMillis()));
					} else {
						mLogger.i("当前开始闹铃已过期");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Closed only after the loop, since every row is read from this open cursor.
		cursor.close();
		dbManager.closeDB();
	}
}
