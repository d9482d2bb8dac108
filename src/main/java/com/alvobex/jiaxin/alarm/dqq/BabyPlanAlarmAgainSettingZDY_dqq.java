/*
 * Runs when a custom plan alarm fires: it wakes and unlocks the screen, plays the default alarm
 * ringtone without looping, and reads the plan row named by the "alarm_id" intent extra from the
 * baby table. If that plan is switched on, it books the next firing with AlarmManager as a
 * broadcast to AlarmReceiverZDY_dqq. A dialog that can't be dismissed shows the plan title, and
 * either button stops the player and finishes the activity. onDestroy undoes the wake lock and
 * keyguard changes made in onCreate, so the two methods must stay paired.
 */
package com.alvobex.jiaxin.alarm.dqq;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.Window;

import com.alvobex.jiaxin.db.dqq.BabyPlanDBHelperDqq;
import com.alvobex.jiaxin.reveiver.dqq.AlarmReceiverZDY_dqq;
import com.alvobex.jiaxin.util.dqq.UtilDqq;

public class BabyPlanAlarmAgainSettingZDY_dqq extends Activity {
	private PowerManager.WakeLock mWakelock;// 唤醒锁，用于点亮屏幕
	private KeyguardLock keyguardLock;// 键盘锁，关闭时重新启用
	private MediaPlayer player = new MediaPlayer();// 音频组件，进行自定义铃声时开启
	public static BabyPlanAlarmAgainSettingZDY_dqq context = null;
	/**
	 * Repeat code read from the row: 2 means every day, 3 means Monday to Friday, 4 means the
	 * custom day list in repeat2; any other value books no next alarm.
	 */
	private int repeat1 = 0;// 重复周期的判断
	private String repeat2 = "";// 重复时间段
	private String monToFriAlarm = "1,2,3,4,5";// 设置周一到周五所有提前周期
	private String everyday = "1,2,3,4,5,6,7";// 设置每天的所有周期
	/**
	 * Stays 1 when no row matches, but repeat1 then stays 0, so nothing is scheduled.
	 */
	private int isopen = 1;// 判断闹钟的重复功能是否打开
	private String title = "";// 打开闹钟界面时的标题

	private SQLiteDatabase db;// SQLite数据库
	private BabyPlanDBHelperDqq helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 获取唤醒锁，点亮屏幕
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken, rather than only
		// keeping an already lit screen on.
		mWakelock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "AlertDialog");
		mWakelock.acquire();
		// 失效键盘锁，使锁失效，就可以进入系统
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		keyguardLock = keyguardManager.newKeyguardLock("AlertDialog");
		keyguardLock.disableKeyguard();
		// Must come before the ringtone block, which passes this static field as its Context.
		BabyPlanAlarmAgainSettingZDY_dqq.context = this;

		/** 铃声相关 */
		try {
			Uri localUri = RingtoneManager.getActualDefaultRingtoneUri(
					context, RingtoneManager.TYPE_ALARM);
			// With no default alarm ringtone the player is never started; any exception from
			// setDataSource or prepare is caught, so the dialog still appears.
			if(player!=null&&localUri!=null){
				player.setDataSource(context, localUri);
				player.prepare();
				player.setLooping(false);// 不循环播放
				player.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String alarm_id = getIntent().getStringExtra("alarm_id");
		Log.i("alerm", alarm_id);
		helper=new BabyPlanDBHelperDqq(this);
		db=helper.getReadableDatabase();
		// Selects by primary key, so there is at most one row and the if below reads only that
		// row.
		Cursor cursor=db.query("baby", new String[]{"_id","name","title","isopen","content","repeat1","repeat2","startTime"}, "_id=?", new String[]{String.valueOf(alarm_id)}, null, null, null, null);
		 if (cursor.moveToNext()) {
			 repeat1=cursor.getInt(cursor.getColumnIndex("repeat1"));
			 repeat2=cursor.getString(cursor.getColumnIndex("repeat2"));
			 isopen=cursor.getInt(cursor.getColumnIndex("isopen"));
			 title=cursor.getString(cursor.getColumnIndex("title"));
		 }
		// 闹钟开启时，按周期重新设置下一次闹钟
		if (isopen == 1) {
			// 获取AlarmManager
			Intent intent = new Intent(
					BabyPlanAlarmAgainSettingZDY_dqq.this,
					AlarmReceiverZDY_dqq.class);// 创建Intent对象
			intent.putExtra("alarm_id", alarm_id);
			// The numeric alarm id is the request code, so each plan gets its own PendingIntent,
			// and setting an equal one again replaces the earlier alarm for that plan.
			PendingIntent sender = PendingIntent.getBroadcast(
					BabyPlanAlarmAgainSettingZDY_dqq.this,
					Integer.parseInt(alarm_id), intent, 0);
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			// 得到激活时间
			int nowDay = UtilDqq.getNowWeek();// 得到日期
			/**
			 * 这里的计算，先判断每周那几天要提醒，例如选中了周日到周五，这时，只要没到周日，都算在同一周期中，如果这次已经提醒过了，则周期到了下周日，就会便为了这次选择的周期日，
			 * 获取到这个周期日所对应“周末到去天”中的时间差毫秒数，利用这个毫秒数加上当前的时间
			 */
			if (repeat1 == 2) {

				// Trigger time is getNowTimeMinuties() plus getDifferMillis of the day gap that
				// getDifferDayAfterToday finds from today to the next listed weekday. The three
				// branches differ only in which day list they split.
				int[] dayOfNum = UtilDqq.getDayOfNum(everyday.split(","));
				am.set(AlarmManager.RTC_WAKEUP, UtilDqq.getNowTimeMinuties()
						+ UtilDqq.getDifferMillis(UtilDqq.getDifferDayAfterToday(dayOfNum, nowDay)), sender);
			}
			/** 周一到周五设置同上 */
			if (repeat1 == 3) {
				int[] dayOfNum = UtilDqq.getDayOfNum(monToFriAlarm.split(","));
				am.set(AlarmManager.RTC_WAKEUP, UtilDqq.getNowTimeMinuties()
						+ UtilDqq.getDifferMillis(UtilDqq.getDifferDayAfterToday(dayOfNum, nowDay)), sender);
			}
			/** 同上 */
			if (repeat1 == 4) {
				int[] dayOfNum = UtilDqq.getDayOfNum(repeat2.split(","));
				am.set(AlarmManager.RTC_WAKEUP, UtilDqq.getNowTimeMinuties()
						+ UtilDqq.getDifferMillis(UtilDqq.getDifferDayAfterToday(dayOfNum, nowDay)), sender);
			}
		}
		// setCancelable(false) means only the two buttons can close the dialog, and both release
		// the player before finishing.
		new AlertDialog.Builder(BabyPlanAlarmAgainSettingZDY_dqq.this)
				.setTitle("自定义计划闹铃")
				.setMessage(title + "计划时间开始!!!")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int whichButton) {
								player.release();// 关闭音频的播放
								BabyPlanAlarmAgainSettingZDY_dqq.this.finish();
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								player.release();// 关闭音频的播放
								BabyPlanAlarmAgainSettingZDY_dqq.this.finish();
							}
						}).setCancelable(false).show();
		// show() does not block, so the cursor and database close as soon as the dialog is up,
		// after the row values were copied into fields.
		cursor.close();
		db.close();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 关闭时释放唤醒锁，重新启用键盘锁，并放开静态上下文
		mWakelock.release();
		keyguardLock.reenableKeyguard();
		// Cleared so the static field does not keep the finished activity alive.
		context = null;
	}
}
