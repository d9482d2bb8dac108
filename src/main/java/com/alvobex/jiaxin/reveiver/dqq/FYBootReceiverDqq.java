/*
 * On boot completion, re-registers every open alarm row returned by selectFYAll with AlarmManager,
 * since alarms set before a restart do not survive it. Each row's repeat1 picks how its startTime
 * text is read. Value 1 is a full date and time, set once if still in the future. Values 2, 3 and
 * 4 are a time of day whose weekday list is, in turn, the fixed everyday list, the fixed
 * monToFriAlarm list, or the row's own repeat2. Per-row values go into shared fields that each
 * pass overwrites, and the cursor and database are closed only after the whole loop.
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

/*
 * 开机重置广播
 */
public class FYBootReceiverDqq extends BroadcastReceiver {

	LoggerDqq mLogger = LoggerDqq.getLogger();

	private BabyPlanDBManagerDqq dbManager;
	Cursor cursor;

	/**
	 * One Calendar shared by every row; it is set back to now at the start of each row, so a
	 * row never keeps the date of the row before.
	 */
	private Calendar btAlarmCalendar = Calendar.getInstance();
	/**
	 * Weekday list used when repeat1 is 3, in the same comma-separated form as a row's repeat2.
	 */
	private String monToFriAlarm = "1,2,3,4,5";
	private String repeat2 = "";

	private String setData;
	private int id;
	/**
	 * Weekday list used when repeat1 is 2; it names all seven day numbers.
	 */
	private String everyday = "1,2,3,4,5,6,7";
	private int repeat1 = 0;
	private int isopen = 1;

