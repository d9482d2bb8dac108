/*
 * Robolectric tests for the course timetable screens: the main grid leads to a name list, adding a
 * name opens a day's edit screen, and tapping a name opens a week view that steps through days and
 * can reopen the edit screen. Each test drives these screens and then checks toasts, the texts on
 * screen and the rows in the schedule_name and schedule tables. Timetables are seeded either
 * through the screens or by inserting rows directly through BabyPlanDBHelperDqq. Every started
 * screen is reached through follow, which takes the pending intent and builds the next activity
 * from it.
 */
package com.alvobex.jiaxin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvobex.jiaxin.db.dqq.BabyPlanDBHelperDqq;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The course timetable (课程计划): names, entering and editing a day, the week view, deleting. */
@RunWith(RobolectricTestRunner.class)
public class TimetableTest {
	/** A day's page, in order: seven periods (course, start, end), then the four school times. */
	private static final String[] PAGE_IDS = pageIds("show_tv", "tv_am_goschool", "tv_am_afterschool",
			"tv_goschool", "tv_afterschool");
	/** The edit screen's fields in the same order. */
	private static final String[] FORM_IDS = pageIds("scheduleInsert_et", "et_am_goschool",
			"et_am_afterschool", "et_goschool", "et_afterschool");

	/**
	 * Shared by every helper: its resources turn view names into ids, and its database holds the
	 * rows the tests seed and read.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Runs before each test and stores two members through FormDriver; the picker lists them in
	 * this order (checked further down), so position 0 is 王小明 and position 1 is 李华.
	 */
	@Before
	public void members() {
		FormDriver.storeNames(app, "王小明", "李华");
	}

	@Test
	public void addingANameSavesItAndOpensMondaysEditScreen() {
		// With the name field still empty, 添加 must show a toast, write no row and start no screen.
		ActivityBabyPlanScheduleBabyName_dqq names = openNameList();
		button(names, "添加").performClick();
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(FormDriver.rows(app, "select * from schedule_name").isEmpty());
		assertNull(shadowOf(names).getNextStartedActivity());

		FormDriver.tap(names.findViewById(R.id.et_babyname));
		assertEquals(Arrays.asList("王小明", "李华"), FormDriver.pickRows());
		FormDriver.pickRow(1);
		button(names, "添加").performClick();
		assertEquals(Arrays.asList("李华"), column(FormDriver.rows(app, "select name from schedule_name")));
		// Adding the name also starts the edit screen, which opens on Monday with the chosen name
		// filled in.
		Activity edit = follow(names, ActivityBabyPlanScheduleUpdate_dqq.class).get();
		assertEquals("星期一", text(edit, "tvHeadtitle"));
		assertEquals("李华", text(edit, "et_Schedule_name"));
	}

	@Test
	public void completingADaySavesOneRowAndShowsItInTheWeekView() {
		// Position 1 picks 李华; in the course picker, position 1 is 数学 and position 2 is 英语, as the
		// saved row shows.
		Activity edit = addName(1);
		pickCourse(edit, 1, 1);
		pickTime(edit, "scheduleInsert_et1_4", 8, 0);
		pickTime(edit, "scheduleInsert_et1_5", 8, 45);
		pickCourse(edit, 2, 2);
		pickTime(edit, "scheduleInsert_et2_4", 9, 0);
		pickTime(edit, "scheduleInsert_et2_5", 9, 45);
		pickTime(edit, "et_am_goschool", 7, 50);
		pickTime(edit, "et_am_afterschool", 11, 50);
		pickTime(edit, "et_goschool", 13, 50);
		pickTime(edit, "et_afterschool", 17, 0);
		edit.findViewById(R.id.btnComplete).performClick();

		List<String[]> saved = FormDriver.rows(app, "select week, name, course1, attendcourse1, finishcourse1,"
				+ " course2, attendcourse2, finishcourse2, amgoshool, amaftershool, goshool, aftershool from schedule");
		// One completed day gives exactly one schedule row, with week stored as "1" for Monday.
		assertEquals(1, saved.size());
		assertArrayEquals(new String[] { "1", "李华", "数学", "08:00", "08:45", "英语", "09:00", "09:45",
				"07:50", "11:50", "13:50", "17:00" }, saved.get(0));
		// Peeking leaves the intent in place, so follow can still consume it just below.
		Intent shown = shadowOf(edit).peekNextStartedActivity();
		assertEquals("1", shown.getStringExtra("date"));
		Activity week = follow(edit, ActivityBabyPlanScheduleShow_dqq.class).get();
		assertEquals("星期一", text(week, "tv_show_Headtitle"));
		// Period 3 was never filled in, so its course shows as an empty string.
		assertArrayEquals(new String[] { "李华", "数学", "08:00", "08:45", "英语", "09:00", "09:45", "",
				"07:50", "11:50", "13:50", "17:00" }, texts(week, "tv_Schedule_name", "show_tv1_2",
				"show_tv1_4", "show_tv1_5", "show_tv2_2", "show_tv2_4", "show_tv2_5", "show_tv3_2",
				"tv_am_goschool", "tv_am_afterschool", "tv_goschool", "tv_afterschool"));
	}

