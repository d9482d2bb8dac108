/*
 * Shows the pickup-plan alarm over the lock screen: it wakes the screen, disables the keyguard,
 * plays the default alarm sound once and shows a non-cancelable dialog with the row's title.
 * onCreate reads the "jiesong" row whose _id comes in the "alarm_id" extra, and when that row is
 * open it books the next alarm to AlarmReceiverJS_dqq with AlarmManager using the row's repeat
 * mode. showCustomMessage builds a second dialog from the dialogview layout whose buttons only
 * dismiss it. onDestroy releases the wake lock and keyguard lock taken in onCreate and clears the
 * static context.
 */
package com.alvobex.jiaxin.alarm.dqq;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alvobex.jiaxin.R;
import com.alvobex.jiaxin.db.dqq.BabyPlanDBHelperDqq;
import com.alvobex.jiaxin.reveiver.dqq.AlarmReceiverJS_dqq;
import com.alvobex.jiaxin.util.dqq.LoggerDqq;
import com.alvobex.jiaxin.util.dqq.UtilDqq;

/**
 * 接送重新提醒对话框Activity
 *
 * 功能：实现Dialog对话框形式的弹出开关
 */
public class BabyPlanAlarmAgainSettingJS_dqq extends Activity{
	//定义全局上下文
	public static BabyPlanAlarmAgainSettingJS_dqq context = null;
	//定义音乐，在后台实现一个音乐播放器，来播放系统声音
	private MediaPlayer player = new MediaPlayer();
	//唤醒锁
	 private PowerManager.WakeLock mWakelock;
	 /**
	  * Kept in a field so onDestroy re-enables the same lock that onCreate disabled.
	  */
	 private KeyguardManager.KeyguardLock keyguardLock;// 键盘锁，关闭时重新启用
	 private SQLiteDatabase db;
		private BabyPlanDBHelperDqq helper;
		
