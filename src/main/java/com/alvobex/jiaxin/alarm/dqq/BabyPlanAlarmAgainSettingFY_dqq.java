/*
 * Shows the alarm for a medication plan as a dialog over the lock screen: it wakes the screen,
 * turns off the keyguard, plays the default alarm sound once and shows the row's title with a
 * non-cancelable dialog. Before the dialog, onCreate reads the "fuyao" row whose _id comes in the
 * "alarm_id" extra and, if that row is open, books the next alarm to AlarmReceiverFY_dqq through
 * AlarmManager. The wake lock and keyguard lock taken in onCreate are given back in onDestroy. The
 * static context points at this instance only between those two calls.
 */
package com.alvobex.jiaxin.alarm.dqq;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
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
import com.alvobex.jiaxin.db.dqq.BabyPlanDBManagerDqq;
import com.alvobex.jiaxin.reveiver.dqq.AlarmReceiverFY_dqq;
import com.alvobex.jiaxin.util.dqq.UtilDqq;

/**
 * 重新提醒对话框Activity
 *
 * 功能：实现Dialog对话框形式的弹出开关
 */
public class BabyPlanAlarmAgainSettingFY_dqq extends Activity{
	//定义全局上下文
	public static BabyPlanAlarmAgainSettingFY_dqq context = null;
	//定义音乐，在后台实现一个音乐播放器，来播放系统声音
	private MediaPlayer player = new MediaPlayer();
	
	/**
	 * Opened read-only in onCreate for the single lookup, then closed at the end of onCreate.
	 */
	private SQLiteDatabase db;
	private BabyPlanDBHelperDqq helper;
	private BabyPlanDBManagerDqq dbManager;
	
	private Intent intent = this.getIntent();
	//唤醒锁
	 private PowerManager.WakeLock mWakelock;
	 private KeyguardManager.KeyguardLock keyguardLock;// 键盘锁，关闭时重新启用
	 
	 /**
	  * Repeat mode read from the row: 2 books from everyday, 3 from monToFriAlarm, 4 from repeat2;
	  * any other value, including the default 0 when no row matches, books nothing.
	  */
	 private int repeat1=0;
     private String repeat2="";//存放每次重复时间
     /**
      * Comma-separated day numbers, split and turned into an int array by UtilDqq.getDayOfNum
      * before the next trigger is worked out.
      */
     private String monToFriAlarm = "1,2,3,4,5";//周一到周五提醒，默认本字符串中含有1，2，3，4，5
     private String everyday="1,2,3,4,5,6,7";
     /**
      * Stays 1 when no row matches, but repeat1 then stays 0, so no alarm is booked.
      */
     private int isopen=1;
     private String title = "";
     
	 //Alarm管理器
	 private AlarmManager mAlarm;

