/*
 * Rebuilds alarms after the device finishes booting. On the boot-completed broadcast it reads each
 * row that BabyPlanDBManagerDqq.selectJSAll returns, and for each enabled row it registers a
 * wake-up alarm with AlarmManager that broadcasts to AlarmReceiverJS_dqq. The row's repeat1 value
 * picks the rule: 1 is a single dated alarm, and 2, 3 and 4 are a time of day repeated on days 1
 * to 7, on days 1 to 5, or on the comma list stored in repeat2. Row values pass through instance
 * fields that each loop pass overwrites. The cursor and database are closed only after the loop
 * ends.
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

public class JSBootReceiverDqq extends BroadcastReceiver {
	
	LoggerDqq mLogger = LoggerDqq.getLogger();
	private BabyPlanDBManagerDqq dbManager;
	Cursor cursor;
	/**
	 * One instance is shared by every row in the loop. It is set back to now at the start of
	 * each row, so no field keeps what the previous row left.
	 */
	private Calendar btAlarmCalendar = Calendar.getInstance();
	/**
	 * Fixed day list for repeat1 3, split and passed to UtilDqq.getDayOfNum exactly like a stored
	 * repeat2 list.
	 */
	private String monToFriAlarm = "1,2,3,4,5";
	private String repeat2="";
	/**
	 * Fixed day list for repeat1 2; it holds every day number from 1 to 7, so any weekday
	 * qualifies.
	 */
	private String everyday ="1,2,3,4,5,6,7";
	private int repeat1 = 0;
	private int isopen = 1;
	/**
	 * Read once when the receiver object is built, so all rows in one pass measure their next day
	 * from the same weekday.
	 */
	private int nowDay = UtilDqq.getNowWeek();//获取当前周几
	private int setDay = 0;
	private int id;
	private String setData;
	long beginTime;

	
	public void onReceive(Context context, Intent intent) 
	{
		// Any other action is ignored, so alarms are rebuilt only on boot.
		if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
		{
			// 还原闹钟
			setAlarmTime(context);
		}
	}

	/*
	 * 设置闹钟 
	 */
	private void setAlarmTime(Context context)
	{
		dbManager = new BabyPlanDBManagerDqq(context);
		cursor = dbManager.selectJSAll();

		//得到系统当前时间
		Date date = new Date();
		while (cursor.moveToNext())
		{
			// Reset to the single moment captured before the loop, so every row compares against
			// the same now; the repeating branches keep this date and overwrite only the time of
			// day.
			btAlarmCalendar.setTimeInMillis(date.getTime());
			id = cursor.getInt(cursor.getColumnIndex("_id"));
			repeat1 = cursor.getInt(cursor.getColumnIndex("repeat1"));
			mLogger.i("repeat1是：" + repeat1);
			repeat2 = cursor.getString(cursor.getColumnIndex("repeat2"));
			isopen = cursor.getInt(cursor.getColumnIndex("isopen"));
			mLogger.i("id是：" + id);
			setData = cursor.getString(cursor.getColumnIndex("startTime"));
			mLogger.i("setData是：" + setData);

			Intent intent = new Intent(context, AlarmReceiverJS_dqq.class);
			intent.putExtra("alarm_id", id + "");
			// The row id is both the request code and a string extra, so each row has its own
			// PendingIntent; setting an alarm again with an equal PendingIntent replaces the
			// earlier alarm instead of adding a second one.
			PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, 0);
			// 获得AlarmManager对象
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// Rows with isopen other than 1 get no alarm and no cancel call, and the same holds
			// for rows whose repeat1 is outside 1 to 4.
			if(isopen == 1){
				//每次重启时，对闹铃时间的判断
				if(repeat1 == 1){//只提醒一次
					// For a one-time alarm, startTime holds "year-month-day hour:minute", and the
					// alarm is set only while that moment is still in the future.
					beginTime = UtilDqq.getLongTime(setData);
					try{
						if(beginTime > date.getTime()){//过期时间大于系统时间
							String[] temp = setData.split(" ");
							String calStart = temp[0];
							String startTime = temp[1];

							String[] date2 = calStart.split("-");
							String[] time = startTime.split(":");
							int myear = Integer.valueOf(date2[0]);
							// Calendar months count from 0, so a stored month of 3 becomes index
							// 2.
							int mmonth = Integer.valueOf(date2[1])-1;
							int mday = Integer.valueOf(date2[2]);
							int mhour = Integer.valueOf(time[0]);
							int mminute = Integer.valueOf(time[1]);
							btAlarmCalendar.set(Calendar.YEAR,myear);
							btAlarmCalendar.set(Calendar.MONTH,mmonth);
							btAlarmCalendar.set(Calendar.DATE,mday);
							btAlarmCalendar.set(Calendar.HOUR_OF_DAY,mhour);
							btAlarmCalendar.set(Calendar.MINUTE,mminute);
							btAlarmCalendar.set(Calendar.SECOND,0);
							btAlarmCalendar.set(Calendar.MILLISECOND,0);
							am.set(AlarmManager.RTC_WAKEUP, btAlarmCalendar.getTimeInMillis(), sender);
							mLogger.i(btAlarmCalendar.getTimeInMillis()+"");
						}else{
							mLogger.i("当前只提醒一次闹铃已过期");
						}

					}catch(Exception e){
						// A malformed startTime inside the try is printed, and the loop continues
						// with the next row.
						e.printStackTrace();
					}
				}else if (repeat1 == 2){//每天
					try{
						// Repeating rows store only "hour:minute"; for example, "07:30" gives hour
						// 7 and minute 30 on today's date.
						String[] time = setData.split(":");
						int mhour = Integer.valueOf(time[0]);
						int mminute = Integer.valueOf(time[1]);
						btAlarmCalendar.set(Calendar.HOUR_OF_DAY,mhour);
						btAlarmCalendar.set(Calendar.MINUTE,mminute);
						btAlarmCalendar.set(Calendar.SECOND,0);
						btAlarmCalendar.set(Calendar.MILLISECOND,0);
							int[] dayOfNum = UtilDqq.getDayOfNum(everyday.split(","));
							// setDay is the day UtilDqq.getResultDifferDay picks from the list for
							// nowDay, and differDay is the day gap that
							// UtilDqq.compareDayNowToNext returns for it; 0 sends the row to the
							// today check.
							setDay = UtilDqq.getResultDifferDay(dayOfNum, nowDay);
							int differDay = UtilDqq.compareDayNowToNext(nowDay, setDay);
							if(differDay == 0){
								//设置当天闹铃时，当天闹铃时间还没过期，则直接闹
								boolean todayPplayAlarm = UtilDqq.differSetTimeAndNowTime(btAlarmCalendar.getTimeInMillis());
								if(todayPplayAlarm){
									am.set(AlarmManager.RTC_WAKEUP,btAlarmCalendar.getTimeInMillis(), sender);
								}else{
									// Today's time has gone, so the alarm is moved to the next
									// chosen day after today.
									am.set(AlarmManager.RTC_WAKEUP,btAlarmCalendar.getTimeInMillis()+UtilDqq.getDifferMillis(UtilDqq.getDifferDayAfterToday(dayOfNum, nowDay)), sender);
								}
							}else{
								// Example: a differDay of 2 schedules today's hour:minute plus the
								// offset that UtilDqq.getDifferMillis returns for 2.
								am.set(AlarmManager.RTC_WAKEUP,btAlarmCalendar.getTimeInMillis()+UtilDqq.getDifferMillis(differDay), sender);//否则差几天就直接设几天到时间
							}
							mLogger.i(btAlarmCalendar.getTimeInMillis()+"");
					}catch(Exception e){
						e.printStackTrace();
					}
				}else if (repeat1 == 3){//周一到周五
					try{
						String[] time = setData.split(":");
						int mhour = Integer.valueOf(time[0]);
						int mminute = Integer.valueOf(time[1]);
						btAlarmCalendar.set(Calendar.HOUR_OF_DAY,mhour);
						btAlarmCalendar.set(Calendar.MINUTE,mminute);
						btAlarmCalendar.set(Calendar.SECOND,0);
						btAlarmCalendar.set(Calendar.MILLISECOND,0);
							// The steps match the daily branch, but the list is fixed to days 1 to
							// 5.
							int[] dayOfNum = UtilDqq.getDayOfNum(monToFriAlarm.split(","));
							setDay = UtilDqq.getResultDifferDay(dayOfNum, nowDay);
							int differDay = UtilDqq.compareDayNowToNext(nowDay, setDay);
							if(differDay == 0){
								//设置当天闹铃时，当天闹铃时间还没过期，则直接闹
								boolean todayPplayAlarm = UtilDqq.differSetTimeAndNowTime(btAlarmCalendar.getTimeInMillis());
								if(todayPplayAlarm){
									am.set(AlarmManager.RTC_WAKEUP,btAlarmCalendar.getTimeInMillis(), sender);
								}else{
									am.set(AlarmManager.RTC_WAKEUP,btAlarmCalendar.getTimeInMillis()+UtilDqq.getDifferMillis(UtilDqq.getDifferDayAfterToday(dayOfNum, nowDay)), sender);
								}
							}else{
								am.set(AlarmManager.RTC_WAKEUP,btAlarmCalendar.getTimeInMillis()+UtilDqq.getDifferMillis(differDay), sender);//否则差几天就直接设几天到时间
							}
							mLogger.i(btAlarmCalendar.getTimeInMillis()+"");
					}catch(Exception e){
						e.printStackTrace();
					}
				}else if (repeat1 == 4){//重复
					try {
						String[] time = setData.split(":");
						int mhour = Integer.valueOf(time[0]);
						int mminute = Integer.valueOf(time[1]);
						btAlarmCalendar.set(Calendar.HOUR_OF_DAY,mhour);
						btAlarmCalendar.set(Calendar.MINUTE,mminute);
						btAlarmCalendar.set(Calendar.SECOND,0);
						btAlarmCalendar.set(Calendar.MILLISECOND,0);
							// The day list comes from the row's own repeat2 column; for example,
							// "2,4" limits the alarm to those day numbers.
							int[] dayOfNum = UtilDqq.getDayOfNum(repeat2.split(","));
							setDay = UtilDqq.getResultDifferDay(dayOfNum, nowDay);
							int differDay = UtilDqq.compareDayNowToNext(nowDay, setDay);
							if(differDay == 0){
								//设置当天闹铃时，当天闹铃时间还没过期，则直接闹
								boolean todayPplayAlarm = UtilDqq.differSetTimeAndNowTime(btAlarmCalendar.getTimeInMillis());
								if(todayPplayAlarm){
									am.set(AlarmManager.RTC_WAKEUP,btAlarmCalendar.getTimeInMillis(), sender);
								}else{
									am.set(AlarmManager.RTC_WAKEUP,btAlarmCalendar.getTimeInMillis()+UtilDqq.getDifferMillis(UtilDqq.getDifferDayAfterToday(dayOfNum, nowDay)), sender);
								}
							}else{
								am.set(AlarmManager.RTC_WAKEUP,btAlarmCalendar.getTimeInMillis()+UtilDqq.getDifferMillis(differDay), sender);//否则差几天就直接设几天到时间
							}
							mLogger.i(btAlarmCalendar.getTimeInMillis()+"");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Runs once the cursor reports no more rows and releases the cursor before the database
		// that produced it.
		cursor.close();
		dbManager.closeDB();
	}

}
