/*
 * Shows one saved baby-plan activity for viewing and editing, lets the user change its
 * participant, title, content, start, end and reminder switch, and saves or deletes it. onCreate
 * loads participant names from the username table, binds the views, then fills them from the
 * BabyHD_dqq passed in the "note" extra. Date-time pickers write "date time" strings into the
 * start and end fields. update() splits those strings back apart, writes each column through
 * BabyPlanDBManagerDqq, reschedules the start and end alarms, returns to the calendar screen and
 * rebuilds one date tag per day the activity spans. delNote() removes the record, its tags and
 * both alarms.
 */
package com.alvobex.jiaxin;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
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
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alvobex.jiaxin.db.dqq.BabyPlanDBHelperDqq;
import com.alvobex.jiaxin.db.dqq.BabyPlanDBManagerDqq;
import com.alvobex.jiaxin.dialog.dqq.DateTimePickerDialog;
import com.alvobex.jiaxin.dialog.dqq.DateTimePickerDialog.OnDateTimeSetListener;
import com.alvobex.jiaxin.dialog.dqq.PickDialog;
import com.alvobex.jiaxin.dialog.dqq.PickDialogListener;
import com.alvobex.jiaxin.model.dqq.BabyHD_dqq;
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

public class ActivityBabyPlanHuoDongCheck_dqq extends Activity{
	/**
	 * Performs the writes for this screen (column updates, deletion, tag saving) and is closed in
	 * onDestroy.
	 */
	private	BabyPlanDBManagerDqq dbManager;
	/**
	 * helper and db are used only in onCreate to read participant names, and db is closed there.
	 */
	private	BabyPlanDBHelperDqq helper;
	private SQLiteDatabase db;
	private EditText et_content,et_title,et_start_time,et_end_time,et_name;
	private TextView tvAppname,tvTitle;
	/**
	 * Date-only millis for start and end as produced by UtilDqq.getLongData; these are the values
	 * stored in the calStart and calEnd columns.
	 */
	private long l_endtime,l_starttime;
	private RadioButton rb_yes,rb_no;
	/**
	 * Working copies of the record's fields; the pickers and update() overwrite calStart/startTime
	 * and calEnd/endTime, and the date parts are what setDataTage expands into day tags.
	 */
	private String open="",name="",title="",content="",startTime="",endTime="",calStart="",calEnd="";
	private Cursor cursor = null;	
	/**
	 * Record id kept as text; it is parsed to int or long for every database call and is the
	 * PendingIntent request code for both alarms.
	 */
	private String id="";
	/**
	 * Reused by the pickers to turn the picked start and end into millis with seconds and
	 * milliseconds zeroed.
	 */
	private Calendar btAlarmCalendar1 = Calendar.getInstance();
	private Calendar btAlarmCalendar2 = Calendar.getInstance();
	/**
	 * Trigger time of the start alarm; alarmEnd below is the end alarm's.
	 */
	private long alarmStart  ;
	private BabyHD_dqq currentNote = null;
	private long l_toEnd;
	private long alarmEnd;
	private String startYear="" , startMonth="" ,startDay="" ,endYear="" , endMonth="" ,endDay="";
	private String setStartDate ,setEndDate ;
	/**
	 * Reminder switch: 1 means alarms are scheduled, any other value means both are cancelled;
	 * taken from the note, then from the radio buttons.
	 */
	private int isopen;
	private PickDialog pickDialog;
    /**
     * Day strings for which setDataTage saves tags.
     */
    private List<String> dataList = new ArrayList<String>();
    private ArrayList<SignDateTag> dateTagList = new ArrayList<SignDateTag>();
    /**
     * Participant names in table order; the pick dialog's click position indexes into this list.
     */
    private ArrayList<String> nameList = new ArrayList<String>();
    private LoggerDqq mLogger = LoggerDqq.getLogger();
    
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_babyplan_huodong_dqq);
		dbManager = new BabyPlanDBManagerDqq(this);	
		helper = new BabyPlanDBHelperDqq(this);
		// Names are read before the views are built so the picker can offer them; the cursor and
		// database are closed right after reading.
		db=helper.getReadableDatabase();	
		//向PickDialog中传参数
		String sql="select * from username";
		cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()){
			String name = cursor.getString(cursor.getColumnIndex("name"));
			nameList.add(name);
		}
		cursor.close();
		db.close();
		
		// initView must run before checkplan, which writes into the fields initView looks up.
		initView();
		checkplan();//获取以前填写的数据
		
		tvAppname = (TextView)findViewById(R.id.tvAppname);
		tvAppname.setText("返回");
		tvTitle = (TextView)findViewById(R.id.tvHeadtitle);
		tvTitle.setText("活动计划详情");
		tvAppname.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				// CLEAR_TOP returns to an existing calendar screen and drops the screens above it
				// instead of stacking a new one; finish() closes this screen as well.
				Intent intent=new Intent(ActivityBabyPlanHuoDongCheck_dqq.this, ActivityBabyPlanCalendar_dqq.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		       	startActivity(intent);
		       	finish();
			}
		});
	}
	
	// 以前的数据填入
	private void checkplan() {
		// The caller must pass the record as a Serializable "note" extra; without it currentNote
		// is null and the next line throws.
		currentNote = (BabyHD_dqq)getIntent().getSerializableExtra("note");
		id=currentNote._id+"";
		name=currentNote.name;
		title=currentNote.title;
		content=currentNote.content;
		startTime=currentNote.startTime;
		endTime=currentNote.endTime;
		// calStart and calEnd arrive as date-only millis and are turned back into date text for
		// display.
		calStart = UtilDqq.getStringData(currentNote.calStart);
		calEnd = UtilDqq.getStringData(currentNote.calEnd);
		et_name.setText(name);
		et_content.setText(content);
		// Each time field shows "date time" joined by one space, the layout update() later splits
		// on.
		et_end_time.setText(calEnd+" "+endTime);
		et_start_time.setText(calStart+" "+startTime);
		et_title.setText(title);
		open=currentNote.isopen+"";
		// Any value other than 1 selects the "no" button.
		isopen = Integer.parseInt(open);
		if(isopen==1){
			rb_yes.setChecked(true);
		}else{
			rb_no.setChecked(true);
		}
	}
	
	// 相关UI赋值
	private void initView() {
        rb_yes = (RadioButton) findViewById(R.id.rb_activity_yes);
        rb_no = (RadioButton) findViewById(R.id.rb_activity_no);
		et_name = (EditText) findViewById(R.id.et_huo_name);
		et_start_time = (EditText) findViewById(R.id.et_huo_start_time);
		et_end_time = (EditText) findViewById(R.id.et_huo_end_time);
		et_title = (EditText) findViewById(R.id.et_huo_title);
		et_content = (EditText) findViewById(R.id.et_huo_content);
		// Returning true consumes every touch, so the field cannot be edited by typing; only the
		// finger lift opens the picker.
		et_start_time.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					showDialog();
				}
				return true;
			}
		});//选择开始时间dialog
		et_end_time.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					showDialog2();
				}
				return true;
			}
		});//选择结束时间dialog
		et_name.setOnTouchListener(new OnTouchListener() { // 选择参与人员dialog
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if(arg1.getAction()==MotionEvent.ACTION_UP){
					// The dialog's item click writes the chosen name into the participant field;
					// its other callbacks do nothing.
					pickDialog = new PickDialog(ActivityBabyPlanHuoDongCheck_dqq.this, getString(R.string.title),
										new PickDialogListener() {

											@Override
											public void onRightBtnClick() {
											}

											@Override
											public void onListItemLongClick(int position,
													String string) {

											}

											@Override
											public void onListItemClick(int position, String string) {
												// The position maps straight into nameList, so the
												// dialog rows must keep the same order.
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
					// The names are handed to the dialog 300 ms after show(), not before it.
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
	 * Click handler for both radio buttons; it acts only when the clicked button ended up checked
	 * and chooses the value by the button's id. Example: tapping "no" sets isopen to 0, and
	 * update() then cancels both alarms.
	 */
	public void isopen(View v){
		boolean is = ((RadioButton) v).isChecked();
		if(is){
			switch (v.getId()) {
			case R.id.rb_activity_yes:
				isopen =1;
				break;
			case R.id.rb_activity_no:
				isopen =0;
				break;
			}
		}
	}
	
	// 删除按钮监听方法
	public void del(View v){
		// Deletion runs only after the user confirms; the negative button has no listener, so it
		// just closes the dialog.
		AlertDialog.Builder adb=new AlertDialog.Builder(this);
	    adb.setTitle("消息");
	    adb.setMessage("是否要删除？");
		adb.setPositiveButton("删除",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,int which){
			    delNote();
				}
		});
		adb.setNegativeButton("取消",null);
		adb.show();
	}
	protected void delNote(){
		// The record and its date tags are removed first, then both alarms.
		dbManager.deleteHD(Long.parseLong(id));
		dbManager.deleteTagDate(Integer.parseInt(id));		
		// Cancelling rebuilds the same receiver class and request code used in alert(); extras
		// take no part in PendingIntent matching, so the absent alarm_id extra does not stop the
		// match.
		Intent intent1 = new Intent(this, AlarmReceiverHDStartAlarm_dqq.class);
		PendingIntent sender1 = PendingIntent.getBroadcast(this, Integer.parseInt(id), intent1, 0);
		AlarmManager am1 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am1.cancel(sender1);
		Intent intent2 = new Intent(this, AlarmReceiverHDEndAlarm_dqq.class);
		PendingIntent sender2 = PendingIntent.getBroadcast(this, Integer.parseInt(id), intent2, 0);
		AlarmManager am2 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am2.cancel(sender2);
		Intent intent=new Intent();
		intent.setClass(this, ActivityBabyPlanCalendar_dqq.class);			
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
       	startActivity(intent);
	}
	
	// 完成按钮，更新活动数据到数据库，并设置闹钟和标签
	public void update(View v){//更新跟新
		// Values are trimmed, so leading or trailing spaces are never saved.
		name = et_name.getText().toString().trim();
		title = et_title.getText().toString().trim();
		content = et_content.getText().toString().trim();
		
		// The start field must hold "date time" separated by a space; the date part becomes
		// calStart, the time part startTime, and l_starttime is the date-only millis of calStart.
		startTime = et_start_time.getText().toString().trim();
		if(startTime!=null){
			String[] mStart = startTime.split(" ");
		    calStart =mStart[0];
		    startTime =mStart[1];
		    mLogger.i(calStart);
		    l_starttime = UtilDqq.getLongData(calStart);//计划开始时间
		}
		
        endTime = et_end_time.getText().toString().trim();
        if(endTime!=null){
        	String[] mEnd = endTime.split(" ");
        	calEnd=mEnd[0];
        	endTime = mEnd[1];
        	l_endtime = UtilDqq.getLongData(calEnd);//计划结束时间
        }
		// The alarms follow the times shown, whether or not a picker was used.
		alarmStart = UtilDqq.getLongTime(calStart + " " + startTime);
		alarmEnd = UtilDqq.getLongTime(calEnd + " " + endTime);
		
		// Each column is written by its own call keyed by id; calStart, calEnd and isopen are
		// stored as text.
		dbManager.updateHDData("name", name,Integer.parseInt(id));
		dbManager.updateHDData("content", content,Integer.parseInt(id));
		dbManager.updateHDData("title", title,Integer.parseInt(id));
		dbManager.updateHDData("calStart", l_starttime+"",Integer.parseInt(id));
		dbManager.updateHDData("calEnd", l_endtime+"",Integer.parseInt(id));
		dbManager.updateHDData("isopen", isopen+"",Integer.parseInt(id));
		dbManager.updateHDData("startTime", startTime,Integer.parseInt(id));
		dbManager.updateHDData("endTime", endTime,Integer.parseInt(id));
		// Old day tags are removed here and rebuilt by setDataTage at the end, so a changed span
		// leaves no tags on days outside it.
		dbManager.deleteTagDate(Integer.parseInt(id));
		// Alarms are rescheduled before navigating away, using the alarmStart and alarmEnd
		// computed above.
		alert();	
		Intent intent=new Intent();
		intent.setClass(this, ActivityBabyPlanCalendar_dqq.class);			
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
       	startActivity(intent);
		// setDataTage uses the calStart and calEnd split out above.
		setDataTage();//设置活动标签
	}

	// 设置闹钟
	private void alert() {
		// Start and end alarms share request code id but target different receiver classes, so
		// they are separate PendingIntents; set() with an equal PendingIntent replaces this
		// record's earlier alarm.
		Intent intent1=new Intent(this,AlarmReceiverHDStartAlarm_dqq.class);//开始闹钟
		intent1.putExtra("alarm_id", id+"");
		mLogger.i(id+"");
		PendingIntent sender1 = PendingIntent.getBroadcast(this, Integer.parseInt(id), intent1, 0);
		AlarmManager am1 = (AlarmManager)getSystemService(Context.ALARM_SERVICE);	
		if(isopen==1){
			// update() sets alarmStart from the start field before calling this.
			if(UtilDqq.differSetTimeAndNowTime(alarmStart)){
				// Scheduled only when UtilDqq.differSetTimeAndNowTime accepts the time; otherwise
				// no new start alarm is set and a previously set one is left as it was.
				am1.set(AlarmManager.RTC_WAKEUP, alarmStart, sender1);
				mLogger.i(alarmStart+"");
			}
		}else{
			am1.cancel(sender1);	//提醒关闭，取消开始闹钟
		}

		Intent intent2=new Intent(this,AlarmReceiverHDEndAlarm_dqq.class);//结束闹钟
		// The end receiver gets the id under a different extra key than the start receiver.
		intent2.putExtra("alarm_id2", id);
		PendingIntent sender2 = PendingIntent.getBroadcast(this, Integer.parseInt(id), intent2, 0);
      	AlarmManager am2 = (AlarmManager)getSystemService(Context.ALARM_SERVICE);	
		if(isopen==1){
			if(UtilDqq.differSetTimeAndNowTime(alarmEnd)){
				if(UtilDqq.differSetTimeAndNowTime(alarmEnd)){
					// When start and end are the same instant, only the start alarm remains and
					// the end alarm is cancelled.
					if(alarmStart==alarmEnd){
						am2.cancel(sender2);
					}else{
				     	am2.set(AlarmManager.RTC_WAKEUP, alarmEnd, sender2);
					}
				}
			}
		}else{
			am2.cancel(sender2);	//提醒关闭，取消结束闹钟
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the manager used for all writes on this screen.
		dbManager.closeDB();
		finish();
	}
		
	public void showDialog(){
		/*
        * 时间选择监听器，当选择了时间后，动态改变edittest的值.
        */
		DateTimePickerDialog dialog = new DateTimePickerDialog(this,System.currentTimeMillis());
		dialog.setOnDateTimeSetListener(new OnDateTimeSetListener(){
	        public void OnDateTimeSet(AlertDialog dialog,long date){
	        	/*
	        	 * date 为时间类型的数据类型long.
	        	 */
	        	setStartDate = UtilDqq.getStringDate(date);
	        	// UtilDqq.getStringDate must give "date time" with a space; the date is split by
	        	// "-" into year, month and day, the time by ":" into hour and minute.
	        	String[] temp = setStartDate.split( " ") ; 
	        	calStart = temp [0];
	        	startTime = temp [1];
	        	String[] date2 = calStart.split("-");//用连接符将字符串分隔开，返回分割后的字符串数组.
	        	String[] time=startTime.split(":");
	        	startYear = date2[0];
	        	int myear =  Integer.valueOf(startYear);
	        	startMonth = date2[1];
	        	// Calendar months count from 0, so a month field of 3 becomes 2.
	        	int mmonth = Integer.valueOf(startMonth)-1;
	        	startDay = date2[2];
	        	int mday = Integer.valueOf(startDay);
	        	int  mhour = Integer.valueOf(time[0]);
	        	int mminute = Integer.valueOf(time[1]);
	            btAlarmCalendar1.set(Calendar.YEAR, myear);
	            btAlarmCalendar1.set(Calendar.MONTH, mmonth);
	            btAlarmCalendar1.set(Calendar.DAY_OF_MONTH, mday);
	            btAlarmCalendar1.set(Calendar.HOUR_OF_DAY,mhour );
	        	btAlarmCalendar1.set(Calendar.MINUTE, mminute);
	        	btAlarmCalendar1.set(Calendar.SECOND, 0);
	        	btAlarmCalendar1.set(Calendar.MILLISECOND, 0);
	        	// Picked instant with seconds and milliseconds cleared.
	        	alarmStart = btAlarmCalendar1.getTimeInMillis();
	        	// The field gets the picker's own string, so update() parses exactly this text.
	        	et_start_time.setText(setStartDate);
	        }
		});
		dialog.show();
	}
	
	public void showDialog2(){
		/*
		 * 时间选择监听器，当选择了时间后，动态改变edittest的值.
		 */
		DateTimePickerDialog dialog = new DateTimePickerDialog(this,System.currentTimeMillis());
		dialog.setOnDateTimeSetListener(new OnDateTimeSetListener(){
            public void OnDateTimeSet(AlertDialog dialog,long date){
            	/*
            	 * date 为时间类型的数据类型long.
            	 */
            	setEndDate = UtilDqq.getStringDate(date);
            	String[] temp = setEndDate.split( " ") ; 
            	calEnd = temp [0];
            	endTime = temp [1];
            	String[] date2 = calEnd.split("-");
            	String[] time=endTime.split(":");
            	endYear = date2[0];
            	int myear =  Integer.valueOf(endYear);
            	endMonth = date2[1];
            	int mmonth = Integer.valueOf(endMonth)-1;
            	endDay = date2[2];
            	int mday = Integer.valueOf(endDay);
            	int mhour = Integer.valueOf(time[0]);
            	int mminute = Integer.valueOf(time[1]);
            	btAlarmCalendar2.set(Calendar.YEAR, myear);
            	btAlarmCalendar2.set(Calendar.MONTH, mmonth);
            	btAlarmCalendar2.set(Calendar.DAY_OF_MONTH, mday);
            	btAlarmCalendar2.set(Calendar.HOUR_OF_DAY,mhour );
            	btAlarmCalendar2.set(Calendar.MINUTE, mminute);
            	btAlarmCalendar2.set(Calendar.SECOND, 0);
            	btAlarmCalendar2.set(Calendar.MILLISECOND, 0);
            	alarmEnd = btAlarmCalendar2.getTimeInMillis();
            	// Parsed from the same text as the start field below so both sides are compared in
            	// the same form.
            	l_toEnd = UtilDqq.getLongTime(setEndDate);
            	// The end is checked against the start field, picked or as saved.
            	if(l_toEnd<UtilDqq.getLongTime(et_start_time.getText().toString().trim())){
            		// A rejected end leaves the field unchanged, while calEnd, endTime and
            		// alarmEnd already hold the picked values.
            		Toast.makeText(ActivityBabyPlanHuoDongCheck_dqq.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
            	}else{
                	et_end_time.setText(setEndDate);
            	}
            }
		});
		dialog.show();
	}
		
	/*
	 * 将活动时间根据定点分割插入数据库
	 */
    private void setDataTage(){
        // Pattern without leading zeros: middle days are written with a one-digit month or day
        // where it fits.
        DateFormat FORMATTER = new SimpleDateFormat("yyyy-M-d");
        try {
			//开始日期的Calendar对象
			Calendar startDay = Calendar.getInstance();
			//end日期的Calendar对象
			Calendar endDay = Calendar.getInstance();
			//初始化开始和end日期
			startDay.setTime(FORMATTER.parse(calStart));
			endDay.setTime(FORMATTER.parse(calEnd));

			//存放日期集合。
			List<CalendarByTag> list = new ArrayList<CalendarByTag>();
			// The start day is always the first tag, so a one-day activity yields exactly one tag.
			CalendarByTag startTag = new CalendarByTag();
			startTag.setColumnName(calStart);
			list.add(startTag);
			// Days are walked only when the end date is strictly later; the loop adds one day at a
			// time and stops on reaching the end, adding calEnd as the last tag. Example: an end
			// three days after the start yields four tags: start, two middle days, end.
			if(!calStart.equals(calEnd) && startDay.compareTo(endDay) < 0){
				// currentPrintDay refers to the same object as startDay, so the walk advances
				// startDay itself.
				Calendar currentPrintDay = startDay;
				while(true){	
					CalendarByTag dayTag = new CalendarByTag();
					//日期加1(包含开始)
					currentPrintDay.add(Calendar.DATE, 1);
					if(currentPrintDay.compareTo(endDay) == 0){
        				CalendarByTag endTag = new CalendarByTag();
        				endTag.setColumnName(calEnd);  
        				list.add(endTag);
						break;
					}
					//日期转换为如: 2010-12-10格式
					dayTag.setColumnName(FORMATTER.format(currentPrintDay.getTime()));	
					list.add(dayTag);
				}
			}
			for(CalendarByTag tag : list){
		       dataList.add(tag.getColumnName());
		    }
			// Each day string is split on "-" and its parts parsed to ints, so leading zeros in
			// calStart or calEnd vanish and every tag holds plain numbers.
			if(dataList != null && dataList.size()>0){
	            String[] arr = new String[dataList.size()];
		            for(int i =0 ; i<dataList.size() ; i++){
		            	arr[i] = dataList.get(i);
	                }
		            for(int i =0 ;i<arr.length;i++){
		            	String[] ss =arr[i].split("-");
		                String strYear = ss[0];
	                    String strMonth = ss[1];
	                    String strDay = ss[2];
	                    mLogger.i(strDay);
	                    setScheduleDateTag(strYear, strMonth, strDay,  Integer.parseInt(id));
		          }
			 }
        }              
		catch (Exception e) {
			e.printStackTrace();
		}
    }
    /**
     * Builds one SignDateTag for a single day of the record and saves it through dbManager.
     */
    private void setScheduleDateTag(String year, String month, String day,int scheduleID){
        SignDateTag dateTag = new SignDateTag();
        dateTag.setYear(Integer.parseInt(year));
        dateTag.setMonth(Integer.parseInt(month));
        dateTag.setDay(Integer.parseInt(day));
        dateTag.setScheduleID(scheduleID);
        // dateTagList holds only this day's tag, so each day is saved once.
        dateTagList.add(dateTag);
        dbManager.saveTagDate(dateTagList);
        dateTagList.clear();
    }
}
