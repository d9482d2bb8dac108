/*
 * When an end-alarm broadcast arrives, opens BabyPlanAlarmAgainSettingHDEndAlarm_dqq in a new task
 * and passes on its id.
 */
package com.alvobex.jiaxin.reveiver.dqq;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvobex.jiaxin.alarm.dqq.BabyPlanAlarmAgainSettingHDEndAlarm_dqq;

/*
* 活动闹钟结束提醒的广播
*/
public class AlarmReceiverHDEndAlarm_dqq extends BroadcastReceiver	//广播
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Key alarm_id2 matches the extra the boot receiver puts on end alarms, which is separate
		// from the alarm_id key used for start alarms.
		String alarm_id2 = intent.getExtras().getString("alarm_id2");
		Intent alaramIntent = new Intent(context, BabyPlanAlarmAgainSettingHDEndAlarm_dqq.class);
		alaramIntent.putExtra("alarm_id2", alarm_id2);
		alaramIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(alaramIntent);

	}

}
