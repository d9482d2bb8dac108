/*
 * Edits one weekday's class schedule for one named child: it reads the matching row of the
 * schedule table, fills the name, start and end fields for seven lessons plus four school arrival
 * and leaving times, and writes the edits back. onCreate runs initView (find views, attach time
 * pickers and course pickers), opens the database, resolves the weekday from the intent, then
 * calls date() to load the row; that order matters because date() writes into the view lists and
 * uses the open database. Time fields are filled only through TimePickerDialogs whose callbacks
 * store hour:minute strings in fields shared across handlers and reject a time earlier than its
 * paired time. submit() inserts a new row when the shown name differs from the loaded one and
 * otherwise updates the loaded row column by column, then opens the schedule display screen and
 * finishes.
 */
package com.alvobex.jiaxin;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alvobex.jiaxin.db.dqq.BabyPlanDBHelperDqq;
import com.alvobex.jiaxin.db.dqq.BabyPlanDBManagerDqq;
import com.alvobex.jiaxin.util.dqq.LoggerDqq;
import com.alvobex.jiaxin.util.dqq.UtilDqq;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Shown full screen without a title bar; most of its state is the fields below, shared by the
 * loading step, the picker callbacks and submit().
 */
public class ActivityBabyPlanScheduleUpdate_dqq extends Activity {
	/**
	 * et_name is a TextView despite its prefix; it shows the child name passed in the intent and
	 * submit() reads the name back from it.
	 */
	private TextView tvAppname, tvTitle, et_name;
	private Button bt_complete;
	/**
	 * course*, attendcourse* and finishcourse* hold the loaded row's lesson names, start times and
	 * end times for lessons 1 to 7 and are only used to fill the views in date(); goShool,
	 * afterShool, amgoShool and amafterShool are also overwritten by pickers and by submit(), and
	 * amgoShool and goShool are read by the leaving-time checks.
	 */
	private String currIndex = "", course1, course2, course3, course4, course5,
			course6, course7, attendcourse1, attendcourse2, attendcourse3,
			attendcourse4, attendcourse5, attendcourse6, attendcourse7, name,
			goShool, afterShool, amgoShool, amafterShool, finishcourse1,
			finishcourse2, finishcourse3, finishcourse4, finishcourse5,
			finishcourse6, finishcourse7, time;
	/**
	 * Cursor for the schedule lookup; date() closes it once all rows are read.
	 */
	private Cursor mCursor;
	/**
	 * Primary key of the row being edited: the _id of the last row date() read, 0 if none matched,
	 * and after an insert the new row id returned by insert.
	 */
	private int id;
	/**
	 * Readable handle from helper, used only for the lookup query in date().
	 */
	private SQLiteDatabase db;
	private BabyPlanDBHelperDqq helper;
	/**
	 * The seven course-name fields for lessons 1 to 7; they are the same views held in
	 * et_2EditTexts, kept as named fields so dateSchedule() can pass them one by one.
	 */
	private EditText scheduleInsert_et1_2, scheduleInsert_et2_2,
			scheduleInsert_et3_2, scheduleInsert_et4_2, scheduleInsert_et5_2,
			scheduleInsert_et6_2, scheduleInsert_et7_2;
	// 上课
	private EditText scheduleInsert_et1_4, scheduleInsert_et2_4,
			scheduleInsert_et3_4, scheduleInsert_et4_4, scheduleInsert_et5_4,
			scheduleInsert_et6_4, scheduleInsert_et7_4;
	// 下课
	private EditText scheduleInsert_et1_5, scheduleInsert_et2_5,
			scheduleInsert_et3_5, scheduleInsert_et4_5, scheduleInsert_et5_5,
			scheduleInsert_et6_5, scheduleInsert_et7_5;
	/**
	 * Two pairs of school-time fields: amgo/amafter and go/after; each leaving picker in time()
	 * checks its time against the arrival of its own pair.
	 */
	private EditText et_goSchool, et_afterSchool, et_amgoSchool,
			et_amafterSchool;
	/**
	 * Index i in each list is lesson i+1; initView() adds exactly seven views to each, so 0 to 6
	 * are the only valid positions for get() and the getEditText helpers.
	 */
	private ArrayList<EditText> et_2EditTexts = new ArrayList<EditText>();
	private ArrayList<EditText> et_4EditTexts = new ArrayList<EditText>();
	private ArrayList<EditText> et_5EditTexts = new ArrayList<EditText>();
	/**
	 * These calendars only supply a picker's opening hour and minute; nothing else reads them.
	 */
	private Calendar go = Calendar.getInstance();
	private Calendar after = Calendar.getInstance();
	private Calendar amgo = Calendar.getInstance();
	private Calendar amafter = Calendar.getInstance();
	/**
	 * Shared by all fourteen lesson pickers; each handler sets hour, minute, second and
	 * millisecond before reading it, so no earlier handler's value carries over.
	 */
	private Calendar mCalendar_et = Calendar.getInstance();

	/**
	 * The touch handlers in time() declare local mHour and mMinute that shadow these fields.
	 */
	int mHour, mMinute, mDay, alarm = 0;
	/**
	 * nameBark starts as an empty string so submit() can call equals on it even when no row was
	 * loaded; date() replaces it with the stored name. startTime1 to startTime7 are set only by
	 * the lesson start pickers during this screen's life.
	 */
	private String nameBark = "", startTime1, startTime2, startTime3,
			startTime4, startTime5, startTime6, startTime7;
	/**
	 * endTime1 to endTime7 are set only by the lesson end pickers, and the next lesson's start
	 * picker compares against them; times loaded from the database never reach these fields, so
	 * each check is skipped until its neighbouring picker has been used.
	 */
	private String endTime1, endTime2, endTime3, endTime4, endTime5, endTime6,
			endTime7;

	/**
	 * Used by submit() for per-column updates and closed in onDestroy().
	 */
	private BabyPlanDBManagerDqq dbManager;
	private LoggerDqq mLogger = LoggerDqq.getLogger();

	private long alarmStart,alarmEnd,alarm_amStart,alarm_amEnd;