	@Test
	public void tappingANameShowsEachDaysTimetableAndStepsRoundTheWeek() {
		// 王小明 has a Tuesday row but no schedule_name row, so the list holds only 李华 at position 0,
		// and his Tuesday must not leak into her week.
		storeTimetableName("李华");
		storeDay("李华", 1, "数学");
		storeDay("李华", 3, "英语");
		storeDay("王小明", 2, "体育");
		Activity week = openWeekView(openNameList(), 0);
		assertEquals("星期一", text(week, "tv_show_Headtitle"));
		assertArrayEquals(day("数学"), texts(week, PAGE_IDS));
		assertEquals("李华", text(week, "tv_Schedule_name"));

		week.findViewById(R.id.btn_show_next).performClick();
		assertEquals("星期二", text(week, "tv_show_Headtitle"));
		// 李华 has no row for week 2, so every field of Tuesday's page is blank.
		assertArrayEquals(blankDay(), texts(week, PAGE_IDS));
		week.findViewById(R.id.btn_show_next).performClick();
		assertEquals("星期三", text(week, "tv_show_Headtitle"));
		assertArrayEquals(day("英语"), texts(week, PAGE_IDS));

		List<String> titles = new ArrayList<>();
		// Five steps from Wednesday reach Thursday through Sunday and then wrap to Monday; one
		// step back from Monday wraps to Sunday.
		for (int i = 0; i < 5; i++) {
			week.findViewById(R.id.btn_show_next).performClick();
			titles.add(text(week, "tv_show_Headtitle"));
		}
		week.findViewById(R.id.btn_show_previous).performClick();
		titles.add(text(week, "tv_show_Headtitle"));
		assertEquals(Arrays.asList("星期四", "星期五", "星期六", "星期日", "星期一", "星期日"), titles);
		assertArrayEquals(blankDay(), texts(week, PAGE_IDS));
	}

	@Test
	public void editingWednesdayFromTheWeekViewChangesOnlyWednesdaysRow() {
		storeTimetableName("李华");
		storeDay("李华", 1, "数学");
		storeDay("李华", 3, "英语");
		Activity week = openWeekView(openNameList(), 0);
		// Two steps forward from Monday land on Wednesday, so the edit intent carries currIndex
		// "3" as a string.
		week.findViewById(R.id.btn_show_next).performClick();
		week.findViewById(R.id.btn_show_next).performClick();
		week.findViewById(R.id.btn_show_edit).performClick();
		Intent editing = shadowOf(week).peekNextStartedActivity();
		assertEquals("3", editing.getStringExtra("currIndex"));
		assertEquals("李华", editing.getStringExtra("name"));
		Activity edit = follow(week, ActivityBabyPlanScheduleUpdate_dqq.class).get();
		assertEquals("星期三", text(edit, "tvHeadtitle"));
		assertArrayEquals(day("英语"), texts(edit, FORM_IDS));

		// Course picker position 5 is 美术; only period 1's course changes, and period 2 keeps 英语2.
		pickCourse(edit, 1, 5);
		edit.findViewById(R.id.btnComplete).performClick();
		// Ordered by _id, so Monday's untouched row comes first; two rows in total show that the
		// edit updated Wednesday's row in place instead of adding a new one.
		List<String[]> saved = FormDriver.rows(app, "select week, course1, course2 from schedule order by _id");
		assertEquals(2, saved.size());
		assertArrayEquals(new String[] { "1", "数学1", "数学2" }, saved.get(0));
		assertArrayEquals(new String[] { "3", "美术", "英语2" }, saved.get(1));
		Activity shown = follow(edit, ActivityBabyPlanScheduleShow_dqq.class).get();
		assertEquals("星期三", text(shown, "tv_show_Headtitle"));
		assertEquals("美术", text(shown, "show_tv1_2"));
	}

