/*
 * Builds a pickup plan from a form (a name chosen from the stored `username` table, title,
 * content, time, repeat mode and an on/off switch), saves it as a row in the `jiesong` table,
 * schedules an alarm broadcast for it, then opens the plan list. `onCreate` loads the names and
 * sets up the views, and the `radio` handler picks the repeat mode and which picker the time field
 * opens. `submit` validates the form, calls `addData` and then `alert`, in that order, because the
 * row id returned by the insert becomes the alarm's request code and extra. Picked times are
 * shared through `btAlarmCalendar` (repeating modes) and `alertTime` (one-time mode).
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
import android.view.MotionEvent;
import android.view.View;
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
import com.alvobex.jiaxin.dialog.dqq.PickDialog;
import com.alvobex.jiaxin.dialog.dqq.PickDialogListener;
import com.alvobex.jiaxin.reveiver.dqq.AlarmReceiverJS_dqq;
import com.alvobex.jiaxin.util.dqq.LoggerDqq;
import com.alvobex.jiaxin.util.dqq.UtilDqq;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 功能：添加接送计划
 * 
 */
public class ActivityBabyPlanJieSong_dqq extends Activity {
	private TextView tvAppname, tvTitle, tv_start_time;
	private String name = "", title = "", content = "";
	private Button bt_complete;
	private EditText et_name, et_title, et_content, et_start_time;
	private RadioButton rb_ztxyc, rb_mt, rb_zyzzw, rb_zdy;
	private String startTime = "";
	private String repeat2 = "";// 每周星期
	private String monToFriAlarm = "1,2,3,4,5";// 周一到五
	private String everyday = "1,2,3,4,5,6,7";// 每天
	/**
	 * Repeat mode: 1 is a one-time date and time, 2 every day, 3 Monday to Friday, 4 the checked
	 * weekdays. The default of 3 matches `rb_zyzzw`, which `initView` checks.
	 */
	private int repeat1 = 3;
	/**
	 * Set to 1 or 0 by the on/off radio buttons; `alert` schedules nothing unless it is 1.
	 */
	private int isopen = 1;
	private SQLiteDatabase db;
	private BabyPlanDBManagerDqq dbManager;
	private BabyPlanDBHelperDqq helper;
	private Cursor cursor = null;
	private PickDialog pickDialog;

	// 各个控件
	private CheckBox cb_Monday, cb_Tuesday, cb_Wednesday, cb_Thursday,
			cb_Friday, cb_Saturday, cb_Sunday;
	/**
	 * Per-weekday flags, Monday through Sunday, set by `weekRepeat` and read only to detect that
	 * no day is checked.
	 */
	boolean repeat_1 = false, repeat_2 = false, repeat_3 = false,
			repeat_4 = false, repeat_5 = false, repeat_6 = false,
			repeat_7 = false;
	/**
	 * Index 0 is Monday through 6 Sunday, with 1 meaning checked. `week` fills it and `weekRepeat`
	 * zeroes it again after building `repeat2`.
	 */
	int[] repeatArray = new int[7];
	private LinearLayout ll_zdy;

	/**
	 * Today's date at the hour and minute chosen in the time-only picker, with seconds cleared.
	 * The repeating modes add a whole-day offset to it.
	 */
	private Calendar btAlarmCalendar = Calendar.getInstance();
	/**
	 * Row id from the insert in `addData`, which is -1 if the insert fails. `alert` uses it as the
	 * PendingIntent request code, so each saved plan gets its own alarm.
	 */
	public long alarm_id = 0;

	// dialog
	private String setDate = "";
	private String nowDate = "";
	/**
	 * Trigger time for the one-time mode; it is set only when `showDialog` accepts a pick.
	 */
	private long alertTime;
	
	private LoggerDqq mLogger = LoggerDqq.getLogger();

