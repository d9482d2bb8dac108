/*
 * When an alarm broadcast arrives, opens the BabyPlanAlarmAgainSettingFY_dqq activity and forwards
 * the alarm_id string it was sent.
 */
package com.alvobex.jiaxin.reveiver.dqq;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvobex.jiaxin.alarm.dqq.BabyPlanAlarmAgainSettingFY_dqq;

public class AlarmReceiverFY_dqq extends BroadcastReceiver	//广播
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String alarm_id=intent.getExtras().getString("alarm_id");
		Intent alaramIntent = new Intent(context, BabyPlanAlarmAgainSettingFY_dqq.class);
		// A receiver has no activity task of its own, so starting an activity from its context
		// needs this flag.
		alaramIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		alaramIntent.putExtra("alarm_id", alarm_id);
		context.startActivity(alaramIntent);

	}

}
