/*
 * An Android screen for editing one stored reminder plan, whose values arrive as Intent extras. It
 * can save the edited plan or delete it, and it schedules or cancels a matching AlarmManager
 * broadcast to AlarmReceiverZDY_dqq. onCreate reads the selectable names from the username table,
 * binds the views, and then fills the form in checkplan. The radio handler switches the repeat
 * rule and decides which picker the start-time field opens. Saving runs weekRepeat, then
 * per-column database writes, then alert(). repeat1, repeat2, isopen, alertTime and
 * btAlarmCalendar are shared fields: the touch handlers and pickers write them, and update() and
 * alert() read them.
 */
package com.alvobex.jiaxin;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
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
import com.alvobex.jiaxin.reveiver.dqq.AlarmReceiverZDY_dqq;
import com.alvobex.jiaxin.util.dqq.LoggerDqq;
import com.alvobex.jiaxin.util.dqq.UtilDqq;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 宝贝计划编辑自定义详情页面
 * 
 */
public class ActivityBabyPlanZiDingYiCheck_dqq extends Activity {
	/**
	 * Text of the date-time picker's chosen moment, which must parse with the "yyyy-MM-dd HH:mm"
	 * pattern used in showDialog.
	 */
	private String setDate;
	/**
	 * Current time text from UtilDqq.getNowStringDate, compared against setDate at minute
	 * precision.
	 */
	private String nowDate;
	private EditText et_name;
	private EditText et_start_time;
	private EditText et_title;
	private EditText et_content;
	private RadioButton rb_yes;
	private RadioButton rb_no;
	private RadioButton rb_mt;
	private RadioButton rb_zdy;
	private RadioButton rb_ztxyc;
	private RadioButton rb_zyzzw;
	private LinearLayout ll_zdy;
	/**
	 * The name, title, content and startTime fields are loaded from the Intent in checkplan and
	 * overwritten with the trimmed field text in update().
	 */
	private String name = "";
	private String title = "";
	private String content = "";
	private String startTime = "";
	/**
	 * The default text is replaced by the "repeat2" extra in checkplan and rebuilt by weekRepeat
	 * before saving; under rule 4 it holds comma-separated day numbers.
	 */
	private String repeat2 = "目前无设置";
	private Cursor cursor = null;

	private CheckBox cb_Monday;
	private CheckBox cb_Tuesday;
	private CheckBox cb_Wednesday;
	private CheckBox cb_Thursday;
	private CheckBox cb_Friday;
	private CheckBox cb_Saturday;
	private CheckBox cb_Sunday;

