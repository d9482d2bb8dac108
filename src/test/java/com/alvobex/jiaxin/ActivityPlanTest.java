/*
 * Robolectric tests for the activity-plan screens: each test starts from a fresh main screen and
 * reaches the calendar, add, list and edit screens the way a user would, by clicks and picker
 * dialogs. Results are checked in three places: the huodong and scheduletagdate tables, the alarms
 * held by the shadowed AlarmManager, and what the screens show, such as calendar cell colours and
 * list rows. All dates are computed from the current time, so the assertions hold whatever day the
 * tests run. FormDriver does the taps, the picker input and the raw queries.
 */
package com.alvobex.jiaxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alvobex.jiaxin.alarm.dqq.BabyPlanAlarmAgainSettingHDEndAlarm_dqq;
import com.alvobex.jiaxin.alarm.dqq.BabyPlanAlarmAgainSettingHDStartAlarm_dqq;
import com.alvobex.jiaxin.db.dqq.BabyPlanDBHelperDqq;
import com.alvobex.jiaxin.db.dqq.BabyPlanDBManagerDqq;
import com.alvobex.jiaxin.model.dqq.SignDateTag;
import com.alvobex.jiaxin.reveiver.dqq.AlarmReceiverHDEndAlarm_dqq;
import com.alvobex.jiaxin.reveiver.dqq.AlarmReceiverHDStartAlarm_dqq;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Activity plans (活动计划): the month calendar, add, list, edit, delete, their alarms and reboot. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPlanTest {
	/** The calendar's backgrounds of a marked day, not chosen and chosen. */
	private static final int MARKED = Color.parseColor("#FFCC80");
	private static final int CHOSEN_MARKED = Color.parseColor("#E65100");
	/**
	 * Receiver simple names: alarms() puts them in front of each alarm string, and ring() matches
	 * them with endsWith against a scheduled intent's class name.
	 */
	private static final String START = AlarmReceiverHDStartAlarm_dqq.class.getSimpleName();
	private static final String END = AlarmReceiverHDEndAlarm_dqq.class.getSimpleName();

	/**
	 * Set afresh by openMain before each test; alarmManager is read through its shadow to list and
	 * fire scheduled alarms.
	 */
	private Application app;
	private AlarmManager alarmManager;
	private Activity main;

	@Before
	public void openMain() {
		app = RuntimeEnvironment.getApplication();
		alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Inserted in this order, so row 0 of the name picker is 小明 and row 1 is 小红.
		FormDriver.storeNames(app, "小明", "小红");	// stored names: Main fetches none
		main = Robolectric.buildActivity(ActivityBabyPlanMain_dqq.class).setup().get();
	}

	@Test
	public void calendarOpensOnThisMonthWithTodaysPlansAndMarksAndTurnsMonths() {
		Calendar today = at(0, 0, 0);
		Calendar nextFirst = firstOfMonth(1);
		// isopen 0, so this plan sets no alarm; it covers all of today.
		storePlan("今天的", at(0, 0, 0), at(0, 23, 59), 0);
		// Runs from the 1st of next month at 09:00 to the 2nd at 18:00, so next month marks days 1
		// and 2 and this month's list leaves it out.
		storePlan("下月的", plus(nextFirst, 0, 9), plus(nextFirst, 1, 18), 0);

		Activity calendar = openCalendar();
		assertEquals(monthTitle(today), text(calendar, R.id.tv_calendar_month));
		assertEquals(set(today.get(Calendar.DAY_OF_MONTH)), marks(calendar));
		// Today is chosen when the calendar opens, so only today's plan is listed, and its row
		// shows both days and both times.
		assertEquals(Arrays.asList("小明 今天的 " + day(today) + " 00:00 - " + day(today) + " 23:59"), rows(calendar));

		calendar.findViewById(R.id.btn_calendar_next).performClick();
		assertEquals(monthTitle(nextFirst), text(calendar, R.id.tv_calendar_month));
		assertEquals(set(1, 2), marks(calendar));
		// Two clicks back from next month land on last month, which has no plans and so no marks.
		calendar.findViewById(R.id.btn_calendar_prev).performClick();
		calendar.findViewById(R.id.btn_calendar_prev).performClick();
		assertEquals(monthTitle(firstOfMonth(-1)), text(calendar, R.id.tv_calendar_month));
		assertEquals(set(), marks(calendar));
	}

	@Test
	public void addSavesThePlanMarksItsDaysSetsBothAlarmsAndReturnsToTheCalendar() {
		// Tomorrow 10:00 to the day after at 12:00: two marked days and two alarms.
		Calendar start = at(1, 10, 0), end = at(2, 12, 0);
		Activity calendar = openCalendar();
		chooseDay(calendar, start);
		calendar.findViewById(R.id.btn_calendar_add).performClick();
		Intent addIntent = shadowOf(calendar).getNextStartedActivity();
		// The day reaches the add screen as three strings: year, 1-based month and day of month.
		assertEquals(Arrays.asList(String.valueOf(start.get(Calendar.YEAR)),
				String.valueOf(start.get(Calendar.MONTH) + 1), String.valueOf(start.get(Calendar.DAY_OF_MONTH))),
				addIntent.getStringArrayListExtra("scheduleDate"));
		Activity form = build(addIntent, ActivityBabyPlanHuoDong_dqq.class);
		fillAndSubmit(form, 1, "春游", start, end, true);	// row 1 of the picker: 小红

		long id = planId("春游");
		// Columns are name|title|content|startTime|endTime|isopen|calStart|calEnd; calStart and
		// calEnd hold the midnights of the start and end days, while the clock times sit in
		// startTime and endTime.
		assertEquals(Arrays.asList("小红|春游|带水|10:00|12:00|1|" + millis(at(1, 0, 0)) + "|" + millis(at(2, 0, 0))),
				planRows());
		assertEquals(days(start, end), tagDays(id));
		// Both alarms use the plan id as request code; the start alarm carries it in alarm_id and
		// the end alarm in alarm_id2.
		assertEquals(set(alarm(START, start, id), alarm(END, end, id)), alarms());

		Activity back = build(shadowOf(form).getNextStartedActivity(), ActivityBabyPlanCalendar_dqq.class);
		// The end day can fall in the next month, so each day's month is shown before its mark is
		// checked.
		showMonth(back, start);
		assertTrue(marks(back).contains(start.get(Calendar.DAY_OF_MONTH)));
		showMonth(back, end);
		assertTrue(marks(back).contains(end.get(Calendar.DAY_OF_MONTH)));
	}

	@Test
	public void anEndBeforeTheStartIsRefusedWhetherTheStartWasPickedOrPrefilled() {
		// Start picked on the add screen.
		Activity form = openAdd(at(1, 0, 0));
		EditText end = form.findViewById(R.id.et_huo_end_time);
		// Kept so that each refusal can be shown to leave the end field unchanged.
		String prefilled = end.getText().toString();
		pick(form, R.id.et_huo_start_time, at(1, 10, 0));
		pick(form, R.id.et_huo_end_time, at(1, 9, 0));
		assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
		assertEquals(prefilled, end.getText().toString());

		// Start left as prefilled (the chosen day, tomorrow): an end today comes before it.
		ShadowToast.reset();
		form = openAdd(at(1, 0, 0));
		end = form.findViewById(R.id.et_huo_end_time);
		prefilled = end.getText().toString();
		// The prefilled start is tomorrow at midnight, so an end at today's midnight comes before
		// it even though no start was picked.
		pick(form, R.id.et_huo_end_time, at(0, 0, 0));
		assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
		assertEquals(prefilled, end.getText().toString());

		// The edit screen: the saved start counts as the start.
		ShadowToast.reset();
		// The saved start is tomorrow at 10:00, so an end at 09:00 that day must be refused.
		storePlan("编辑", at(1, 10, 0), at(2, 12, 0), 0);
		Activity edit = openEdit(at(1, 0, 0));
		end = edit.findViewById(R.id.et_huo_end_time);
		prefilled = end.getText().toString();
		pick(edit, R.id.et_huo_end_time, at(1, 9, 0));
		assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
		assertEquals(prefilled, end.getText().toString());
	}

	@Test
	public void theListShowsEveryPlanWithItsDatesAndTimes() {
		storePlan("游泳", at(1, 8, 5), at(1, 9, 30), 1);
		storePlan("露营", at(3, 14, 0), at(5, 11, 0), 0);
		Activity calendar = openCalendar();
		calendar.findViewById(R.id.btn_calendar_list).performClick();
		Activity list = build(shadowOf(calendar).getNextStartedActivity(), ActivityBabyPlanHuoDongDisplay_dqq.class);

		// Rows come in insertion order, with zero-padded times and unpadded days.
		assertEquals(Arrays.asList(
				"小明 游泳 " + day(at(1, 0, 0)) + " 08:05 - " + day(at(1, 0, 0)) + " 09:30",
				"小明 露营 " + day(at(3, 0, 0)) + " 14:00 - " + day(at(5, 0, 0)) + " 11:00"),
				rows(list.findViewById(R.id.lv_main)));
	}

	@Test
	public void editShowsThePlanAndUpdateWritesItRemarksItsDaysAndSetsTheAlarmsWhenSwitchedOn() {
		long id = storePlan("看电影", at(1, 10, 0), at(3, 12, 0), 0);
		Activity edit = openEdit(at(1, 0, 0));
		// The edit form shows start and end as day plus HH:mm; isopen 0 leaves the reminder off.
		assertEquals("小明|看电影|" + day(at(1, 0, 0)) + " 10:00|" + day(at(3, 0, 0)) + " 12:00|内容|off",
				form(edit));

		((EditText) edit.findViewById(R.id.et_huo_title)).setText("看话剧");
		// The end moves from three days ahead to two, so the third day's mark must go.
		pick(edit, R.id.et_huo_end_time, at(2, 12, 0));
		edit.findViewById(R.id.rb_activity_yes).performClick();
		button(edit, "修改").performClick();
		FormDriver.idle();

		// Only the title, calEnd and isopen change; content and the start day stay as stored.
		assertEquals(Arrays.asList("小明|看话剧|内容|10:00|12:00|1|" + millis(at(1, 0, 0)) + "|" + millis(at(2, 0, 0))),
				planRows());
		// tagDays also fails on duplicates, so the old marks must be replaced rather than added
		// to.
		assertEquals(days(at(1, 0, 0), at(2, 0, 0)), tagDays(id));
		assertEquals(set(alarm(START, at(1, 10, 0), id), alarm(END, at(2, 12, 0), id)), alarms());
		assertEquals(ActivityBabyPlanCalendar_dqq.class.getName(),
				shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void switchingTheReminderOffOnTheEditScreenLeavesNoAlarm() {
		addPlan("骑车", at(1, 10, 0), at(2, 12, 0), true);
		assertEquals(2, alarms().size());
		Activity edit = openEdit(at(1, 0, 0));
		edit.findViewById(R.id.rb_activity_no).performClick();
		button(edit, "修改").performClick();
		FormDriver.idle();

		// isopen is read back as text, so "0" means the reminder was saved off.
		assertEquals("0", FormDriver.rows(app, "select isopen from huodong").get(0)[0]);
		assertEquals(set(), alarms());
	}

	@Test
	public void deleteRemovesTheRowItsDayMarksAndBothAlarms() {
		addPlan("爬山", at(1, 10, 0), at(2, 12, 0), true);
		long id = planId("爬山");
		Activity edit = openEdit(at(1, 0, 0));
		button(edit, "删除").performClick();
		// Deleting takes effect only after the confirm dialog's positive button is pressed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		FormDriver.idle();

		assertEquals(0, planRows().size());
		assertEquals(set(), tagDays(id));
		assertEquals(set(), alarms());
		// After deleting, the edit screen returns to the calendar, which must show no mark for the
		// plan's month.
		Activity calendar = build(shadowOf(edit).getNextStartedActivity(), ActivityBabyPlanCalendar_dqq.class);
		showMonth(calendar, at(1, 0, 0));
		assertEquals(set(), marks(calendar));
	}

	@Test
	public void theStartAlarmPopsUpThePlanAsStartingAndTheEndAlarmAsEnding() {
		addPlan("运动会", at(1, 10, 0), at(2, 12, 0), true);
		// Each pop-up's message is the plan title followed by a fixed start or end suffix.
		assertEquals("运动会计划时间开始!!!", ring(START, BabyPlanAlarmAgainSettingHDStartAlarm_dqq.class));
		assertEquals("运动会计划时间结束!!!", ring(END, BabyPlanAlarmAgainSettingHDEndAlarm_dqq.class));
	}

	@Test
	public void bootReArmsTheAlarmsStillAheadOfPlansWithTheReminderOn() {
		addPlan("新年", at(1, 10, 0), at(2, 12, 0), true);
		long added = planId("新年");
		// Ends as 新年 starts: its end alarm is still set.
		long ongoing = storePlan("进行中", at(-1, 10, 0), at(1, 10, 0), 1);
		// The reminder is off, so it gets no alarm on boot.
		storePlan("提醒关", at(1, 8, 0), at(1, 9, 0), 0);
		// Both of its times are past, so it gets no alarm on boot.
		storePlan("已过去", at(-2, 8, 0), at(-1, 9, 0), 1);
		for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
			alarmManager.cancel(alarm.operation);	// a reboot loses every alarm
		}

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		FormDriver.idle();

		// The expected three alarms: both alarms of the added plan and the end alarm of the
		// ongoing one.
		assertEquals(set(alarm(START, at(1, 10, 0), added), alarm(END, at(2, 12, 0), added),
				alarm(END, at(1, 10, 0), ongoing)), alarms());
	}

	@Test
	public void aOneDayPlanMarksOnlyItsDayWhetherBothTimesArePickedOrOneIsLeftPrefilled() {
		// Both picked, 10:00 to 12:00 tomorrow.
		addPlan("半天", at(1, 10, 0), at(1, 12, 0), true);
		long id = planId("半天");
		assertEquals(days(at(1, 0, 0), at(1, 0, 0)), tagDays(id));
		assertEquals(set(alarm(START, at(1, 10, 0), id), alarm(END, at(1, 12, 0), id)), alarms());

		// Only the start picked; the end stays as prefilled ("y-M-d HH:mm", unpadded, on the 5th).
		Calendar fifth = plus(firstOfMonth(1), 4, 0);
		Activity form = openAdd(fifth);
		FormDriver.tap(form.findViewById(R.id.et_huo_name));
		FormDriver.pickRow(0);
		pick(form, R.id.et_huo_start_time, fifth);
		((EditText) form.findViewById(R.id.et_huo_title)).setText("五号");
		form.findViewById(R.id.btnComplete).performClick();
		FormDriver.idle();

		// Both columns hold the 5th's midnight, so the prefilled end text is read as that same
		// day.
		String midnight = String.valueOf(millis(fifth));
		assertEquals(midnight + "|" + midnight, String.join("|",
				FormDriver.rows(app, "select calStart, calEnd from huodong where title='五号'").get(0)));
		assertEquals(days(fifth, fifth), tagDays(planId("五号")));
	}

	@Test
	public void aPlanAcrossTheMonthEndMarksBothMonthsAndADayWithoutPlansListsNone() {
		// The day before the 1st of next month, that is the last day of this month, at 10:00.
		Calendar lastDay = plus(firstOfMonth(1), -1, 10);
		// Reminder off, so no alarm is involved; the plan ends on the 1st of next month at 12:00.
		addPlan("跨月", lastDay, plus(firstOfMonth(1), 0, 12), false);

		Activity calendar = openCalendar();
		assertEquals(set(lastDay.get(Calendar.DAY_OF_MONTH)), marks(calendar));
		calendar.findViewById(R.id.btn_calendar_next).performClick();
		assertEquals(set(1), marks(calendar));
		assertEquals(1, rows(calendar).size());	// the 1st, chosen on turning the month

		// The 2nd of next month has no plan, so the list is empty and the empty text is shown.
		chooseDay(calendar, plus(firstOfMonth(1), 1, 0));
		assertEquals(0, rows(calendar).size());
		assertEquals(View.VISIBLE, calendar.findViewById(R.id.tv_calendar_empty).getVisibility());
	}

	/** The manager's day-mark and day-search calls leave its connection open for its next call. */
	@Test
	public void theDayMarkCallsLeaveTheManagerUsable() {
		BabyPlanDBManagerDqq manager = new BabyPlanDBManagerDqq(app);
		// One mark is saved; the searches between the other calls show that each call leaves the
		// manager's connection usable.
		manager.saveTagDate(new ArrayList<>(Arrays.asList(new SignDateTag(0, 2027, 1, 5, 9))));
		assertEquals(0, manager.searchHDAllData().size());
		assertEquals(1, manager.getTagDate(2027, 1).size());
		assertEquals(0, manager.searchHDAllData().size());
		assertEquals(0, manager.searchNoteByDate(millis(at(1, 0, 0))).size());
		assertEquals(0, manager.searchHDAllData().size());
		manager.deleteTagDate(9);
		assertEquals(0, manager.searchHDAllData().size());
		// Once the mark is deleted by 9, the last constructor argument, getTagDate returns null
		// for that month instead of an empty list.
		assertEquals(null, manager.getTagDate(2027, 1));
		manager.closeDB();
	}

	// ---- driving the screens ----

	/** Main's grid cell 3 (活动计划) opens the calendar. */
	private Activity openCalendar() {
		GridView grid = main.findViewById(R.id.main_gv);
		// Position and id are both 3, the grid cell for activity plans.
		grid.performItemClick(null, 3, 3);
		// build asserts that the intent targets the calendar before starting it.
		return build(shadowOf(main).getNextStartedActivity(), ActivityBabyPlanCalendar_dqq.class);
	}

	/** The add screen for a day chosen on the calendar. */
	private Activity openAdd(Calendar day) {
		// Each call opens a new calendar from main, so no state is carried over from an earlier
		// screen.
		Activity calendar = openCalendar();
		chooseDay(calendar, day);
		calendar.findViewById(R.id.btn_calendar_add).performClick();
		return build(shadowOf(calendar).getNextStartedActivity(), ActivityBabyPlanHuoDong_dqq.class);
	}

	/** The edit screen of the first plan listed for a day on the calendar. */
	private Activity openEdit(Calendar day) {
		Activity calendar = openCalendar();
		chooseDay(calendar, day);
		ListView list = calendar.findViewById(R.id.lv_calendar);
		// Row 0 is the first plan listed for the chosen day.
		list.performItemClick(null, 0, 0);
		return build(shadowOf(calendar).getNextStartedActivity(), ActivityBabyPlanHuoDongCheck_dqq.class);
	}

	private void addPlan(String title, Calendar start, Calendar end, boolean reminder) {
		// Name row 0 picks 小明; content is always "带水".
		fillAndSubmit(openAdd(start), 0, title, start, end, reminder);
	}

	private static void fillAndSubmit(Activity form, int nameRow, String title, Calendar start, Calendar end,
			boolean reminder) {
		// The name picker comes first; then the start is picked before the end, so the end check
		// compares against the picked start.
		FormDriver.tap(form.findViewById(R.id.et_huo_name));
		FormDriver.pickRow(nameRow);
		pick(form, R.id.et_huo_start_time, start);
		pick(form, R.id.et_huo_end_time, end);
		((EditText) form.findViewById(R.id.et_huo_title)).setText(title);
		((EditText) form.findViewById(R.id.et_huo_content)).setText("带水");
		form.findViewById(reminder ? R.id.rb_activity_yes : R.id.rb_activity_no).performClick();
		form.findViewById(R.id.btnComplete).performClick();
		// Runs the work the submit button posted, so the saving and the next screen's intent are
		// done before the test checks them.
		FormDriver.idle();
	}

	private static void pick(Activity form, int field, Calendar time) {
		// The tap opens the field's date and time dialog; setDateTime sets it to the minute and
		// confirms.
		FormDriver.tap(form.findViewById(field));
		FormDriver.setDateTime(millis(time));
	}

	private static <T extends Activity> T build(Intent intent, Class<T> screen) {
		// A wrong target fails here, with the class names, rather than later on a missing view.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Turns the calendar forward to the month of day, then taps that day. */
	private static void chooseDay(Activity calendar, Calendar day) {
		showMonth(calendar, day);
		GridView grid = calendar.findViewById(R.id.gv_calendar);
		// A cell matches when its adapter item equals the day of month as an Integer; if no cell
		// holds the day, nothing is tapped.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (grid.getAdapter().getItem(i).equals(day.get(Calendar.DAY_OF_MONTH))) {
				grid.performItemClick(null, i, i);
				return;
			}
		}
	}

	private static void showMonth(Activity calendar, Calendar day) {
		// Goes forward only, at most three months; a day in an earlier month, or further ahead,
		// fails the assertion below.
		for (int i = 0; i < 3 && !monthTitle(day).equals(text(calendar, R.id.tv_calendar_month)); i++) {
			calendar.findViewById(R.id.btn_calendar_next).performClick();
		}
		assertEquals(monthTitle(day), text(calendar, R.id.tv_calendar_month));
	}

	private static View button(Activity edit, String label) {
		LinearLayout bottom = edit.findViewById(R.id.ll_bottom);
		for (int i = 0; i < bottom.getChildCount(); i++) {
			// Every child of ll_bottom is cast to TextView; buttons are matched by their label.
			if (label.equals(((TextView) bottom.getChildAt(i)).getText().toString())) return bottom.getChildAt(i);
		}
		throw new AssertionError("no button " + label);
	}

	/** Fires the scheduled alarm of a receiver and returns the message of the pop-up it opens. */
	private String ring(String receiver, Class<? extends Activity> popUp) {
		for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
			if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().endsWith(receiver)) {
				try {
					// send() throws a checked exception, so it is wrapped here.
					alarm.operation.send();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				// Lets the receiver run; it starts the pop-up from the application context, which
				// is why the app's shadow is asked for the intent.
				FormDriver.idle();
				build(shadowOf(app).getNextStartedActivity(), popUp);
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return shadowOf(dialog).getMessage().toString();
			}
		}
		throw new AssertionError("no alarm for " + receiver);
	}

	// ---- what the user and the system see ----

	/** The days the calendar shows marked in its month. */
	private static Set<Integer> marks(Activity calendar) {
		GridView grid = calendar.findViewById(R.id.gv_calendar);
		Set<Integer> days = new TreeSet<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each cell is built afresh from the adapter; a day counts as marked if its background
			// is MARKED or CHOSEN_MARKED.
			View cell = grid.getAdapter().getView(i, null, grid);
			int color = ((ColorDrawable) cell.getBackground()).getColor();
			if (color == MARKED || color == CHOSEN_MARKED) days.add((Integer) grid.getAdapter().getItem(i));
		}
		return days;
	}

	private static List<String> rows(Activity calendar) {
		return rows((ListView) calendar.findViewById(R.id.lv_calendar));
	}

	/** A plan list's rows: name, title, start day and time - end day and time. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			// Example row: "小明 游泳 <day> 08:05 - <day> 09:30", where each day is written as y-M-d.
			rows.add(text(v, R.id.tv_activty_name) + " " + text(v, R.id.tv_activty_title) + " "
					+ text(v, R.id.tv_activty_calStart) + " " + text(v, R.id.tv_activty_timeStart) + " - "
					+ text(v, R.id.tv_activty_calEnd) + " " + text(v, R.id.tv_activty_timeEnd));
		}
		return rows;
	}

	/** The edit form: name|title|start|end|content|reminder. */
	private static String form(Activity edit) {
		// Reads the field texts through the decor view; the last part is "on" only when the yes
		// button is checked.
		View v = edit.getWindow().getDecorView();
		return text(v, R.id.et_huo_name) + "|" + text(v, R.id.et_huo_title) + "|" + text(v, R.id.et_huo_start_time)
				+ "|" + text(v, R.id.et_huo_end_time) + "|" + text(v, R.id.et_huo_content) + "|"
				+ (((RadioButton) edit.findViewById(R.id.rb_activity_yes)).isChecked() ? "on" : "off");
	}

	/** The scheduled alarms: receiver@trigger#request code and the id extra. */
	private Set<String> alarms() {
		Set<String> alarms = new TreeSet<>();
		for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			Bundle extras = intent.getExtras();
			String name = intent.getComponent().getClassName();
			// Format is Receiver@trigger#requestCode alarm_id/alarm_id2; a missing extra prints as
			// null, and the TreeSet collapses identical strings.
			alarms.add(name.substring(name.lastIndexOf('.') + 1) + "@" + alarm.triggerAtTime + "#"
					+ shadowOf(alarm.operation).getRequestCode() + " " + extras.getString("alarm_id")
					+ "/" + extras.getString("alarm_id2"));
		}
		return alarms;
	}

	private static String alarm(String receiver, Calendar at, long id) {
		// For start at T with id 3: "AlarmReceiverHDStartAlarm_dqq@T#3 3/null"; an end alarm gives
		// "#3 null/3".
		return receiver + "@" + millis(at) + "#" + id + " " + (receiver.equals(START) ? id + "/null" : "null/" + id);
	}

	private List<String> planRows() {
		List<String> rows = new ArrayList<>();
		for (String[] row : FormDriver.rows(app,
				"select name, title, content, startTime, endTime, isopen, calStart, calEnd from huodong")) {
			rows.add(String.join("|", row));
		}
		return rows;
	}

	private long planId(String title) {
		// Takes the first row with that title; with no such row, get(0) throws.
		return Long.parseLong(FormDriver.rows(app, "select _id from huodong where title=?", title).get(0)[0]);
	}

	/** The days marked for a plan, "y-M-d", each marked once. */
	private Set<String> tagDays(long id) {
		Set<String> days = new TreeSet<>();
		List<String[]> rows = FormDriver.rows(app,
				"select year, month, day from scheduletagdate where scheduleID=?", String.valueOf(id));
		for (String[] row : rows) {
			days.add(row[0] + "-" + row[1] + "-" + row[2]);
		}
		// A set size smaller than the row count means some day was marked twice.
		assertEquals("marks of plan " + id + ": " + days, days.size(), rows.size());
		return days;
	}

	/** Stores a plan as the add screen does: its row, then a mark for each day from start to end. */
	private long storePlan(String title, Calendar start, Calendar end, int isopen) {
		// Writes straight through the helper, so no alarm is set whatever isopen is; only boot or
		// the screens set alarms.
		SQLiteDatabase db = new BabyPlanDBHelperDqq(app).getWritableDatabase();
		ContentValues plan = new ContentValues();
		plan.put("name", "小明");
		plan.put("title", title);
		plan.put("content", "内容");
		plan.put("startTime", new SimpleDateFormat("HH:mm").format(start.getTime()));
		plan.put("endTime", new SimpleDateFormat("HH:mm").format(end.getTime()));
		plan.put("isopen", isopen);
		// plus(x, 0, 0) gives x's midnight, matching what the add screen stores in calStart and
		// calEnd.
		plan.put("calStart", millis(plus(start, 0, 0)));
		plan.put("calEnd", millis(plus(end, 0, 0)));
		long id = db.insert("huodong", null, plan);
		// Marks each day from the start's midnight through the end's day: start day 1 at 10:00 and
		// end day 3 at 12:00 give days 1, 2 and 3.
		for (Calendar d = plus(start, 0, 0); !d.after(end); d.add(Calendar.DATE, 1)) {
			ContentValues tag = new ContentValues();
			tag.put("year", d.get(Calendar.YEAR));
			tag.put("month", d.get(Calendar.MONTH) + 1);
			tag.put("day", d.get(Calendar.DAY_OF_MONTH));
			tag.put("scheduleID", id);
			db.insert("scheduletagdate", null, tag);
		}
		db.close();
		return id;
	}

	// ---- dates, computed from now ----

	/** Today plus days, at hour:minute. */
	private static Calendar at(int days, int hour, int minute) {
		// at(1, 10, 0) gives tomorrow at 10:00:00.000; seconds and milliseconds are zeroed so that
		// millis equal the minute values the pickers set.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// Adding days after setting the time lets Calendar carry over into the next month or year.
		c.add(Calendar.DATE, days);
		return c;
	}

	/** The 1st of this month plus months, at midnight. */
	private static Calendar firstOfMonth(int months) {
		Calendar c = at(0, 0, 0);
		// Day 1 is set before the months are added, so the 31st plus one month still gives the 1st
		// of the next month.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, months);
		return c;
	}

	/** day plus days, at hour:00 (hour 0 gives its midnight). */
	private static Calendar plus(Calendar day, int days, int hour) {
		// Cloned, so the caller's Calendar is left unchanged; seconds and milliseconds are carried
		// over from day.
		Calendar c = (Calendar) day.clone();
		c.add(Calendar.DATE, days);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 0);
		return c;
	}

	private static long millis(Calendar c) {
		return c.getTimeInMillis();
	}

	private static String day(Calendar c) {
		// Unpadded, e.g. the 5th of January gives year-1-5, the same form as list rows and
		// tagDays.
		return new SimpleDateFormat("yyyy-M-d").format(new Date(millis(c)));
	}

	/** Every day from start to end, "y-M-d". */
	private static Set<String> days(Calendar start, Calendar end) {
		Set<String> days = new TreeSet<>();
		// Starts at start's midnight, so end's day is included whenever end is not before that
		// midnight.
		for (Calendar d = plus(start, 0, 0); !d.after(end); d.add(Calendar.DATE, 1)) days.add(day(d));
		return days;
	}

	private static String monthTitle(Calendar c) {
		// The calendar's month title: year, 年, 1-based month, 月.
		return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月";
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@SafeVarargs
	private static <T> Set<T> set(T... items) {
		// A TreeSet, so comparisons with marks and alarms ignore order; set() gives the empty set.
		return new TreeSet<>(Arrays.asList(items));
	}
}
