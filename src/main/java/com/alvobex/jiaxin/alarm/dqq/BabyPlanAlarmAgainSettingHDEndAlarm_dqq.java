/*
 * Shows the end-of-activity-plan alarm: it wakes the screen, disables the keyguard, plays the
 * default alarm sound once and shows a non-cancelable dialog ending in "计划时间结束". The title comes
 * from the "huodong" row whose _id arrives in the "alarm_id2" extra. Unlike the medication and
 * pickup alarms it books no further alarm. The locks taken in onCreate are released in onDestroy,
 * which also clears the static context.
 */
package com.alvobex.jiaxin.alarm.dqq;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Window;

import com.alvobex.jiaxin.db.dqq.BabyPlanDBHelperDqq;
import com.alvobex.jiaxin.util.dqq.LoggerDqq;

public class BabyPlanAlarmAgainSettingHDEndAlarm_dqq extends Activity {

	/**
	 * Holds the showing instance from onCreate until onDestroy sets it back to null.
	 */
	public static BabyPlanAlarmAgainSettingHDEndAlarm_dqq context = null;
	private SQLiteDatabase db;
	private BabyPlanDBHelperDqq helper;

	// 定义音乐，在后台实现一个音乐播放器，来播放系统声音
	private MediaPlayer player = new MediaPlayer();
	private String title = "";
	/**
	 * Used only to log the incoming alarm id.
	 */
	private LoggerDqq mLogger = LoggerDqq.getLogger();
	// 唤醒锁
	private PowerManager.WakeLock mWakelock;
	private KeyguardManager.KeyguardLock keyguardLock;// 键盘锁，关闭时重新启用


	/**
	 * 重写onCreate()方法
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 获得系统电源服务
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// 创建一个唤醒锁
		mWakelock = pm
				.newWakeLock(
						PowerManager.SCREEN_BRIGHT_WAKE_LOCK
								| PowerManager.ACQUIRE_CAUSES_WAKEUP
								| PowerManager.FULL_WAKE_LOCK, "AlertDialog");
		// 获得唤醒锁的控制权
		mWakelock.acquire();
		// 创建键盘管理器
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		keyguardLock = keyguardManager
				.newKeyguardLock("AlertDialog");
		// 解开键盘锁
		keyguardLock.disableKeyguard();
		context = this;

		// The ringtone lookup can return null when no alarm sound is set, and playback is then
		// skipped; any exception is printed so the dialog still appears.
		try {
			Uri localUri = RingtoneManager.getActualDefaultRingtoneUri(context,
					RingtoneManager.TYPE_ALARM);
			if (player != null && localUri != null) {
				player.setDataSource(context, localUri);
				player.prepare();
				player.setLooping(false);
				player.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Read under "alarm_id2", not "alarm_id" as the start alarm uses, so the sender must use
		// this key for the end alarm.
		String alarm_id = getIntent().getStringExtra("alarm_id2");
		mLogger.i(alarm_id);
		helper = new BabyPlanDBHelperDqq(BabyPlanAlarmAgainSettingHDEndAlarm_dqq.this);
		db = helper.getReadableDatabase();
		Cursor cursor = db.query("huodong", new String[] { "_id",
				"name", "title", "isopen",
				"content", "calStart", "calEnd",
				"startTime","endTime" },
				"_id=?", new String[] { String.valueOf(alarm_id) },
				null, null, null, null);

		// Only title is used from the row; with no match it stays empty and the message shows only
		// the fixed text.
		if (cursor.moveToNext()) {
			title = cursor.getString(cursor.getColumnIndex("title"));
		}
		// Closed before the dialog is built, since nothing after this point reads the database.
		cursor.close();
		db.close();


		// 创建警告Builder
		new AlertDialog.Builder(
				BabyPlanAlarmAgainSettingHDEndAlarm_dqq.this)
				// 设置标题
				.setTitle("活动计划闹铃")
				// 设置内容
				.setMessage(title + "计划时间结束!!!")
				// 设置确定按钮
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							// Both buttons release the player and finish; setCancelable(false)
							// leaves these buttons as the way out of the dialog.
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// 停止音乐播放器
								player.release();
								// 关闭当前的Activity
								finish();
							}
						})
				// 设置取消按钮
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								player.release();
								// 关闭当前Activity
								finish();
							}
						})
				// 点击空处不会关闭对话框
				.setCancelable(false).show();
	}

	@Override
	protected void onDestroy() {
		// Releases the wake lock acquired without a timeout in onCreate, so the screen stays on
		// until this runs.
		super.onDestroy();
		// 关闭时释放唤醒锁，重新启用键盘锁，并放开静态上下文
		mWakelock.release();
		keyguardLock.reenableKeyguard();
		context = null;
	}
}