	/**
	 * Sets up the screen in a fixed order: views and listeners first, then the database, then the
	 * weekday from the intent, and last the row load in date(), which needs both the views and the
	 * open database.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.babyplan_schedule_insert_dqq);

		initView();
		helper = new BabyPlanDBHelperDqq(this);
		dbManager = new BabyPlanDBManagerDqq(this);
		// A readable handle is enough for loading; submit() asks the helper for a writable one
		// when it inserts.
		db = helper.getReadableDatabase();

		Intent intent = getIntent();
		// currIndex is the weekday as text, "1" for Monday up to "7" for Sunday; it sets the title
		// and is the week value both in the query and in a new row.
		currIndex = intent.getStringExtra("currIndex");
		name = intent.getStringExtra("name");
		// A value outside "1" to "7" leaves the title as the layout has it and is still used
		// unchanged in the query.
		if (currIndex != null) {
			if (currIndex.equals("1")) {
				tvTitle.setText("星期一");
			} else if (currIndex.equals("2")) {
				tvTitle.setText("星期二");
			} else if (currIndex.equals("3")) {
				tvTitle.setText("星期三");
			} else if (currIndex.equals("4")) {
				tvTitle.setText("星期四");
			} else if (currIndex.equals("5")) {
				tvTitle.setText("星期五");
			} else if (currIndex.equals("6")) {
				tvTitle.setText("星期六");
			} else if (currIndex.equals("7")) {
				tvTitle.setText("星期日");
			}
		} else {
			// With no extra the screen falls back to Monday, so the query and a later insert use
			// week "1".
			currIndex = "1";
			tvTitle.setText("星期一");
		}
		// Runs only after initView() and the database setup above, because it fills the view lists
		// from the query.
		date();
	}

	/**
	 * Loads the schedule row for this weekday and child name into the fields and then into the
	 * views. Every matching row is read in turn and overwrites the fields, so with several matches
	 * the last one wins; with none the fields stay null, nameBark stays empty and id keeps 0,
	 * which makes submit() insert a new row.
	 */
	private void date() {
		String sql = "select * from schedule where week=? and name=?";
		// String.valueOf turns a missing name into the text "null", so the query then looks for
		// that literal name.
		mCursor = db.rawQuery(sql, new String[] { currIndex, String.valueOf(name) });
		if (mCursor != null) {
			while (mCursor.moveToNext()) {
				// This _id is the key submit() passes to every updateSchedule call.
				id = mCursor.getInt(mCursor.getColumnIndex("_id"));
				course1 = mCursor.getString(mCursor.getColumnIndex("course1"));
				course2 = mCursor.getString(mCursor.getColumnIndex("course2"));
				course3 = mCursor.getString(mCursor.getColumnIndex("course3"));
				course4 = mCursor.getString(mCursor.getColumnIndex("course4"));
				course5 = mCursor.getString(mCursor.getColumnIndex("course5"));
				course6 = mCursor.getString(mCursor.getColumnIndex("course6"));
				course7 = mCursor.getString(mCursor.getColumnIndex("course7"));
				attendcourse1 = mCursor.getString(mCursor
						.getColumnIndex("attendcourse1"));
				attendcourse2 = mCursor.getString(mCursor
						.getColumnIndex("attendcourse2"));
				attendcourse3 = mCursor.getString(mCursor
						.getColumnIndex("attendcourse3"));
				attendcourse4 = mCursor.getString(mCursor
						.getColumnIndex("attendcourse4"));
				attendcourse5 = mCursor.getString(mCursor
						.getColumnIndex("attendcourse5"));
				attendcourse6 = mCursor.getString(mCursor
						.getColumnIndex("attendcourse6"));
				attendcourse7 = mCursor.getString(mCursor
						.getColumnIndex("attendcourse7"));
				attendcourse6 = mCursor.getString(mCursor
						.getColumnIndex("attendcourse6"));
				attendcourse7 = mCursor.getString(mCursor
						.getColumnIndex("attendcourse7"));
				finishcourse1 = mCursor.getString(mCursor
						.getColumnIndex("finishcourse1"));
				finishcourse2 = mCursor.getString(mCursor
						.getColumnIndex("finishcourse2"));
				finishcourse3 = mCursor.getString(mCursor
						.getColumnIndex("finishcourse3"));
				finishcourse4 = mCursor.getString(mCursor
						.getColumnIndex("finishcourse4"));
				finishcourse5 = mCursor.getString(mCursor
						.getColumnIndex("finishcourse5"));
				finishcourse6 = mCursor.getString(mCursor
						.getColumnIndex("finishcourse6"));
				finishcourse7 = mCursor.getString(mCursor
						.getColumnIndex("finishcourse7"));
				goShool = mCursor.getString(mCursor.getColumnIndex("goshool"));
				afterShool = mCursor.getString(mCursor
						.getColumnIndex("aftershool"));
				amgoShool = mCursor
						.getString(mCursor.getColumnIndex("amgoshool"));
				amafterShool = mCursor.getString(mCursor
						.getColumnIndex("amaftershool"));
				// Kept apart from the name taken from the intent; submit() compares the two to
				// choose between insert and update.
				nameBark = mCursor.getString(mCursor.getColumnIndex("name"));
				mLogger.i("查询id:" + nameBark);
			}
			// Closed right after reading, so the cursor is not held for the life of the activity.
			mCursor.close();
		}
		// The bound 7 matches the seven views initView() put in each list.
		for (int i = 0; i < 7; i++) {
			et_2EditTexts.get(i).setHint("课程名称");
		}

		// 课程名称
		et_2EditTexts.get(0).setText(course1);
		// Lists are in lesson order, so index 1 is lesson 2, index 6 is lesson 7.
		et_2EditTexts.get(1).setText(course2);
		et_2EditTexts.get(2).setText(course3);
		et_2EditTexts.get(3).setText(course4);
		et_2EditTexts.get(4).setText(course5);
		et_2EditTexts.get(5).setText(course6);
		et_2EditTexts.get(6).setText(course7);

		// 上课
		et_4EditTexts.get(0).setText(attendcourse1);
		et_4EditTexts.get(1).setText(attendcourse2);
		et_4EditTexts.get(2).setText(attendcourse3);
		et_4EditTexts.get(3).setText(attendcourse4);
		et_4EditTexts.get(4).setText(attendcourse5);
		et_4EditTexts.get(5).setText(attendcourse6);
		et_4EditTexts.get(6).setText(attendcourse7);

		// 下课
		et_5EditTexts.get(0).setText(finishcourse1);
		et_5EditTexts.get(1).setText(finishcourse2);
		et_5EditTexts.get(2).setText(finishcourse3);
		et_5EditTexts.get(3).setText(finishcourse4);
		et_5EditTexts.get(4).setText(finishcourse5);
		et_5EditTexts.get(5).setText(finishcourse6);
		et_5EditTexts.get(6).setText(finishcourse7);

		// 上学-放学
		et_goSchool.setText(goShool);
		et_afterSchool.setText(afterShool);
		et_amgoSchool.setText(amgoShool);
		et_amafterSchool.setText(amafterShool);

		// Shows the name from the intent, not the stored one; submit() reads this view back as the
		// name to save.
		et_name.setText(name);
	}