	private ArrayList<String> nameList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_babyplan_zidingyi_dqq);

		// Every stored name is read into `nameList` before the views are wired, so the name picker
		// can use it at once. The database is closed straight after reading.
		helper = new BabyPlanDBHelperDqq(this);
		dbManager = new BabyPlanDBManagerDqq(this);
		db = helper.getReadableDatabase();
		String sql = "select * from username";
		cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex("name"));
			nameList.add(name);
		}
		cursor.close();
		db.close();

		initView();

		tvAppname = (TextView) findViewById(R.id.tvAppname);
		tvAppname.setText("返回");
		tvTitle = (TextView) findViewById(R.id.tvHeadtitle);
		tvTitle.setText("接送计划");

		tvAppname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		bt_complete = (Button) findViewById(R.id.btnComplete);
		bt_complete.setVisibility(View.VISIBLE);
		bt_complete.setText("完成");

		// Since mode 3 is preselected, the time field starts with the time-only picker.
		dateDialog();

	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		et_name = (EditText) findViewById(R.id.et_name);
		et_start_time = (EditText) findViewById(R.id.et_start_time);
		et_title = (EditText) findViewById(R.id.et_title);
		et_content = (EditText) findViewById(R.id.et_content);
		rb_mt = (RadioButton) findViewById(R.id.rb_mt);
		rb_zdy = (RadioButton) findViewById(R.id.rb_zdy);
		rb_ztxyc = (RadioButton) findViewById(R.id.rb_ztxyc);
		rb_zyzzw = (RadioButton) findViewById(R.id.rb_zyzzw);
		rb_zyzzw.setChecked(true);

		cb_Monday = (CheckBox) findViewById(R.id.cb_Monday);
		cb_Tuesday = (CheckBox) findViewById(R.id.cb_Tuesday);
		cb_Wednesday = (CheckBox) findViewById(R.id.cb_Wednesday);
		cb_Thursday = (CheckBox) findViewById(R.id.cb_Thursday);
		cb_Friday = (CheckBox) findViewById(R.id.cb_Friday);
		cb_Saturday = (CheckBox) findViewById(R.id.cb_Saturday);
		cb_Sunday = (CheckBox) findViewById(R.id.cb_Sunday);
		ll_zdy = (LinearLayout) findViewById(R.id.ll_zidingyi);

		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_start_time.setText("接送时间:");

		// 名字编辑控件的OnTouchListener
		et_name.setOnTouchListener(new View.OnTouchListener() {
			// Returning true consumes every touch, so the EditText's own touch handling never runs
			// and the field is filled only through the picker.
			public boolean onTouch(View arg0, MotionEvent event) {
			
				if (event.getAction() == MotionEvent.ACTION_UP) {
					pickDialog = new PickDialog(ActivityBabyPlanJieSong_dqq.this,
							getString(R.string.title), new PickDialogListener() {
								@Override
								public void onLeftBtnClick() {

								}

								@Override
								public void onListItemLongClick(int position,
										String string) {

								}

								@Override
								public void onListItemClick(int position,
										String string) {
									// Assumes the dialog lists items in `nameList` order, so the
									// position maps straight back to a name.
									et_name.setText(nameList.get(position));

								}

								@Override
								public void onCancel() {

								}

								@Override
								public void onRightBtnClick() {

								}
							});
					pickDialog.show();
					// The list data reaches the dialog 300 ms after `show()`, not before it.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							pickDialog.initListViewData(nameList);
						}
					}, 300);

				}
				return true;
			}
		});

	}

	/**
	 * 是否开启计划
	 * 
	 * @param v
	 */
	public void isopen(View v) {
		// Only the button that became checked changes `isopen`. Ids other than the two on/off
		// buttons leave it unchanged.
		boolean checked = ((RadioButton) v).isChecked();
		if (checked) {
			switch (v.getId()) {
			case R.id.rb_activity_yes:
				isopen = 1;
				break;

			case R.id.rb_activity_no:
				isopen = 0;
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 初始化每周星期
	 */
	public void week() {
		// 星期一
		if (cb_Monday.isChecked() == true) {
			repeatArray[0] = 1;
		} else {
			repeatArray[0] = 0;
		}

		// 星期二
		if (cb_Tuesday.isChecked() == true) {
			repeatArray[1] = 1;
		} else {
			repeatArray[1] = 0;
		}

		// 星期三
		if (cb_Wednesday.isChecked() == true) {
			repeatArray[2] = 1;
		} else {
			repeatArray[2] = 0;
		}
		// 星期四
		if (cb_Thursday.isChecked() == true) {
			repeatArray[3] = 1;
		} else {
			repeatArray[3] = 0;
		}
		// 星期五
		if (cb_Friday.isChecked() == true) {
			repeatArray[4] = 1;
		} else {
			repeatArray[4] = 0;
		}
		// 星期六
		if (cb_Saturday.isChecked() == true) {
			repeatArray[5] = 1;
		} else {
			repeatArray[5] = 0;
		}
		// 星期日
		if (cb_Sunday.isChecked() == true) {
			repeatArray[6] = 1;
		} else {
			repeatArray[6] = 0;
		}
	}

	/**
	 * 设置每周星期
	 */
	public void weekRepeat() {
		// Turns the checkboxes into a comma list of day numbers. Checking Monday, Wednesday and
		// Sunday gives "1,3,7". Checking Monday and Friday gives "1,5,", and the trailing comma
		// vanishes when `split(",")` drops trailing empty strings.
		week();
		repeat2 = "";
		if (repeatArray[0] == 1) {
			repeat2 = repeat2 + "1,";
			repeat_1 = true;
		} else {
			repeat_1 = false;
		}
		if (repeatArray[1] == 1) {
			repeat2 = repeat2 + "2,";
			repeat_2 = true;
		} else {
			repeat_2 = false;
		}

		if (repeatArray[2] == 1) {
			repeat2 = repeat2 + "3,";
			repeat_3 = true;
		} else {
			repeat_3 = false;
		}

		if (repeatArray[3] == 1) {
			repeat2 = repeat2 + "4,";
			repeat_4 = true;
		} else {
			repeat_4 = false;
		}

		if (repeatArray[4] == 1) {
			repeat2 = repeat2 + "5,";
			repeat_5 = true;
		} else {
			repeat_5 = false;
		}
		if (repeatArray[5] == 1) {
			repeat2 = repeat2 + "6,";
			repeat_6 = true;
		} else {
			repeat_6 = false;
		}
		if (repeatArray[6] == 1) {
			repeat2 = repeat2 + "7";
			repeat_7 = true;
		} else {
			repeat_7 = false;
		}
		// With no day checked, `repeat2` is forced to the empty string.
		if (!repeat_7 && !repeat_6 && !repeat_5 && !repeat_4 && !repeat_3
				&& !repeat_2 && !repeat_1) {
			repeat2 = "";
		}
		// Clears the array so that the next `week` call starts from zeros.
		for (int i = 0; i < repeatArray.length; i++) {
			repeatArray[i] = 0;
		}
	}

	/**
	 * RadioButton选中设置为false
	 */
	public void checkFalse() {
		rb_mt.setChecked(false);
		rb_ztxyc.setChecked(false);
		rb_zyzzw.setChecked(false);
		rb_zdy.setChecked(false);
	}

	/**
	 * 根据不同的情况执行操作
	 * 
	 * @param v
	 */
	public void radio(View v) {
		// All four mode buttons are unchecked and then the clicked one is rechecked, which makes
		// them act as a single group. Unchecked events are ignored.
		boolean checked = ((RadioButton) v).isChecked();
		if (checked) {
			checkFalse();
			switch (v.getId()) {
			case R.id.rb_ztxyc:
				rb_ztxyc.setChecked(true);
				repeat1 = 1;
				ll_zdy.setVisibility(View.GONE);
				// 点击EditText加入的时间选择
				et_start_time.setText("");
				// Only the one-time mode swaps the time field's listener for the date-and-time
				// dialog. The other modes reattach the time-only picker through `dateDialog`.
				// Every mode clears the field, so text in the previous mode's format cannot be
				// submitted.
				et_start_time
						.setOnTouchListener(new View.OnTouchListener() {
							public boolean onTouch(View view, MotionEvent event) {
								if (event.getAction() == MotionEvent.ACTION_UP) {
									showDialog();
								}
								return true;
							}
						});
				break;
			case R.id.rb_mt:
				rb_mt.setChecked(true);
				repeat1 = 2;
				ll_zdy.setVisibility(View.GONE);
				et_start_time.setText("");
				dateDialog();
				break;
			case R.id.rb_zyzzw:
				rb_zyzzw.setChecked(true);
				repeat1 = 3;
				ll_zdy.setVisibility(View.GONE);
				et_start_time.setText("");
				dateDialog();
				break;
			case R.id.rb_zdy:
				rb_zdy.setChecked(true);
				repeat1 = 4;
				// The weekday checkboxes are shown only in the custom mode.
				ll_zdy.setVisibility(View.VISIBLE);
				et_start_time.setText("");
				dateDialog();
				week();
				break;

			default:
				break;
			}
		}
	}

	// 添加数据
	public void submit(View v) {
		// Fields are checked in order (name, title, time) and only the first empty one is
		// reported. Content may be empty.
		weekRepeat();
		name = et_name.getText().toString().trim();
		title = et_title.getText().toString().trim();
		startTime = et_start_time.getText().toString().trim();
		content = et_content.getText().toString().trim();

		if (TextUtils.isEmpty(name)) {
			Toast.makeText(ActivityBabyPlanJieSong_dqq.this, "姓名不能为空！！",
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(title)) {
			Toast.makeText(ActivityBabyPlanJieSong_dqq.this, "标题不能为空！！",
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(startTime)) {
			Toast.makeText(ActivityBabyPlanJieSong_dqq.this, "开始时间不能为空！！",
					Toast.LENGTH_SHORT).show();
		} else {
			// The insert must come first because `alert` reads the `alarm_id` that the insert
			// sets.
			addData(name, title, content, repeat1, repeat2, startTime, isopen);
			alert();

			Intent intent = new Intent();
			intent.setClass(ActivityBabyPlanJieSong_dqq.this,
					ActivityBabyPlanJieSongDisplay_dqq.class);
			// CLEAR_TOP brings back an existing list screen below this one instead of stacking a
			// new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			finish();
		}
	}

	/**
	 * Stores the seven form values as one row. `repeat1` and `isopen` are stored as integers and
	 * `repeat2` as the comma-list string.
	 */
	public void addData(String name, String title, String content, int repeat1,
			String repeat2, String startTime, int isopen) {
		weekRepeat();
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		cv.put("title", title);
		cv.put("content", content);
		cv.put("repeat1", repeat1);
		cv.put("repeat2", repeat2);
		cv.put("startTime", startTime);
		cv.put("isopen", isopen);
		SQLiteDatabase db = helper.getWritableDatabase();
		alarm_id = db.insert("jiesong", null, cv);
		db.close();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbManager.closeDB();
		finish();
	}

	/**
	 * 闹钟
	 */
	@SuppressWarnings("static-access")
	private void alert() {
		Intent intent = new Intent(this, AlarmReceiverJS_dqq.class);
		// The row id travels as a string extra so the receiver can tell which plan fired.
		intent.putExtra("alarm_id", alarm_id + "");
		// The long row id is narrowed to an int for the request code, and no flags are passed.
		PendingIntent sender = PendingIntent.getBroadcast(this, (int) alarm_id,
				intent, 0);
		AlarmManager am;
		am = (AlarmManager) getSystemService(ALARM_SERVICE);
		if (isopen == 1) {
			if (repeat1 == 1) {
				// A one-time alarm is set only when `differSetTimeAndNowTime` accepts `alertTime`;
				// otherwise nothing is scheduled.
				if (UtilDqq.differSetTimeAndNowTime(alertTime)) {
					am.set(AlarmManager.RTC_WAKEUP, alertTime, sender);
					mLogger.i(alertTime+"");
				}
			}

			if (repeat1 == 2) {
				// Modes 2, 3 and 4 run the same steps and differ only in their day list:
				// `everyday`, `monToFriAlarm` or `repeat2`. Today's weekday and the list give
				// `differDay`, whose millisecond span is added to `btAlarmCalendar` (today at the
				// chosen time). For example, a `differDay` of 2 fires at the chosen time two days'
				// worth of `getDifferMillis` later.
				int nowDay = UtilDqq.getNowWeek();
				String[] setStr = everyday.split(",");
				int[] dayOfNum = UtilDqq.getDayOfNum(setStr);
				int setDay = UtilDqq.getResultDifferDay(dayOfNum, nowDay);
				int differDay = UtilDqq.compareDayNowToNext(nowDay, setDay);

				// The next matching day is today. If the chosen time is still ahead it fires
				// today; otherwise it is pushed to the next chosen day after today.
				if (differDay == 0) {
					// 若闹钟对应当前时间后面一周闹钟时间,设置闹钟
					if (UtilDqq.differSetTimeAndNowTime(btAlarmCalendar
							.getTimeInMillis())) {
						am.set(AlarmManager.RTC_WAKEUP,
								btAlarmCalendar.getTimeInMillis(), sender);
					} else {
						am.set(AlarmManager.RTC_WAKEUP, btAlarmCalendar
								.getTimeInMillis()
								+ UtilDqq.getDifferMillis(UtilDqq.getDifferDayAfterToday(dayOfNum, nowDay)),
								sender);
					}
				} else {
					am.set(AlarmManager.RTC_WAKEUP,
							btAlarmCalendar.getTimeInMillis()
									+ UtilDqq.getDifferMillis(differDay), sender);
				}
			}

			if (repeat1 == 3) {
				int nowDay = UtilDqq.getNowWeek();
				String[] setStr = monToFriAlarm.split(",");
				int[] dayOfNum = UtilDqq.getDayOfNum(setStr);
				int setDay = UtilDqq.getResultDifferDay(dayOfNum, nowDay);
				int differDay = UtilDqq.compareDayNowToNext(nowDay, setDay);

				if (differDay == 0) {
					// 若闹钟对应当前时间后面一周闹钟时间,设置闹钟
					if (UtilDqq.differSetTimeAndNowTime(btAlarmCalendar
							.getTimeInMillis())) {
						am.set(AlarmManager.RTC_WAKEUP,
								btAlarmCalendar.getTimeInMillis(), sender);
					} else {
						am.set(AlarmManager.RTC_WAKEUP, btAlarmCalendar
								.getTimeInMillis()
								+ UtilDqq.getDifferMillis(UtilDqq.getDifferDayAfterToday(dayOfNum, nowDay)),
								sender);
					}
				} else {
					am.set(AlarmManager.RTC_WAKEUP,
							btAlarmCalendar.getTimeInMillis()
									+ UtilDqq.getDifferMillis(differDay), sender);
				}
			}

			if (repeat1 == 4) {
				int nowDay = UtilDqq.getNowWeek();
				// When no day is checked, `repeat2` is empty, and `"".split(",")` yields one empty
				// string, which is then passed to `getDayOfNum`.
				String[] setStr = repeat2.split(",");
				int[] dayOfNum = UtilDqq.getDayOfNum(setStr);
				int setDay = UtilDqq.getResultDifferDay(dayOfNum, nowDay);
				int differDay = UtilDqq.compareDayNowToNext(nowDay, setDay);

				if (differDay == 0) {
					// 若闹钟对应当前时间后面一周闹钟时间,设置闹钟
					if (UtilDqq.differSetTimeAndNowTime(btAlarmCalendar
							.getTimeInMillis())) {
						am.set(AlarmManager.RTC_WAKEUP,
								btAlarmCalendar.getTimeInMillis(), sender);
					} else {
						am.set(AlarmManager.RTC_WAKEUP, btAlarmCalendar
								.getTimeInMillis()
								+ UtilDqq.getDifferMillis(UtilDqq.getDifferDayAfterToday(dayOfNum, nowDay)),
								sender);
					}
				} else {
					am.set(AlarmManager.RTC_WAKEUP,
							btAlarmCalendar.getTimeInMillis()
									+ UtilDqq.getDifferMillis(differDay), sender);
				}
			}
		}
	}

	public void showDialog() {
		// The picker opens at the current moment. A pick is accepted only if it is later than now
		// when both are compared as "yyyy-MM-dd HH:mm" strings.
		DateTimePickerDialog dialog = new DateTimePickerDialog(
				ActivityBabyPlanJieSong_dqq.this, System.currentTimeMillis());
		dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {

			@Override
			public void OnDateTimeSet(AlertDialog dialog, long date) {

				setDate = UtilDqq.getStringDate(date);

				@SuppressLint("SimpleDateFormat")
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				nowDate = UtilDqq.getNowStringDate();

				Date d1;
				Date d2;
				try {
					d1 = formatter.parse(setDate);
					d2 = formatter.parse(nowDate);

					// The comparison is at minute precision, so a pick in the current minute is
					// rejected. Picking 10:30 at 10:30:45 parses both times to the same instant,
					// and the pick is refused.
					if (d1.getTime() <= d2.getTime()) {
						Toast.makeText(ActivityBabyPlanJieSong_dqq.this,
								"设置日期不能小于当前日期", Toast.LENGTH_SHORT).show();
					} else {
						// Only an accepted pick sets the alarm time.
						alertTime = UtilDqq.alarmTime(ActivityBabyPlanJieSong_dqq.this,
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

	// 设置时间的对话框
	private void dateDialog() {
		et_start_time.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ShowToast")
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The picker opens at the calendar's hour and minute, which is the current
					// time when the activity was created or else the last pick.
					int mHour = btAlarmCalendar.get(Calendar.HOUR_OF_DAY);
					int mMinute = btAlarmCalendar.get(Calendar.MINUTE);

					TimePickerDialog timePickerDialog = new TimePickerDialog(
							ActivityBabyPlanJieSong_dqq.this,
							new TimePickerDialog.OnTimeSetListener() {

								@Override
								public void onTimeSet(TimePicker view,
										int hourOfDay, int minute) {
									// The calendar is reset to now before the hour and minute are
									// set, so it always holds today at the chosen time, even when
									// that time has already passed. `alert` decides whether to
									// move it to a later day.
									btAlarmCalendar.setTimeInMillis(System
											.currentTimeMillis());
									btAlarmCalendar
											.set(Calendar.HOUR_OF_DAY, hourOfDay);
									btAlarmCalendar.set(Calendar.MINUTE,
											minute);
									btAlarmCalendar.set(Calendar.SECOND, 0);
									btAlarmCalendar
											.set(Calendar.MILLISECOND, 0);
									// 闹钟时间
									mLogger.i("接送计划："+btAlarmCalendar.getTimeInMillis());

									String start = UtilDqq.format(hourOfDay) + ":"
											+ UtilDqq.format(minute);
									et_start_time.setText(start);
								}
							}, mHour, mMinute, true);
					timePickerDialog.show();

				}
				// Consuming the touch keeps the field editable only through the dialog.
				return true;
			}

		});
	}

}
