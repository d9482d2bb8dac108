/*
 * Wraps an AlertDialog around a date picker and a 24-hour time picker. The constructor loads both
 * from one millisecond value, and the 确定 handler reads them back through getPickedTime and passes
 * the result to the listener. That handler calls the listener directly, so
 * setOnDateTimeSetListener has to be called before the user can press 确定.
 */
package com.alvobex.jiaxin.dialog.dqq;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.alvobex.jiaxin.R;

import java.util.Calendar;

/**
 * 日期时间选择对话框：日期选择器加 24 小时制时间选择器，初始为传入的毫秒数。
 * 点“确定”时把选中的本地日期和时间（秒为 0）以毫秒回调一次。
 */
public class DateTimePickerDialog extends AlertDialog {

	private DatePicker datePicker;
	private TimePicker timePicker;
	private OnDateTimeSetListener onDateTimeSetListener;

	/** 确定后回调，date 为选中时间的毫秒数 */
	public interface OnDateTimeSetListener {
		void OnDateTimeSet(AlertDialog dialog, long date);
	}

	@SuppressWarnings("deprecation")
	public DateTimePickerDialog(Context context, long date) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_datetime_dqq, null);
		datePicker = (DatePicker) view.findViewById(R.id.datetime_dialog_date);
		timePicker = (TimePicker) view.findViewById(R.id.datetime_dialog_time);

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(date);
		// DatePicker takes a 0-based month, the same as Calendar.MONTH, so no shift is needed here
		// or in getPickedTime.
		datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(c.get(Calendar.MINUTE));

		setTitle("设置日期和时间");
		setView(view);
		setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onDateTimeSetListener.OnDateTimeSet(DateTimePickerDialog.this, getPickedTime());
			}
		});
		// A null listener makes 取消 only close the dialog, as AlertDialog buttons dismiss on their
		// own.
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}

	public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
		onDateTimeSetListener = listener;
	}

	// 选中的日期和时间，秒和毫秒为 0
	@SuppressWarnings("deprecation")
	private long getPickedTime() {
		// 让正在输入的数字先生效
		datePicker.clearFocus();
		timePicker.clearFocus();
		Calendar c = Calendar.getInstance();
		// clear() drops the current time's milliseconds, which set() leaves untouched; without it
		// the result would carry them along.
		c.clear();
		c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
		return c.getTimeInMillis();
	}
}