	/**
	 * The edit screen is completed and fully destroyed before the delete, while the name list
	 * opened earlier stays alive to receive the long press.
	 */
	@Test
	public void deletingANameAfterAnEditScreenClosedRemovesItAndItsTimetable() {
		storeTimetableName("李华");
		storeTimetableName("王小明");
		storeDay("李华", 1, "数学");
		storeDay("李华", 3, "英语");
		storeDay("王小明", 2, "体育");
		ActivityBabyPlanScheduleBabyName_dqq names = openNameList();
		Activity week = openWeekView(names, 0);
		week.findViewById(R.id.btn_show_edit).performClick();
		ActivityController<ActivityBabyPlanScheduleUpdate_dqq> edit =
				follow(week, ActivityBabyPlanScheduleUpdate_dqq.class);
		edit.get().findViewById(R.id.btnComplete).performClick();
		edit.pause().stop().destroy();

		longPressDelete(names, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		FormDriver.idle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("王小明"), listed(names));
		assertEquals(Arrays.asList("王小明"), column(FormDriver.rows(app, "select name from schedule_name")));
		// Deleting a name removes that person's schedule rows as well, and leaves the other
		// person's rows in place.
		assertEquals(Arrays.asList("王小明"), column(FormDriver.rows(app, "select name from schedule")));
	}

	/** Every period's end before its start, and each start before the previous end, is refused. */
	@Test
	public void timeChecksRefuseAndClearTheWrongTimesSoTheyAreNotSaved() {
		// In period p (hour = 7+p), a start at (6+p):44 comes before the previous end at (6+p):45
		// and is refused; a start at (6+p):45 is accepted; an end at (6+p):44 is refused, and an
		// end at (7+p):45 is accepted, e.g. p=1 gives 07:45–08:45 and p=7 gives 13:45–14:45.
		Activity edit = addName(1);
		String[] ordinals = { "一", "二", "三", "四", "五", "六", "七" };
		for (int period = 1; period <= 7; period++) {
			int hour = 7 + period;
			if (period > 1) {
				pickTime(edit, "scheduleInsert_et" + period + "_4", hour - 1, 44);
				assertEquals("第" + ordinals[period - 1] + "节下课时间不能小于第" + ordinals[period - 2] + "节上课时间",
						ShadowToast.getTextOfLatestToast());
				assertEquals("", text(edit, "scheduleInsert_et" + period + "_4"));
			}
			// Clearing the latest toast lets the null check below prove that the accepted end time
			// raised none.
			ShadowToast.reset();
			pickTime(edit, "scheduleInsert_et" + period + "_4", hour - 1, 45);
			assertEquals(String.format("%02d:45", hour - 1), text(edit, "scheduleInsert_et" + period + "_4"));
			pickTime(edit, "scheduleInsert_et" + period + "_5", hour - 1, 44);
			assertEquals("下课时间不能小于上课时间", ShadowToast.getTextOfLatestToast());
			assertEquals("", text(edit, "scheduleInsert_et" + period + "_5"));
			ShadowToast.reset();
			pickTime(edit, "scheduleInsert_et" + period + "_5", hour, 45);
			assertNull(ShadowToast.getTextOfLatestToast());
		}
		pickTime(edit, "et_am_goschool", 8, 0);
		pickTime(edit, "et_am_afterschool", 7, 59);
		assertEquals("放学时间不能小于上学时间", ShadowToast.getTextOfLatestToast());
		pickTime(edit, "et_goschool", 14, 0);
		// Reset so that the next assertion sees the afternoon refusal and not the morning one.
		ShadowToast.reset();
		pickTime(edit, "et_afterschool", 13, 59);
		assertEquals("放学时间不能小于上学时间", ShadowToast.getTextOfLatestToast());
		edit.findViewById(R.id.btnComplete).performClick();

		// Refused times were cleared, so they are saved as "" while the accepted times are kept.
		assertArrayEquals(new String[] { "07:45", "08:45", "13:45", "14:45", "", "08:00", "", "14:00" },
				FormDriver.rows(app, "select attendcourse1, finishcourse1, attendcourse7, finishcourse7,"
						+ " amaftershool, amgoshool, aftershool, goshool from schedule").get(0));
	}