	/**
	 * One flag per weekday, Monday through Sunday, set by weekRepeat; together they detect when no
	 * day is checked.
	 */
	boolean repeat_1 = false;
	boolean repeat_2 = false;
	boolean repeat_3 = false;
	boolean repeat_4 = false;
	boolean repeat_5 = false;
	boolean repeat_6 = false;
	boolean repeat_7 = false;
	/**
	 * Scratch buffer for the day checkboxes: index 0 is Monday and index 6 is Sunday, with 1
	 * meaning checked. weekRepeat zeroes it again after use.
	 */
	int[] repeatArray = new int[7];
	/**
	 * Trigger time in epoch milliseconds for the one-time rule; it is set by showDialog and
	 * recomputed from the field text in update().
	 */
	private long alertTime;
	/**
	 * Repeat rule: 1 is once only, 2 is every day, 3 is Monday to Friday, 4 is custom days. Any
	 * other value leaves every rule radio unchecked and gives the start field no picker.
	 */
	private int repeat1;
	/**
	 * Starts at the moment the activity was created. dateDialog's time picker and update() set it
	 * to today's date at the chosen hour and minute. alert() reads it for rules 2, 3 and 4.
	 */
	private Calendar btAlarmCalendar = Calendar.getInstance();
	/**
	 * 闹钟的id
	 */
	private String id = "";
	private TextView tvTitle;
	private TextView tvAppname;
	/**
	 * 1 means the reminder is on and 0 means off. alert() sets the alarm only for 1 and cancels it
	 * otherwise.
	 */
	private int isopen = 1;
	private String open = "";
	private BabyPlanDBManagerDqq dbManager;
	private BabyPlanDBHelperDqq helper;
	private SQLiteDatabase db;
	private PickDialog pickDialog;
	/**
	 * Fixed day lists that alert() splits on commas for rules 3 and 2, using the same 1 to 7
	 * numbering as repeat2.
	 */
	private String monToFriAlarm = "1,2,3,4,5";
	private String everyday = "1,2,3,4,5,6,7";
	/**
	 * Names offered by the name picker, in the order of the username table's query result; the
	 * picker's click position indexes into this list.
	 */
	private ArrayList<String> nameList = new ArrayList<String>();
	private LoggerDqq mLogger = LoggerDqq.getLogger();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.babyplan_zidingyi_check_dqq);
		helper = new BabyPlanDBHelperDqq(this);
		dbManager = new BabyPlanDBManagerDqq(this);
		// The username table is read once, and the cursor and database are closed before any view
		// is touched, so nameList is complete when the name picker first opens.
		db = helper.getReadableDatabase();
		String sql = "select * from username";
		cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex("name"));
			nameList.add(name);
		}
		cursor.close();
		db.close();
		// initView must run before checkplan, because checkplan writes into the fields that
		// initView looks up.
		initView();// 初始化view
		checkplan();
		tvAppname = (TextView) findViewById(R.id.tvAppname);
		tvAppname.setText("返回");
		tvTitle = (TextView) findViewById(R.id.tvHeadtitle);
		tvTitle.setText("宝贝计划详情");
		tvAppname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						ActivityBabyPlanZiDingYiCheck_dqq.this,
						ActivityBabyPlanZiDingYiDisplay_dqq.class);
				// CLEAR_TOP returns to an existing list screen in the task instead of stacking a
				// new one, and finish() removes this editor.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * 编辑自定义计划
	 */
	private void checkplan() {
		Intent intent = getIntent();
		// The extras are read as strings. "isopen" and "repeat1" go through Integer.parseInt, so a
		// missing or non-numeric value throws NumberFormatException here and the screen fails to
		// open.
		id = intent.getStringExtra("id");
		name = intent.getStringExtra("name");
		title = intent.getStringExtra("title");
		content = intent.getStringExtra("content");
		String repeat = intent.getStringExtra("repeat1");
		repeat2 = intent.getStringExtra("repeat2");
		startTime = intent.getStringExtra("startTime");
		et_content.setText(content);
		et_name.setText(name);
		// 设置是否打开
		open = intent.getStringExtra("isopen");
		isopen = Integer.parseInt(open);
		if (isopen == 1) {
			rb_yes.setChecked(true);
		} else {
			rb_no.setChecked(true);
		}
		// 设置运行规则
		repeat1 = Integer.parseInt(repeat);
		// Each rule checks its radio and attaches the matching picker to the start field. Rule 1
		// gets the date-time dialog; rules 2, 3 and 4 get the time-only picker from dateDialog.
		if (repeat1 == 4) { // 自定义
			this.dateDialog();
			rb_zdy.setChecked(true);
			ll_zdy.setVisibility(View.VISIBLE);
			// Example: repeat2 "1,3,5" checks Monday, Wednesday and Friday, assuming
			// UtilDqq.getDayOfNum maps each string to its day number. Numbers outside 1 to 7 check
			// no box.
			String[] setStr = repeat2.split(",");
			int[] dayOfNum = UtilDqq.getDayOfNum(setStr);
			for (int i = 0; i < dayOfNum.length; i++) {
				if (dayOfNum[i] == 1) {
					cb_Monday.setChecked(true);
				} else if (dayOfNum[i] == 2) {
					cb_Tuesday.setChecked(true);
				} else if (dayOfNum[i] == 3) {
					cb_Wednesday.setChecked(true);
				} else if (dayOfNum[i] == 4) {
					cb_Thursday.setChecked(true);
				} else if (dayOfNum[i] == 5) {
					cb_Friday.setChecked(true);
				} else if (dayOfNum[i] == 6) {
					cb_Saturday.setChecked(true);
				} else if (dayOfNum[i] == 7) {
					cb_Sunday.setChecked(true);
				}
			}
		} else {
			if (repeat1 == 1) {// 只唱一次
				rb_ztxyc.setChecked(true);
				et_start_time.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View arg0, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							showDialog();
						}
						return true;
					}
				});
			}
			if (repeat1 == 2) {// 每天都唱
				rb_mt.setChecked(true);
				dateDialog();
			}
			if (repeat1 == 3) { // 周一到周五
				dateDialog();
				rb_zyzzw.setChecked(true);
			}
		}
		// The stored start text is shown as is; the picker listener attached above only replaces
		// it after the user picks a new time.
		et_start_time.setText(startTime);
		et_title.setText(title);
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		et_name = (EditText) findViewById(R.id.et_name);
		et_start_time = (EditText) findViewById(R.id.et_start_time);
		rb_yes = (RadioButton) findViewById(R.id.rb_yes);
		rb_no = (RadioButton) findViewById(R.id.rb_no);
		rb_mt = (RadioButton) findViewById(R.id.rb_mt);
		rb_zdy = (RadioButton) findViewById(R.id.rb_zdy);
		rb_ztxyc = (RadioButton) findViewById(R.id.rb_ztxyc);
		rb_zyzzw = (RadioButton) findViewById(R.id.rb_zyzzw);
		cb_Monday = (CheckBox) findViewById(R.id.cb_Monday);
		cb_Tuesday = (CheckBox) findViewById(R.id.cb_Tuesday);
		cb_Wednesday = (CheckBox) findViewById(R.id.cb_Wednesday);
		cb_Thursday = (CheckBox) findViewById(R.id.cb_Thursday);
		cb_Friday = (CheckBox) findViewById(R.id.cb_Friday);
		cb_Saturday = (CheckBox) findViewById(R.id.cb_Saturday);
		cb_Sunday = (CheckBox) findViewById(R.id.cb_Sunday);
		ll_zdy = (LinearLayout) findViewById(R.id.ll_zidingyi);
		et_title = (EditText) findViewById(R.id.et_title);
		et_content = (EditText) findViewById(R.id.et_content);
		// Returning true consumes every touch, so the field's own touch handling does not run and
		// the text changes only through the picker.
		et_name.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					pickDialog = new PickDialog(
							ActivityBabyPlanZiDingYiCheck_dqq.this,
							getString(R.string.title), new PickDialogListener() {
								@Override
								public void onRightBtnClick() {
								}

								@Override
								public void onListItemLongClick(int position,
										String string) {
								}

								@Override
								public void onListItemClick(int position,
										String string) {
									// The position from the dialog indexes nameList directly, so
									// the list shown must be nameList in the same order.
									et_name.setText(nameList.get(position));
								}

								@Override
								public void onLeftBtnClick() {
								}

								@Override
								public void onCancel() {
								}
							});
					pickDialog.show();
					// The list data is loaded into the dialog 300 ms after show() on a Handler
					// bound to the main thread, rather than before showing.
					new Handler().postDelayed(new Runnable() {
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
	 * 选择是否
	 * 
	 * @param v
	 */
	public void isopen(View v) {
		// The handler acts only when the tapped button ends up checked; unchecking events leave
		// isopen unchanged.
		boolean is = ((RadioButton) v).isChecked();
		if (is) {
			switch (v.getId()) {
			case R.id.rb_yes:
				isopen = 1;
				break;
			case R.id.rb_no:
				isopen = 0;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 每周的闹钟设置
	 */
	public void week() {
		// Each checkbox is copied into its fixed slot of repeatArray, so earlier values are always
		// overwritten.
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
	 * 根据勾选的星期拼接重复规则
	 */
	public void weekRepeat() {
		week();
		// Example: Monday, Wednesday and Sunday checked gives "1,3,7". Monday and Wednesday alone
		// give "1,3," with a trailing comma, which String.split(",") drops, so it still yields "1"
		// and "3".
		repeat2 = "";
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
		// With no day checked, repeat2 ends up as an empty string, which is what gets saved for
		// the custom rule.
		if (repeat_7 == false && repeat_6 == false && repeat_5 == false
				&& repeat_4 == false && repeat_3 == false && repeat_2 == false
				&& repeat_1 == false)
			repeat2 = "";

		// The buffer is zeroed so a later call starts from a known state; only repeat2 and the
		// repeat_ flags keep the result.
		for (int i = 0; i < repeatArray.length; i++) {
			repeatArray[i] = 0;
		}
	}

	/**
	 * 设置false
	 */
	public void checkFalse() {
		// All four rule radios are unchecked here, and radio() then re-checks only the chosen one,
		// so exactly one rule stays checked after a tap.
		rb_mt.setChecked(false);
		rb_ztxyc.setChecked(false);
		rb_zyzzw.setChecked(false);
		rb_zdy.setChecked(false);
	}

	/**
	 * 清空复选框选择
	 */
	public void uncheckWeekdays() {
		cb_Monday.setChecked(false);
		cb_Tuesday.setChecked(false);
		cb_Wednesday.setChecked(false);
		cb_Thursday.setChecked(false);
		cb_Friday.setChecked(false);
		cb_Saturday.setChecked(false);
		cb_Sunday.setChecked(false);
	}

	/**
	 * 选择重复规则
	 * 
	 * @param v
	 */
	public void radio(View v) {
		// Rules 1 to 3 clear the day boxes, make them unclickable and hide the day row. Rule 4
		// re-enables the boxes and shows the row.
		boolean b = ((RadioButton) v).isChecked();
		if (b) {
			checkFalse();
			switch (v.getId()) {
			case R.id.rb_ztxyc:
				rb_ztxyc.setChecked(true);
				repeat1 = 1;
				uncheckWeekdays();
				cb_Monday.setClickable(false);
				cb_Tuesday.setClickable(false);
				cb_Wednesday.setClickable(false);
				cb_Thursday.setClickable(false);
				cb_Friday.setClickable(false);
				cb_Saturday.setClickable(false);
				cb_Sunday.setClickable(false);
				ll_zdy.setVisibility(View.GONE);
				// Only the one-time rule gets the date-time dialog; this listener replaces any
				// time-only picker attached earlier.
				et_start_time.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View arg0, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							showDialog();
						}
						return true;
					}
				});
				break;
			case R.id.rb_mt:
				dateDialog();
				rb_mt.setChecked(true);
				repeat1 = 2;
				uncheckWeekdays();
				cb_Monday.setClickable(false);
				cb_Tuesday.setClickable(false);
				cb_Wednesday.setClickable(false);
				cb_Thursday.setClickable(false);
				cb_Friday.setClickable(false);
				cb_Saturday.setClickable(false);
				cb_Sunday.setClickable(false);
				ll_zdy.setVisibility(View.GONE);
				break;
			case R.id.rb_zyzzw:
				dateDialog();
				uncheckWeekdays();
				rb_zyzzw.setChecked(true);
				cb_Monday.setClickable(false);
				cb_Tuesday.setClickable(false);
				cb_Wednesday.setClickable(false);
				cb_Thursday.setClickable(false);
				cb_Friday.setClickable(false);
				cb_Saturday.setClickable(false);
				cb_Sunday.setClickable(false);
				repeat1 = 3;
				ll_zdy.setVisibility(View.GONE);
				break;
			case R.id.rb_zdy:
				dateDialog();
				rb_zdy.setChecked(true);
				cb_Monday.setClickable(true);
				cb_Tuesday.setClickable(true);
				cb_Wednesday.setClickable(true);
				cb_Thursday.setClickable(true);
				cb_Friday.setClickable(true);
				cb_Saturday.setClickable(true);
				cb_Sunday.setClickable(true);
				repeat1 = 4;
				ll_zdy.setVisibility(View.VISIBLE);
				// Unlike the other rules, the custom rule does not call uncheckWeekdays(), so day
				// boxes already checked stay checked.
				week();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 宝贝计划编辑自定义删除
	 * 
	 * @param v
	 */
	public void del(View v) {
		// Deletion happens only from the dialog's positive button; the negative button has no
		// listener, so it just dismisses the dialog.
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle("消息");
		adb.setMessage("是否要删除？");
		adb.setPositiveButton("删除", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				delNote();
			}
		});
		adb.setNegativeButton("取消", null);
		adb.show();
	}

	/**
	 * 删除id对应的数据和闹钟
	 */
	protected void delNote() {
		// id is parsed as a long for the database and as an int for the PendingIntent request
		// code, so it must be a numeric string within int range.
		dbManager.delete(Long.parseLong(id));
		Intent intent2 = new Intent(this, AlarmReceiverZDY_dqq.class);
		// PendingIntent matching uses the request code and Intent.filterEquals, which ignores
		// extras. This Intent therefore matches the one alert() built with its "alarm_id" extra,
		// and cancel removes that alarm.
		PendingIntent sender = PendingIntent.getBroadcast(this,
				Integer.parseInt(id), intent2, 0);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.cancel(sender);
		Intent intent = new Intent();
		intent.setClass(this, ActivityBabyPlanZiDingYiDisplay_dqq.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * 编辑自定义计划修改
	 * 
	 * @param v
	 */
	public void update(View v) {
		// weekRepeat runs first so repeat2 reflects the current checkboxes before it is saved and
		// before alert() reads it.
		weekRepeat();
		name = et_name.getText().toString().trim();
		title = et_title.getText().toString().trim();
		content = et_content.getText().toString().trim();
		startTime = et_start_time.getText().toString().trim();
		// 提醒时间取输入框显示的时间：仅此一次取日期和时间，重复计划只存时分
		if (repeat1 == 1) {
			alertTime = UtilDqq.getLongTime(startTime);
		} else {
			// Repeat rules keep only the last five characters, the "HH:mm" part, whether the field
			// holds a full date-time or just a time. A field shorter than five characters throws
			// StringIndexOutOfBoundsException here.
			startTime = startTime.substring(startTime.length() - 5);
			// Today's date prefix (the first 11 characters of the current date-time string) is
			// joined to the stored time and passed with btAlarmCalendar; the return value is
			// ignored.
			UtilDqq.alarmTime(this, btAlarmCalendar, UtilDqq.getNowStringDate().substring(0, 11) + startTime);
		}
		// Each column is written by its own updateData call keyed by the same id; there is no
		// single atomic update of the row.
		dbManager.updateData("name", name, Integer.parseInt(id));
		dbManager.updateData("content", content, Integer.parseInt(id));
		dbManager.updateData("title", title, Integer.parseInt(id));
		dbManager.updateData("repeat1", String.valueOf(repeat1),
				Integer.parseInt(id));
		dbManager.updateData("isopen", String.valueOf(isopen),
				Integer.parseInt(id));
		dbManager.updateData("repeat2", repeat2, Integer.parseInt(id));
		dbManager.updateData("startTime", startTime, Integer.parseInt(id));
		// alert() runs after all shared fields are final, because it reads repeat1, isopen,
		// repeat2, alertTime and btAlarmCalendar.
		alert();
		Intent intent = new Intent();
		intent.setClass(this, ActivityBabyPlanZiDingYiDisplay_dqq.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * 检验时间 设置闹钟
	 */
	private void alert() {
		/**
		 * 一次性闹钟：设置时间在未来时才提醒
		 * 每天都唱，周一到周五，自定义：计算到下一个提醒日相差的天数，发送AlarmManager.RTC_WAKEUP类型的闹钟
		 */
		Intent intent2 = new Intent(this, AlarmReceiverZDY_dqq.class);
		intent2.putExtra("alarm_id", id + "");
		// The request code is the plan id, so saving again replaces this plan's earlier alarm
		// instead of adding a second one.
		PendingIntent sender = PendingIntent.getBroadcast(this,
				Integer.parseInt(id), intent2, 0);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// With isopen 0, the alarm is cancelled instead.
		if (isopen == 1) {
			if (repeat1 == 1) {// 只唱一次
				// alertTime is the start field's time, set in update(). The alarm
				// is set only when UtilDqq.differSetTimeAndNowTime accepts it.
				boolean differTime = UtilDqq.differSetTimeAndNowTime(alertTime);
				if (differTime) {
					// AlarmManager.set schedules a single delivery, so only the next occurrence is
					// queued here for every rule.
					am.set(AlarmManager.RTC_WAKEUP, alertTime, sender);
				}
			}
			if (repeat1 == 2) {// 每天都唱
				int nowDay = UtilDqq.getNowWeek();// 获取今天是星期几
				String[] setStr = everyday.split(",");// 获取星期几
				int[] dayOfNum = UtilDqq.getDayOfNum(setStr);
				// setDay is chosen from dayOfNum relative to nowDay, and compareDayNowToNext turns
				// the pair into a count of days until that weekday.
				int setDay = UtilDqq.getResultDifferDay(dayOfNum, nowDay);
				int differDay = UtilDqq.compareDayNowToNext(nowDay, setDay);// 比较星期，得出相差几天
				// differDay 0 means today is a matching day. The alarm fires today if the picked
				// time is still ahead, otherwise it goes to the next chosen day after today.
				if (differDay == 0) {
					if (UtilDqq.differSetTimeAndNowTime(btAlarmCalendar
							.getTimeInMillis())) {
						am.set(AlarmManager.RTC_WAKEUP,
								btAlarmCalendar.getTimeInMillis(), sender);
					} else {
						// Once today's time has passed, the offset comes from
						// getDifferDayAfterToday, which excludes today, and is added to today's
						// trigger moment.
						am.set(AlarmManager.RTC_WAKEUP,
								btAlarmCalendar.getTimeInMillis()
										+ UtilDqq.getDifferMillis(UtilDqq.getDifferDayAfterToday(dayOfNum, nowDay)), sender);
					}
				} else {
					// On a non-matching day, the alarm fires at today's chosen hour and minute
					// shifted by getDifferMillis(differDay).
					am.set(AlarmManager.RTC_WAKEUP,
							btAlarmCalendar.getTimeInMillis()
									+ UtilDqq.getDifferMillis(differDay), sender);
				}
			}
			// Same steps as the every-day rule, but the day list is Monday to Friday.
			if (repeat1 == 3) {// 周一到周五
				int nowDay = UtilDqq.getNowWeek();
				String[] setStr = monToFriAlarm.split(",");
				int[] dayOfNum = UtilDqq.getDayOfNum(setStr);
				int setDay = UtilDqq.getResultDifferDay(dayOfNum, nowDay);
				int differDay = UtilDqq.compareDayNowToNext(nowDay, setDay);// 比较星期，得出相差几天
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
									+ UtilDqq.getDifferMillis(differDay), sender);
				}
			}
			if (repeat1 == 4) {// 自定义
				int nowDay = UtilDqq.getNowWeek();
				// The custom rule uses the saved repeat2. An empty repeat2 splits into one empty
				// string, and how getDayOfNum handles that decides the result.
				String[] setStr = repeat2.split(",");
				int[] dayOfNum = UtilDqq.getDayOfNum(setStr);
				int setDay = UtilDqq.getResultDifferDay(dayOfNum, nowDay);
				int differDay = UtilDqq.compareDayNowToNext(nowDay, setDay);// 比较星期，得出相差几天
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
									+ UtilDqq.getDifferMillis(differDay), sender);
				}
			}
		}else{
			am.cancel(sender);	//提醒关闭，取消闹钟
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database manager created in onCreate; the separate helper database was
		// already closed after the name query.
		dbManager.closeDB();
		this.finish();
	}

	/**
	 * 销毁当前页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press finishes the screen, without passing through the list screen.
		// Returning false lets the default key handling run too.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
		}
		return false;
	}

	public void showDialog() {
		// The picker opens at the current time, not at the plan's stored time.
		DateTimePickerDialog dialog = new DateTimePickerDialog(this,
				System.currentTimeMillis());
		dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
			public void OnDateTimeSet(AlertDialog dialog, long date) {
				setDate = UtilDqq.getStringDate(date);
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				nowDate = UtilDqq.getNowStringDate();
				try {
					Date d1 = formatter.parse(setDate);
					Date d2 = formatter.parse(nowDate);
					// Times are compared at minute precision. A pick equal to the current minute
					// is rejected like a past one, and the field keeps its old text.
					if (d1.getTime() <= d2.getTime()) {
						Toast.makeText(
								ActivityBabyPlanZiDingYiCheck_dqq.this,
								"设置日期不能小于当前日期", Toast.LENGTH_SHORT).show();
					} else {
						// btAlarmCalendar is passed along with the picked text, and the returned
						// milliseconds become alertTime. update() later recomputes alertTime from
						// the field text.
						alertTime = UtilDqq.alarmTime(
								ActivityBabyPlanZiDingYiCheck_dqq.this,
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

	private void dateDialog() {
		et_start_time.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The picker opens at btAlarmCalendar's hour and minute, which means the
					// creation time until a time has been picked.
					int mHour = btAlarmCalendar.get(Calendar.HOUR_OF_DAY);
					int mMinute = btAlarmCalendar.get(Calendar.MINUTE);
					int mWeek = btAlarmCalendar.get(Calendar.DAY_OF_WEEK);
					TimePickerDialog timePickerDialog = new TimePickerDialog(
							ActivityBabyPlanZiDingYiCheck_dqq.this,
							new TimePickerDialog.OnTimeSetListener() {
								public void onTimeSet(TimePicker view,
										int hourOfDay, int minute) {
									// The calendar is reset to today before setting the hour and
									// minute, with seconds and milliseconds at zero, so it always
									// means today at the picked time, even if that time has
									// already passed.
									btAlarmCalendar.setTimeInMillis(System
											.currentTimeMillis());
									btAlarmCalendar.set(
											Calendar.HOUR_OF_DAY, hourOfDay);
									btAlarmCalendar.set(Calendar.MINUTE, minute);
									btAlarmCalendar.set(Calendar.SECOND, 0);
									btAlarmCalendar
											.set(Calendar.MILLISECOND, 0);
									String start = UtilDqq.format(hourOfDay) + ":"
											+ UtilDqq.format(minute);
									// The field now holds only "HH:mm", which matches the
									// five-character cut update() applies to repeat rules.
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