	/**
	 * Read once when this receiver instance is created, so every row in one boot pass is compared
	 * against the same weekday.
	 */
	private int nowDay = UtilDqq.getNowWeek();
	private int setDay = 0;
	long beginTime;

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			setAlarmTime(context);
		}

	}

	private void setAlarmTime(Context context) {
		dbManager = new BabyPlanDBManagerDqq(context);

		cursor = dbManager.selectFYAll();
		// Now is taken once, so every row is judged against the same instant and each row's
		// Calendar starts from it.
		Date date = new Date();
		// Each row is handled in full before the next. A row that throws inside its branch's try
		// loses only its own alarm, and the loop goes on.
		while (cursor.moveToNext()) {
			btAlarmCalendar.setTimeInMillis(date.getTime());
			id = cursor.getInt(cursor.getColumnIndex("_id"));
			repeat1 = cursor.getInt(cursor.getColumnIndex("repeat1"));
			mLogger.i("repeat1是：" + repeat1);

			repeat2 = cursor.getString(cursor.getColumnIndex("repeat2"));
			isopen = cursor.getInt(cursor.getColumnIndex("isopen"));

			mLogger.i("id是：" + id);
			setData = cursor.getString(cursor.getColumnIndex("startTime"));
			mLogger.i("setData是：" + setData);
			Intent intent = new Intent(context, AlarmReceiverFY_dqq.class);
			// 送闹钟id给广播
			intent.putExtra("alarm_id", String.valueOf(id));
			// The row id is the request code, so each row owns one PendingIntent; setting an alarm
			// again with it replaces that row's earlier alarm rather than adding a second one.
			PendingIntent sender = PendingIntent.getBroadcast(context, id,
					intent, 0);
			// 选择闹钟服务
			AlarmManager am;
			am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

			// Rows whose isopen is not 1 get nothing scheduled, and repeat1 values other than 1 to
			// 4 fall through with no alarm.
			if (isopen == 1) {
				if (repeat1 == 1) {
					beginTime = UtilDqq.getLongTime(setData);
					try {
						// A one-time alarm that is already in the past is only logged, never
						// scheduled.
						if (beginTime > date.getTime()) {

							// startTime is read here as a date and a time split by a space, with
							// the date split by dashes and the time by colons. A string with fewer
							// parts throws and is caught below.
							String[] temp = setData.split(" ");

							String calStart = temp[0];
							String startTime = temp[1];

							String[] date2 = calStart.split("-");
							String[] time = startTime.split(":");

							int myear = Integer.valueOf(date2[0]);
							// Calendar months count from zero, so month 3 in the text becomes
							// index 2.
							int mmonth = Integer.valueOf(date2[1]) - 1;
							int mday = Integer.valueOf(date2[2]);
							int mhour = Integer.valueOf(time[0]);
							int mminute = Integer.valueOf(time[1]);

							btAlarmCalendar.set(Calendar.YEAR, myear);
							btAlarmCalendar.set(Calendar.MONTH, mmonth);
							btAlarmCalendar.set(Calendar.DAY_OF_MONTH, mday);
							btAlarmCalendar.set(Calendar.HOUR_OF_DAY, mhour);
							btAlarmCalendar.set(Calendar.MINUTE, mminute);
							// Seconds and milliseconds are zeroed so the alarm fires at the start
							// of the stored minute.
							btAlarmCalendar.set(Calendar.SECOND, 0);
							btAlarmCalendar.set(Calendar.MILLISECOND, 0);
							am.set(AlarmManager.RTC_WAKEUP,
									btAlarmCalendar.getTimeInMillis(), sender);
							mLogger.i(String.valueOf(btAlarmCalendar.getTimeInMillis()));

						} else {
							mLogger.i("当前这个闹铃repeat1已过期");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (repeat1 == 2) {

					// When repeat1 is 2, the stored startTime holds only hours and minutes; for
					// example, 07:45 gives hour 7 and minute 45.
					try {
						String[] time = setData.split(":");

						int mhour = Integer.valueOf(time[0]);
						int mminute = Integer.valueOf(time[1]);

						// Only the time is set; year, month and day stay today's, as set at the
						// start of the row.
						btAlarmCalendar.set(Calendar.HOUR_OF_DAY, mhour);
						btAlarmCalendar.set(Calendar.MINUTE, mminute);
						btAlarmCalendar.set(Calendar.SECOND, 0);
						btAlarmCalendar.set(Calendar.MILLISECOND, 0);

							// 当前时间小于设置的时间
							int[] dayOfNum = UtilDqq.getDayOfNum(everyday
									.split(","));
							// 获取设置日期 和 现在日期相差的天数
							setDay = UtilDqq.getResultDifferDay(dayOfNum,
									nowDay);

							// A result of 0 takes the today path below. Any other value is passed
							// to getDifferMillis, and the result is added to today's alarm time.
							int differDay = UtilDqq.compareDayNowToNext(nowDay,
									setDay);
							if (differDay == 0) {
								// 判断当前时间与设置的时间比较 差值在可提前设置的时间范围内 提前设置闹铃

								if (UtilDqq.differSetTimeAndNowTime(btAlarmCalendar
										.getTimeInMillis()) == true) {
									// When differSetTimeAndNowTime accepts today's time, the alarm
									// is set for today exactly as built.
									am.set(AlarmManager.RTC_WAKEUP,
											btAlarmCalendar.getTimeInMillis(),
											sender);
								} else {
									// Otherwise the day comes from getDifferDayAfterToday over the
									// same list, and getDifferMillis turns it into an offset added
									// to today's time.
									am.set(AlarmManager.RTC_WAKEUP, btAlarmCalendar
											.getTimeInMillis()
											+ UtilDqq.getDifferMillis(UtilDqq.getDifferDayAfterToday(dayOfNum, nowDay)),
											sender);
								}

							} else {
								am.set(AlarmManager.RTC_WAKEUP, btAlarmCalendar
										.getTimeInMillis()
										+ UtilDqq.getDifferMillis(differDay),
										sender);
							}
							mLogger.i(String.valueOf(btAlarmCalendar.getTimeInMillis()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (repeat1 == 3) {
					// Same steps as repeat1 2, but with the days from monToFriAlarm. A change to
					// this scheduling logic has to be made in all three repeating branches.
					try {
						String[] time = setData.split(":");

						int mhour = Integer.valueOf(time[0]);
						int mminute = Integer.valueOf(time[1]);

						btAlarmCalendar.set(Calendar.HOUR_OF_DAY, mhour);
						btAlarmCalendar.set(Calendar.MINUTE, mminute);
						btAlarmCalendar.set(Calendar.SECOND, 0);
						btAlarmCalendar.set(Calendar.MILLISECOND, 0);

							// 当前时间小于设置的时间
							int[] dayOfNum = UtilDqq.getDayOfNum(monToFriAlarm
									.split(","));
							// 获取设置日期 和 现在日期相差的天数
							setDay = UtilDqq.getResultDifferDay(dayOfNum,
									nowDay);

							int differDay = UtilDqq.compareDayNowToNext(nowDay,
									setDay);

							if (differDay == 0) {
								// 判断当前时间与设置的时间比较 差值在可提前设置的时间范围内 提前设置闹铃

								if (UtilDqq.differSetTimeAndNowTime(btAlarmCalendar
										.getTimeInMillis()) == true) {
									am.set(AlarmManager.RTC_WAKEUP,
											btAlarmCalendar.getTimeInMillis(),
											sender);
								} else {
									am.set(AlarmManager.RTC_WAKEUP, btAlarmCalendar
											.getTimeInMillis()
											+ UtilDqq.getDifferMillis(UtilDqq.getDifferDayAfterToday(dayOfNum, nowDay)),
											sender);
								}

							} else {

								am.set(AlarmManager.RTC_WAKEUP, btAlarmCalendar
										.getTimeInMillis()
										+ UtilDqq.getDifferMillis(differDay),
										sender);
							}

							mLogger.i(String.valueOf(btAlarmCalendar.getTimeInMillis()));
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (repeat1 == 4) {
					try {
						String[] time = setData.split(":");

						int mhour = Integer.valueOf(time[0]);
						int mminute = Integer.valueOf(time[1]);

						btAlarmCalendar.set(Calendar.HOUR_OF_DAY, mhour);
						btAlarmCalendar.set(Calendar.MINUTE, mminute);
						btAlarmCalendar.set(Calendar.SECOND, 0);
						btAlarmCalendar.set(Calendar.MILLISECOND, 0);

							// repeat2 comes from this row. A null value throws on split and is
							// caught, so that row gets no alarm.
							int[] dayOfNum = UtilDqq.getDayOfNum(repeat2
									.split(","));
							setDay = UtilDqq.getResultDifferDay(dayOfNum,
									nowDay);
							int differDay = UtilDqq.compareDayNowToNext(nowDay,
									setDay);
							if (differDay == 0) {
								if (UtilDqq.differSetTimeAndNowTime(btAlarmCalendar
										.getTimeInMillis()) == true) {
									am.set(AlarmManager.RTC_WAKEUP,
											btAlarmCalendar.getTimeInMillis(),
											sender);
								} else {
									am.set(AlarmManager.RTC_WAKEUP, btAlarmCalendar
											.getTimeInMillis()
											+ UtilDqq.getDifferMillis(UtilDqq.getDifferDayAfterToday(dayOfNum, nowDay)),
											sender);
								}
							} else {
								am.set(AlarmManager.RTC_WAKEUP, btAlarmCalendar
										.getTimeInMillis()
										+ UtilDqq.getDifferMillis(differDay),
										sender);
							}
							mLogger.i(String.valueOf(btAlarmCalendar.getTimeInMillis()));
					} catch (Exception e) {
						e.printStackTrace();

					}
				}
			}

		}
		// Closed only after the loop, since every row is read from this open cursor.
		cursor.close();
		dbManager.closeDB();
	}
}