	/** The delete asks first, naming the row; 取消 keeps the name and its timetable. */
	@Test
	public void cancellingTheDeleteKeepsTheName() {
		storeTimetableName("李华");
		storeDay("李华", 1, "数学");
		ActivityBabyPlanScheduleBabyName_dqq names = openNameList();
		longPressDelete(names, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The confirm dialog's title names the row being deleted.
		assertEquals("删除姓名：李华", shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		FormDriver.idle();
		assertEquals(Arrays.asList("李华"), listed(names));
		assertEquals(1, FormDriver.rows(app, "select * from schedule where name='李华'").size());
	}

	/** The week view's back returns to a fresh name list; the edit screen's 返回 saves nothing. */
	@Test
	public void backActionsReturnToTheNameListAndLeavingTheEditScreenSavesNothing() {
		// Position 0 picks 王小明; leaving through 返回 after choosing a course still writes no
		// schedule row.
		Activity edit = addName(0);
		pickCourse(edit, 1, 1);
		edit.findViewById(R.id.tvAppname).performClick();
		ActivityBabyPlanScheduleBabyName_dqq names = follow(edit, ActivityBabyPlanScheduleBabyName_dqq.class).get();
		assertTrue(FormDriver.rows(app, "select * from schedule").isEmpty());
		// The name is listed because 添加 had already saved it to schedule_name before the edit
		// screen opened.
		assertEquals(Arrays.asList("王小明"), listed(names));

		Activity week = openWeekView(names, 0);
		week.findViewById(R.id.tv_show_Appname).performClick();
		Intent back = shadowOf(week).peekNextStartedActivity();
		// The week view goes back with FLAG_ACTIVITY_CLEAR_TOP and finishes itself, and the
		// rebuilt list still shows the stored name.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertTrue(week.isFinishing());
		assertEquals(Arrays.asList("王小明"), listed(follow(week, ActivityBabyPlanScheduleBabyName_dqq.class).get()));
	}

	// ---- driving the screens

	/** Main grid, position 0 (课程计划). */
	private ActivityBabyPlanScheduleBabyName_dqq openNameList() {
		// setup drives the main screen to resumed, and idle runs its posted work before the grid's
		// first child is read.
		Activity main = Robolectric.buildActivity(ActivityBabyPlanMain_dqq.class).setup().get();
		FormDriver.idle();
		GridView grid = main.findViewById(R.id.main_gv);
		// Passes the child view and item id that a real tap would give the click listener.
		grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
		return follow(main, ActivityBabyPlanScheduleBabyName_dqq.class).get();
	}

	/** Picks the member at position in the name field, presses 添加: the edit screen. */
	private Activity addName(int position) {
		ActivityBabyPlanScheduleBabyName_dqq names = openNameList();
		FormDriver.tap(names.findViewById(R.id.et_babyname));
		FormDriver.pickRow(position);
		button(names, "添加").performClick();
		return follow(names, ActivityBabyPlanScheduleUpdate_dqq.class).get();
	}

	/**
	 * Clicks the row at position in the name list and follows the week view it starts.
	 */
	private Activity openWeekView(ActivityBabyPlanScheduleBabyName_dqq names, int position) {
		ListView list = names.findViewById(R.id.lv_babyname);
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		return follow(names, ActivityBabyPlanScheduleShow_dqq.class).get();
	}

	/** Long press on a row of the name list, then 删除 in its context menu. */
	private void longPressDelete(ActivityBabyPlanScheduleBabyName_dqq names, int position) {
		ListView list = names.findViewById(R.id.lv_babyname);
		// The context menu is read back as the latest dialog, cast to AlertDialog, and its first
		// item must be 删除 before it is clicked.
		list.showContextMenuForChild(list.getChildAt(position));
		FormDriver.idle();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView items = menu.getListView();
		assertEquals("删除", String.valueOf(items.getAdapter().getItem(0)));
		items.performItemClick(items.getChildAt(0), 0, items.getItemIdAtPosition(0));
		FormDriver.idle();
	}

	/** Builds the activity the screen just started, checking it is of class cls. */
	private <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
		// getNextStartedActivity consumes the intent, so each started screen can be followed only
		// once; that is why the tests peek before following.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// Building from the same intent hands its extras (date, currIndex, name) to the new
		// screen, and the controller is returned so a caller can end its lifecycle.
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		FormDriver.idle();
		return controller;
	}

	/**
	 * Course fields are named scheduleInsert_et{period}_2; position indexes the picker list that
	 * opens.
	 */
	private void pickCourse(Activity edit, int period, int position) {
		FormDriver.tap(edit.findViewById(id("scheduleInsert_et" + period + "_2")));
		FormDriver.pickRow(position);
	}

	/**
	 * The field then shows the time as HH:mm, e.g. 7 and 45 appear as "07:45".
	 */
	private void pickTime(Activity edit, String field, int hour, int minute) {
		FormDriver.tap(edit.findViewById(id(field)));
		FormDriver.setTime(hour, minute);
	}

	// ---- reading the screens and storing timetables

	private int id(String name) {
		// Resolves ids by name at runtime so loops can build names such as scheduleInsert_et3_4;
		// getIdentifier returns 0 for a name it doesn't know.
		return app.getResources().getIdentifier(name, "id", app.getPackageName());
	}

	private String text(Activity activity, String name) {
		// The cast suits labels, edit fields and buttons alike, since all of them are TextViews.
		return ((TextView) activity.findViewById(id(name))).getText().toString();
	}

	private String[] texts(Activity activity, String... names) {
		String[] texts = new String[names.length];
		for (int i = 0; i < names.length; i++) texts[i] = text(activity, names[i]);
		return texts;
	}

	/**
	 * Twenty-five empty strings, one for each entry of PAGE_IDS.
	 */
	private static String[] blankDay() {
		String[] blanks = new String[PAGE_IDS.length];
		Arrays.fill(blanks, "");
		return blanks;
	}

	/**
	 * Keeps only each row's first column, for queries that select a single column.
	 */
	private static List<String> column(List<String[]> rows) {
		List<String> values = new ArrayList<>();
		for (String[] row : rows) values.add(row[0]);
		return values;
	}

	/**
	 * Reads the adapter, not the visible children, so rows off screen still count; each item is a
	 * map whose "name" entry is the shown name.
	 */
	private static List<String> listed(ActivityBabyPlanScheduleBabyName_dqq names) {
		ListView list = names.findViewById(R.id.lv_babyname);
		List<String> listed = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			listed.add(String.valueOf(((Map<?, ?>) list.getAdapter().getItem(i)).get("name")));
		}
		return listed;
	}

