/*
 * Builds a medication reminder: it loads names from the username table into a pick list, then
 * collects a title, name, medicine, time, repeat mode and weekdays. The repeat radio buttons set
 * repeat1, and each one swaps the touch handler on the start-time field between a one-time
 * date-time picker and a daily time picker. Those pickers fill alertTime or btAlarmCalendar, which
 * alert() reads later. On submit the form is checked, a row is inserted into the fuyao table, and
 * an AlarmManager broadcast to AlarmReceiverFY_dqq is keyed by the new row id. The screen then
 * hands off to the plan display activity. The insert must run before alert(), because the alarm
 * uses the row id it returns.
 */
package com.alvobex.jiaxin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alvobex.jiaxin.db.dqq.BabyPlanDBHelperDqq;
import com.alvobex.jiaxin.db.dqq.BabyPlanDBManagerDqq;
import com.alvobex.jiaxin.dialog.dqq.DateTimePickerDialog;
import com.alvobex.jiaxin.dialog.dqq.DateTimePickerDialog.OnDateTimeSetListener;
import com.alvobex.jiaxin.dialog.dqq.PickDialog;
import com.alvobex.jiaxin.dialog.dqq.PickDialogListener;
import com.alvobex.jiaxin.reveiver.dqq.AlarmReceiverFY_dqq;
import com.alvobex.jiaxin.util.dqq.LoggerDqq;
import com.alvobex.jiaxin.util.dqq.UtilDqq;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ActivityBabyPlanFuYao_dqq extends Activity {

	private CheckBox cb_Monday, cb_Tuesday, cb_Wednesday, cb_Thursday,
			cb_Friday, cb_Saturday, cb_Sunday;
	private RadioButton rb_mt, rb_ztxyc, rb_zyzzw, rb_zdy;
	private LinearLayout ll_zdy, ll_fuyao;
	private BabyPlanDBManagerDqq dbManager;
	private BabyPlanDBHelperDqq helper;
	private EditText et_title, et_medicinal, et_name, et_start_time;
	private String startTime = "", setDate, nowDate;
	/**
	 * Epoch millis for a one-time reminder, set only when showDialog accepts a date; alert() reads
	 * it only when repeat1 is 1.
	 */
	private long alertTime;

	private Button bt_complete;
	private TextView tvAppname, tvTitle;

	/**
	 * repeat1 starts at 4 (custom) to match initView, which checks rb_zdy and shows the weekday
	 * panel.
	 */
	private int isopen = 1, repeat1 = 4;// 是否开启、重复类型
	/**
	 * Rewritten on every weekRepeat() call to mirror the seven day flags; they are read only to
	 * detect that no day is selected.
	 */
	boolean repeat_1 = false, repeat_2 = false, repeat_3 = false,
			repeat_4 = false, repeat_5 = false, repeat_6 = false,
			repeat_7 = false;
	/**
	 * The repeat2 placeholder is never stored, because submit() rebuilds repeat2 from the
	 * checkboxes before inserting.
	 */
	private String name = "", title = "", medicinal = "",
			repeat2 = "目前无设置";
	/**
	 * Index 0 is Monday through index 6 Sunday, 1 for checked and 0 for not; weekRepeat() zeroes
	 * it again after use.
	 */
	int[] repeatArray = new int[7];

	/**
	 * Holds today's date with the picked hour and minute, seconds and millis zeroed; alert() uses
	 * it as the base time for every repeating mode.
	 */
	private Calendar btAlarmCalendar = Calendar.getInstance();

	private SQLiteDatabase db;
	private Cursor cursor = null;
	/**
	 * Row id returned by the insert, reused as the PendingIntent request code and as the
	 * "alarm_id" extra.
	 */
	private long alarm_id = 0;
	private PickDialog pickDialog;
	/**
	 * Day numbers use the same scale weekRepeat() writes, 1 for Monday up to 7 for Sunday.
	 */
	private String monToFriAlarm = "1,2,3,4,5";
	private LoggerDqq mLogger = LoggerDqq.getLogger();
	/**
	 * Filled once in onCreate; the pick dialog's click position indexes straight into this list,
	 * so its order must match what the dialog shows.
	 */
	private ArrayList<String> nameList = new ArrayList<String>();
	private String everyday = "1,2,3,4,5,6,7";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.acticity_babyplan_fuyao_dqq);

		// 填充姓名列表
		helper = new BabyPlanDBHelperDqq(this);// 数据操作类
		dbManager = new BabyPlanDBManagerDqq(this);// 数据库管理类
		db = helper.getReadableDatabase();// 创建或打开一个已经存在的数据库
		String sql = "select * from username";
		// Every row of username is read and only the "name" column is kept, so the name picker
		// shows table order.
		cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex("name"));
			nameList.add(name);
		}
		cursor.close();
		db.close();

		initView();

		// These objects replace the pair created above; onDestroy closes the dbManager stored
		// here.
		helper = new BabyPlanDBHelperDqq(this);// 数据操作类
		dbManager = new BabyPlanDBManagerDqq(this);// 数据库管理类

		// 标题
		tvAppname = (TextView) findViewById(R.id.tvAppname);
		tvAppname.setText("返回");
		tvTitle = (TextView) findViewById(R.id.tvHeadtitle);
		tvTitle.setText("服药计划");
		tvAppname.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bt_complete = (Button) findViewById(R.id.btnComplete);
		bt_complete.setVisibility(View.VISIBLE);
		bt_complete.setText("完成");

		// The default repeat mode is custom, so the start-time field starts with the time-only
		// picker.
		dateDialog();
	}

	// 初始化View
	private void initView() {
		et_name = (EditText) findViewById(R.id.et_fuyao_name);
		et_start_time = (EditText) findViewById(R.id.et_fuyao_start_time);

		rb_mt = (RadioButton) findViewById(R.id.rb_fuyao_mt);
		rb_zdy = (RadioButton) findViewById(R.id.rb_fuyao_zdy);
		rb_ztxyc = (RadioButton) findViewById(R.id.rb_fuyao_ztxyc);
		rb_zyzzw = (RadioButton) findViewById(R.id.rb_fuyao_zyzzw);

		cb_Monday = (CheckBox) findViewById(R.id.cb_fuyao_Monday);
		cb_Tuesday = (CheckBox) findViewById(R.id.cb_fuyao_Tuesday);
		cb_Wednesday = (CheckBox) findViewById(R.id.cb_fuyao_Wednesday);
		cb_Thursday = (CheckBox) findViewById(R.id.cb_fuyao_Thursday);
		cb_Friday = (CheckBox) findViewById(R.id.cb_fuyao_Friday);
		cb_Saturday = (CheckBox) findViewById(R.id.cb_fuyao_Saturday);
		cb_Sunday = (CheckBox) findViewById(R.id.cb_fuyao_Sunday);

		ll_zdy = (LinearLayout) findViewById(R.id.ll_zidingyi);
		et_title = (EditText) findViewById(R.id.et_fuyao_title);
		et_medicinal = (EditText) findViewById(R.id.et_fuyao_medicinal);
		ll_fuyao = (LinearLayout) findViewById(R.id.ll_fuyao);
		// The medication section starts hidden and nothing in this class shows it again.
		ll_fuyao.setVisibility(View.GONE);

		rb_zdy.setChecked(true);
		ll_zdy.setVisibility(View.VISIBLE);

		// Returning true consumes the touch, so the field opens the picker on finger-up instead of
		// taking normal text focus.
		et_name.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					pickDialog = new PickDialog(ActivityBabyPlanFuYao_dqq.this,
							getString(R.string.title), new PickDialogListener() {

								@Override
								public void onListItemLongClick(int position,
										String name) {

								}

								@Override
								public void onListItemClick(int position,
										String name) {
									et_name.setText(nameList.get(position));
								}

								@Override
								public void onLeftBtnClick() {

								}

								@Override
								public void onCancel() {

								}

								@Override
								public void onRightBtnClick() {

								}
							});
					pickDialog.show();
					// The list is filled 300 ms after show() rather than at once, giving the
					// dialog time to set up before initListViewData runs.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							pickDialog.initListViewData(nameList);
						}
					}, 300);
				}
				return true;
			}
		});
	}

	// 是否开启闹钟，默认开启
	@SuppressLint("NewApi")
	@SuppressWarnings("unused")
	public void isopen(View v) {
		// Only a checked button changes the flag, so releasing an unchecked button leaves isopen
		// as it was.
		boolean is = ((RadioButton) v).isChecked();
		if (is) {
			switch (v.getId()) {
			case R.id.rb_fuyao_yes:
				isopen = 1;
				break;
			case R.id.rb_fuyao_no:
				isopen = 0;
				break;
			default:
				break;
			}
		}
	}

	// 获取复选框的信息
	public void week() {
		// Copies the seven checkbox states into repeatArray, Monday first; weekRepeat() calls this
		// and turns the result into a string.
		if (cb_Monday.isChecked()) {
			repeatArray[0] = 1;
		} else {
			repeatArray[0] = 0;
		}
		if (cb_Tuesday.isChecked()) {
			repeatArray[1] = 1;
		} else {
			repeatArray[1] = 0;
		}
		if (cb_Wednesday.isChecked()) {
			repeatArray[2] = 1;
		} else {
			repeatArray[2] = 0;
		}
		if (cb_Thursday.isChecked()) {
			repeatArray[3] = 1;
		} else {
			repeatArray[3] = 0;
		}
		if (cb_Friday.isChecked()) {
			repeatArray[4] = 1;
		} else {
			repeatArray[4] = 0;
		}
		if (cb_Saturday.isChecked()) {
			repeatArray[5] = 1;
		} else {
			repeatArray[5] = 0;
		}
		if (cb_Sunday.isChecked()) {
			repeatArray[6] = 1;
		} else {
			repeatArray[6] = 0;
		}
	}

	/**
	 * Builds repeat2 as comma-joined day numbers. For example, Monday and Wednesday give "1,3,"
	 * and Monday and Sunday give "1,7", since Sunday adds no comma. A trailing comma does no harm,
	 * because String.split drops trailing empty entries, so "1,3," splits to {"1","3"} in alert().
	 */
	public void weekRepeat() {
		week();
		repeat2 = "";// 先置空

		if (repeatArray[0] == 1) {
			repeat2 += "1,";
			repeat_1 = true;
		} else {
			repeat_1 = false;
		}
		if (repeatArray[1] == 1) {
			repeat2 += "2,";
			repeat_2 = true;
		} else {
			repeat_2 = false;
		}
		if (repeatArray[2] == 1) {
			repeat2 += "3,";
			repeat_3 = true;
		} else {
			repeat_3 = false;
		}
		if (repeatArray[3] == 1) {
			repeat2 += "4,";
			repeat_4 = true;
		} else {
			repeat_4 = false;
		}
		if (repeatArray[4] == 1) {
			repeat2 += "5,";
			repeat_5 = true;
		} else {
			repeat_5 = false;
		}
		if (repeatArray[5] == 1) {
			repeat2 += "6,";
			repeat_6 = true;
		} else {
			repeat_6 = false;
		}
		if (repeatArray[6] == 1) {
			repeat2 += "7";
			repeat_7 = true;
		} else {
			repeat_7 = false;
		}

		// With no day checked the string is forced to empty.
		if (repeat_7 == false && repeat_6 == false && repeat_5 == false
				&& repeat_4 == false && repeat_3 == false && repeat_2 == false
				&& repeat_1 == false) {
			repeat2 = "";
		}

		for (int i = 0; i < repeatArray.length; i++) {// 清空
			repeatArray[i] = 0;
		}
	}

	// 单选框置为false
	public void checkFalse() {
		// radio() calls this before re-checking the clicked button, so only one repeat mode shows
		// as selected.
		rb_mt.setChecked(false);
		rb_ztxyc.setChecked(false);
		rb_zyzzw.setChecked(false);
		rb_zdy.setChecked(false);
	}

	// 重复类型：仅此一次、每天、周一到周五、自定义
	@SuppressLint("NewApi")
	@SuppressWarnings("unused")
	public void radio(View v) {
		// repeat1 becomes 1 for one time, 2 for daily, 3 for Monday to Friday or 4 for custom.
		// Each case clears the start-time text so a value from the other picker format is never
		// submitted, and sets the touch handler that fits the new mode.
		boolean b = ((RadioButton) v).isChecked();
		if (b) {
			checkFalse();// 置为false
			switch (v.getId()) {
			case R.id.rb_fuyao_ztxyc:
				rb_ztxyc.setChecked(true);
				repeat1 = 1;// 服药重复类型
				ll_zdy.setVisibility(View.GONE);
				et_start_time.setText("");

				// One-time mode needs a full date, so it opens the date-time dialog instead of the
				// time-only picker that dateDialog() installs.
				et_start_time.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View view, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP)
							showDialog();
						return true;
					}
				});
				break;
			case R.id.rb_fuyao_mt:
				rb_mt.setChecked(true);
				repeat1 = 2;// 服药重复类型
				ll_zdy.setVisibility(View.GONE);
				et_start_time.setText("");
				/* 时间选择器 */
				dateDialog();
				break;
			case R.id.rb_fuyao_zyzzw:
				rb_zyzzw.setChecked(true);
				repeat1 = 3;// 服药重复类型
				ll_zdy.setVisibility(View.GONE);
				et_start_time.setText("");
				/* 时间选择器 */
				dateDialog();
				break;
			case R.id.rb_fuyao_zdy:
				rb_zdy.setChecked(true);
				repeat1 = 4;// 服药重复类型
				ll_zdy.setVisibility(View.VISIBLE);
				et_start_time.setText("");
				/* 时间选择器 */
				dateDialog();
				// This fills repeatArray, but submit() recomputes it through weekRepeat() before
				// anything is saved.
				week();
				break;
			default:
				break;
			}
		}

	}

	// 提交（完成）
	@SuppressLint("NewApi")
	@SuppressWarnings("unused")
	public void submit(View v) {
		// Runs first so repeat2 reflects the current checkboxes before it is passed to addData.
		weekRepeat();
		name = et_name.getText().toString().trim();
		title = et_title.getText().toString().trim();
		startTime = et_start_time.getText().toString().trim();
		medicinal = et_medicinal.getText().toString().trim();
		// The checks run in order (title, name, time, medicine) and only the first empty field is
		// reported; nothing is saved until all four are filled.
		if (TextUtils.isEmpty(title)) {
			Toast.makeText(ActivityBabyPlanFuYao_dqq.this, "标题不能为空！！",
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(name)) {
			Toast.makeText(ActivityBabyPlanFuYao_dqq.this, "姓名不能为空！！",
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(startTime)) {
			Toast.makeText(ActivityBabyPlanFuYao_dqq.this, "服药时间不能为空！！",
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(medicinal)) {
			Toast.makeText(ActivityBabyPlanFuYao_dqq.this, "药品名称不能为空！！",
					Toast.LENGTH_SHORT).show();
		} else {
			// addData must come before alert(), because alert() reads the alarm_id that the insert
			// sets.
			addData(name, title, medicinal, repeat1, repeat2, startTime, isopen);
			alert();
			Intent intent = new Intent();
			intent.setClass(ActivityBabyPlanFuYao_dqq.this,
					ActivityBabyPlanFuYaoDisplay_dqq.class);
			// CLEAR_TOP removes activities above an existing display screen instead of stacking
			// another one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * The row is built from the parameters, so the repeat2 column gets the value the caller
	 * passed, not one produced by the weekRepeat() call below.
	 */
	public void addData(String name, String title, String medicinal,
			int repeat1, String repeat2, String startTime, int isopen) {
		weekRepeat();
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		cv.put("title", title);
		cv.put("medicinal", medicinal);
		cv.put("repeat1", repeat1);
		cv.put("repeat2", repeat2);
		cv.put("startTime", startTime);
		cv.put("isopen", isopen);
		SQLiteDatabase db = helper.getWritableDatabase();// 创建或打开一个已经存在的数据库
		alarm_id = db.insert("fuyao", null, cv);// 返回新插入的行，如果错误，返回-1
		db.close();
	}

	/**
	 * Closes the manager created in onCreate when the screen goes away.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbManager.closeDB();
		finish();
	}

	// 设置提醒
	@SuppressLint("NewApi")
	private void alert() {
		// A distinct request code per row gives each plan its own PendingIntent, so a new plan
		// does not overwrite an earlier plan's alarm. The id travels as a string extra.
		Intent intent = new Intent(this, AlarmReceiverFY_dqq.class);
		intent.putExtra("alarm_id", alarm_id + "");
		PendingIntent sender = PendingIntent.getBroadcast(this, (int) alarm_id,
				intent, 0);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// With isopen set to 0 the row is saved but no alarm is scheduled.
		if (isopen == 1) {// 开启
			// One-time mode schedules alertTime only when UtilDqq.differSetTimeAndNowTime accepts
			// it; otherwise nothing is set.
			if (repeat1 == 1) {// 仅此一次
				if (UtilDqq.differSetTimeAndNowTime(alertTime)) {
					am.set(AlarmManager.RTC_WAKEUP, alertTime, sender);
					mLogger.i(alertTime + "");
				}
			}
			// The three repeating branches share one pattern and differ only in the day list:
			// every day, Monday to Friday, or the custom repeat2. The UtilDqq helpers turn today's
			// weekday and that list into a day offset. An offset of 0 means today is a listed day:
			// the time is used as-is if the helper accepts it, or moved forward by
			// getDifferDayAfterToday days if not. Each call to am.set arms a single firing.
			if (repeat1 == 2) {// 每天
				int nowDay = UtilDqq.getNowWeek();
				String[] setStr = everyday.split(",");
				int dayOfNum[] = UtilDqq.getDayOfNum(setStr);
				int setDay = UtilDqq.getResultDifferDay(dayOfNum, nowDay);
				int differDay = UtilDqq.compareDayNowToNext(nowDay, setDay);
				if (differDay == 0) {
					if (UtilDqq.differSetTimeAndNowTime(btAlarmCalendar
							.getTimeInMillis())) {
						am.set(AlarmManager.RTC_WAKEUP,
								btAlarmCalendar.getTimeInMillis(), sender);
					} else {
						am.set(AlarmManager.RTC_WAKEUP,
								btAlarmCalendar.getTimeInMillis()
										+ UtilDqq.getDifferMillis(UtilDqq.getDifferDayAfterToday(dayOfNum, nowDay)), sender);
					}
				} else {
					// A nonzero offset pushes today's picked time forward by that many days,
					// converted to millis by getDifferMillis.
					am.set(AlarmManager.RTC_WAKEUP,
							btAlarmCalendar.getTimeInMillis()
									+ UtilDqq.getDifferMillis(differDay),
							sender);
				}
			}
			if (repeat1 == 3) {// 周一到周五
				int nowDay = UtilDqq.getNowWeek();
				String[] setStr = monToFriAlarm.split(",");
				int dayOfNum[] = UtilDqq.getDayOfNum(setStr);
				int setDay = UtilDqq.getResultDifferDay(dayOfNum, nowDay);
				int differDay = UtilDqq.compareDayNowToNext(nowDay, setDay);
				if (differDay == 0) {
					if (UtilDqq.differSetTimeAndNowTime(btAlarmCalendar
							.getTimeInMillis())) {
						am.set(AlarmManager.RTC_WAKEUP,
								btAlarmCalendar.getTimeInMillis(), sender);
					} else {
						am.set(AlarmManager.RTC_WAKEUP,
								btAlarmCalendar.getTimeInMillis()
										+ UtilDqq.getDifferMillis(UtilDqq.getDifferDayAfterToday(dayOfNum, nowDay)), sender);
					}
				} else {
					am.set(AlarmManager.RTC_WAKEUP,
							btAlarmCalendar.getTimeInMillis()
									+ UtilDqq.getDifferMillis(differDay),
							sender);
				}
			}
			if (repeat1 == 4) {// 自定义
				int nowDay = UtilDqq.getNowWeek();
				String[] setStr = repeat2.split(",");
				int dayOfNum[] = UtilDqq.getDayOfNum(setStr);
				int setDay = UtilDqq.getResultDifferDay(dayOfNum, nowDay);
				int differDay = UtilDqq.compareDayNowToNext(nowDay, setDay);
				if (differDay == 0) {
					if (UtilDqq.differSetTimeAndNowTime(btAlarmCalendar
							.getTimeInMillis())) {
						am.set(AlarmManager.RTC_WAKEUP,
								btAlarmCalendar.getTimeInMillis(), sender);
					} else {
						am.set(AlarmManager.RTC_WAKEUP,
								btAlarmCalendar.getTimeInMillis()
										+ UtilDqq.getDifferMillis(UtilDqq.getDifferDayAfterToday(dayOfNum, nowDay)), sender);
					}
				} else {
					am.set(AlarmManager.RTC_WAKEUP,
							btAlarmCalendar.getTimeInMillis()
									+ UtilDqq.getDifferMillis(differDay),
							sender);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press event finishes the screen. The method returns false for every
		// key, so no key event is reported as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}

	/* 一次性 日期时间选择器 */
	public void showDialog() {

		// The dialog opens at the current time. The chosen value is formatted by
		// UtilDqq.getStringDate and re-parsed with the same "yyyy-MM-dd HH:mm" pattern as the
		// current time, so both are compared at minute precision.
		DateTimePickerDialog dialog = new DateTimePickerDialog(this,
				System.currentTimeMillis());
		dialog.setOnDateTimeSetListener(new OnDateTimeSetListener() {

			@Override
			public void OnDateTimeSet(AlertDialog dialog, long date) {
				setDate = UtilDqq.getStringDate(date);
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				// 当前日期
				nowDate = UtilDqq.getNowStringDate();
				Date d1, d2;
				try {
					d1 = formatter.parse(setDate);
					d2 = formatter.parse(nowDate);
					// Equal minutes are rejected too, so a pick must be at least one minute after
					// now at "yyyy-MM-dd HH:mm" precision. Only an accepted pick reaches
					// et_start_time and the alarm time.
					if (d1.getTime() <= d2.getTime()) {
						Toast.makeText(ActivityBabyPlanFuYao_dqq.this,
								"设置日期不能小于当前日期", Toast.LENGTH_SHORT).show();
					} else {
						alertTime = UtilDqq.alarmTime(ActivityBabyPlanFuYao_dqq.this,
								btAlarmCalendar, setDate);
						et_start_time.setText(setDate);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		dialog.show();
	}

	// 时间选择器
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void dateDialog() {

		// The time picker opens at the hour and minute last stored in btAlarmCalendar and uses the
		// 24-hour format.
		et_start_time.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					int mHour = btAlarmCalendar.get(Calendar.HOUR_OF_DAY); // 得到当前时间的小时数
					int mMinute = btAlarmCalendar.get(Calendar.MINUTE); // 得当前时间分钟数
					final int mWeek = btAlarmCalendar.get(Calendar.DAY_OF_WEEK); // 得当前时间周数
					TimePickerDialog timePickerDialog = new TimePickerDialog(
							ActivityBabyPlanFuYao_dqq.this,
							new TimePickerDialog.OnTimeSetListener() {
								@SuppressLint("DefaultLocale")
								public void onTimeSet(TimePicker timePicker,
										int hourOfDay, int minute) {
									// 设定显示时间数
									btAlarmCalendar
											.setTimeInMillis(System
													.currentTimeMillis()); // 设置时间为当前时间
									// The calendar is reset to now first, so the date part is
									// always today even if the picked time has already passed
									// today; alert() handles that past case by adding days.
									btAlarmCalendar.set(Calendar.HOUR_OF_DAY,
											hourOfDay); // 设置小时
									btAlarmCalendar.set(Calendar.MINUTE, minute); // 设置分钟
									btAlarmCalendar.set(Calendar.SECOND, 0); // 设置秒
									btAlarmCalendar.set(Calendar.MILLISECOND,
											0); // 设置毫秒
									String start = UtilDqq.format(hourOfDay)
											+ ":" + UtilDqq.format(minute);
									// 设外显示时间
									et_start_time.setText(start);
								}
							}, mHour, mMinute, true);
					timePickerDialog.show();
				}
				return true;
			}
		});
	}

}