		 /**
		  * Repeat mode from the row: 2 uses everyday, 3 uses monToFriAlarm, 4 uses repeat2; other
		  * values, including 0 when no row matches, book nothing.
		  */
		 private int repeat1=0;
		 private String repeat2="";//存放每次重复时间
		 /**
		  * Day numbers as comma-separated text, split and turned into ints by UtilDqq.getDayOfNum.
		  */
		 private String monToFriAlarm = "1,2,3,4,5";//周一到周五提醒，默认本字符串中含有1，2，3，4，5
		 private String everyday="1,2,3,4,5,6,7";
		 /**
		  * Defaults to 1, but with no matching row repeat1 stays 0, so nothing is booked either
		  * way.
		  */
		 private int isopen=1;
		 private String title = "";
		 private LoggerDqq mLogger = LoggerDqq.getLogger();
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
	    PowerManager.SCREEN_BRIGHT_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP
	    |PowerManager.FULL_WAKE_LOCK, "AlertDialog");
	    //获得唤醒锁的控制权
	    mWakelock.acquire();
	    //创建键盘管理器
	    KeyguardManager keyguardManager =
	    (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
	    keyguardLock = keyguardManager.newKeyguardLock(
	    "AlertDialog");
	    //解开键盘锁
	    keyguardLock.disableKeyguard();
	    // Must be set before the ringtone lookup, which passes this static field as its Context.
	    context = this;
	    
	    // A null ringtone URI skips playback, and any media exception is printed so the dialog is
	    // still shown.
	    try {
			Uri localUri = RingtoneManager.getActualDefaultRingtoneUri(context,RingtoneManager.TYPE_ALARM);
			if (player!=null&&localUri != null ) {
				player.setDataSource(context, localUri);
				player.prepare();
				player.setLooping(false);
				player.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Must be a decimal integer string, since it becomes the PendingIntent request code
		// through Integer.parseInt.
		String alarm_id = getIntent().getStringExtra("alarm_id");
		mLogger.i(alarm_id);
		helper = new BabyPlanDBHelperDqq(BabyPlanAlarmAgainSettingJS_dqq.this);
		db = helper.getReadableDatabase();
		
		Cursor cursor = db
				.query("jiesong",	new String[] { "_id",
								"name", "title",
								"isopen", "content", "repeat1",
								"repeat2", "startTime" },
								"_id=?",
								new String[]{ String.valueOf(alarm_id)},null, null, null,null);
		
		
		// Only the first matching row is read; all four fields are copied out before the cursor is
		// closed.
		if (cursor.moveToNext()) {
			repeat1=cursor.getInt(cursor.getColumnIndex("repeat1"));
			repeat2=cursor.getString(cursor.getColumnIndex("repeat2"));
			isopen=cursor.getInt(cursor.getColumnIndex("isopen"));
			title = cursor.getString(cursor.getColumnIndex("title"));
		}
		cursor.close();
		db.close();
		
		// Scheduling uses only the copied fields, so the database is already closed here.
		if (isopen == 1) {
			// 设定每周的重复----开始
			// 2的话就是每天的重复模式
			Intent intent = new Intent(BabyPlanAlarmAgainSettingJS_dqq.this,AlarmReceiverJS_dqq.class);
			intent.putExtra("alarm_id", alarm_id);
			// Request code equals the alarm id, so each pickup plan has its own PendingIntent;
			// flags 0 reuses an existing one for the same id and receiver, and AlarmManager.set
			// then replaces its earlier alarm.
			PendingIntent sender = PendingIntent.getBroadcast(BabyPlanAlarmAgainSettingJS_dqq.this,Integer.parseInt(alarm_id), intent, 0);
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			// Today's week number; together with the allowed days it feeds getDifferDayAfterToday
			// to find the day gap.
			int nowDay = UtilDqq.getNowWeek();
			// 这里就是每天的重复模式--------开始
			if (repeat1 == 2) {
				String[] days = everyday.split(",");
				int[] dayOfNum = UtilDqq.getDayOfNum(days);
				// Trigger time is getNowTimeMinuties() plus the getDifferMillis offset for that
				// day gap, woken with RTC_WAKEUP.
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
				// The custom day list comes straight from the row's repeat2 column.
				String[] days = repeat2.split(",");
				int[] dayOfNum = UtilDqq.getDayOfNum(days);
				am.set(AlarmManager.RTC_WAKEUP, UtilDqq.getNowTimeMinuties()
						+ UtilDqq.getDifferMillis(UtilDqq.getDifferDayAfterToday(dayOfNum, nowDay)), sender);
			}
			// 这里就是repeat2自定义的重复模式--------结束
		}
		
		
		// Same dialog as the other alarm activities, built step by step on a Builder instead of a
		// chain.
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle("接送计划闹铃");
        adb.setMessage(title+"计划时间开始!!!");
        adb.setPositiveButton("确定", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
        	  // Releasing the player is the only place the sound is stopped, because onDestroy
        	  // does not touch it.
        	  player.release(); 
		      finish();
          }
        });
        adb.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
        	 public void onClick(DialogInterface dialog, int whichButton) {
        		player.release(); 
        		finish();
        	 }
        	 });    
        // Not cancelable, so the dialog closes only through its two buttons, and both finish the
        // activity.
        adb.setCancelable(false);
        adb.show();
	}
	//自定义dialog
	private void showCustomMessage(String pTitle, String pMsg){
		// Translucent theme without a title bar, so only the dialogview layout is drawn.
		Dialog lDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.dialogview);
		
		( (TextView)lDialog.findViewById(R.id.dialog_title) ).setText(pTitle);
		( (TextView)lDialog.findViewById(R.id.dialog_message) ).setText(pMsg);
		( (Button)lDialog.findViewById(R.id.ok) ).setText("确定");
		( (Button)lDialog.findViewById(R.id.cancel) ).setOnClickListener(new View.OnClickListener() {
						// Both buttons only dismiss this dialog; unlike the AlertDialog they
						// neither release the player nor finish the activity.
						public void onClick(View v) {
							lDialog.dismiss();
						}
					});
		( (Button)lDialog.findViewById(R.id.ok) ).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							lDialog.dismiss();
						}
					});
		
		lDialog.show();
	}

	@Override
	protected void onDestroy() {
		// Paired with onCreate: the wake lock was acquired without a timeout, so it stays held
		// until this runs.
		super.onDestroy();
		// 关闭时释放唤醒锁，重新启用键盘锁，并放开静态上下文
		mWakelock.release();
		keyguardLock.reenableKeyguard();
		context = null;
	}
}
