/*
 * When a start-alarm broadcast arrives, opens BabyPlanAlarmAgainSettingHDStartAlarm_dqq and
 * forwards the alarm_id string it was sent.
 */
package com.alvobex.jiaxin.reveiver.dqq;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvobex.jiaxin.alarm.dqq.BabyPlanAlarmAgainSettingHDStartAlarm_dqq;

/*
 * 活动闹钟开始提醒的广播
 */
public class AlarmReceiverHDStartAlarm_dqq extends BroadcastReceiver // 广播
{

	@Override
	public void onReceive(Context context, Intent intent) {
		String alarm_id = intent.getExtras().getString("alarm_id");
		Intent alaramIntent = new Intent(context, BabyPlanAlarmAgainSettingHDStartAlarm_dqq.class);
		alaramIntent.putExtra("alarm_id", alarm_id);
		// Starting an activity from a receiver's context needs FLAG_ACTIVITY_NEW_TASK, because
		// that context has no task of its own.
		alaramIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(alaramIntent);

	}

}
