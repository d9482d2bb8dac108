/*
 * When an alarm broadcast arrives, logs its alarm_id and then opens
 * BabyPlanAlarmAgainSettingJS_dqq in a new task, passing that id along.
 */
package com.alvobex.jiaxin.reveiver.dqq;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvobex.jiaxin.alarm.dqq.BabyPlanAlarmAgainSettingJS_dqq;
import com.alvobex.jiaxin.util.dqq.LoggerDqq;

public class AlarmReceiverJS_dqq extends BroadcastReceiver	//广播
{
	private LoggerDqq mLogger = LoggerDqq.getLogger();
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String alarm_id = intent.getExtras().getString("alarm_id");
        // The id is logged before the activity starts, so it is recorded even if starting the
        // activity fails.
        mLogger.i(alarm_id);
		Intent alaramIntent = new Intent(context, BabyPlanAlarmAgainSettingJS_dqq.class);
		alaramIntent.putExtra("alarm_id", alarm_id);
		alaramIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(alaramIntent);
	}

}
