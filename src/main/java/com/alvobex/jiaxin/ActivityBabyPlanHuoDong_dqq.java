/*
 * Form screen for creating one activity plan, with optional start and end alarms. onCreate reads
 * every name from the username table for the name picker. initView then prefills both time fields
 * with the schedule date from the launching intent plus the current time. submit parses the "date
 * time" text into alarm instants and day values and checks the required fields. It then inserts
 * the row, schedules alarms keyed by the new row id, returns to the calendar and tags each day the
 * plan spans. The row id in alarm_id ties these steps together, so insertion must happen before
 * the alarm and tag steps.
 */
package com.alvobex.jiaxin;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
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
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alvobex.jiaxin.db.dqq.BabyPlanDBHelperDqq;
import com.alvobex.jiaxin.db.dqq.BabyPlanDBManagerDqq;
import com.alvobex.jiaxin.dialog.dqq.DateTimePickerDialog;
import com.alvobex.jiaxin.dialog.dqq.PickDialog;
import com.alvobex.jiaxin.dialog.dqq.PickDialogListener;
import com.alvobex.jiaxin.model.dqq.CalendarByTag;
import com.alvobex.jiaxin.model.dqq.SignDateTag;
import com.alvobex.jiaxin.reveiver.dqq.AlarmReceiverHDEndAlarm_dqq;
import com.alvobex.jiaxin.reveiver.dqq.AlarmReceiverHDStartAlarm_dqq;
import com.alvobex.jiaxin.util.dqq.LoggerDqq;
import com.alvobex.jiaxin.util.dqq.UtilDqq;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActivityBabyPlanHuoDong_dqq extends Activity {

	private EditText et_name;
	private EditText et_title;
	private EditText et_content;
	private EditText et_start_time;
	private EditText et_end_time;
	private Button bt_complete;
	private TextView tvAppname;
	private TextView tvTitle;
	/**姓名*/
	private String name = "";
	/**标题*/
	private String title = "";
	/**内容*/
	private String content = "";
	/**开始时间*/
	private String startTime = "";
	/**结束时间*/
	private String endTime = "";
	/**是否开启闹钟（0为不开启 1为开启）*/
	private int isopen=1;
	/**转换后开始时间*/
	private long l_starttime;
	/**转换后结束时间*/
	private long l_endtime;
	private BabyPlanDBManagerDqq dbManager;
    private Cursor cursor=null;
    /**开始闹钟时间*/
    private long alarmStart;
    /**结束闹钟时间*/
    private long alarmEnd;
    private BabyPlanDBHelperDqq helper;
    private SQLiteDatabase db;

	/**
	 * The two Calendars hold the start and end alarm instants. submit sets every field from year
	 * down to millisecond before reading them.
	 */
	private Calendar btAlarmCalendar1 = Calendar.getInstance();	//获得默认的时区
	private Calendar btAlarmCalendar2 = Calendar.getInstance();	//获得默认的时区

	/**
	 * Being static, scheduleDate outlives this instance. A launch without the extra reuses the
	 * last list received, and getScheduleDate needs at least one earlier launch to have supplied
	 * it.
	 */
	private static ArrayList<String> scheduleDate = null;
	private ArrayList<SignDateTag> dateTagList = new ArrayList<SignDateTag>();
	
	private List<String> dataList = new ArrayList<String>();

	private String startYear = "";	
	private String startMonth = "";	
	private String startDay = "";	
	
	private String calStart = "";
	private String calEnd = "";
	/**
	 * Row id returned by the insert in addData; it is used as the alarm request code, the receiver
	 * extra and the tag schedule id.
	 */
	private long alarm_id = 0;
	
	private ArrayList<String> nameList=new ArrayList<String>();
	private	LinearLayout ll_bottom;
	private PickDialog pickDialog;
	private String setStartDate;
	private String setEndDate;
	private long l_toEnd;
	private LoggerDqq mLogger = LoggerDqq.getLogger();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_babyplan_huodong_dqq);
		
		dbManager = new BabyPlanDBManagerDqq(this);
		helper=new BabyPlanDBHelperDqq(this);
		db=helper.getReadableDatabase();
		String sql="select * from username";
		cursor=db.rawQuery(sql, null);
		// nameList follows cursor order, and the picker's click positions index into it.
		while(cursor.moveToNext()){
			String name=cursor.getString(cursor.getColumnIndex("name"));
			nameList.add(name);
		}
		cursor.close();
		db.close();
		
		initView();
		tvAppname=(TextView)findViewById(R.id.tvAppname);
		tvAppname.setText("返回");
		tvTitle=(TextView)findViewById(R.id.tvHeadtitle);
		tvTitle.setText("活动计划");
		tvAppname.setOnClickListener(new View.OnClickListener() {	

			@Override
			public void onClick(View v) {
				ActivityBabyPlanHuoDong_dqq.this.finish();
			}
		});
		bt_complete=(Button)findViewById(R.id.btnComplete);
		bt_complete.setVisibility(View.VISIBLE);
		bt_complete.setText("完成");
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		et_name = (EditText) findViewById(R.id.et_huo_name);
		et_start_time = (EditText) findViewById(R.id.et_huo_start_time);
		et_end_time = (EditText) findViewById(R.id.et_huo_end_time);
		et_title = (EditText) findViewById(R.id.et_huo_title);
		et_content = (EditText) findViewById(R.id.et_huo_content);
		// calStart and calEnd begin as the intent's date and are replaced by the edited field text
		// in submit.
		calStart = getScheduleDate();
		startTime = UtilDqq.getNowStringTime();
		endTime = UtilDqq.getNowStringTime();
		et_start_time.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Returning true consumes every touch, so the field never takes focus or opens a
				// keyboard; only the finger lifting opens the picker.
				if(event.getAction()==MotionEvent.ACTION_UP){
					showDialog();
				}
				return true;
			}
		});

		et_end_time.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					showDialog2();
				}
				return true;
			}
		});
		
		calEnd = getScheduleDate();
		if (getScheduleDate() != null) {
			// The prefill is a date, a space, then a time; submit splits on that space and on ':'
			// in the time, so this layout must stay.
			et_start_time.setText(getScheduleDate() + " "
					+ UtilDqq.getNowStringTime());
			et_end_time.setText(getScheduleDate() + " "
					+ UtilDqq.getNowStringTime());
		}
		ll_bottom=(LinearLayout)findViewById(R.id.ll_bottom);
		ll_bottom.setVisibility(View.GONE);
		
		et_name.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					pickDialog=new PickDialog(ActivityBabyPlanHuoDong_dqq.this, ActivityBabyPlanHuoDong_dqq.this.getString(R.string.title), new PickDialogListener() {
						
						@Override
						public void onRightBtnClick() {
							
						}
						
						@Override
						public void onListItemLongClick(int position, String value) {
							
						}
						
						@Override
						public void onListItemClick(int position, String value) {
							// position is used as an index into nameList. The picker's rows must
							// therefore be in nameList order.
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
					// The names are loaded 300 ms after show(), once the dialog is on screen,
					// instead of straight away.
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
	 * Joins the year, month and day strings with "-" without padding. For month "3" and day "5"
	 * the result ends in "-3-5", the same form that "yyyy-M-d" parses in setDataTage.
	 */
	public String getScheduleDate() {
		Intent intent = getIntent();
		if (intent.getStringArrayListExtra("scheduleDate") != null) {
			scheduleDate = intent.getStringArrayListExtra("scheduleDate");
		}
		startYear = scheduleDate.get(0);
		startMonth = scheduleDate.get(1);
		startDay = scheduleDate.get(2);
		StringBuffer scheduleDateStr = new StringBuffer();
		scheduleDateStr.append(startYear).append("-").append(startMonth)
				.append("-").append(startDay);
		return scheduleDateStr.toString();
	}

	/**
	 * 单选按钮点击监听
	 * @param v
	 */
	public void isopen(View v){
		// isopen changes only when the clicked button ends up checked. Since it starts at 1,
		// alarms stay on unless the "no" button is chosen.
		boolean checked=((RadioButton)v).isChecked();
		if(checked){
			switch (v.getId()) {
			case R.id.rb_activity_yes:
				isopen=1;
				break;
			case R.id.rb_activity_no:
				isopen=0;
				break;

			default:
				break;
			}
		}
	}
	/**
	 * 完成按钮
	 */
	public void submit(View v) {
		name = et_name.getText().toString().trim();
		title = et_title.getText().toString().trim();
		startTime = et_start_time.getText().toString().trim();
		if(startTime!=null){
			// The field text splits at the space into a date part, kept in calStart, and a time
			// part. For "…-3-5 14:30" this gives hour 14 and minute 30, and month 3 becomes 2
			// because Calendar months count from zero.
			String[] mStart=startTime.split(" ");
			calStart=mStart[0];
			startTime=mStart[1];
			String[] date2=calStart.split("-");
			String[] time=startTime.split(":");
			
			int myear=Integer.valueOf(date2[0]);
			int mmonth=Integer.valueOf(date2[1])-1;
			int mday=Integer.valueOf(date2[2]);
			int mhour=Integer.valueOf(time[0]);
			int mminute=Integer.valueOf(time[1]);
			
		    btAlarmCalendar1.set(Calendar.YEAR, myear);
		    //设置月
		    btAlarmCalendar1.set(Calendar.MONTH, mmonth);
		    //设置日
		    btAlarmCalendar1.set(Calendar.DATE, mday);
		    //设置小时
		    btAlarmCalendar1.set(Calendar.HOUR_OF_DAY, mhour);
		    //设置分钟
		    btAlarmCalendar1.set(Calendar.MINUTE, mminute);
		    //设置秒
		    btAlarmCalendar1.set(Calendar.SECOND, 0);
		    // Seconds and milliseconds are zeroed so the alarm falls on the exact minute.
		    // Otherwise the getInstance() Calendar would keep the seconds it was created with.
		    btAlarmCalendar1.set(Calendar.MILLISECOND, 0);
		    alarmStart=btAlarmCalendar1.getTimeInMillis();
		    mLogger.i("开始闹铃："+alarmStart);
		    mLogger.i(calStart);
		    // l_starttime is a day value from the date part only; it is stored in the calStart
		    // column, which the list screen turns back into text.
		    l_starttime = UtilDqq.getLongData(calStart);
		}
		endTime = et_end_time.getText().toString().trim();
		if (endTime!=null) {
			String[] mEnd=endTime.split(" ");
			calEnd=mEnd[0];
			endTime=mEnd[1];
			String[] date2=calEnd.split("-");
			String[] time=endTime.split(":");

			int myear=Integer.valueOf(date2[0]);
			int mmonth=Integer.valueOf(date2[1])-1;
			int mday=Integer.valueOf(date2[2]);
			int mhour=Integer.valueOf(time[0]);
			int mminute=Integer.valueOf(time[1]);
			//设置年
		    btAlarmCalendar2.set(Calendar.YEAR, myear);
		    //设置月
		    btAlarmCalendar2.set(Calendar.MONTH, mmonth);
		    //设置日
		    btAlarmCalendar2.set(Calendar.DATE, mday);
		    //设置小时
		    btAlarmCalendar2.set(Calendar.HOUR_OF_DAY, mhour);
		    //设置分钟
		    btAlarmCalendar2.set(Calendar.MINUTE, mminute);
		    //设置秒
		    btAlarmCalendar2.set(Calendar.SECOND, 0);
		    btAlarmCalendar2.set(Calendar.MILLISECOND, 0);
		    alarmEnd=btAlarmCalendar2.getTimeInMillis();
		    mLogger.i("结束闹铃："+alarmEnd);
			l_endtime = UtilDqq.getLongData(calEnd);
		}
		content = et_content.getText().toString().trim();

		// These checks run only after the fields are parsed above. A field with no space or with
		// non-numeric parts throws during parsing and never reaches these messages.
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(ActivityBabyPlanHuoDong_dqq.this, "姓名不能为空！！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(title)) {
			Toast.makeText(ActivityBabyPlanHuoDong_dqq.this, "标题不能为空！！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(startTime)) {
			Toast.makeText(ActivityBabyPlanHuoDong_dqq.this, "开始时间不能为空！！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(endTime)) {
			Toast.makeText(ActivityBabyPlanHuoDong_dqq.this, "结束时间不能为空！！", Toast.LENGTH_SHORT).show();
		} else {
			mLogger.i("存入"+calStart+"-"+calEnd);
			// addData must run first because it sets alarm_id, which alert and setDataTage both
			// read.
			addData(name, title, content, startTime, endTime,isopen, l_starttime, l_endtime);
			alert();
			Intent intent = new Intent();
			intent.setClass(ActivityBabyPlanHuoDong_dqq.this, ActivityBabyPlanCalendar_dqq.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

			// finish() only schedules teardown, so the tagging below still runs in this call.
			setDataTage();
		}
	}
	
	/**
	 * Builds one tag, saves it through dbManager, then clears the shared list so the next call
	 * starts empty.
	 */
	private void setScheduleDateTag(String year, String month, String day,int scheduleID) {
		SignDateTag dateTag = new SignDateTag();
		dateTag.setYear(Integer.parseInt(year));
		dateTag.setMonth(Integer.parseInt(month));
		dateTag.setDay(Integer.parseInt(day));
		dateTag.setScheduleID(scheduleID);
		dateTagList.add(dateTag);
		// dateTagList holds only this day's tag, so each day is saved once.
		dbManager.saveTagDate(dateTagList);
		dateTagList.clear();
	}


	/**
	 * 向数据库插入数据
	 * 
	 * @param name
	 *            姓名
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @param isopen
	 *            是否开启闹钟
	 * @param l_starttime
	 *            开始时间的毫秒数
	 * @param l_endtime
	 *            结束时间的毫秒数
	 */
	public void addData(String name, String title, String content,String startTime, String endTime,int isopen,long l_starttime, long l_endtime) {
		// Column names must match the huodong table. The three time columns get the "H:mm" text,
		// while calStart and calEnd get the day longs.
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		cv.put("title", title);
		cv.put("content", content);
		cv.put("startTime", startTime);
		cv.put("endTime", endTime);
		cv.put("isopen", isopen);
		cv.put("calStart", l_starttime);
		cv.put("calEnd", l_endtime);
		SQLiteDatabase db = helper.getWritableDatabase();	//打开数据库
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
		alarm_id =db.insert("huodong", null, cv);	//插入数据库中
		db.close();	//关闭数据库
	}

	// 设置闹钟
	private void alert() {
		//开始闹铃
		Intent intent1 = new Intent(this, AlarmReceiverHDStartAlarm_dqq.class);
		// The id travels as a String, so the receiver must read it as one.
		intent1.putExtra("alarm_id", alarm_id+"");
		// 创建一个PendingIntent对象，发送广播
		PendingIntent sender1 = PendingIntent.getBroadcast(this, (int)alarm_id, intent1, 0);
		// 从手机中获得AlarmManager对象
		AlarmManager am1 = (AlarmManager) getSystemService(ALARM_SERVICE);
		//如果开关打开，并且比当前时间晚
		if (isopen==1&&UtilDqq.differSetTimeAndNowTime(alarmStart)) {
			// 执行AlarmManager的set方法，设置定时执行的时间
			am1.set(AlarmManager.RTC_WAKEUP, alarmStart, sender1);
			mLogger.i("闹铃开始："+alarmStart);
		}
		
		//结束闹铃
		Intent intent2 = new Intent(this, AlarmReceiverHDEndAlarm_dqq.class);
		intent2.putExtra("alarm_id2",alarm_id+"" );
		// 创建一个PendingIntent对象，发送广播
		PendingIntent sender2 = PendingIntent.getBroadcast(this, (int)alarm_id, intent2, 0);
		// 从手机中获得AlarmManager对象
		AlarmManager am2 = (AlarmManager) getSystemService(ALARM_SERVICE);
		if (isopen==1&&UtilDqq.differSetTimeAndNowTime(alarmEnd)) {
			// When the start and end instants are equal, only the start alarm is set. cancel
			// removes any end alarm already pending for this id.
			if(alarmStart==alarmEnd){	//如果开始时间和结束时间相等,则取消结束时间
				am2.cancel(sender2);
			}else {	//否则时间不相等
				am2.set(AlarmManager.RTC_WAKEUP, alarmEnd, sender2);
			}
			mLogger.i("闹铃结束："+alarmEnd);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		dbManager.closeDB();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press event is handled here; held-key repeats are ignored. It jumps
		// to the calendar with CLEAR_TOP.
		if(keyCode==KeyEvent.KEYCODE_BACK&& event.getRepeatCount()==0){
			Intent intent=new Intent(ActivityBabyPlanHuoDong_dqq.this,ActivityBabyPlanCalendar_dqq.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		return false;
	}
	
	public void showDialog(){
		// The picker always opens at the current time, not at the value already in the field.
		DateTimePickerDialog dialog=new DateTimePickerDialog(this, System.currentTimeMillis());
		dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {

			@Override
			public void OnDateTimeSet(AlertDialog dialog, long date) {
				// The formatted text must keep the date, space, hour:minute layout that submit
				// splits.
				setStartDate=UtilDqq.getStringDate(date);
				et_start_time.setText(setStartDate);
			}

		});
		dialog.show();
	}
	
	public void showDialog2(){
		DateTimePickerDialog dialog=new DateTimePickerDialog(this, System.currentTimeMillis());
		dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {

			@Override
			public void OnDateTimeSet(AlertDialog dialog, long date) {
				setEndDate=UtilDqq.getStringDate(date);
				// The picked text is parsed back to a number so it can be compared with the start
				// field.
				l_toEnd=UtilDqq.getLongTime(setEndDate);
				// The end is checked against the start field, picked or prefilled. Picking a new
				// start time later does not recheck the end.
				if(l_toEnd<UtilDqq.getLongTime(et_start_time.getText().toString().trim())){
					Toast.makeText(ActivityBabyPlanHuoDong_dqq.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
					
				}else {
					et_end_time.setText(setEndDate);
				}
			}
		});
		dialog.show();
	}
	
	  /**
     * 设置特定日期显示的标签
     */
    private void setDataTage() {

		// Expands calStart..calEnd into one tag per day, ends included. For "…-3-30" to "…-4-2"
		// the list is 3-30, 3-31, 4-1, 4-2. Both dates parse to midnight, so the walk meets endDay
		// exactly.
		DateFormat FORMATTER = new SimpleDateFormat("yyyy-M-d");
		try {
			// 开始时间
			Calendar startDay = Calendar.getInstance();
			// 结束时间
			Calendar endDay = Calendar.getInstance();
			startDay.setTime(FORMATTER.parse(calStart));
			endDay.setTime(FORMATTER.parse(calEnd));
			List<CalendarByTag> list = new ArrayList<CalendarByTag>();

			CalendarByTag dayTag = new CalendarByTag();
			dayTag.setColumnName(calStart);
			list.add(dayTag);
			// 依次类推，包括最后一天
			if (!calStart.equals(calEnd) && startDay.compareTo(endDay) < 0) {

				Calendar currentPrintDay = startDay;
				while (true) {
					dayTag = new CalendarByTag();
					// The day is advanced before the end check, so the start day is never added
					// twice.
					currentPrintDay.add(Calendar.DAY_OF_MONTH, 1);
					if (currentPrintDay.compareTo(endDay) == 0) {
						dayTag = new CalendarByTag();
						dayTag.setColumnName(calEnd);
						list.add(dayTag);
						break;
					}
					dayTag.setColumnName(FORMATTER.format(currentPrintDay
							.getTime()));
					list.add(dayTag);
				}
			}

			for (CalendarByTag tag : list) {
				dataList.add(tag.getColumnName());
			}

			// 设置它的标签
			if (dataList != null && dataList.size() > 0) {
				// 日程的最终日期集合
				String[] arr = new String[dataList.size()];
				for (int i = 0; i < dataList.size(); i++) {
					arr[i] = dataList.get(i);
				}
				for (int i = 0; i < arr.length; i++) {
					// The month here stays one-based as typed, unlike the zero-based value used
					// for the alarm Calendars.
					String[] date = arr[i].split("-");
					String strYear = date[0];
					String strMonth = date[1];
					String strDay = date[2];
					// 设置日程标识符
					setScheduleDateTag(strYear, strMonth, strDay, (int)alarm_id);

				}

			}

		} catch (Exception e) {

			// A date that fails to parse lands here; it is printed, and any remaining tags are not
			// saved.
			e.printStackTrace();
		}
	}
}