	/**
	 * Walks the whole window depth-first and returns the first button whose text equals label;
	 * with no match, get(0) throws and the test fails.
	 */
	private static Button button(Activity activity, String label) {
		List<View> found = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), label, found);
		return (Button) found.get(0);
	}

	private static void collect(View view, String label, List<View> found) {
		// contentEquals compares against the button's CharSequence text without converting it
		// first.
		if (view instanceof Button && label.contentEquals(((Button) view).getText())) found.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), label, found);
			}
		}
	}

	/**
	 * Builds 7×3 ids (prefix+period plus _2, _4, _5) and then appends the school times, e.g.
	 * show_tv1_2, show_tv1_4, show_tv1_5 … show_tv7_5 followed by the four tv_ ids, 25 in all.
	 */
	private static String[] pageIds(String prefix, String... schoolTimes) {
		List<String> ids = new ArrayList<>();
		for (int period = 1; period <= 7; period++) {
			for (String slot : new String[] { "_2", "_4", "_5" }) ids.add(prefix + period + slot);
		}
		ids.addAll(Arrays.asList(schoolTimes));
		return ids.toArray(new String[0]);
	}

	/** The day storeDay saves for course: period p is course+p, (7+p):00 to (7+p):45. */
	private static String[] day(String course) {
		List<String> values = new ArrayList<>();
		for (int period = 1; period <= 7; period++) {
			String hour = String.format("%02d", 7 + period);
			values.addAll(Arrays.asList(course + period, hour + ":00", hour + ":45"));
		}
		values.addAll(Arrays.asList("07:50", "11:50", "13:50", "17:00"));
		return values.toArray(new String[0]);
	}

	/**
	 * Inserts a row holding only the name, which is enough for it to appear in the name list.
	 */
	private void storeTimetableName(String name) {
		insert("schedule_name", new ContentValues(), name);
	}

	/**
	 * values[3p-3], values[3p-2] and values[3p-1] are period p's course, start and end, e.g. p=2
	 * gives indices 3, 4 and 5, which hold 英语2, 09:00 and 09:45 for 英语; indices 21 to 24 are the
	 * four school times.
	 */
	private void storeDay(String name, int week, String course) {
		ContentValues row = new ContentValues();
		row.put("week", String.valueOf(week));
		String[] values = day(course);
		for (int period = 1; period <= 7; period++) {
			row.put("course" + period, values[3 * period - 3]);
			row.put("attendcourse" + period, values[3 * period - 2]);
			row.put("finishcourse" + period, values[3 * period - 1]);
		}
		row.put("amgoshool", values[21]);
		row.put("amaftershool", values[22]);
		row.put("goshool", values[23]);
		row.put("aftershool", values[24]);
		insert("schedule", row, name);
	}

	/**
	 * Adds the name column to the given row, then opens a writable database through a new helper,
	 * inserts the row and closes the database, so the app's own screens read the seeded row.
	 */
	private void insert(String table, ContentValues row, String name) {
		row.put("name", name);
		SQLiteDatabase db = new BabyPlanDBHelperDqq(app).getWritableDatabase();
		db.insert(table, null, row);
		db.close();
	}
}
