package com.alvobex.jiaxin;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TimePicker;

import com.alvobex.jiaxin.db.dqq.BabyPlanDBHelperDqq;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper: drives the app's forms as a finger would (the fields react to touch events, the
 * pickers are real dialogs) and reads the app's database.
 */
final class FormDriver {
	private FormDriver() {
	}

	/** Runs what is posted to the main looper now. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A tap: ACTION_DOWN then ACTION_UP, as the fields' touch listeners see it. */
	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0);
		v.dispatchTouchEvent(down);
		v.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
		idle();
	}

	/** In the open pick dialog, waits for its list (filled 300 ms after show) and taps a row. */
	static void pickRow(int position) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = dialog.findViewById(R.id.pick_dialog_lv);
		list.performItemClick(list.getChildCount() > position ? list.getChildAt(position) : null,
				position, list.getAdapter().getItemId(position));
		idle();
	}

	/** The rows the open pick dialog offers. */
	static List<String> pickRows() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.pick_dialog_lv);
		List<String> rows = new ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			rows.add(String.valueOf(list.getAdapter().getItem(i)));
		}
		return rows;
	}

	/** Sets the open TimePickerDialog and presses its OK button. */
	static void setTime(int hour, int minute) {
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Sets the open date and time picker to the minute of millis and presses its OK button. */
	@SuppressWarnings("deprecation")
	static void setDateTime(long millis) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		DatePicker date = dialog.findViewById(R.id.datetime_dialog_date);
		TimePicker time = dialog.findViewById(R.id.datetime_dialog_time);
		date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		time.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
		time.setCurrentMinute(c.get(Calendar.MINUTE));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Stores member names in table username, as the first start does. */
	static void storeNames(Context context, String... names) {
		SQLiteDatabase db = new BabyPlanDBHelperDqq(context).getWritableDatabase();
		for (String name : names) {
			ContentValues cv = new ContentValues();
			cv.put("name", name);
			db.insert("username", null, cv);
		}
		db.close();
	}

	/** The rows of a query, each as its columns' text. */
	static List<String[]> rows(Context context, String sql, String... args) {
		SQLiteDatabase db = new BabyPlanDBHelperDqq(context).getReadableDatabase();
		List<String[]> rows = new ArrayList<>();
		try (Cursor c = db.rawQuery(sql, args)) {
			while (c.moveToNext()) {
				String[] row = new String[c.getColumnCount()];
				for (int i = 0; i < row.length; i++) {
					row[i] = c.getString(i);
				}
				rows.add(row);
			}
		}
		db.close();
		return rows;
	}
}
