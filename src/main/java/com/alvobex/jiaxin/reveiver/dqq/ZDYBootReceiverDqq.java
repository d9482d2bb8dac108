/*
 * Rebuilds the alarms stored in the table that BabyPlanDBManagerDqq.selectAll reads, once the
 * device has booted. Each enabled row is turned into an AlarmManager wake-up alarm aimed at
 * AlarmReceiverZDY_dqq. The row's repeat1 value chooses between a one-time dated alarm (1) and a
 * daily time-of-day alarm limited to all seven days (2), days 1 to 5 (3) or the row's repeat2 list
 * (4). The scheduling steps match the boot receiver in the same package, which differs only in the
 * query and the target receiver. Shared fields carry each row's values through one loop pass.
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

public class ZDYBootReceiverDqq extends BroadcastReceiver {
	
	LoggerDqq mLogger = LoggerDqq.getLogger();
	private BabyPlanDBManagerDqq dbManager;
	Cursor cursor;
	/**
	 * Shared across all rows of the loop and set back to now at the start of each row, so no
	 * field carries over from the previous row.
	 */
	private Calendar btAlarmCalendar = Calendar.getInstance();
	/**
	 * Day list used when repeat1 is 3; it goes through the same UtilDqq.getDayOfNum conversion as
	 * a row's repeat2 text.
	 */
	private String monToFriAlarm = "1,2,3,4,5";
	private String repeat2="";
	/**
	 * Day list used when repeat1 is 2, naming all seven day numbers.
	 */
	private String everyday ="1,2,3,4,5,6,7";
	private int repeat1 = 0;
	private int isopen = 1;
	/**
	 * Computed when the receiver is constructed, so one boot pass uses a single weekday for every
	 * row.
	 */
	private int nowDay = UtilDqq.getNowWeek();//获取当前周几
	private int setDay = 0;
	private int id;
	private String setData;
	long beginTime;

	
	public void onReceive(Context context, Intent intent) 
	{
		// Only the boot-completed action triggers scheduling; other actions leave existing alarms
		// untouched.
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
		cursor = dbManager.selectAll();

		//得到系统当前时间
		Date date = new Date();
		while (cursor.moveToNext())
		{
			// Each row starts from the same captured now; the repeating branches keep today's date
			// and replace only hour, minute, second and millisecond.
			btAlarmCalendar.setTimeInMillis(date.getTime());
			id = cursor.getInt(cursor.getColumnIndex("_id"));
			repeat1 = cursor.getInt(cursor.getColumnIndex("repeat1"));
			mLogger.i("repeat1是：" + repeat1);
			repeat2 = cursor.getString(cursor.getColumnIndex("repeat2"));
			isopen = cursor.getInt(cursor.getColumnIndex("isopen"));
			mLogger.i("id是：" + id);
			setData = cursor.getString(cursor.getColumnIndex("startTime"));
			mLogger.i("setData是：" + setData);

			Intent intent = new Intent(context, AlarmReceiverZDY_dqq.class);
			intent.putExtra("alarm_id", id + "");
			// The request code is the row id, so rows map to separate PendingIntents. Because the
			// intent names AlarmReceiverZDY_dqq, an equal id in the other boot receiver's table
			// does not produce an equal PendingIntent.
			PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, 0);
			// 获得AlarmManager对象
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// A disabled row (isopen not 1) or an unknown repeat1 is passed over without
			// scheduling or cancelling.
			if(isopen == 1){
				//每次重启时，对闹铃时间的判断
				if(repeat1 == 1){//只提醒一次
					// A one-time row's startTime holds both date and time, and only a moment later
					// than now gets scheduled; an expired one is logged and left alone.
					beginTime = UtilDqq.getLongTime(setData);
					try{
						if(beginTime > date.getTime()){//过期时间大于系统时间
							String[] temp = setData.split(" ");
							String calStart = temp[0];
							String startTime = temp[1];

							String[] date2 = calStart.split("-");
							String[] time = startTime.split(":");
							int myear = Integer.valueOf(date2[0]);
							int mmonth = Integer.valueOf(date2[1])-1;//系统月是从0 开始
							int mday = Integer.valueOf(date2[2]);
							int mhour = Integer.valueOf(time[0]);
							int mminute = Integer.valueOf(time[1]);
							
							// Every calendar field down to milliseconds is overwritten, so the
							// alarm fires on the stored minute exactly, whatever now was.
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
							mLogger.i("当前这个闹铃repeat1已过期");
						}

					}catch(Exception e){
						// Parse failures inside the try are printed, and scheduling continues with
						// the next row.
						e.printStackTrace();
					}
				}else if (repeat1 == 2){//每天
					try{
						// Repeating rows hold just "hour:minute"; for example, "21:05" sets hour
						// 21 and minute 5 on today's date.
						String[] time = setData.split(":");
						int mhour = Integer.valueOf(time[0]);
						int mminute = Integer.valueOf(time[1]);
						btAlarmCalendar.set(Calendar.HOUR_OF_DAY,mhour);
						btAlarmCalendar.set(Calendar.MINUTE,mminute);
						btAlarmCalendar.set(Calendar.SECOND,0);
						btAlarmCalendar.set(Calendar.MILLISECOND,0);
							int[] dayOfNum = UtilDqq.getDayOfNum(everyday.split(","));
							// UtilDqq.getResultDifferDay chooses the day that is compared against
							// nowDay, and UtilDqq.compareDayNowToNext gives the day gap; a gap of
							// 0 routes the row to the same-day check below.
							setDay = UtilDqq.getResultDifferDay(dayOfNum, nowDay);
							int differDay = UtilDqq.compareDayNowToNext(nowDay, setDay);
							if(differDay == 0){
								//设置当天闹铃时，当天闹铃时间还没过期，则直接闹
								boolean todayPplayAlarm = UtilDqq.differSetTimeAndNowTime(btAlarmCalendar.getTimeInMillis());
								if(todayPplayAlarm){
									am.set(AlarmManager.RTC_WAKEUP,btAlarmCalendar.getTimeInMillis(), sender);
								}else{
									// Today's time is already past, so the alarm moves to the next
									// chosen day after today.
									am.set(AlarmManager.RTC_WAKEUP,btAlarmCalendar.getTimeInMillis()+UtilDqq.getDifferMillis(UtilDqq.getDifferDayAfterToday(dayOfNum, nowDay)), sender);
								}
							}else{
								// For example, a gap of 3 schedules today's hour:minute plus the
								// milliseconds that UtilDqq.getDifferMillis returns for 3.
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
							// The steps match the daily branch, with the fixed list of days 1 to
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
							// This list comes from the row's repeat2 column, so the user's chosen
							// day numbers drive the next alarm.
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
		// Runs after the last row and frees the cursor before the database that produced it.
		cursor.close();
		dbManager.closeDB();
	}

}