	/**
	 * Finds all views and wires listeners. The three lists and the named fields are looked up by
	 * the same ids, so both refer to the same EditTexts and text set through one is seen through
	 * the other. time() and dateSchedule() run last because they attach listeners to fields
	 * assigned above.
	 */
	private void initView() {
		tvAppname = (TextView) findViewById(R.id.tvAppname);
		// The header's left label reads back and acts as a link to the baby-name screen.
		tvAppname.setText("返回");
		tvTitle = (TextView) findViewById(R.id.tvHeadtitle);
		// Starts the baby-name screen without finishing this one, so this editor stays in the task
		// below it.
		tvAppname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ActivityBabyPlanScheduleUpdate_dqq.this,
						ActivityBabyPlanScheduleBabyName_dqq.class);
				startActivity(intent);
			}
		});
		bt_complete = (Button) findViewById(R.id.btnComplete);
		// The shared header's right button is made visible and labelled done on this screen.
		bt_complete.setVisibility(View.VISIBLE);
		bt_complete.setText("完成");

		et_2EditTexts.add((EditText) findViewById(R.id.scheduleInsert_et1_2));
		et_2EditTexts.add((EditText) findViewById(R.id.scheduleInsert_et2_2));
		et_2EditTexts.add((EditText) findViewById(R.id.scheduleInsert_et3_2));
		et_2EditTexts.add((EditText) findViewById(R.id.scheduleInsert_et4_2));
		et_2EditTexts.add((EditText) findViewById(R.id.scheduleInsert_et5_2));
		et_2EditTexts.add((EditText) findViewById(R.id.scheduleInsert_et6_2));
		et_2EditTexts.add((EditText) findViewById(R.id.scheduleInsert_et7_2));

		et_4EditTexts.add((EditText) findViewById(R.id.scheduleInsert_et1_4));
		et_4EditTexts.add((EditText) findViewById(R.id.scheduleInsert_et2_4));
		et_4EditTexts.add((EditText) findViewById(R.id.scheduleInsert_et3_4));
		et_4EditTexts.add((EditText) findViewById(R.id.scheduleInsert_et4_4));
		et_4EditTexts.add((EditText) findViewById(R.id.scheduleInsert_et5_4));
		et_4EditTexts.add((EditText) findViewById(R.id.scheduleInsert_et6_4));
		et_4EditTexts.add((EditText) findViewById(R.id.scheduleInsert_et7_4));

		et_5EditTexts.add((EditText) findViewById(R.id.scheduleInsert_et1_5));
		et_5EditTexts.add((EditText) findViewById(R.id.scheduleInsert_et2_5));
		et_5EditTexts.add((EditText) findViewById(R.id.scheduleInsert_et3_5));
		et_5EditTexts.add((EditText) findViewById(R.id.scheduleInsert_et4_5));
		et_5EditTexts.add((EditText) findViewById(R.id.scheduleInsert_et5_5));
		et_5EditTexts.add((EditText) findViewById(R.id.scheduleInsert_et6_5));
		et_5EditTexts.add((EditText) findViewById(R.id.scheduleInsert_et7_5));

		scheduleInsert_et1_2 = (EditText) findViewById(R.id.scheduleInsert_et1_2);
		scheduleInsert_et2_2 = (EditText) findViewById(R.id.scheduleInsert_et2_2);
		scheduleInsert_et3_2 = (EditText) findViewById(R.id.scheduleInsert_et3_2);
		scheduleInsert_et4_2 = (EditText) findViewById(R.id.scheduleInsert_et4_2);
		scheduleInsert_et5_2 = (EditText) findViewById(R.id.scheduleInsert_et5_2);
		scheduleInsert_et6_2 = (EditText) findViewById(R.id.scheduleInsert_et6_2);
		scheduleInsert_et7_2 = (EditText) findViewById(R.id.scheduleInsert_et7_2);

		// 上课
		scheduleInsert_et1_4 = (EditText) findViewById(R.id.scheduleInsert_et1_4);
		// TYPE_NULL keeps the soft keyboard from opening, so lesson start times can only be set
		// through the pickers in time().
		scheduleInsert_et1_4.setInputType(InputType.TYPE_NULL);
		scheduleInsert_et2_4 = (EditText) findViewById(R.id.scheduleInsert_et2_4);
		scheduleInsert_et2_4.setInputType(InputType.TYPE_NULL);
		scheduleInsert_et3_4 = (EditText) findViewById(R.id.scheduleInsert_et3_4);
		scheduleInsert_et3_4.setInputType(InputType.TYPE_NULL);
		scheduleInsert_et4_4 = (EditText) findViewById(R.id.scheduleInsert_et4_4);
		scheduleInsert_et4_4.setInputType(InputType.TYPE_NULL);
		scheduleInsert_et5_4 = (EditText) findViewById(R.id.scheduleInsert_et5_4);
		scheduleInsert_et5_4.setInputType(InputType.TYPE_NULL);
		scheduleInsert_et6_4 = (EditText) findViewById(R.id.scheduleInsert_et6_4);
		scheduleInsert_et6_4.setInputType(InputType.TYPE_NULL);
		scheduleInsert_et7_4 = (EditText) findViewById(R.id.scheduleInsert_et7_4);
		scheduleInsert_et7_4.setInputType(InputType.TYPE_NULL);

		// 下课
		scheduleInsert_et1_5 = (EditText) findViewById(R.id.scheduleInsert_et1_5);
		// Same for lesson end times: text comes only from the end pickers.
		scheduleInsert_et1_5.setInputType(InputType.TYPE_NULL);
		scheduleInsert_et2_5 = (EditText) findViewById(R.id.scheduleInsert_et2_5);
		scheduleInsert_et2_5.setInputType(InputType.TYPE_NULL);
		scheduleInsert_et3_5 = (EditText) findViewById(R.id.scheduleInsert_et3_5);
		scheduleInsert_et3_5.setInputType(InputType.TYPE_NULL);
		scheduleInsert_et4_5 = (EditText) findViewById(R.id.scheduleInsert_et4_5);
		scheduleInsert_et4_5.setInputType(InputType.TYPE_NULL);
		scheduleInsert_et5_5 = (EditText) findViewById(R.id.scheduleInsert_et5_5);
		scheduleInsert_et5_5.setInputType(InputType.TYPE_NULL);
		scheduleInsert_et6_5 = (EditText) findViewById(R.id.scheduleInsert_et6_5);
		scheduleInsert_et6_5.setInputType(InputType.TYPE_NULL);
		scheduleInsert_et7_5 = (EditText) findViewById(R.id.scheduleInsert_et7_5);
		scheduleInsert_et7_5.setInputType(InputType.TYPE_NULL);

		// School-time fields keep their normal input type; their touch listeners consume every
		// event instead.
		et_goSchool = (EditText) findViewById(R.id.et_goschool);
		et_afterSchool = (EditText) findViewById(R.id.et_afterschool);
		et_amgoSchool = (EditText) findViewById(R.id.et_am_goschool);
		et_amafterSchool = (EditText) findViewById(R.id.et_am_afterschool);
		// Cast to TextView, so the name is shown here but cannot be typed into through an EditText
		// API.
		et_name = (TextView) findViewById(R.id.et_Schedule_name);
		// Listeners are attached only now, after every field they touch has been found.
		time();
		dateSchedule();
	}

	/**
	 * Hands each of the seven course-name fields, with this activity, to UtilDqq.selectCourse;
	 * what that attaches is defined there.
	 */
	private void dateSchedule() {
		UtilDqq.selectCourse(scheduleInsert_et1_2, this);
		UtilDqq.selectCourse(scheduleInsert_et2_2, this);
		UtilDqq.selectCourse(scheduleInsert_et3_2, this);
		UtilDqq.selectCourse(scheduleInsert_et4_2, this);
		UtilDqq.selectCourse(scheduleInsert_et5_2, this);
		UtilDqq.selectCourse(scheduleInsert_et6_2, this);
		UtilDqq.selectCourse(scheduleInsert_et7_2, this);
	}

	private Calendar Alarm_amgoShool = Calendar.getInstance();
	private Calendar Alarm_goShool = Calendar.getInstance();
	private Calendar Alarm_amafterShool = Calendar.getInstance();
	private Calendar Alarm_afterShool = Calendar.getInstance();

	/**
	 * Attaches a touch listener to every time field. Each listener returns true for all events, so
	 * the field never handles touches itself, and only ACTION_UP opens a 24-hour TimePickerDialog
	 * preset to a fixed default rather than the field's current text. End-time and next-start
	 * callbacks compare the chosen time with a paired stored string and clear the field with a
	 * toast when it is earlier; equal times pass because the test is a strict less-than.
	 */
	private void time() {
		// 上学
		et_amgoSchool.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Morning arrival picker opens at 8:00; its callback stores the choice in
					// amgoShool, which the morning leaving check reads.
					amgo.set(Calendar.HOUR_OF_DAY, 8);
					amgo.set(Calendar.MINUTE, 0);
					amgo.set(Calendar.SECOND, 0);
					amgo.set(Calendar.MILLISECOND, 0);
					int mHour = amgo.get(Calendar.HOUR_OF_DAY);
					int mMinute = amgo.get(Calendar.MINUTE);

					TimePickerDialog timePickerDialog = new TimePickerDialog(
							ActivityBabyPlanScheduleUpdate_dqq.this,
							new TimePickerDialog.OnTimeSetListener() {
								@Override
								public void onTimeSet(TimePicker view,
										int hourOfDay, int minute) {
									// UtilDqq.format is applied to hour and minute separately and
									// the parts joined with a colon, the form later passed to
									// getLongTime.
									amgoShool = new StringBuilder()
											.append(UtilDqq.format(hourOfDay))
											.append(":")
											.append(UtilDqq.format(minute))
											.toString();
									et_amgoSchool.setText(amgoShool);
								}
							}, mHour, mMinute, true);
					timePickerDialog.show();
				}
				// Returning true consumes every touch, including ACTION_DOWN, so the view's own
				// touch handling such as cursor placement never runs.
				return true;
			}
		});
		// 放学
		et_amafterSchool.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Morning leaving picker opens at 11:45.
					amafter.set(Calendar.HOUR_OF_DAY, 11);
					amafter.set(Calendar.MINUTE, 45);
					amafter.set(Calendar.SECOND, 0);
					amafter.set(Calendar.MILLISECOND, 0);
					int mHour = amafter.get(Calendar.HOUR_OF_DAY);
					int mMinute = amafter.get(Calendar.MINUTE);
					TimePickerDialog timePickerDialog = new TimePickerDialog(
							ActivityBabyPlanScheduleUpdate_dqq.this,
							new TimePickerDialog.OnTimeSetListener() {
								@Override
								public void onTimeSet(TimePicker view,
										int hourOfDay, int minute) {
									// Kept in a local; amafterShool is not updated here, and
									// submit() reads the field text instead.
									String time = new StringBuilder()
											.append(UtilDqq.format(hourOfDay))
											.append(":")
											.append(UtilDqq.format(minute))
											.toString();

									// Both strings get the same fixed date prefix so only the
									// clock part differs between them. Example: arrival 08:00 and
									// leaving 07:30 gives l_end < l_start, so a toast is shown and
									// the field emptied; leaving 11:45 is written to the field.
									long l_start = UtilDqq.getLongTime("2015-1-1 "
											+ amgoShool);
									long l_end = UtilDqq.getLongTime("2015-1-1 "
											+ time);
									if (l_end < l_start) {
										Toast.makeText(
												ActivityBabyPlanScheduleUpdate_dqq.this,
												"放学时间不能小于上学时间",
												Toast.LENGTH_SHORT).show();
										// An emptied field means submit() stores an empty string
										// for this time.
										et_amafterSchool.setText("");
									} else {
										et_amafterSchool.setText(time);
									}
								}
							}, mHour, mMinute, true);

					timePickerDialog.show();
				}
				return true;
			}
		});
		// 上学
		et_goSchool.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Afternoon arrival picker opens at 14:00 and stores its choice in goShool for
					// the afternoon leaving check.
					go.set(Calendar.HOUR_OF_DAY, 14);
					go.set(Calendar.MINUTE, 0);
					go.set(Calendar.SECOND, 0);
					go.set(Calendar.MILLISECOND, 0);
					int mHour = go.get(Calendar.HOUR_OF_DAY);
					int mMinute = go.get(Calendar.MINUTE);

					TimePickerDialog timePickerDialog = new TimePickerDialog(
							ActivityBabyPlanScheduleUpdate_dqq.this,
							new TimePickerDialog.OnTimeSetListener() {
								@Override
								public void onTimeSet(TimePicker view,
										int hourOfDay, int minute) {
									goShool = new StringBuilder()
											.append(UtilDqq.format(hourOfDay))
											.append(":")
											.append(UtilDqq.format(minute))
											.toString();
									et_goSchool.setText(goShool);
								}
							}, mHour, mMinute, true);
					timePickerDialog.show();
				}
				return true;
			}
		});
		// 放学
		et_afterSchool.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Afternoon leaving picker opens at 16:45.
					after.set(Calendar.HOUR_OF_DAY, 16);
					after.set(Calendar.MINUTE, 45);
					after.set(Calendar.SECOND, 0);
					after.set(Calendar.MILLISECOND, 0);
					int mHour = after.get(Calendar.HOUR_OF_DAY);
					int mMinute = after.get(Calendar.MINUTE);
					TimePickerDialog timePickerDialog = new TimePickerDialog(
							ActivityBabyPlanScheduleUpdate_dqq.this,
							new TimePickerDialog.OnTimeSetListener() {
								@Override
								public void onTimeSet(TimePicker view,
										int hourOfDay, int minute) {
									String time = new StringBuilder()
											.append(UtilDqq.format(hourOfDay))
											.append(":")
											.append(UtilDqq.format(minute))
											.toString();

									// Checked against goShool, which holds the loaded value or the
									// last afternoon arrival picked. Arrival 14:00 and leaving
									// 13:30 gives a toast and an empty field; leaving 14:00 is
									// accepted.
									long l_start = UtilDqq.getLongTime("2015-1-1 "
											+ goShool);
									long l_end = UtilDqq.getLongTime("2015-1-1 "
											+ time);
									if (l_end < l_start) {
										Toast.makeText(
												ActivityBabyPlanScheduleUpdate_dqq.this,
												"放学时间不能小于上学时间",
												Toast.LENGTH_SHORT).show();
										et_afterSchool.setText("");
									} else {
										et_afterSchool.setText(time);
									}
								}
							}, mHour, mMinute, true);

					timePickerDialog.show();
				}
				return true;
			}
		});
		// 上课
		scheduleInsert_et1_4.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Lesson 1 start opens at 8:00. Lesson n's start picker opens at hour 7+n for
					// lessons 1 to 4 and 9+n for lessons 5 to 7, minute 0; the matching end picker
					// uses the same hour at minute 45.
					mCalendar_et.set(Calendar.HOUR_OF_DAY, 8);
					mCalendar_et.set(Calendar.MINUTE, 0);
					mCalendar_et.set(Calendar.SECOND, 0);
					mCalendar_et.set(Calendar.MILLISECOND, 0);
					int mHour = mCalendar_et.get(Calendar.HOUR_OF_DAY);
					int mMinute = mCalendar_et.get(Calendar.MINUTE);

					TimePickerDialog timePickerDialog = new TimePickerDialog(
							ActivityBabyPlanScheduleUpdate_dqq.this,
							new TimePickerDialog.OnTimeSetListener() {
								@Override
								public void onTimeSet(TimePicker view,
										int hourOfDay, int minute) {
									// Lesson 1 has no earlier lesson, so its start is written
									// without any check; startTime1 is what the lesson 1 end check
									// compares with.
									startTime1 = new StringBuilder()
											.append(UtilDqq.format(hourOfDay))
											.append(":")
											.append(UtilDqq.format(minute))
											.toString();
									scheduleInsert_et1_4.setText(startTime1);
								}
							}, mHour, mMinute, true);

					timePickerDialog.show();
				}
				return true;
			}
		});
		// 下课
		scheduleInsert_et1_5.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Lesson 1 end picker opens at 8:45.
					mCalendar_et.set(Calendar.HOUR_OF_DAY, 8);
					mCalendar_et.set(Calendar.MINUTE, 45);
					mCalendar_et.set(Calendar.SECOND, 0);
					mCalendar_et.set(Calendar.MILLISECOND, 0);
					int mHour = mCalendar_et.get(Calendar.HOUR_OF_DAY);
					int mMinute = mCalendar_et.get(Calendar.MINUTE);
					TimePickerDialog timePickerDialog = new TimePickerDialog(
							ActivityBabyPlanScheduleUpdate_dqq.this,
							new TimePickerDialog.OnTimeSetListener() {
								@Override
								public void onTimeSet(TimePicker view,
										int hourOfDay, int minute) {
									endTime1 = new StringBuilder()
											.append(UtilDqq.format(hourOfDay))
											.append(":")
											.append(UtilDqq.format(minute))
											.toString();

									// With no lesson 1 start picked on this screen the end is
									// accepted as is, even when the field shows a loaded start
									// time.
									if (TextUtils.isEmpty(startTime1)) {
										scheduleInsert_et1_5.setText(endTime1);
									} else {
										long l_start = UtilDqq
												.getLongTime("2015-1-1 "
														+ startTime1);
										long l_end = UtilDqq
												.getLongTime("2015-1-1 "
														+ endTime1);
										// Example: start 08:00 and end 07:50 makes l_end smaller,
										// so the toast is shown and the field cleared; end 08:45
										// is kept.
										if (l_end < l_start) {
											Toast.makeText(
													ActivityBabyPlanScheduleUpdate_dqq.this,
													"下课时间不能小于上课时间",
													Toast.LENGTH_SHORT).show();
											scheduleInsert_et1_5.setText("");
										} else {
											scheduleInsert_et1_5
													.setText(endTime1);
										}
									}
								}
							}, mHour, mMinute, true);

					timePickerDialog.show();
				}
				return true;
			}
		});

		// 第二节上课
		scheduleInsert_et2_4.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Lesson 2 start picker opens at 9:00.
					mCalendar_et.set(Calendar.HOUR_OF_DAY, 9);
					mCalendar_et.set(Calendar.MINUTE, 0);
					mCalendar_et.set(Calendar.SECOND, 0);
					mCalendar_et.set(Calendar.MILLISECOND, 0);
					int mHour = mCalendar_et.get(Calendar.HOUR_OF_DAY);
					int mMinute = mCalendar_et.get(Calendar.MINUTE);
					TimePickerDialog timePickerDialog = new TimePickerDialog(
							ActivityBabyPlanScheduleUpdate_dqq.this,
							new TimePickerDialog.OnTimeSetListener() {
								@Override
								public void onTimeSet(TimePicker view,
										int hourOfDay, int minute) {
									startTime2 = new StringBuilder()
											.append(UtilDqq.format(hourOfDay))
											.append(":")
											.append(UtilDqq.format(minute))
											.toString();

									// Lesson 2 start is checked against lesson 1's end, so lessons
									// may touch but not overlap: end 08:45 with start 08:40 is
									// rejected, start 08:45 or later is kept. With no lesson 1 end
									// picked yet the start is written unchecked.
									if (TextUtils.isEmpty(endTime1)) {
										scheduleInsert_et2_4.setText(startTime2);
									} else {
										long l_prevEnd = UtilDqq
												.getLongTime("2015-1-1 "
														+ endTime1);
										long l_thisStart = UtilDqq
												.getLongTime("2015-1-1 "
														+ startTime2);
										if (l_thisStart < l_prevEnd) {
											Toast.makeText(
													ActivityBabyPlanScheduleUpdate_dqq.this,
													"第二节下课时间不能小于第一节上课时间",
													Toast.LENGTH_SHORT).show();
											scheduleInsert_et2_4.setText("");
										} else {
											scheduleInsert_et2_4
													.setText(startTime2);
										}
									}
								}
							}, mHour, mMinute, true);

					timePickerDialog.show();
				}
				return true;
			}
		});
		// 第二节下课时间
		scheduleInsert_et2_5.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Lesson 2 end opens at 9:45 and is checked against startTime2 the same way
					// lesson 1's end is.
					mCalendar_et.set(Calendar.HOUR_OF_DAY, 9);
					mCalendar_et.set(Calendar.MINUTE, 45);
					mCalendar_et.set(Calendar.SECOND, 0);
					mCalendar_et.set(Calendar.MILLISECOND, 0);
					int mHour = mCalendar_et.get(Calendar.HOUR_OF_DAY);
					int mMinute = mCalendar_et.get(Calendar.MINUTE);
					TimePickerDialog timePickerDialog = new TimePickerDialog(
							ActivityBabyPlanScheduleUpdate_dqq.this,
							new TimePickerDialog.OnTimeSetListener() {
								@Override
								public void onTimeSet(TimePicker view,
										int hourOfDay, int minute) {
									endTime2 = new StringBuilder()
											.append(UtilDqq.format(hourOfDay))
											.append(":")
											.append(UtilDqq.format(minute))
											.toString();

									if (TextUtils.isEmpty(startTime2)) {
										scheduleInsert_et2_5.setText(endTime2);
									} else {
										long l_start = UtilDqq
												.getLongTime("2015-1-1 "
														+ startTime2);
										long l_end = UtilDqq
												.getLongTime("2015-1-1 "
														+ endTime2);
										if (l_end < l_start) {
											Toast.makeText(
													ActivityBabyPlanScheduleUpdate_dqq.this,
													"下课时间不能小于上课时间",
													Toast.LENGTH_SHORT).show();
											scheduleInsert_et2_5.setText("");
										} else {
											scheduleInsert_et2_5
													.setText(endTime2);
										}
									}
								}
							}, mHour, mMinute, true);

					timePickerDialog.show();
				}
				return true;
			}
		});

		// 第三节上课
		scheduleInsert_et3_4.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Lesson 3 start opens at 10:00 and is checked against endTime2.
					mCalendar_et.set(Calendar.HOUR_OF_DAY, 10);
					mCalendar_et.set(Calendar.MINUTE, 0);
					mCalendar_et.set(Calendar.SECOND, 0);
					mCalendar_et.set(Calendar.MILLISECOND, 0);
					int mHour = mCalendar_et.get(Calendar.HOUR_OF_DAY);
					int mMinute = mCalendar_et.get(Calendar.MINUTE);
					TimePickerDialog timePickerDialog = new TimePickerDialog(
							ActivityBabyPlanScheduleUpdate_dqq.this,
							new TimePickerDialog.OnTimeSetListener() {
								@Override
								public void onTimeSet(TimePicker view,
										int hourOfDay, int minute) {
									startTime3 = new StringBuilder()
											.append(UtilDqq.format(hourOfDay))
											.append(":")
											.append(UtilDqq.format(minute))
											.toString();
									if (TextUtils.isEmpty(endTime2)) {
										scheduleInsert_et3_4.setText(startTime3);
									} else {
										long l_prevEnd = UtilDqq
												.getLongTime("2015-1-1 "
														+ endTime2);
										long l_thisStart = UtilDqq
												.getLongTime("2015-1-1 "
														+ startTime3);
										if (l_thisStart < l_prevEnd) {
											Toast.makeText(
													ActivityBabyPlanScheduleUpdate_dqq.this,
													"第三节下课时间不能小于第二节上课时间",
													Toast.LENGTH_SHORT).show();
											scheduleInsert_et3_4.setText("");
										} else {
											scheduleInsert_et3_4
													.setText(startTime3);
										}
									}
								}
							}, mHour, mMinute, true);
					timePickerDialog.show();
				}
				return true;
			}
		});
		// Lesson 3 end picker, opening at 10:45 and checked against startTime3.
		scheduleInsert_et3_5.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mCalendar_et.set(Calendar.HOUR_OF_DAY, 10);
					mCalendar_et.set(Calendar.MINUTE, 45);
					mCalendar_et.set(Calendar.SECOND, 0);
					mCalendar_et.set(Calendar.MILLISECOND, 0);
					int mHour = mCalendar_et.get(Calendar.HOUR_OF_DAY);
					int mMinute = mCalendar_et.get(Calendar.MINUTE);
					TimePickerDialog timePickerDialog = new TimePickerDialog(
							ActivityBabyPlanScheduleUpdate_dqq.this,
							new TimePickerDialog.OnTimeSetListener() {
								@Override
								public void onTimeSet(TimePicker view,
										int hourOfDay, int minute) {
									endTime3 = new StringBuilder()
											.append(UtilDqq.format(hourOfDay))
											.append(":")
											.append(UtilDqq.format(minute))
											.toString();

									if (TextUtils.isEmpty(startTime3)) {
										scheduleInsert_et3_5.setText(endTime3);
									} else {
										long l_start = UtilDqq
												.getLongTime("2015-1-1 "
														+ startTime3);
										long l_end = UtilDqq
												.getLongTime("2015-1-1 "
														+ endTime3);
										if (l_end < l_start) {
											Toast.makeText(
													ActivityBabyPlanScheduleUpdate_dqq.this,
													"下课时间不能小于上课时间",
													Toast.LENGTH_SHORT).show();
											scheduleInsert_et3_5.setText("");
										} else {
											scheduleInsert_et3_5
													.setText(endTime3);
										}
									}
								}
							}, mHour, mMinute, true);

					timePickerDialog.show();
				}
				return true;
			}
		});

		// 第四节上课
		scheduleInsert_et4_4.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Lesson 4 start opens at 11:00 and is checked against endTime3.
					mCalendar_et.set(Calendar.HOUR_OF_DAY, 11);
					mCalendar_et.set(Calendar.MINUTE, 0);
					mCalendar_et.set(Calendar.SECOND, 0);
					mCalendar_et.set(Calendar.MILLISECOND, 0);
					int mHour = mCalendar_et.get(Calendar.HOUR_OF_DAY);
					int mMinute = mCalendar_et.get(Calendar.MINUTE);

					TimePickerDialog timePickerDialog = new TimePickerDialog(
							ActivityBabyPlanScheduleUpdate_dqq.this,
							new TimePickerDialog.OnTimeSetListener() {
								@Override
								public void onTimeSet(TimePicker view,
										int hourOfDay, int minute) {
									startTime4 = new StringBuilder()
											.append(UtilDqq.format(hourOfDay))
											.append(":")
											.append(UtilDqq.format(minute))
											.toString();

									if (TextUtils.isEmpty(endTime3)) {
										scheduleInsert_et4_4.setText(startTime4);
									} else {
										long l_prevEnd = UtilDqq
												.getLongTime("2015-1-1 "
														+ endTime3);
										long l_thisStart = UtilDqq
												.getLongTime("2015-1-1 "
														+ startTime4);
										if (l_thisStart < l_prevEnd) {
											Toast.makeText(
													ActivityBabyPlanScheduleUpdate_dqq.this,
													"第四节下课时间不能小于第三节上课时间",
													Toast.LENGTH_SHORT).show();
											scheduleInsert_et4_4.setText("");
										} else {
											scheduleInsert_et4_4
													.setText(startTime4);
										}
									}
								}
							}, mHour, mMinute, true);

					timePickerDialog.show();
				}
				return true;
			}
		});
		// Lesson 4 end picker, opening at 11:45 and checked against startTime4.
		scheduleInsert_et4_5.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mCalendar_et.set(Calendar.HOUR_OF_DAY, 11);
					mCalendar_et.set(Calendar.MINUTE, 45);
					mCalendar_et.set(Calendar.SECOND, 0);
					mCalendar_et.set(Calendar.MILLISECOND, 0);
					int mHour = mCalendar_et.get(Calendar.HOUR_OF_DAY);
					int mMinute = mCalendar_et.get(Calendar.MINUTE);
					TimePickerDialog timePickerDialog = new TimePickerDialog(
							ActivityBabyPlanScheduleUpdate_dqq.this,
							new TimePickerDialog.OnTimeSetListener() {
								@Override
								public void onTimeSet(TimePicker view,
										int hourOfDay, int minute) {
									endTime4 = new StringBuilder()
											.append(UtilDqq.format(hourOfDay))
											.append(":")
											.append(UtilDqq.format(minute))
											.toString();

									if (TextUtils.isEmpty(startTime4)) {
										scheduleInsert_et4_5.setText(endTime4);
									} else {
										long l_start = UtilDqq
												.getLongTime("2015-1-1 "
														+ startTime4);
										long l_end = UtilDqq
												.getLongTime("2015-1-1 "
														+ endTime4);
										if (l_end < l_start) {
											Toast.makeText(
													ActivityBabyPlanScheduleUpdate_dqq.this,
													"下课时间不能小于上课时间",
													Toast.LENGTH_SHORT).show();
											scheduleInsert_et4_5.setText("");
										} else {
											scheduleInsert_et4_5
													.setText(endTime4);
										}
									}
								}
							}, mHour, mMinute, true);

					timePickerDialog.show();
				}
				return true;
			}
		});

		// 第五节上课
		scheduleInsert_et5_4.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Lesson 5 start opens at 14:00 and is checked against endTime4, so a gap
					// between lessons passes and only an overlap is refused.
					mCalendar_et.set(Calendar.HOUR_OF_DAY, 14);
					mCalendar_et.set(Calendar.MINUTE, 0);
					mCalendar_et.set(Calendar.SECOND, 0);
					mCalendar_et.set(Calendar.MILLISECOND, 0);
					int mHour = mCalendar_et.get(Calendar.HOUR_OF_DAY);
					int mMinute = mCalendar_et.get(Calendar.MINUTE);
					TimePickerDialog timePickerDialog = new TimePickerDialog(
							ActivityBabyPlanScheduleUpdate_dqq.this,
							new TimePickerDialog.OnTimeSetListener() {
								@Override
								public void onTimeSet(TimePicker view,
										int hourOfDay, int minute) {
									startTime5 = new StringBuilder()
											.append(UtilDqq.format(hourOfDay))
											.append(":")
											.append(UtilDqq.format(minute))
											.toString();
									if (TextUtils.isEmpty(endTime4)) {
										scheduleInsert_et5_4.setText(startTime5);
									} else {
										long l_prevEnd = UtilDqq
												.getLongTime("2015-1-1 "
														+ endTime4);
										long l_thisStart = UtilDqq
												.getLongTime("2015-1-1 "
														+ startTime5);
										if (l_thisStart < l_prevEnd) {
											Toast.makeText(
													ActivityBabyPlanScheduleUpdate_dqq.this,
													"第五节下课时间不能小于第四节上课时间",
													Toast.LENGTH_SHORT).show();
											scheduleInsert_et5_4.setText("");
										} else {
											scheduleInsert_et5_4
													.setText(startTime5);
										}
									}
								}
							}, mHour, mMinute, true);
					timePickerDialog.show();
				}
				return true;
			}
		});
		scheduleInsert_et5_5.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Lesson 5 end picker, opening at 14:45 and checked against startTime5.
					mCalendar_et.set(Calendar.HOUR_OF_DAY, 14);
					mCalendar_et.set(Calendar.MINUTE, 45);
					mCalendar_et.set(Calendar.SECOND, 0);
					mCalendar_et.set(Calendar.MILLISECOND, 0);
					int mHour = mCalendar_et.get(Calendar.HOUR_OF_DAY);
					int mMinute = mCalendar_et.get(Calendar.MINUTE);
					TimePickerDialog timePickerDialog = new TimePickerDialog(
							ActivityBabyPlanScheduleUpdate_dqq.this,
							new TimePickerDialog.OnTimeSetListener() {
								@Override
								public void onTimeSet(TimePicker view,
										int hourOfDay, int minute) {
									endTime5 = new StringBuilder()
											.append(UtilDqq.format(hourOfDay))
											.append(":")
											.append(UtilDqq.format(minute))
											.toString();

									if (TextUtils.isEmpty(startTime5)) {
										scheduleInsert_et5_5.setText(endTime5);
									} else {
										long l_start = UtilDqq
												.getLongTime("2015-1-1 "
														+ startTime5);
										long l_end = UtilDqq
												.getLongTime("2015-1-1 "
														+ endTime5);
										if (l_end < l_start) {
											Toast.makeText(
													ActivityBabyPlanScheduleUpdate_dqq.this,
													"下课时间不能小于上课时间",
													Toast.LENGTH_SHORT).show();
											scheduleInsert_et5_5.setText("");
										} else {
											scheduleInsert_et5_5
													.setText(endTime5);
										}
									}
								}
							}, mHour, mMinute, true);
					timePickerDialog.show();
				}
				return true;
			}
		});

		// 第六节上课
		scheduleInsert_et6_4.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Lesson 6 start opens at 15:00 and is checked against endTime5.
					mCalendar_et.set(Calendar.HOUR_OF_DAY, 15);
					mCalendar_et.set(Calendar.MINUTE, 0);
					mCalendar_et.set(Calendar.SECOND, 0);
					mCalendar_et.set(Calendar.MILLISECOND, 0);
					int mHour = mCalendar_et.get(Calendar.HOUR_OF_DAY);
					int mMinute = mCalendar_et.get(Calendar.MINUTE);

					TimePickerDialog timePickerDialog = new TimePickerDialog(
							ActivityBabyPlanScheduleUpdate_dqq.this,
							new TimePickerDialog.OnTimeSetListener() {
								@Override
								public void onTimeSet(TimePicker view,
										int hourOfDay, int minute) {
									startTime6 = new StringBuilder()
											.append(UtilDqq.format(hourOfDay))
											.append(":")
											.append(UtilDqq.format(minute))
											.toString();
									if (TextUtils.isEmpty(endTime5)) {
										scheduleInsert_et6_4.setText(startTime6);
									} else {
										long l_prevEnd = UtilDqq
												.getLongTime("2015-1-1 "
														+ endTime5);
										long l_thisStart = UtilDqq
												.getLongTime("2015-1-1 "
														+ startTime6);
										if (l_thisStart < l_prevEnd) {
											Toast.makeText(
													ActivityBabyPlanScheduleUpdate_dqq.this,
													"第六节下课时间不能小于第五节上课时间",
													Toast.LENGTH_SHORT).show();
											scheduleInsert_et6_4.setText("");
										} else {
											scheduleInsert_et6_4
													.setText(startTime6);
										}
									}
								}
							}, mHour, mMinute, true);
					timePickerDialog.show();
				}
				return true;
			}
		});
		scheduleInsert_et6_5.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Lesson 6 end picker, opening at 15:45 and checked against startTime6.
					mCalendar_et.set(Calendar.HOUR_OF_DAY, 15);
					mCalendar_et.set(Calendar.MINUTE, 45);
					mCalendar_et.set(Calendar.SECOND, 0);
					mCalendar_et.set(Calendar.MILLISECOND, 0);
					int mHour = mCalendar_et.get(Calendar.HOUR_OF_DAY);
					int mMinute = mCalendar_et.get(Calendar.MINUTE);
					TimePickerDialog timePickerDialog = new TimePickerDialog(
							ActivityBabyPlanScheduleUpdate_dqq.this,
							new TimePickerDialog.OnTimeSetListener() {
								@Override
								public void onTimeSet(TimePicker view,
										int hourOfDay, int minute) {
									endTime6 = new StringBuilder()
											.append(UtilDqq.format(hourOfDay))
											.append(":")
											.append(UtilDqq.format(minute))
											.toString();
									if (TextUtils.isEmpty(startTime6)) {
										scheduleInsert_et6_5.setText(endTime6);
									} else {
										long l_start = UtilDqq
												.getLongTime("2015-1-1 "
														+ startTime6);
										long l_end = UtilDqq
												.getLongTime("2015-1-1 "
														+ endTime6);
										if (l_end < l_start) {
											Toast.makeText(
													ActivityBabyPlanScheduleUpdate_dqq.this,
													"下课时间不能小于上课时间",
													Toast.LENGTH_SHORT).show();
											scheduleInsert_et6_5.setText("");
										} else {
											scheduleInsert_et6_5
													.setText(endTime6);
										}
									}
								}
							}, mHour, mMinute, true);

					timePickerDialog.show();
				}
				return true;
			}
		});

		// 第七节上课
		scheduleInsert_et7_4.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Lesson 7 start opens at 16:00 and is checked against endTime6.
					mCalendar_et.set(Calendar.HOUR_OF_DAY, 16);
					mCalendar_et.set(Calendar.MINUTE, 0);
					mCalendar_et.set(Calendar.SECOND, 0);
					mCalendar_et.set(Calendar.MILLISECOND, 0);
					int mHour = mCalendar_et.get(Calendar.HOUR_OF_DAY);
					int mMinute = mCalendar_et.get(Calendar.MINUTE);
					TimePickerDialog timePickerDialog = new TimePickerDialog(
							ActivityBabyPlanScheduleUpdate_dqq.this,
							new TimePickerDialog.OnTimeSetListener() {
								@Override
								public void onTimeSet(TimePicker view,
										int hourOfDay, int minute) {
									startTime7 = new StringBuilder()
											.append(UtilDqq.format(hourOfDay))
											.append(":")
											.append(UtilDqq.format(minute))
											.toString();
									if (TextUtils.isEmpty(endTime6)) {
										scheduleInsert_et7_4.setText(startTime7);
									} else {
										long l_prevEnd = UtilDqq
												.getLongTime("2015-1-1 "
														+ endTime6);
										long l_thisStart = UtilDqq
												.getLongTime("2015-1-1 "
														+ startTime7);
										if (l_thisStart < l_prevEnd) {
											Toast.makeText(
													ActivityBabyPlanScheduleUpdate_dqq.this,
													"第七节下课时间不能小于第六节上课时间",
													Toast.LENGTH_SHORT).show();
											scheduleInsert_et7_4.setText("");
										} else {
											scheduleInsert_et7_4
													.setText(startTime7);
										}
									}
								}
							}, mHour, mMinute, true);
					timePickerDialog.show();
				}
				return true;
			}
		});
		scheduleInsert_et7_5.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Lesson 7 end picker, opening at 16:45; no later lesson reads endTime7, so
					// only the start-versus-end check applies.
					mCalendar_et.set(Calendar.HOUR_OF_DAY, 16);
					mCalendar_et.set(Calendar.MINUTE, 45);
					mCalendar_et.set(Calendar.SECOND, 0);
					mCalendar_et.set(Calendar.MILLISECOND, 0);
					int mHour = mCalendar_et.get(Calendar.HOUR_OF_DAY);
					int mMinute = mCalendar_et.get(Calendar.MINUTE);
					TimePickerDialog timePickerDialog = new TimePickerDialog(
							ActivityBabyPlanScheduleUpdate_dqq.this,
							new TimePickerDialog.OnTimeSetListener() {
								@Override
								public void onTimeSet(TimePicker view,
										int hourOfDay, int minute) {
									endTime7 = new StringBuilder()
											.append(UtilDqq.format(hourOfDay))
											.append(":")
											.append(UtilDqq.format(minute))
											.toString();
									if (TextUtils.isEmpty(startTime7)) {
										scheduleInsert_et7_5.setText(endTime7);
									} else {
										long l_start = UtilDqq
												.getLongTime("2015-1-1 "
														+ startTime7);
										long l_end = UtilDqq
												.getLongTime("2015-1-1 "
														+ endTime7);
										if (l_end < l_start) {
											Toast.makeText(
													ActivityBabyPlanScheduleUpdate_dqq.this,
													"下课时间不能小于上课时间",
													Toast.LENGTH_SHORT).show();
											scheduleInsert_et7_5.setText("");
										} else {
											scheduleInsert_et7_5
													.setText(endTime7);
										}
									}
								}
							}, mHour, mMinute, true);
					timePickerDialog.show();
				}
				return true;
			}
		});
	}

	/**
	 * Saves the schedule and moves to the display screen; its public void (View) form is the one
	 * Android uses for click handlers named in a layout. The name and four school times are
	 * re-read from their views and trimmed, so what the views show is what gets stored, including
	 * empty strings for fields never set.
	 */
	public void submit(View v) {
		name = et_name.getText().toString().trim();
		amgoShool = et_amgoSchool.getText().toString().trim();
		amafterShool = et_amafterSchool.getText().toString().trim();
		goShool = et_goSchool.getText().toString().trim();
		afterShool = et_afterSchool.getText().toString().trim();

		// A name different from the loaded one, including any name when no row was loaded and
		// nameBark is still empty, creates a new row for this weekday and leaves any loaded row as
		// it was; an equal name updates the loaded row in place by id.
		if (!nameBark.equals(name)) {
			ContentValues cv = new ContentValues();
			// week is stored as the same text currIndex that date() queries with.
			cv.put("week", currIndex);
			cv.put("name", name);

			// 课程名称
			cv.put("course1", getEditText_2(0));
			cv.put("course2", getEditText_2(1));
			cv.put("course3", getEditText_2(2));
			cv.put("course4", getEditText_2(3));
			cv.put("course5", getEditText_2(4));
			cv.put("course6", getEditText_2(5));
			cv.put("course7", getEditText_2(6));

			// 上课
			cv.put("attendcourse1", getEditText_4(0));
			cv.put("attendcourse2", getEditText_4(1));
			cv.put("attendcourse3", getEditText_4(2));
			cv.put("attendcourse4", getEditText_4(3));
			cv.put("attendcourse5", getEditText_4(4));
			cv.put("attendcourse6", getEditText_4(5));
			cv.put("attendcourse7", getEditText_4(6));

			// 下课
			cv.put("finishcourse1", getEditText_5(0));
			cv.put("finishcourse2", getEditText_5(1));
			cv.put("finishcourse3", getEditText_5(2));
			cv.put("finishcourse4", getEditText_5(3));
			cv.put("finishcourse5", getEditText_5(4));
			cv.put("finishcourse6", getEditText_5(5));
			cv.put("finishcourse7", getEditText_5(6));

			// School times come from the trimmed view text read above, not from the values the
			// pickers stored.
			cv.put("amgoShool", amgoShool);
			cv.put("amafterShool", amafterShool);
			cv.put("goShool", goShool);
			cv.put("afterShool", afterShool);

			// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails; the value
			// is cast to int and kept in id for the log.
			id = (int) helper.getWritableDatabase().insert("schedule", null, cv);
			mLogger.i("增加 id:" + id);
		} else {
			// Each column is written by its own updateSchedule call keyed by id, 26 calls in all;
			// how each call reaches the database is defined in the manager.
			mLogger.i("修改id:" + id);
			dbManager.updateSchedule("course1", getEditText_2(0), id);
			dbManager.updateSchedule("course2", getEditText_2(1), id);
			dbManager.updateSchedule("course3", getEditText_2(2), id);
			dbManager.updateSchedule("course4", getEditText_2(3), id);
			dbManager.updateSchedule("course5", getEditText_2(4), id);
			dbManager.updateSchedule("course6", getEditText_2(5), id);
			dbManager.updateSchedule("course7", getEditText_2(6), id);

			dbManager.updateSchedule("attendcourse1", getEditText_4(0), id);
			dbManager.updateSchedule("attendcourse2", getEditText_4(1), id);
			dbManager.updateSchedule("attendcourse3", getEditText_4(2), id);
			dbManager.updateSchedule("attendcourse4", getEditText_4(3), id);
			dbManager.updateSchedule("attendcourse5", getEditText_4(4), id);
			dbManager.updateSchedule("attendcourse6", getEditText_4(5), id);
			dbManager.updateSchedule("attendcourse7", getEditText_4(6), id);

			dbManager.updateSchedule("finishcourse1", getEditText_5(0), id);
			dbManager.updateSchedule("finishcourse2", getEditText_5(1), id);
			dbManager.updateSchedule("finishcourse3", getEditText_5(2), id);
			dbManager.updateSchedule("finishcourse4", getEditText_5(3), id);
			dbManager.updateSchedule("finishcourse5", getEditText_5(4), id);
			dbManager.updateSchedule("finishcourse6", getEditText_5(5), id);
			dbManager.updateSchedule("finishcourse7", getEditText_5(6), id);

			dbManager.updateSchedule("amgoShool", amgoShool, id);
			dbManager.updateSchedule("amafterShool", amafterShool, id);
			dbManager.updateSchedule("goShool", goShool, id);
			dbManager.updateSchedule("afterShool", afterShool, id);
			// The name is written as well, although on this branch it equals the loaded name.
			dbManager.updateSchedule("name", name, id);
		}

		Intent intent = new Intent();
		intent.setClass(this, ActivityBabyPlanScheduleShow_dqq.class);
		// The display screen receives the weekday under the key date together with the saved name.
		intent.putExtra("date", currIndex);
		intent.putExtra("name", name);
		// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing display screen in the task,
		// and finish() then removes this editor too.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Returns the raw course-name text, untrimmed unlike the name and school times; index must be
	 * 0 to 6.
	 */
	private String getEditText_2(int index) {
		return et_2EditTexts.get(index).getText().toString();

	}

	/**
	 * Raw start-time text for lesson index+1, as set by that lesson's start picker or loaded by
	 * date().
	 */
	private String getEditText_4(int index) {
		return et_4EditTexts.get(index).getText().toString();

	}

	/**
	 * Raw end-time text for lesson index+1, as set by that lesson's end picker or loaded by
	 * date().
	 */
	private String getEditText_5(int index) {
		return et_5EditTexts.get(index).getText().toString();

	}

	/**
	 * Closes the manager and then the helper; closing the helper also closes the database handle
	 * taken in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbManager.closeDB();
		helper.close();
		finish();
	}

	/**
	 * On the first back key event, repeat count 0, the baby-name screen is started; events
	 * repeated by holding the key start nothing. Returning false reports the key as not consumed
	 * by this method.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.setClass(this,
					ActivityBabyPlanScheduleBabyName_dqq.class);
			startActivity(intent);
		}
		return false;
	}
}