	 Intent getAlarmAgainSetting;
	/**
	 * 重写onCreate()方法
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏标题栏
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
	    //获得系统电源服务
	    PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
	    //创建一个唤醒锁
	    mWakelock = pm.newWakeLock(
	    PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP |
	    PowerManager.FULL_WAKE_LOCK, "AlertDialog");
	    //获得唤醒锁的控制权
	    mWakelock.acquire();
	    //创建键盘管理器
	    KeyguardManager keyguardManager =
	    (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
	    // Kept in a field so onDestroy can re-enable the same lock it disabled here.
	    keyguardLock = keyguardManager.newKeyguardLock(
	    "AlertDialog");
	    //解开键盘锁
	    keyguardLock.disableKeyguard();
	    // Set before the ringtone lookup below, which passes this static field as its Context.
	    context = this;
	    
	    
	    try {
			// Returns null when no alarm sound is set, and the check below then skips playback.
			Uri localUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM);
			if (player!=null && localUri != null) {
				player.setDataSource(context, localUri);
				player.prepare();
				// Not looping, so the sound plays once and may end before the dialog is answered.
				player.setLooping(false);
				player.start();
			}
		} catch (Exception e) {
			// Any media failure is only printed, so the row lookup and the dialog still run.
			e.printStackTrace();
		}
		

		// Must hold a decimal integer, because it is parsed below as the PendingIntent request
		// code.
		String alarm_id = getIntent().getStringExtra("alarm_id");
		Log.i("alerm",alarm_id);
		helper = new BabyPlanDBHelperDqq(BabyPlanAlarmAgainSettingFY_dqq.this);
		db = helper.getReadableDatabase();
		Cursor cursor = db
				.query("fuyao",	new String[] { "_id",
								"name", "title",
								"isopen", "medicinal", "repeat1",
								"repeat2", "startTime" },
								"_id=?",
								new String[]{ String.valueOf(alarm_id)},null, null, null,null);
		
		
		// Only the first matching row is read; with no match the dialog shows just the fixed
		// suffix after an empty title.
		if (cursor.moveToNext()) {
			repeat1=cursor.getInt(cursor.getColumnIndex("repeat1"));
			repeat2=cursor.getString(cursor.getColumnIndex("repeat2"));
			isopen=cursor.getInt(cursor.getColumnIndex("isopen"));
			title = cursor.getString(cursor.getColumnIndex("title"));
		}
		
		if (isopen == 1) {
			// 设定每周的重复----开始
			// 2的话就是每天的重复模式
			Intent intent = new Intent(BabyPlanAlarmAgainSettingFY_dqq.this,AlarmReceiverFY_dqq.class);
			intent.putExtra("alarm_id", alarm_id);
			// Request code is the alarm id, so "7" gives 7 and each plan gets its own
			// PendingIntent; with flags 0 an existing one for the same id and receiver is reused,
			// and AlarmManager.set replaces its earlier alarm.
			PendingIntent sender = PendingIntent.getBroadcast(BabyPlanAlarmAgainSettingFY_dqq.this,Integer.parseInt(alarm_id), intent, 0);
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			int nowDay = UtilDqq.getNowWeek();
			// 这里就是每天的重复模式--------开始
			if (repeat1 == 2) {
				String[] days = everyday.split(",");
				int[] dayOfNum = UtilDqq.getDayOfNum(days);
				// Trigger time is getNowTimeMinuties() plus the getDifferMillis offset for the day
				// gap that getDifferDayAfterToday finds from the allowed days and today's week
				// number.
				am.set(AlarmManager.RTC_WAKEUP, UtilDqq.getNowTimeMinuties()
						+ UtilDqq.getDifferMillis(UtilDqq.getDifferDayAfterToday(dayOfNum, nowDay)), sender);

			}
			// 这里就是每天的重复模式--------结束

			// 这里就是周一到周五的重复模式--------开始
			if (repeat1 == 3) {
				String[] days = monToFriAlarm.split(",");
				int[] dayOfNum = UtilDqq.getDayOfNum(days);
				am.set(AlarmManager.RTC_WAKEUP, UtilDqq.getNowTimeMinuties()
						+ UtilDqq.getDifferMillis(UtilDqq.getDifferDayAfterToday(dayOfNum, nowDay)), sender);
			}
			// 这里就是周一到周五的重复模式--------结束

			// 这里就是repeat2自定义的重复模式--------开始
			if (repeat1 == 4) {
				// The custom day list is taken as stored in the row's repeat2 column.
				String[] days = repeat2.split(",");
				int[] dayOfNum = UtilDqq.getDayOfNum(days);
				am.set(AlarmManager.RTC_WAKEUP, UtilDqq.getNowTimeMinuties()
						+ UtilDqq.getDifferMillis(UtilDqq.getDifferDayAfterToday(dayOfNum, nowDay)), sender);
			}
			// 这里就是repeat2自定义的重复模式--------结束
		}

		// 设定每周的重复---------结束
		
		//创建警告Builder
		new AlertDialog.Builder(BabyPlanAlarmAgainSettingFY_dqq.this)
		//设置标题
		.setTitle("服药计划闹铃")
		//设置内容
		.setMessage(title+"计划时间开始!!!")
		//设置确定按钮
		 .setPositiveButton("确定", 
		new DialogInterface.OnClickListener(){
		// Releasing the player here is what stops the sound; onDestroy does not touch the player.
		public void onClick(DialogInterface dialog, int whichButton)  {
		   //停止音乐播放器
		   player.release();
		   //关闭当前的Activity
		   finish();
		}
		})
		//设置取消按钮
		.setNegativeButton("取消",
		 new DialogInterface.OnClickListener(){
		public void onClick(DialogInterface dialog, int whichButton){
		player.release();
		//关闭当前Activity
		finish();
		}
		})
		//点击空处不会关闭对话框
		.setCancelable(false).show();
		
		// The title was already copied into the dialog message, so closing the cursor after show()
		// does not affect it.
		cursor.close();
		db.close();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 关闭时释放唤醒锁，重新启用键盘锁，并放开静态上下文
		mWakelock.release();
		// Paired with disableKeyguard() in onCreate; every onDestroy assumes onCreate got as far
		// as taking both locks.
		keyguardLock.reenableKeyguard();
		context = null;
	}
}
