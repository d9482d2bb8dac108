/*
 * Lets the user create a custom reminder plan and schedules it as an alarm. onCreate reads every
 * name from the "username" table into nameList, which feeds a pick dialog for the name field. The
 * form collects a title, content, start time, repeat mode (repeat1), weekday set (repeat2) and
 * on/off flag (isopen). submit validates the form, inserts a row into the "baby" table, and then
 * has AlarmManager send a broadcast to AlarmReceiverZDY_dqq. Mode 1 uses an absolute date-time
 * held in alertTime, while modes 2 to 4 use a time of day held in btAlarmCalendar. Nothing in this
 * class registers isopen, radio or submit as listeners, though each takes a View as a click
 * handler does.
 */
package com.alvobex.jiaxin;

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
import com.alvobex.jiaxin.reveiver.dqq.AlarmReceiverZDY_dqq;
import com.alvobex.jiaxin.util.dqq.LoggerDqq;
import com.alvobex.jiaxin.util.dqq.UtilDqq;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Form state lives in fields shared by the touch listeners, the radio handlers, weekRepeat,
 * addData and alert, so each step reads what the one before it left behind.
 */
public class ActivityBabyPlanZiDingYi_dqq extends Activity {

	private PickDialog pickDialog;
	private EditText et_title, et_content, et_name, et_start_time;
	private TextView tvAppname, tvTitle, tv_start_time;
	private Button bt_complete;
	private LinearLayout ll_zdy;
	private RadioButton rb_ztxyc, rb_mt, rb_zyzzw, rb_zdy;
	private CheckBox cb_Monday, cb_Tuesday, cb_Wednesday, cb_Thursday,
			cb_Friday, cb_Saturday, cb_Sunday;
	private String name = "";
	private String title = "";
	private String content = "";
	private String startTime = "";
	/**
	 * Comma-separated weekday numbers built by weekRepeat, with Monday as 1 and Sunday as 7, for
	 * example "1,3,7"; it is empty when no box is checked.
	 */
	private String repeat2 = "";
	/**
	 * Absolute trigger time in milliseconds for the one-off mode; it is set only in showDialog
	 * after a future date-time passes its check.
	 */
	private long alertTime;
	private String monToFriAlarm = "1,2,3,4,5";
	private String everyday = "1,2,3,4,5,6,7";
	/**
	 * Repeat mode: 1 one-off, 2 every day, 3 Monday to Friday, 4 custom weekdays; the default 3
	 * matches rb_zyzzw being checked in initView.
	 */
	private int repeat1 = 3;
	private int isopen = 1;
	private Cursor cursor = null;
	private SQLiteDatabase db;
	/**
	 * Per-weekday flags mirrored from repeatArray by weekRepeat.
	 */
	boolean repeat_1 = false, repeat_2 = false, repeat_3 = false, repeat_4 = false, repeat_5 = false, repeat_6 = false, repeat_7 = false;
	/**
	 * Scratch array with Monday at index 0 through Sunday at index 6, holding 1 for a checked box;
	 * weekRepeat zeroes it after use.
	 */
	int[] repeatArray = new int[7];
	/**
	 * Holds today's date with the hour and minute chosen in dateDialog; alert adds day offsets to
	 * it for the repeating modes.
	 */
	private Calendar btAlarmCalendar = Calendar.getInstance();
	private BabyPlanDBHelperDqq helper;
	private BabyPlanDBManagerDqq dbManager;
	/**
	 * Row id returned by the insert in addData, which SQLiteDatabase.insert sets to -1 on failure;
	 * alert uses it as the PendingIntent request code and as the "alarm_id" extra.
	 */
	public long alarm_id = 0; //唯一性id
	private String setDate="";
	private String nowDate = "";
	
