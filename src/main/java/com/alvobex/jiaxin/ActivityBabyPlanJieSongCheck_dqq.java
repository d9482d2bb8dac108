/*
 * Shows one stored reminder plan, passed in as Intent extras, in an editable form, saves the edits
 * to the database, and then sets or cancels its alarm. onCreate loads the names from the username
 * table into nameList, binds the views in initView and fills them in checkplan, which also
 * attaches a date-time picker or a time-only picker to the start field, depending on the repeat
 * type. The layout's click handlers radio, isopen, update and del change the shared fields
 * repeat1, isopen and repeat2. update writes the form to the database and then calls alert, which
 * reads btAlarmCalendar and alertTime as the pickers or update last left them. Every PendingIntent
 * uses the plan id as its request code, so setting and cancelling both target the same alarm.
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
import com.alvobex.jiaxin.reveiver.dqq.AlarmReceiverJS_dqq;
import com.alvobex.jiaxin.util.dqq.LoggerDqq;
import com.alvobex.jiaxin.util.dqq.UtilDqq;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ActivityBabyPlanJieSongCheck_dqq extends Activity {
	
	
	/**
	 * Weekday boxes for the custom repeat type; radio makes them clickable only for that type, and
	 * week() reads them in Monday-to-Sunday order.
	 */
	private CheckBox cb_Monday, cb_Tuesday, cb_Wednesday, cb_Thursday, cb_Friday, cb_Saturday, cb_Sunday;
	private PickDialog pickDialog;
	private BabyPlanDBHelperDqq helper;
	private SQLiteDatabase db;
	private BabyPlanDBManagerDqq dbManager;
	private TextView tvAppname,tvTitle;
	private LinearLayout ll_zdy;
	private EditText et_name, et_title, et_content, et_start_time;
	private RadioButton rb_yes, rb_no, rb_ztxyc,rb_mt,rb_zyzzw,rb_zdy;
	/**
	 * Form values. repeat2 is a comma list of day numbers, 1 for Monday through 7 for Sunday,
	 * matching the mapping in checkplan and weekRepeat.
	 */
	private String name="", title="", content="", startTime="", repeat2="", open="";

	private int repeat1 ;//重复类型：1 只提醒一次，2 每天，3 周一至周五，4 自定义
	/**
	 * Fixed day lists in the same format as repeat2; alert uses everyday for repeat type 2 and
	 * monToFriAlarm for type 3.
	 */
	private String monToFriAlarm = "1,2,3,4,5";
	private String everyday = "1,2,3,4,5,6,7";
	private Cursor cursor=null;
	/**
	 * Holds the picked time of day for repeating plans, and the picked date and time for one-time
	 * plans. dateDialog, showDialog and update write it; alert reads it.
	 */
	private Calendar btAlarmCalendar=Calendar.getInstance();
	/**
	 * Epoch millis of the one-time alarm, set by showDialog or by update when repeat1 is 1.
	 */
	private long alertTime;
	private String setDate,nowDate;
	/**
	 * Per-day flags set by weekRepeat and read only there, to detect that no day was ticked.
	 */
	boolean repeat_1=false,repeat_2=false,repeat_3=false,repeat_4=false,repeat_5=false,repeat_6=false,repeat_7=false;
	/**
	 * Index 0 is Monday through 6 for Sunday; 1 means the box is ticked. weekRepeat zeroes it
	 * again after building repeat2.
	 */
	int[]repeatArray=new int[7];
	/**
	 * Row id as a string from the Intent; parsed to long for delete and to int for the updates and
	 * the PendingIntent request code.
	 */
	private String id="";
	/**
	 * 1 keeps the alarm armed, 0 turns it off; written to the isopen column as a string.
	 */
	private int isopen=1;
	/**
	 * Names offered by the name picker; the picker's list position indexes this same list.
	 */
	private ArrayList<String> nameList=new ArrayList<String>();
    private LoggerDqq mLogger = LoggerDqq.getLogger();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.babyplan_jiesong_check_dqq);
		//创建数据库
		dbManager=new BabyPlanDBManagerDqq(this);
	    helper=new BabyPlanDBHelperDqq(this);
	    // This database handle only reads the names and is closed right away. All later writes go
	    // through dbManager, which onDestroy closes.
	    db = helper.getReadableDatabase();
	    String sql = "select * from username";
	    //执行查询
	    cursor=db.rawQuery(sql, null);
	    while(cursor.moveToNext()){
		     String name = cursor.getString(cursor.getColumnIndex("name"));
		     nameList.add(name);
	    }
	    cursor.close();
	    db.close();
	    // initView must run before checkplan, because checkplan writes into the views that
	    // initView looks up.
	    initView();
	    checkplan();
	    tvAppname = (TextView) findViewById(R.id.tvAppname);
		tvAppname.setText("返回");
		tvTitle = (TextView) findViewById(R.id.tvHeadtitle);
		tvTitle.setText("接送计划详情");
		tvAppname.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				//跳转记录数据
				Intent intent=new Intent(ActivityBabyPlanJieSongCheck_dqq.this,ActivityBabyPlanJieSongDisplay_dqq.class);
				// CLEAR_TOP brings back an existing list screen from the back stack and removes
				// the screens above it, this one included.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
	}
	private void checkplan() {
		// Integer.parseInt throws NumberFormatException if the isopen or repeat1 extra is missing
		// or not numeric, so the caller must supply both.
		Intent intent=getIntent();
		id=intent.getStringExtra("id");
		name=intent.getStringExtra("name");
		title=intent.getStringExtra("title");
		content=intent.getStringExtra("content");
		//重复接送计划
		String repeat=intent.getStringExtra("repeat1");
		repeat2=intent.getStringExtra("repeat2");
		startTime=intent.getStringExtra("startTime");
		et_content.setText(content);
		et_name.setText(name);
		open=intent.getStringExtra("isopen");
		isopen=Integer.parseInt(open);
		if (isopen==1) {
			rb_yes.setChecked(true);
		}else {
			rb_no.setChecked(true);
		}
		
		repeat1=Integer.parseInt(repeat);
		// Custom repeat: repeat2 is split on commas and each resulting day number ticks its box;
		// for example, day numbers 1 and 3 tick Monday and Wednesday.
		if (repeat1==4) {
			dateDialog();
        	rb_zdy.setChecked(true);
        	ll_zdy.setVisibility(View.VISIBLE);
        	String setStr[] = repeat2.split(",");
        	int[] dayOfNum = UtilDqq.getDayOfNum(setStr);
        	for (int i = 0; i < dayOfNum.length; i++) {
				if (dayOfNum[i] == 1) {
            		cb_Monday.setChecked(true);
            	}else if(dayOfNum[i] == 2){
            		cb_Tuesday.setChecked(true);
            	}else if(dayOfNum[i] == 3){
            		cb_Wednesday.setChecked(true);	
            	}else if(dayOfNum[i] == 4){
            		cb_Thursday.setChecked(true);
            	}else if(dayOfNum[i] == 5){
            		cb_Friday.setChecked(true);
            	}else if(dayOfNum[i] == 6){
            		cb_Saturday.setChecked(true);
            	}else if(dayOfNum[i] == 7){
            		cb_Sunday.setChecked(true);
            	}
			}
		}else{
			if (repeat1==1) {
				rb_ztxyc.setChecked(true);
				// One-time plan: lifting a finger on the start field opens the full date-time
				// picker. Returning true consumes the touch, so the field does not get its normal
				// touch handling.
				et_start_time.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View view, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							showDialog();
						}

						return true;
					}

				});
			}
			if (repeat1==2) {
				// Repeating plans need only a time of day, so the time-only picker is attached.
				dateDialog();
				rb_mt.setChecked(true);
			}
			
			if (repeat1==3) {
				dateDialog();
				rb_zyzzw.setChecked(true);
			}
		}
		// Shows startTime as stored: date and time for a one-time plan, hour:minute for repeating
		// plans.
		et_start_time.setText(startTime);
		et_title.setText(title);
	}

	private void initView() {
		et_name=(EditText) findViewById(R.id.et_name);
		et_start_time=(EditText) findViewById(R.id.et_start_time);
		rb_yes=(RadioButton) findViewById(R.id.rb_yes);
		rb_no=(RadioButton) findViewById(R.id.rb_no);
		rb_mt=(RadioButton) findViewById(R.id.rb_mt);
		rb_zdy=(RadioButton) findViewById(R.id.rb_zdy);
		rb_ztxyc=(RadioButton) findViewById(R.id.rb_ztxyc);
		rb_zyzzw=(RadioButton) findViewById(R.id.rb_zyzzw);
		cb_Monday=(CheckBox) findViewById(R.id.cb_Monday);
		cb_Tuesday=(CheckBox) findViewById(R.id.cb_Tuesday);
		cb_Wednesday=(CheckBox) findViewById(R.id.cb_Wednesday);
		cb_Thursday=(CheckBox) findViewById(R.id.cb_Thursday);
		cb_Friday=(CheckBox) findViewById(R.id.cb_Friday);
		cb_Saturday=(CheckBox) findViewById(R.id.cb_Saturday);
		cb_Sunday=(CheckBox) findViewById(R.id.cb_Sunday);
		
		ll_zdy=(LinearLayout) findViewById(R.id.ll_zidingyi);
		et_title=(EditText) findViewById(R.id.et_title);
		et_content=(EditText) findViewById(R.id.et_content);
		
		
		
		// Touching the name field opens a list picker. The list data is passed in 300 ms after
		// show() rather than in the constructor.
		et_name.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					pickDialog = new PickDialog(ActivityBabyPlanJieSongCheck_dqq.this, getString(R.string.title), new PickDialogListener() {
						
						@Override
						public void onRightBtnClick() {
							
						}
						
						@Override
						public void onListItemLongClick(int position, String selectedItem) {
							
						}
						
						@Override
						public void onListItemClick(int position, String selectedItem) {
							// Position indexes nameList, the same list given to initListViewData,
							// so the chosen row maps to its name.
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
    /*是否开启*/
    public void isopen(View v) {
  		// Bound to the yes/no radios. It acts only when the clicked button ended up checked, and
  		// any other view id leaves isopen unchanged.
  		boolean is = ((RadioButton) v).isChecked();
  		if (is) {
  			switch (v.getId()) {
  			case R.id.rb_yes:
  				isopen = 1;
  				break;
  			case R.id.rb_no:
  				isopen = 0;
  				break;
  			}
  		}

  	}
    /*判断星期，选中值为1，未选中值为0*/
    public void week() {
    	// Every slot is rewritten on each call, so no stale tick from an earlier call survives.
    	if (cb_Monday.isChecked()) {
    	   repeatArray[0]=1;
		}else {
			repeatArray[0]=0;
		}
    	if (cb_Tuesday.isChecked()) {
    		repeatArray[1]=1;
    	}else {
    		repeatArray[1]=0;
    	}
    	if (cb_Wednesday.isChecked()) {
    		repeatArray[2]=1;
    	}else {
    		repeatArray[2]=0;
    	}
    	if (cb_Thursday.isChecked()) {
    		repeatArray[3]=1;
    	}else {
    		repeatArray[3]=0;
    	}
    	if (cb_Friday.isChecked()) {
    		repeatArray[4]=1;
    	}else {
    		repeatArray[4]=0;
    	}
    	if (cb_Saturday.isChecked()) {
    		repeatArray[5]=1;
    	}else {
    		repeatArray[5]=0;
    	}
    	if (cb_Sunday.isChecked()) {
    		repeatArray[6]=1;
    	}else {
    		repeatArray[6]=0;
    	}
    }
    /*判断自定义重复的星期*/
    public void weekRepeat(){
    	week();
        // Cleared before appending; otherwise the days from an earlier save would pile up.
        repeat2 = "";
    	// Example: Monday, Wednesday and Sunday give "1,3,7", while Monday and Friday give "1,5,".
    	// The trailing empty piece is dropped when alert splits the string.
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
    	if (!repeat_7 && !repeat_6 && !repeat_5 && !repeat_4 && !repeat_3 && !repeat_2 && !repeat_1) {
    		repeat2="";	
    	}
    	// Zeroed after use; the next week() call refills the array.
    	for (int i = 0; i < repeatArray.length; i++) {
			repeatArray[i]=0;
		}
    }
    public void checkFalse(){
    	// Clears all four repeat radios so that radio can check just the clicked one.
    	rb_mt.setChecked(false);
    	rb_ztxyc.setChecked(false);
    	rb_zyzzw.setChecked(false);
    	rb_zdy.setChecked(false);
    }
    public void uncheckWeekdays(){
    	cb_Monday.setChecked(false);
		cb_Tuesday.setChecked(false);
		cb_Wednesday.setChecked(false);
		cb_Thursday.setChecked(false);
		cb_Friday.setChecked(false);
		cb_Saturday.setChecked(false);
		cb_Sunday.setChecked(false);
    }
    public void radio(View v) {
		// Maps the clicked repeat radio to repeat1 1 to 4. Types 1 to 3 clear and lock the weekday
		// boxes and hide the custom area; type 4 unlocks them and shows it. Each case attaches the
		// matching picker to the start field.
		boolean b = ((RadioButton) v).isChecked();
		if (b) {
			this.checkFalse();
			switch (v.getId()) {
			case R.id.rb_ztxyc:
				rb_ztxyc.setChecked(true);
				repeat1 = 1;
				this.uncheckWeekdays();
				cb_Monday.setClickable(false);
				cb_Tuesday.setClickable(false);
				cb_Wednesday.setClickable(false);
				cb_Thursday.setClickable(false);
				cb_Friday.setClickable(false);
				cb_Saturday.setClickable(false);
				cb_Sunday.setClickable(false);
				ll_zdy.setVisibility(View.GONE);
				et_start_time.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View view, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							showDialog();
						}

						return true;
					}

				});
				break;
			case R.id.rb_mt:
				rb_mt.setChecked(true);
				repeat1 = 2;
				this.uncheckWeekdays();
				cb_Monday.setClickable(false);
				cb_Tuesday.setClickable(false);
				cb_Wednesday.setClickable(false);
				cb_Thursday.setClickable(false);
				cb_Friday.setClickable(false);
				cb_Saturday.setClickable(false);
				cb_Sunday.setClickable(false);
				ll_zdy.setVisibility(View.GONE);
				dateDialog();
				break;
			case R.id.rb_zyzzw:
				this.uncheckWeekdays();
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
				dateDialog();
				break;
			case R.id.rb_zdy:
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
				dateDialog();
				// Refreshes repeatArray from the boxes; update later rebuilds repeat2 from them
				// through weekRepeat.
				this.week();
				break;
			}
		}	                

	}
    /*删除提醒计划*/
   public void del(View v) {
		// Asks for confirmation first; only the positive button deletes, and the negative button
		// just dismisses the dialog.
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
   protected void delNote() {
	   // Deletes the row, then cancels the alarm by rebuilding a PendingIntent with the same
	   // receiver class and request code; extras play no part in PendingIntent matching. Finally
	   // it returns to the list screen.
	   dbManager.deleteJS(Long.parseLong(id));
	   Intent alertToDel=new Intent(ActivityBabyPlanJieSongCheck_dqq.this, AlarmReceiverJS_dqq.class);
   	   PendingIntent sender=PendingIntent.getBroadcast(ActivityBabyPlanJieSongCheck_dqq.this, Integer.parseInt(id), alertToDel, 0);
   	   AlarmManager am=(AlarmManager) getSystemService(ALARM_SERVICE);
   	   am.cancel(sender);
   	   Intent intent =new Intent();
		intent.setClass(ActivityBabyPlanJieSongCheck_dqq.this, ActivityBabyPlanJieSongDisplay_dqq.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
   /*更新数据库*/
   public void update(View v) {
	   // weekRepeat runs first, so repeat2 matches the weekday boxes at save time.
	   this.weekRepeat();
	   name = et_name.getText().toString().trim();
	   title = et_title.getText().toString().trim();
	   content = et_content.getText().toString().trim();
	   startTime = et_start_time.getText().toString().trim();
	   // 提醒时间取输入框显示的时间：仅此一次取日期和时间，重复计划只存时分
	   if (repeat1 == 1) {
	   	alertTime = UtilDqq.getLongTime(startTime);
	   } else {
	   	// Keeps the last five characters, the hour and minute. A "yyyy-MM-dd HH:mm" value such as
	   	// one ending "07:30" becomes "07:30", and a value shorter than five characters throws
	   	// StringIndexOutOfBoundsException.
	   	startTime = startTime.substring(startTime.length() - 5);
	   	// Rebuilds btAlarmCalendar from today's date prefix, the first 11 characters "yyyy-MM-dd
	   	// ", plus the saved hour and minute, so alert starts from today at the picked time.
	   	UtilDqq.alarmTime(this, btAlarmCalendar, UtilDqq.getNowStringDate().substring(0, 11) + startTime);
	   }
	   /*更新数据库*/
	   dbManager.updateJSData("name", name, Integer.parseInt(id));
	   dbManager.updateJSData("content", content, Integer.parseInt(id));
	   dbManager.updateJSData("title", title, Integer.parseInt(id));
	   dbManager.updateJSData("repeat1", String.valueOf(repeat1), Integer.parseInt(id));
	   dbManager.updateJSData("isopen", String.valueOf(isopen), Integer.parseInt(id));
	   dbManager.updateJSData("repeat2", repeat2, Integer.parseInt(id));
	   dbManager.updateJSData("startTime", startTime, Integer.parseInt(id));
	   // The alarm is set only after all columns are stored; then the list screen is brought back.
	   this.alert();
	   Intent intent =new Intent();
	   intent.setClass(ActivityBabyPlanJieSongCheck_dqq.this, ActivityBabyPlanJieSongDisplay_dqq.class);
	   intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	   startActivity(intent);
	}
   /*提醒计划*/
   private void alert() {
	   //将复写的数据传进接收器，根据不同的id做匹配
	   Intent intent=new Intent(this,AlarmReceiverJS_dqq.class);
	   // Passes the plan id to the receiver as the alarm_id extra.
	   intent.putExtra("alarm_id",id+"" );
	 //获得PendingIntent
	   PendingIntent sender=PendingIntent.getBroadcast(this, Integer.parseInt(id), intent,0 );
	   AlarmManager am=(AlarmManager)getSystemService(ALARM_SERVICE);
	   // An isopen value other than 1 cancels the alarm instead.
	   if (isopen==1) {
	   // update() sets alertTime and btAlarmCalendar from the start field.
	   if (repeat1==1) {
			   // A one-time alarm is set only when differSetTimeAndNowTime accepts alertTime.
			   // Otherwise am.set is not called and nothing here cancels an earlier alarm for this
			   // id.
			   if (UtilDqq.differSetTimeAndNowTime(alertTime)) {
				   am.set(AlarmManager.RTC_WAKEUP, alertTime, sender);
				   mLogger.i(alertTime+"");
			   }
			   
	   } 
	   if (repeat1==2) {
		   // For repeating types, the current weekday and the day list go through
		   // getResultDifferDay and then compareDayNowToNext to give differDay. The alarm is
		   // btAlarmCalendar, today at the picked time, plus getDifferMillis of that day count.
		   int nowDay = UtilDqq.getNowWeek();
	       int setDay;
		   String setStr[] = everyday.split(",");
		   int[] dayOfNum = UtilDqq.getDayOfNum(setStr);
		   setDay = UtilDqq.getResultDifferDay(dayOfNum, nowDay);
		   int differDay = UtilDqq.compareDayNowToNext(nowDay, setDay);
		   if (differDay == 0) {
			   // Today counts only while the picked time is still ahead. Otherwise the alarm is
			   // set on the next chosen day after today.
			   if(UtilDqq.differSetTimeAndNowTime(btAlarmCalendar.getTimeInMillis())){
				   // am.set schedules a single firing; nothing in this class repeats it.
				   am.set(AlarmManager.RTC_WAKEUP, btAlarmCalendar.getTimeInMillis(), sender);
			   }else{
				   am.set(AlarmManager.RTC_WAKEUP,btAlarmCalendar.getTimeInMillis() + UtilDqq.getDifferMillis(UtilDqq.getDifferDayAfterToday(dayOfNum, nowDay)), sender);
			   }
			   
		   } else {
			   am.set(AlarmManager.RTC_WAKEUP,btAlarmCalendar.getTimeInMillis() + UtilDqq.getDifferMillis(differDay), sender);
		   }
			       
	   }  
	   // Same steps as the daily case, but with the Monday-to-Friday list.
	   if (repeat1==3) {
		   int nowDay = UtilDqq.getNowWeek();
	       int setDay;
		   String setStr[] = monToFriAlarm.split(",");
		   int[] dayOfNum = UtilDqq.getDayOfNum(setStr);
		   setDay = UtilDqq.getResultDifferDay(dayOfNum, nowDay);
		   int differDay = UtilDqq.compareDayNowToNext(nowDay, setDay);
		   if (differDay == 0) {
			   if(UtilDqq.differSetTimeAndNowTime(btAlarmCalendar.getTimeInMillis())){
				   am.set(AlarmManager.RTC_WAKEUP, btAlarmCalendar.getTimeInMillis(), sender);
			   }else{
				   am.set(AlarmManager.RTC_WAKEUP,btAlarmCalendar.getTimeInMillis() + UtilDqq.getDifferMillis(UtilDqq.getDifferDayAfterToday(dayOfNum, nowDay)), sender);
			   }
			   
		   } else {
			   am.set(AlarmManager.RTC_WAKEUP,btAlarmCalendar.getTimeInMillis() + UtilDqq.getDifferMillis(differDay), sender);
		   }
			       
	   } 
	   // Same steps again, using the days the user ticked in repeat2.
	   if (repeat1==4) {
		   int nowDay = UtilDqq.getNowWeek();
	       int setDay;
		   String setStr[] = repeat2.split(",");
		   int[] dayOfNum = UtilDqq.getDayOfNum(setStr);
		   setDay = UtilDqq.getResultDifferDay(dayOfNum, nowDay);
		   int differDay = UtilDqq.compareDayNowToNext(nowDay, setDay);
		   if (differDay == 0) {
			   if(UtilDqq.differSetTimeAndNowTime(btAlarmCalendar.getTimeInMillis())){
				   am.set(AlarmManager.RTC_WAKEUP, btAlarmCalendar.getTimeInMillis(), sender);
			   }else{
				   am.set(AlarmManager.RTC_WAKEUP,btAlarmCalendar.getTimeInMillis() + UtilDqq.getDifferMillis(UtilDqq.getDifferDayAfterToday(dayOfNum, nowDay)), sender);
			   }
			   
		   } else {
			   am.set(AlarmManager.RTC_WAKEUP,btAlarmCalendar.getTimeInMillis() + UtilDqq.getDifferMillis(differDay), sender);
		   }
			       
	   }
	   }else{
	   	am.cancel(sender);	//提醒关闭，取消闹钟
	   }
   }
   
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database that dbManager holds, which all of this screen's updates and the
		// delete go through.
		dbManager.closeDB();
		finish();
	}
	public void showDialog() {
		// Opens the date-time picker seeded with the current time. The chosen value and now are
		// both parsed at minute precision, and the choice must be strictly later than now.
		// Otherwise a toast appears and the field keeps its old text.
		DateTimePickerDialog dialog = new DateTimePickerDialog(ActivityBabyPlanJieSongCheck_dqq.this, System.currentTimeMillis());
		dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
			@Override
			public void OnDateTimeSet(AlertDialog dialog, long date) {
				setDate = UtilDqq.getStringDate(date);
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				nowDate = UtilDqq.getNowStringDate();
				try {
					Date d1 = formatter.parse(setDate);
					Date d2 = formatter.parse(nowDate);
					if (d1.getTime() <= d2.getTime()) {
						Toast.makeText(ActivityBabyPlanJieSongCheck_dqq.this, "设置日期不能小于当前日期", Toast.LENGTH_SHORT).show();
					} else {
						// alarmTime fills btAlarmCalendar from setDate and returns the millis kept
						// as alertTime.
						alertTime = UtilDqq.alarmTime(ActivityBabyPlanJieSongCheck_dqq.this, btAlarmCalendar, setDate);
						et_start_time.setText(setDate);
					}
				} catch (Exception e) {
					// A parse failure is only printed, leaving the field and alertTime unchanged.
					e.printStackTrace();
				}
			}
		});
		dialog.show();
	}
	private void dateDialog(){
		// Replaces any earlier start-field listener with a 24-hour time-only picker seeded from
		// btAlarmCalendar's hour and minute.
		et_start_time.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					int mHour ,mMinute,mDay;
					mHour = btAlarmCalendar.get(Calendar.HOUR_OF_DAY);
					mMinute = btAlarmCalendar.get(Calendar.MINUTE);
					mDay = btAlarmCalendar.get(Calendar.DAY_OF_WEEK);

					TimePickerDialog timePickerDialog = new TimePickerDialog(
							ActivityBabyPlanJieSongCheck_dqq.this, new TimePickerDialog.OnTimeSetListener() {

								@Override
								public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
									// Starts from today's date and keeps only the picked hour and
									// minute, with seconds and milliseconds zeroed, so alarms fire
									// on the minute.
									btAlarmCalendar.setTimeInMillis(System.currentTimeMillis());
									btAlarmCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
									btAlarmCalendar.set(Calendar.MINUTE, minute);
									btAlarmCalendar.set(Calendar.SECOND, 0);
									btAlarmCalendar.set(Calendar.MILLISECOND, 0);
									// The text is the hour and minute joined by a colon, which
									// update later reads back as the last five characters.
									String start = "" + UtilDqq.format(hourOfDay) + ":" + UtilDqq.format(minute);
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
