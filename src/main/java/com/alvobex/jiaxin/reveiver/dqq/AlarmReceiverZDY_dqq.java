/*
 * When an alarm broadcast arrives, opens BabyPlanAlarmAgainSettingZDY_dqq in a new task and passes
 * along and logs the alarm_id string.
 */
package com.alvobex.jiaxin.reveiver.dqq;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvobex.jiaxin.alarm.dqq.BabyPlanAlarmAgainSettingZDY_dqq;
import com.alvobex.jiaxin.util.dqq.LoggerDqq;

/**
 * 当闹铃响时触发BroadcastReceiver:在此写对应的处理
 */

public class AlarmReceiverZDY_dqq extends BroadcastReceiver {

	private LoggerDqq mLogger = LoggerDqq.getLogger();
	        
	@Override
	public void onReceive(Context context, Intent intent) {

		String alarm_id = intent.getExtras().getString("alarm_id");
		Intent alaramIntent = new Intent(context,
				BabyPlanAlarmAgainSettingZDY_dqq.class);
		alaramIntent.putExtra("alarm_id", alarm_id);
		mLogger.i(alarm_id);
		// A receiver's context has no task of its own, so starting an activity from it needs this
		// flag.
		alaramIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(alaramIntent);
	}
}