	private LoggerDqq mLogger = LoggerDqq.getLogger();	
	private ArrayList<String> nameList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_babyplan_zidingyi_dqq);
		
		helper=new BabyPlanDBHelperDqq(ActivityBabyPlanZiDingYi_dqq.this);
		dbManager = new BabyPlanDBManagerDqq(this);
		
		// Names are loaded once, before any view exists, so later edits to the username table
		// reach this screen only when it is created again.
		db=helper.getReadableDatabase();
		String sql="select * from username";
		cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()){
			String name = cursor.getString(cursor.getColumnIndex("name"));	
			nameList.add(name);
		}
		cursor.close();
		db.close();

		
		// initView must run before dateDialog, because dateDialog attaches a listener to
		// et_start_time, which initView looks up.
		initView();

		tvAppname = (TextView) findViewById(R.id.tvAppname);
		tvAppname.setText("返回");
		tvTitle = (TextView) findViewById(R.id.tvHeadtitle);
		tvTitle.setText("自定义计划");
		tvAppname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bt_complete = (Button) findViewById(R.id.btnComplete);
		bt_complete.setVisibility(View.VISIBLE);
		bt_complete.setText("完成");
		
		// The time-only picker is bound at start to match the default repeat mode 3.
		dateDialog();

	}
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
		
		// Returning true consumes every touch, so the field's own focus and typing never run and a
		// name can only come from the pick dialog.
		et_name.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					 
					pickDialog = new PickDialog(ActivityBabyPlanZiDingYi_dqq.this, getString(R.string.title), new PickDialogListener() {
						
						@Override
						public void onRightBtnClick() {
						}
						
						@Override
						public void onListItemLongClick(int which, String item) {
						}
						
						@Override
						public void onListItemClick(int position, String item) {
							
							// The position indexes nameList directly, which works only while the
							// dialog shows nameList in the same order.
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
					// The dialog's list is filled 300 ms after show() and not at once.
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

	/**
	 * Reacts only when the clicked button ends up checked; any other id leaves isopen unchanged.
	 */
	public void isopen(View v) {
		boolean is = ((RadioButton) v).isChecked();
		// Check which radio button was clicked
		if (is) {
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
	 * Copies the seven checkbox states into repeatArray, with 1 for checked and 0 otherwise.
	 */
	public void week() {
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
	 * Turns the checked boxes into repeat2; for example, Monday, Wednesday and Sunday give
	 * "1,3,7", while Monday and Wednesday alone give "1,3," with a trailing comma, which
	 * String.split in alert drops.
	 */
	public void weekRepeat() {
		week();
		repeat2 = "";
		if (repeatArray[0] == 1) {
			repeat2 += "1,";
			repeat_1 = true;
		}
		else {
			repeat_1 = false;
		}
		if (repeatArray[1] == 1) {
			repeat2 += "2,";
			repeat_2 = true;
		}
		else {
			repeat_2 = false;
		}
		if (repeatArray[2] == 1) {
			repeat2 += "3,";
			repeat_3 = true;
		}
		else {
			repeat_3 = false;
		}
		if (repeatArray[3] == 1) {
			repeat2 += "4,";
			repeat_4 = true;
		}
		else {
			repeat_4 = false;
		}
		if (repeatArray[4] == 1) {
			repeat2 += "5,";
			repeat_5 = true;
		}
		else {
			repeat_5= false;
		}
		if (repeatArray[5] == 1) {
			repeat2 += "6,";
			repeat_6 = true;
		}else {
			repeat_6 = false;
		}
		if (repeatArray[6] == 1) {
			repeat2 += "7";
			repeat_7 = true;
		}
		else {
			repeat_7 = false;
		}
		if(repeat_7 == false && repeat_6 == false && repeat_5 == false && repeat_4 == false 	
				&& repeat_3 == false && repeat_2 == false && repeat_1 == false){
			repeat2 = "";
		}
		// Clearing the array leaves it zeroed for the next call, which refills it through week()
		// anyway.
		for(int i = 0; i<repeatArray.length; i++ ){
			repeatArray[i] =0;
		}

	}

	/**
	 * Clears all four mode buttons so that radio can check exactly one.
	 */
	public void checkFalse() {

		rb_mt.setChecked(false);
		rb_ztxyc.setChecked(false);
		rb_zyzzw.setChecked(false);
		rb_zdy.setChecked(false);
	}

	/**
	 * Each branch sets repeat1, shows or hides the weekday row and clears the start time, so a
	 * value from the other picker is never kept. It also rebinds et_start_time: mode 1 opens the
	 * date-time picker (showDialog), and modes 2 to 4 open the time-only picker (dateDialog).
	 */
	public void radio(View v) {
		boolean b = ((RadioButton) v).isChecked();
		if (b) {
			// Check which radio button was clicked
			checkFalse();
			switch (v.getId()) {
			case R.id.rb_ztxyc:
				rb_ztxyc.setChecked(true);
				repeat1 = 1;
				ll_zdy.setVisibility(View.GONE);
				et_start_time.setText("");
				et_start_time.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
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

	/**
	 * Checks name, then title, then start time; the first empty one shows a toast and nothing is
	 * saved. Content may be empty.
	 */
	public void submit(View v) {
		weekRepeat();
		name = et_name.getText().toString().trim();
		title = et_title.getText().toString().trim();
		startTime = et_start_time.getText().toString().trim();
		content = et_content.getText().toString().trim();
		
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(ActivityBabyPlanZiDingYi_dqq.this, "姓名不能为空！！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(title)) {
			Toast.makeText(ActivityBabyPlanZiDingYi_dqq.this, "标题不能为空！！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(startTime)) {
			Toast.makeText(ActivityBabyPlanZiDingYi_dqq.this, "开始时间不能为空！！", Toast.LENGTH_SHORT)
					.show();
		} else {
			// addData must run before alert, because alert reads the alarm_id produced by the
			// insert.
			addData(name, title, content, repeat1, repeat2, startTime, isopen);
			alert();
			
			Intent intent = new Intent();
			intent.setClass(ActivityBabyPlanZiDingYi_dqq.this, ActivityBabyPlanZiDingYiDisplay_dqq.class);
			// FLAG_ACTIVITY_CLEAR_TOP brings back an existing display screen in the task and not a
			// second copy; finish() then removes this form.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			
			startActivity(intent);
			finish();
		}
	}

	

	/**
	 * Stores the passed-in values as one "baby" row and records the new row id in alarm_id; the
	 * weekRepeat call at the start also rebuilds the repeat2 field.
	 */
	public void addData(String name, String title, String content,
			int repeat1, String repeat2, String startTime, int isopen) {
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

		alarm_id = db.insert("baby", null, cv);
		db.close();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbManager.closeDB();
		finish();
	}
	/**
	 * Schedules a single alarm with AlarmManager.set and only when isopen is 1; with isopen 0 the
	 * row is saved but no alarm is set.
	 */
	private void alert() {
		Intent intent = new Intent(ActivityBabyPlanZiDingYi_dqq.this, AlarmReceiverZDY_dqq.class);
		intent.putExtra("alarm_id", String.valueOf(alarm_id));
		// Casting alarm_id to int gives each saved plan its own request code, so plans do not
		// overwrite one another's pending alarm.
		PendingIntent sender = PendingIntent.getBroadcast(
				ActivityBabyPlanZiDingYi_dqq.this, (int) alarm_id, intent, 0);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

		if (isopen == 1) {
			// The one-off alarm is set only when UtilDqq.differSetTimeAndNowTime accepts
			// alertTime; otherwise nothing is scheduled.
			if (repeat1 == 1 && UtilDqq.differSetTimeAndNowTime(alertTime)) {
				am.set(AlarmManager.RTC_WAKEUP, alertTime, sender); // 设置闹钟时刻：alertTime
				
				mLogger.i(String.valueOf(alertTime));
			
			}
			// The every-day mode feeds the full list "1,2,3,4,5,6,7" through the same UtilDqq
			// weekday routine that modes 3 and 4 use.
			if (repeat1 == 2) {
				int nowDay = UtilDqq.getNowWeek();
				String[] setStr = everyday.split(",");
				int[] dayOfNum = UtilDqq.getDayOfNum(setStr);
				int setDay = UtilDqq.getResultDifferDay(dayOfNum, nowDay);
				int differDay = UtilDqq.compareDayNowToNext(nowDay, setDay);
				// When differDay is 0, the alarm fires today if that time is still ahead,
				// otherwise on the next chosen day after today. For example, picking 08:00 at 10:00
				// with every day chosen schedules it for tomorrow.
				if (differDay == 0) {
					if (UtilDqq
							.differSetTimeAndNowTime(btAlarmCalendar.getTimeInMillis())) {
						am.set(AlarmManager.RTC_WAKEUP,
								btAlarmCalendar.getTimeInMillis(), sender);
					} else {
						am.set(AlarmManager.RTC_WAKEUP,
								btAlarmCalendar.getTimeInMillis()
										+ UtilDqq.getDifferMillis(UtilDqq.getDifferDayAfterToday(dayOfNum, nowDay)), sender);
					}
				} else {
					// A later chosen day is reached by adding UtilDqq.getDifferMillis(differDay)
					// to today's picked time in btAlarmCalendar.
					am.set(AlarmManager.RTC_WAKEUP,
							btAlarmCalendar.getTimeInMillis()
									+ UtilDqq.getDifferMillis(differDay), sender);
				}
			}

			// Same steps as mode 2, with the weekday list fixed to Monday to Friday ("1,2,3,4,5").
			if (repeat1 == 3) {
				int nowDay = UtilDqq.getNowWeek();
				String[] setStr = monToFriAlarm.split(",");
				int[] dayOfNum = UtilDqq.getDayOfNum(setStr);
				int setDay = UtilDqq.getResultDifferDay(dayOfNum, nowDay);
				int differDay = UtilDqq.compareDayNowToNext(nowDay, setDay);
				if (differDay == 0) {
					if (UtilDqq
							.differSetTimeAndNowTime(btAlarmCalendar.getTimeInMillis())) {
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
			// Same steps again, using the weekdays the user checked, as held in repeat2.
			if (repeat1 == 4) {
				int nowDay = UtilDqq.getNowWeek();
				String[] setStr = repeat2.split(",");
				int[] dayOfNum = UtilDqq.getDayOfNum(setStr);
				int setDay = UtilDqq.getResultDifferDay(dayOfNum, nowDay);
				int differDay = UtilDqq.compareDayNowToNext(nowDay, setDay);
				if (differDay == 0) {
					if (UtilDqq
							.differSetTimeAndNowTime(btAlarmCalendar.getTimeInMillis())) {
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
		}
	}
    
	/**
	 * Opens a date-time picker that starts at the current moment; an accepted choice sets both
	 * alertTime and the start-time field.
	 */
	public void showDialog() {
		DateTimePickerDialog dialog = new DateTimePickerDialog(
				ActivityBabyPlanZiDingYi_dqq.this, System.currentTimeMillis());
		dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
			public void OnDateTimeSet(AlertDialog dialog, long date) {
				setDate = UtilDqq.getStringDate(date);	
				 // Both strings are parsed with this pattern, so the comparison below works at
				 // minute precision.
				 SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				// 获取当前时间   
		         nowDate = UtilDqq.getNowStringDate();				    	           
		            Date d1;
					try {
						d1 = formatter.parse(setDate);
						Date d2 = formatter.parse(nowDate);
				        

					// A time in the current minute counts as past and is rejected; for example,
					// picking 10:30 at 10:30 shows the toast and leaves the field empty.
					if (d1.getTime()<=d2.getTime()) {
					Toast.makeText(ActivityBabyPlanZiDingYi_dqq.this, "设置日期不能小于当前日期",Toast.LENGTH_SHORT).show();							
				 }else{										
					alertTime = UtilDqq.alarmTime(ActivityBabyPlanZiDingYi_dqq.this, btAlarmCalendar, setDate);
					et_start_time.setText(setDate);								
	             }
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			
		});	
		dialog.show();
	}
	/**
	 * Binds et_start_time to a 24-hour time picker that opens at the time last stored in
	 * btAlarmCalendar, which is the current time until a pick is made.
	 */
	private void dateDialog() {
			et_start_time.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
					
					int mHour = btAlarmCalendar.get(Calendar.HOUR_OF_DAY);
			        int mMinute = btAlarmCalendar.get(Calendar.MINUTE);
			        TimePickerDialog timePickerDialog = new TimePickerDialog(ActivityBabyPlanZiDingYi_dqq.this, new TimePickerDialog.OnTimeSetListener() {

			            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			                //设置闹钟日期
			                btAlarmCalendar.setTimeInMillis(System.currentTimeMillis());
			                btAlarmCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			                btAlarmCalendar.set(Calendar.MINUTE, minute);
			                btAlarmCalendar.set(Calendar.SECOND, 0);
			                btAlarmCalendar.set(Calendar.MILLISECOND, 0);
			                // The field shows hour and minute joined by a colon; the date is not
			                // shown because only btAlarmCalendar keeps it.
			                String start = UtilDqq.format(hourOfDay) + ":" + UtilDqq.format(minute);
			              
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
