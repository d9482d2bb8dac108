/*
 * Shows one medicine-reminder plan received through Intent extras, lets the user edit it, and
 * saves it back to the database while setting or cancelling its AlarmManager alarm. onCreate loads
 * the selectable names, initView binds the widgets, and checkplan fills them from the extras and
 * picks a start-time picker for the repeat mode: date and time for mode 1, time only for modes 2
 * to 4. The radio and isopen handlers change repeat1 and isopen, and update() gathers the fields,
 * stores each column, then calls alert() to schedule. The time pickers and update() share
 * btAlarmCalendar and alertTime with alert(). The plan id is the PendingIntent request code in
 * both alert() and delNote(), so they address the same alarm.
 */
package com.alvobex.jiaxin;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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

/**
 * 服药计划查看
 */
public class ActivityBabyPlanFuYaoCheck_dqq extends Activity {
	private BabyPlanDBManagerDqq dbManager;
	private BabyPlanDBHelperDqq helper;
	private String name = "";
	private String title = "";
	private String medicinal = "";
	private String startTime = "";
	/**
	 * Replaced in checkplan by the "repeat2" extra and rebuilt by weekRepeat before saving, so
	 * this default is only seen if neither has run.
	 */
	private String repeat2 = "目前无设置";
	private EditText et_name,et_start_time;
	private RadioButton rb_yes, rb_no, rb_mt, rb_zdy, rb_ztxyc, rb_zyzzw;
	private CheckBox cb_Monday, cb_Tuesday, cb_Wednesday, cb_Thursday,
			cb_Friday, cb_Saturday, cb_Sunday;
	private EditText et_title, et_medicinal;
	private SQLiteDatabase db;
	private Cursor cursor = null;
	private LinearLayout ll_zdy;
	private TextView tvTitle,tvAppname;
	/**
	 * Per-day flags written only by weekRepeat, where they detect the case of no weekday being
	 * checked.
	 */
	boolean repeat_1 = false;
	boolean repeat_2 = false;
	boolean repeat_3 = false;
	boolean repeat_4 = false;
	boolean repeat_5 = false;
	boolean repeat_6 = false;
	boolean repeat_7 = false;
	/**
	 * One slot per weekday, index 0 Monday to 6 Sunday, holding 1 for checked and 0 otherwise;
	 * weekRepeat zeroes it after each use.
	 */
	int[] repeatArray = new int[7];
	private String id = "";
	/**
	 * 1 means the reminder is on and alert() schedules it; any other value makes alert() cancel
	 * the alarm.
	 */
	private int isopen = 1;
	/**
	 * Repeat mode as set in radio(): 1 once, 2 every day, 3 Monday to Friday, 4 custom weekdays
	 * taken from repeat2.
	 */
	private int repeat1;
	private String open = "";
	private PickDialog pickDialog;
	/**
	 * Reused by both delNote and update to return to the plan list.
	 */
	Intent intent = new Intent();
	/**
	 * Alarm instant used only by mode 1; set by showDialog from the picked date and time, and
	 * again in update from the text field.
	 */
	private long alertTime;
	/**
	 * Time of day used by modes 2 to 4 in alert(); dateDialog and update both write into it.
	 */
	private Calendar btAlarmCalendar = Calendar.getInstance();
	private String nowDate, setDate;
	/**
	 * Fixed day lists that alert() uses in place of repeat2 for modes 3 and 2.
	 */
	private String monToFriAlarm = "1,2,3,4,5";
	private String everyday = "1,2,3,4,5,6,7";
	/**
	 * Names from the username table, in query order; the name picker indexes into this list by
	 * list position.
	 */
	private ArrayList<String> nameList = new ArrayList<String>();
	private LoggerDqq mLogger = LoggerDqq.getLogger();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.acticity_babyplan_fuyao_dqq);
		dbManager = new BabyPlanDBManagerDqq(this);
		helper = new BabyPlanDBHelperDqq(this);
		// The names are read before initView so the picker opened from et_name already has data;
		// the database is closed once the cursor is drained.
		db = helper.getReadableDatabase();
		String sql = "select * from username";// 从数据库中取用户数据
		cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex("name"));
			nameList.add(name);
		}
		cursor.close();
		db.close();
		initView();
		// Must follow initView, because checkplan writes into the widgets it finds.
		checkplan();
		tvAppname=(TextView) findViewById(R.id.tvAppname);
		tvAppname.setText("返回");
		tvTitle=(TextView) findViewById(R.id.tvHeadtitle);
		tvTitle.setText("服药计划详情");
		tvAppname.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityBabyPlanFuYaoCheck_dqq.this,ActivityBabyPlanFuYaoDisplay_dqq.class);
				// CLEAR_TOP returns to an existing list screen instead of stacking a new one on
				// top of it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
	}

	private void checkplan() {
		Intent intent = getIntent();
		// Every value arrives as a String extra; isopen and repeat1 go through Integer.parseInt,
		// so a missing or non-numeric extra throws NumberFormatException.
		id = intent.getStringExtra("id");
		name = intent.getStringExtra("name");
		title = intent.getStringExtra("title");
		medicinal = intent.getStringExtra("medicinal");
		String repeat = intent.getStringExtra("repeat1");
		repeat2 = intent.getStringExtra("repeat2");
		startTime = intent.getStringExtra("startTime");
		et_medicinal.setText(medicinal);
		et_name.setText(name);
		open = intent.getStringExtra("isopen");
		isopen = Integer.parseInt(open);
		if (isopen == 1) {
			rb_yes.setChecked(true);
		} else {
			rb_no.setChecked(true);
		}
		repeat1 = Integer.parseInt(repeat);
		// For mode 4 the custom layout is shown and each saved day number from repeat2 rechecks
		// its box, 1 Monday through 7 Sunday; other numbers are ignored.
		if (repeat1 == 4) {
			dateDialog();
			rb_zdy.setChecked(true);
			ll_zdy.setVisibility(View.VISIBLE);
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
			if (repeat1 == 1) {
				rb_ztxyc.setChecked(true);
				// In mode 1 the field opens the date-and-time picker; returning true consumes the
				// touch, so the EditText never handles it itself.
				et_start_time.setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View arg0, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							showDialog();
						}
						return true;
					}
				});
			}
			if (repeat1 == 2) {
				dateDialog();
				rb_mt.setChecked(true);
			}
			if (repeat1 == 3) {
				dateDialog();
				rb_zyzzw.setChecked(true);
			}
		}
		// The saved start time is shown as stored: date and time in mode 1, hour and minute only
		// in the other modes.
		et_start_time.setText(startTime);
		et_title.setText(title);
	}
	private void initView() {
		et_name = (EditText) findViewById(R.id.et_fuyao_name);// 下拉列表名字
		et_start_time = (EditText) findViewById(R.id.et_fuyao_start_time);// 弹出开始时间
		rb_yes = (RadioButton) findViewById(R.id.rb_fuyao_yes);// 是否启用
		rb_no = (RadioButton) findViewById(R.id.rb_fuyao_no);
		rb_mt = (RadioButton) findViewById(R.id.rb_fuyao_mt);// 每天
		rb_zdy = (RadioButton) findViewById(R.id.rb_fuyao_zdy);// 自定义
		rb_ztxyc = (RadioButton) findViewById(R.id.rb_fuyao_ztxyc);// 只提醒一次
		rb_zyzzw = (RadioButton) findViewById(R.id.rb_fuyao_zyzzw);// 周一至周五
		cb_Monday = (CheckBox) findViewById(R.id.cb_fuyao_Monday);// 周一
		cb_Tuesday = (CheckBox) findViewById(R.id.cb_fuyao_Tuesday);// 周二
		cb_Wednesday = (CheckBox) findViewById(R.id.cb_fuyao_Wednesday);// 周三
		cb_Thursday = (CheckBox) findViewById(R.id.cb_fuyao_Thursday);// 周四
		cb_Friday = (CheckBox) findViewById(R.id.cb_fuyao_Friday);// 周五
		cb_Saturday = (CheckBox) findViewById(R.id.cb_fuyao_Saturday);// 周六
		cb_Sunday = (CheckBox) findViewById(R.id.cb_fuyao_Sunday);// 周日
		ll_zdy = (LinearLayout) findViewById(R.id.ll_zidingyi);// 自定义布局
		et_title = (EditText) findViewById(R.id.et_fuyao_title);// 标题
		et_medicinal = (EditText) findViewById(R.id.et_fuyao_medicinal);// 药名
		// Opening the picker on ACTION_UP and returning true keeps the field from being edited by
		// typing.
		et_name.setOnTouchListener(new OnTouchListener() {// 设置名字的监听器，点击后弹出一个PickDialog
					public boolean onTouch(View arg0, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							pickDialog = new PickDialog(
									ActivityBabyPlanFuYaoCheck_dqq.this,
									getString(R.string.title),
									new PickDialogListener() {
										@Override
										public void onCancel() {
										}

										@Override
										public void onRightBtnClick() {
										}

										@Override
										public void onLeftBtnClick() {
										}

										@Override
										public void onListItemLongClick(
												int position, String string) {
										}

										@Override
										public void onListItemClick(
												int position, String string) {
											// The list position is used directly as an index into
											// nameList, so the dialog rows must keep nameList's
											// order.
											et_name.setText(nameList
													.get(position));
										}
									});

							pickDialog.show();
							// The list is filled 300 ms after show() rather than at once;
							// selection reads nameList, not the string the dialog passes back.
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
	 * A change counts only when the tapped button ends up checked; rb_fuyao_yes stores 1 and
	 * rb_fuyao_no stores 0.
	 */
	public void isopen(View v) {// 是否启用
		boolean is = ((RadioButton) v).isChecked();
		if (is) {
			switch (v.getId()) {
			case R.id.rb_fuyao_yes:
				isopen = 1;
				break;
			case R.id.rb_fuyao_no:
				isopen = 0;
				break;
			}
		}
	}

	/**
	 * Copies the seven weekday boxes into repeatArray in order, 1 for checked and 0 otherwise.
	 */
	public void week() {// 选择第几天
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
	 * Builds repeat2 from the boxes as day numbers joined by commas; Monday, Wednesday and Sunday
	 * give "1,3,7", while Monday and Wednesday alone give "1,3," with a trailing comma, because
	 * only Sunday is appended without one.
	 */
	public void weekRepeat() {// 设置重复
		week();
		repeat2 = "";
		if (repeatArray[0] == 1) {
			repeat2 = repeat2 + "1" + ",";
			repeat_1 = true;
		} else {
			repeat_1 = false;
		}
		if (repeatArray[1] == 1) {
			repeat2 = repeat2 + "2" + ",";
			repeat_2 = true;
		} else {
			repeat_2 = false;
		}
		if (repeatArray[2] == 1) {
			repeat2 = repeat2 + "3" + ",";
			repeat_3 = true;
		} else {
			repeat_3 = false;
		}
		if (repeatArray[3] == 1) {
			repeat2 = repeat2 + "4" + ",";
			repeat_4 = true;
		} else {
			repeat_4 = false;
		}
		if (repeatArray[4] == 1) {
			repeat2 = repeat2 + "5" + ",";
			repeat_5 = true;
		} else {
			repeat_5 = false;
		}
		if (repeatArray[5] == 1) {
			repeat2 = repeat2 + "6" + ",";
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
		// With no day checked, repeat2 ends up empty.
		if (!repeat_7 && !repeat_6 && !repeat_5 && !repeat_4 && !repeat_3
				&& !repeat_2 && !repeat_1) {
			repeat2 = "";
		}
		// Zeroing repeatArray here leaves week() to refill it from the boxes on the next call.
		for (int i = 0; i < repeatArray.length;) {
			repeatArray[i++] = 0;
		}
	}

	public void checkFalse() {// 点击后，将RadioButton全部设置成false
		rb_mt.setChecked(false);
		rb_ztxyc.setChecked(false);
		rb_zyzzw.setChecked(false);
		rb_zdy.setChecked(false);
	}

	public void uncheckWeekdays(){//点击后，将周一--周日的CheckBox全部设置成false
		cb_Monday.setChecked(false);
		cb_Tuesday.setChecked(false);
		cb_Wednesday.setChecked(false);
		cb_Thursday.setChecked(false);
		cb_Friday.setChecked(false);
		cb_Saturday.setChecked(false);
		cb_Sunday.setChecked(false);
	}
	
	/**
	 * Clearing all four buttons and then rechecking the tapped one makes them act as one group.
	 * Each case stores repeat1 and installs the start-time listener for that mode; modes 1 to 3
	 * also clear and lock the weekday boxes and hide the custom layout.
	 */
	public void radio(View v) {// 选择运行第几天(单选)
		boolean b = ((RadioButton) v).isChecked();
		if (b) {
			checkFalse();
			switch (v.getId()) {
			case R.id.rb_fuyao_ztxyc:
				rb_ztxyc.setChecked(true);
				repeat1 = 1;
				uncheckWeekdays();
				this.cb_Monday.setClickable(false);
				this.cb_Tuesday.setClickable(false);
				this.cb_Wednesday.setClickable(false);
				this.cb_Thursday.setClickable(false);
				this.cb_Friday.setClickable(false);
				this.cb_Saturday.setClickable(false);
				this.cb_Sunday.setClickable(false);
				ll_zdy.setVisibility(View.GONE);
				// This listener opens on ACTION_DOWN, whereas the mode 1 listener installed by
				// checkplan opens on ACTION_UP.
				et_start_time.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View arg0, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							showDialog();
						}
						return true;
					}
				});
				break;
			case R.id.rb_fuyao_mt:
				rb_mt.setChecked(true);
				repeat1 = 2;
				uncheckWeekdays();
				this.cb_Monday.setClickable(false);
				this.cb_Tuesday.setClickable(false);
				this.cb_Wednesday.setClickable(false);
				this.cb_Thursday.setClickable(false);
				this.cb_Friday.setClickable(false);
				this.cb_Saturday.setClickable(false);
				this.cb_Sunday.setClickable(false);
				ll_zdy.setVisibility(View.GONE);
				dateDialog();
				break;
			case R.id.rb_fuyao_zyzzw:
				uncheckWeekdays();
				rb_zyzzw.setChecked(true);
				this.cb_Monday.setClickable(false);
				this.cb_Tuesday.setClickable(false);
				this.cb_Wednesday.setClickable(false);
				this.cb_Thursday.setClickable(false);
				this.cb_Friday.setClickable(false);
				this.cb_Saturday.setClickable(false);
				this.cb_Sunday.setClickable(false);
				repeat1 = 3;
				ll_zdy.setVisibility(View.GONE);
				dateDialog();
				break;
			// Custom mode unlocks the weekday boxes and keeps their current checks; week() runs
			// again inside weekRepeat when the plan is saved.
			case R.id.rb_fuyao_zdy:
				rb_zdy.setChecked(true);
				this.cb_Monday.setClickable(true);
				this.cb_Tuesday.setClickable(true);
				this.cb_Wednesday.setClickable(true);
				this.cb_Thursday.setClickable(true);
				this.cb_Friday.setClickable(true);
				this.cb_Saturday.setClickable(true);
				this.cb_Sunday.setClickable(true);
				repeat1 = 4;
				ll_zdy.setVisibility(View.VISIBLE);
				dateDialog();
				week();
				break;
			}
		}
	}

	public void del(View v) {//点击删除按钮后，将提示是否要删除，确定返回查询页面，取消则不处理
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle("消息");
		adb.setMessage("是否要删除？");
		adb.setPositiveButton("删除", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				delNote();
			}
		});
		adb.setNegativeButton("取消", null);
		adb.show();
	}

	protected void delNote() {//删除方法
		// The row is removed first, then the alarm is cancelled using a PendingIntent built with
		// the same receiver class and request code as in alert(); the alarm_id extra is left out,
		// since extras do not count when PendingIntents are matched.
		dbManager.deleteFY(Long.parseLong(id));
		Intent intent2 = new Intent(this, AlarmReceiverFY_dqq.class);
		PendingIntent sender = PendingIntent.getBroadcast(this,
				Integer.parseInt(id), intent2, 0);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
		intent.setClass(this, ActivityBabyPlanFuYaoDisplay_dqq.class);
		intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	public void update(View v) {//点击更新按钮后，更新数据，并将绑定闹钟
		// Runs first so repeat2 reflects the checkboxes at save time; in modes 1 to 3 the boxes
		// are cleared, so repeat2 becomes empty.
		weekRepeat();
		name = et_name.getText().toString().trim();
		title = et_title.getText().toString().trim();
		medicinal = et_medicinal.getText().toString().trim();
		startTime = et_start_time.getText().toString().trim();
		// 提醒时间取输入框显示的时间：仅此一次取日期和时间，重复计划只存时分
		if (repeat1 == 1) {
			alertTime = UtilDqq.getLongTime(startTime);
		} else {
			// Keeps only the trailing HH:mm, so "08:30" stays "08:30" and a field holding a date
			// plus time is cut to its time; text shorter than five characters makes substring
			// throw.
			startTime = startTime.substring(startTime.length() - 5);
			// Joins today's date prefix, the first 11 characters in the yyyy-MM-dd HH:mm form that
			// showDialog also parses, with the kept time, and passes btAlarmCalendar in for
			// alert() to read.
			UtilDqq.alarmTime(this, btAlarmCalendar, UtilDqq.getNowStringDate().substring(0, 11) + startTime);
		}
		// Each column is written in its own call, keyed by the plan id parsed from the extra.
		dbManager.updateFYData("name", name, Integer.parseInt(id));
		dbManager.updateFYData("medicinal", medicinal, Integer.parseInt(id));
		dbManager.updateFYData("title", title, Integer.parseInt(id));
		dbManager.updateFYData("repeat1", String.valueOf(repeat1),
				Integer.parseInt(id));
		dbManager.updateFYData("isopen", String.valueOf(isopen),
				Integer.parseInt(id));
		dbManager.updateFYData("repeat2", repeat2, Integer.parseInt(id));
		dbManager.updateFYData("startTime", startTime, Integer.parseInt(id));
		
		// Scheduling runs after the database writes, so the alarm uses the values just saved.
		alert();
		intent.setClass(this, ActivityBabyPlanFuYaoDisplay_dqq.class);
		intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	private void alert() {
		Intent intent2 = new Intent(this, AlarmReceiverFY_dqq.class);
		// The request code is the plan id, so a fresh update replaces, and delNote cancels, the
		// same alarm slot.
		intent2.putExtra("alarm_id", id +"");
		PendingIntent sender = PendingIntent.getBroadcast(this,
				Integer.parseInt(id), intent2, 0);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		if (isopen == 1) {
			// Mode 1 uses alertTime (set in update()), not btAlarmCalendar. It is only scheduled
			// when differSetTimeAndNowTime accepts it, so a time already past sets no alarm.
			if (repeat1 == 1) {
				if (UtilDqq.differSetTimeAndNowTime(alertTime)) {
					am.set(AlarmManager.RTC_WAKEUP, alertTime, sender);
				}
			}
			if (repeat1 == 2) {
				// The weekday lookup uses the fixed every-day list, so every weekday qualifies in
				// this mode.
				int nowDay = UtilDqq.getNowWeek();
				String[] setStr = everyday.split(",");  
				int[] dayOfNum = UtilDqq.getDayOfNum(setStr);
				int setDay = UtilDqq.getResultDifferDay(dayOfNum, nowDay);
				int differDay=UtilDqq.compareDayNowToNext(nowDay, setDay);
				// A differDay of zero means compareDayNowToNext found no day gap. The alarm fires
				// today if the chosen time is still ahead, otherwise on the next chosen day after today.
				// Any other differDay is added to today's chosen time through
				// getDifferMillis(differDay).
				if (differDay == 0) {
					if(UtilDqq.differSetTimeAndNowTime(btAlarmCalendar.getTimeInMillis())){
						am.set(AlarmManager.RTC_WAKEUP, btAlarmCalendar.getTimeInMillis(), sender);
					}else{
						am.set(AlarmManager.RTC_WAKEUP, btAlarmCalendar.getTimeInMillis() + UtilDqq.getDifferMillis(UtilDqq.getDifferDayAfterToday(dayOfNum, nowDay)), sender);
					}
				} else {
					am.set(AlarmManager.RTC_WAKEUP, btAlarmCalendar.getTimeInMillis() + UtilDqq.getDifferMillis(differDay), sender);
				}
			}
			if(repeat1==3){
				int nowDay = UtilDqq.getNowWeek();
				// Mode 3 follows the same steps as mode 2 with the Monday-to-Friday list in place
				// of every day.
				String[] setStr = monToFriAlarm.split(",");  
				int[] dayOfNum = UtilDqq.getDayOfNum(setStr);
				int setDay = UtilDqq.getResultDifferDay(dayOfNum, nowDay);
				int differDay=UtilDqq.compareDayNowToNext(nowDay, setDay);
				if (differDay == 0) {
					if(UtilDqq.differSetTimeAndNowTime(btAlarmCalendar.getTimeInMillis())){
						am.set(AlarmManager.RTC_WAKEUP, btAlarmCalendar.getTimeInMillis(), sender);
					}else{
						am.set(AlarmManager.RTC_WAKEUP, btAlarmCalendar.getTimeInMillis() + UtilDqq.getDifferMillis(UtilDqq.getDifferDayAfterToday(dayOfNum, nowDay)), sender);
					}
				} else {
					am.set(AlarmManager.RTC_WAKEUP, btAlarmCalendar.getTimeInMillis() + UtilDqq.getDifferMillis(differDay), sender);
				}
			}
			if (repeat1 == 4) {
				int nowDay = UtilDqq.getNowWeek();
				// Mode 4 reads the days saved by weekRepeat, so repeat2 may be empty or end with a
				// comma when it is split here.
				String[] setStr = repeat2.split(",");  
				int[] dayOfNum = UtilDqq.getDayOfNum(setStr);
				int setDay = UtilDqq.getResultDifferDay(dayOfNum, nowDay);
				int differDay=UtilDqq.compareDayNowToNext(nowDay, setDay);
				if (differDay == 0) {
					if(UtilDqq.differSetTimeAndNowTime(btAlarmCalendar.getTimeInMillis())){
						am.set(AlarmManager.RTC_WAKEUP, btAlarmCalendar.getTimeInMillis(), sender);
					}else{
						am.set(AlarmManager.RTC_WAKEUP, btAlarmCalendar.getTimeInMillis() + UtilDqq.getDifferMillis(UtilDqq.getDifferDayAfterToday(dayOfNum, nowDay)), sender);
					}
				} else {
					am.set(AlarmManager.RTC_WAKEUP, btAlarmCalendar.getTimeInMillis() + UtilDqq.getDifferMillis(differDay), sender);
				}
			}
		}else{
			// Cancelling by the same request code turns off any alarm set earlier for this plan.
			am.cancel(sender);	//提醒关闭，取消闹钟
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the manager's database handle when the screen is torn down.
		dbManager.closeDB();
		this.finish();
	}

	/**
	 * The picker starts at the current moment, and only a result later than now is accepted.
	 */
	public void showDialog() {
		DateTimePickerDialog dialog = new DateTimePickerDialog(this,
				System.currentTimeMillis());// 这里也可以传当前的时间，也可以是自己定义的指定时间
		dialog.setOnDateTimeSetListener(new OnDateTimeSetListener() {
			@Override
			public void OnDateTimeSet(AlertDialog dialog, long date) {
				setDate = UtilDqq.getStringDate(date);
				// Both the picked and current times are formatted and reparsed at minute
				// precision, so a pick within the current minute counts as not later and is
				// rejected.
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				nowDate = UtilDqq.getNowStringDate();
				try {
					Date d1 = formatter.parse(setDate);
					Date d2 = formatter.parse(nowDate);
					if (d1.getTime() > d2.getTime()) {
						// On a future pick both alertTime and btAlarmCalendar are updated and the
						// field shows the picked text; a parse failure is only printed and changes
						// nothing.
						alertTime = UtilDqq.alarmTime(ActivityBabyPlanFuYaoCheck_dqq.this, btAlarmCalendar, setDate);
						et_start_time.setText(setDate);
					} else {
						Toast.makeText(ActivityBabyPlanFuYaoCheck_dqq.this, "设置日期不能小于当前日期", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		dialog.show();

	}
	/**
	 * Used by modes 2 to 4: the picker opens at btAlarmCalendar's hour and minute in 24-hour form.
	 */
	private void dateDialog() {
		et_start_time.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					int mHour = btAlarmCalendar.get(Calendar.HOUR_OF_DAY);
					int mMinute = btAlarmCalendar.get(Calendar.MINUTE);
					TimePickerDialog timePickerDialog = new TimePickerDialog(
							ActivityBabyPlanFuYaoCheck_dqq.this,
							new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
							// The calendar is reset to today before the chosen hour and minute are
							// applied, and seconds and milliseconds are zeroed so the alarm lands
							// exactly on the minute.
							btAlarmCalendar.setTimeInMillis(System.currentTimeMillis());
							btAlarmCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
							btAlarmCalendar.set(Calendar.MINUTE, minute);
							btAlarmCalendar.set(Calendar.SECOND, 0);
							btAlarmCalendar.set(Calendar.MILLISECOND, 0);
							String start = UtilDqq.format(hourOfDay)+ ":"+ UtilDqq.format(minute);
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
