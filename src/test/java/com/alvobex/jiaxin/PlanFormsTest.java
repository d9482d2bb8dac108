/*
 * Tests the list, add, edit and delete screens of three plan kinds end to end under Robolectric,
 * one enum constant per kind. Screens are reached as a user reaches them: the main grid starts the
 * list, 添加 starts the form, a list row starts the edit screen, and follow builds each activity
 * from the intent the previous one started. Fields are filled directly or through FormDriver's
 * pickers, and buttons without ids are found by label. Outcomes are read from the kind's table
 * through saved, from the list adapter through rows and from ShadowAlarmManager through alarms,
 * while expected alarm times are worked out separately by expectedAlarm.
 */
package com.alvobex.jiaxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvobex.jiaxin.db.dqq.BabyPlanDBHelperDqq;
import com.alvobex.jiaxin.reveiver.dqq.AlarmReceiverFY_dqq;
import com.alvobex.jiaxin.reveiver.dqq.AlarmReceiverJS_dqq;
import com.alvobex.jiaxin.reveiver.dqq.AlarmReceiverZDY_dqq;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowToast;

/**
 * The pick-up (接送), medicine (服药) and custom (自定义) plans: list, add, edit and delete, each run
 * from the kind's cell of the main grid through the real screens, pickers and buttons, checked in
 * the database, the list rows and the alarms left in ShadowAlarmManager.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanFormsTest {
	/**
	 * MINUTE truncates times to whole minutes; DAY steps expected alarms forward a day at a time.
	 */
	private static final long MINUTE = 60_000L, DAY = 86_400_000L;
	/**
	 * The repeat modes as stored in repeat1; modes and LABELS are indexed with mode minus one.
	 */
	private static final int ONCE = 1, EVERY_DAY = 2, MONDAY_TO_FRIDAY = 3, CUSTOM = 4;
	/**
	 * The list's repeat label for repeat1 values 1 to 4.
	 */
	private static final String[] LABELS = { "只提醒一次", "每天", "周一至周五", "自定义" };

	/** A plan kind: grid cell, table, screens, receiver, field ids and its order of empty-field checks. */
	private enum Kind {
		/**
		 * checkOrder and toasts are parallel: toasts[i] is what 完成 shows when checkOrder[i] is the
		 * first empty field. The cell is the kind's position in the main grid.
		 */
		JIESONG(1, "jiesong", "content", ActivityBabyPlanJieSongDisplay_dqq.class, ActivityBabyPlanJieSong_dqq.class,
				ActivityBabyPlanJieSongCheck_dqq.class, AlarmReceiverJS_dqq.class, false,
				new String[] { "name", "title", "time" },
				new String[] { "姓名不能为空！！", "标题不能为空！！", "开始时间不能为空！！" }),
		/**
		 * The medicine kind checks title before name and has a fourth check, the content field,
		 * whose column is medicinal.
		 */
		FUYAO(2, "fuyao", "medicinal", ActivityBabyPlanFuYaoDisplay_dqq.class, ActivityBabyPlanFuYao_dqq.class,
				ActivityBabyPlanFuYaoCheck_dqq.class, AlarmReceiverFY_dqq.class, true,
				new String[] { "title", "name", "time", "content" },
				new String[] { "标题不能为空！！", "姓名不能为空！！", "服药时间不能为空！！", "药品名称不能为空！！" }),
		ZIDINGYI(4, "baby", "content", ActivityBabyPlanZiDingYiDisplay_dqq.class, ActivityBabyPlanZiDingYi_dqq.class,
				ActivityBabyPlanZiDingYiCheck_dqq.class, AlarmReceiverZDY_dqq.class, false,
				new String[] { "name", "title", "time" },
				new String[] { "姓名不能为空！！", "标题不能为空！！", "开始时间不能为空！！" });

		final int cell;
		final String table, contentColumn;
		final Class<? extends Activity> list, form, check;
		final Class<?> receiver;
		final int name, time, title, content, addOn, addOff, checkOn, checkOff;
		final int[] modes, days;
		final String[] checkOrder, toasts;

		Kind(int cell, String table, String contentColumn, Class<? extends Activity> list,
				Class<? extends Activity> form, Class<? extends Activity> check, Class<?> receiver,
				boolean medicine, String[] checkOrder, String[] toasts) {
			this.cell = cell;
			this.table = table;
			this.contentColumn = contentColumn;
			this.list = list;
			this.form = form;
			this.check = check;
			this.receiver = receiver;
			this.checkOrder = checkOrder;
			this.toasts = toasts;
			// The medicine screens use their own fuyao ids. For the other two kinds the on/off
			// radios differ between add (rb_activity_yes/no) and edit (rb_yes/no); the medicine
			// kind uses one pair on both.
			name = medicine ? R.id.et_fuyao_name : R.id.et_name;
			time = medicine ? R.id.et_fuyao_start_time : R.id.et_start_time;
			title = medicine ? R.id.et_fuyao_title : R.id.et_title;
			content = medicine ? R.id.et_fuyao_medicinal : R.id.et_content;
			addOn = medicine ? R.id.rb_fuyao_yes : R.id.rb_activity_yes;
			addOff = medicine ? R.id.rb_fuyao_no : R.id.rb_activity_no;
			checkOn = medicine ? R.id.rb_fuyao_yes : R.id.rb_yes;
			checkOff = medicine ? R.id.rb_fuyao_no : R.id.rb_no;
			// modes lists the four repeat radios in mode order and days the seven day boxes Monday
			// to Sunday, both indexed with value minus one.
			modes = medicine
					? new int[] { R.id.rb_fuyao_ztxyc, R.id.rb_fuyao_mt, R.id.rb_fuyao_zyzzw, R.id.rb_fuyao_zdy }
					: new int[] { R.id.rb_ztxyc, R.id.rb_mt, R.id.rb_zyzzw, R.id.rb_zdy };
			days = medicine
					? new int[] { R.id.cb_fuyao_Monday, R.id.cb_fuyao_Tuesday, R.id.cb_fuyao_Wednesday,
							R.id.cb_fuyao_Thursday, R.id.cb_fuyao_Friday, R.id.cb_fuyao_Saturday, R.id.cb_fuyao_Sunday }
					: new int[] { R.id.cb_Monday, R.id.cb_Tuesday, R.id.cb_Wednesday, R.id.cb_Thursday,
							R.id.cb_Friday, R.id.cb_Saturday, R.id.cb_Sunday };
		}
	}

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void storeMemberNames() {
		// Two names are stored before each test; pickRow(0) is expected to give 王小明, the name the
		// saved rows and list rows are checked against.
		FormDriver.storeNames(app, "王小明", "李华");
	}

	// ---- List ----

	@Test
	public void listJieSongShowsEverySavedPlan() {
		listShowsEverySavedPlan(Kind.JIESONG);
	}

	@Test
	public void listFuYaoShowsEverySavedPlan() {
		listShowsEverySavedPlan(Kind.FUYAO);
	}

	@Test
	public void listZiDingYiShowsEverySavedPlan() {
		listShowsEverySavedPlan(Kind.ZIDINGYI);
	}

	private void listShowsEverySavedPlan(Kind kind) {
		// One row per repeat mode in repeat1 order 1 to 4, so row i is expected with LABELS[i];
		// the start time is shown as stored, date and time for the one-off and hour:minute for the
		// rest.
		String[][] plans = { { "王小明", "早上送", "2031-05-06 07:30", "1", "" }, { "李华", "晚饭", "18:00", "2", "" },
				{ "王小明", "放学接", "16:30", "3", "" }, { "李华", "周末", "09:15", "4", "6,7" } };
		SQLiteDatabase db = new BabyPlanDBHelperDqq(app).getWritableDatabase();
		for (String[] plan : plans) {
			ContentValues values = new ContentValues();
			values.put("name", plan[0]);
			values.put("title", plan[1]);
			values.put("startTime", plan[2]);
			values.put("repeat1", Integer.parseInt(plan[3]));
			values.put("repeat2", plan[4]);
			values.put(kind.contentColumn, "内容");
			values.put("isopen", 1);
			db.insert(kind.table, null, values);
		}
		db.close();

		// Rows are expected in insert order with name, title, start time and repeat label.
		List<List<String>> rows = rows(openList(kind));
		assertEquals(plans.length, rows.size());
		for (int i = 0; i < plans.length; i++) {
			assertEquals(Arrays.asList(plans[i][0], plans[i][1], plans[i][2], LABELS[i]), rows.get(i));
		}
	}

	// ---- Add ----

	@Test
	public void addJieSongEveryDaySavesArmsAndLists() {
		addSavesArmsAndLists(Kind.JIESONG, EVERY_DAY, minutesFromNow(2));
	}

	@Test
	public void addFuYaoCustomDaysSavesArmsAndLists() {
		addSavesArmsAndLists(Kind.FUYAO, CUSTOM, minutesFromNow(2), 1, 4); // 自定义 is its default
	}

	@Test
	public void addZiDingYiMondayToFridaySavesArmsAndLists() {
		addSavesArmsAndLists(Kind.ZIDINGYI, MONDAY_TO_FRIDAY, minutesFromNow(2)); // its default mode
	}

	private void addSavesArmsAndLists(Kind kind, int mode, long at, int... days) {
		Activity form = fillNewPlan(kind, openList(kind), "", mode, at, days);
		// The title was left empty; for both check orders the name is already picked, so the title
		// check fails first, and nothing may be saved or started.
		form.findViewById(R.id.btnComplete).performClick();
		assertEquals("标题不能为空！！", ShadowToast.getTextOfLatestToast());
		assertTrue(saved(kind).isEmpty());
		assertNull(shadowOf(form).getNextStartedActivity());

		((EditText) form.findViewById(kind.title)).setText("放学");
		Activity list = complete(kind, form);
		assertTrue(form.isFinishing());
		List<String[]> saved = saved(kind);
		assertEquals(1, saved.size());
		// Column 0 is _id; columns 1 to 7 run from name to isopen, compared as one list.
		String id = saved.get(0)[0];
		assertEquals(Arrays.asList("王小明", "放学", "内容", "" + mode, repeat2(days), timeText(mode, at), "1"),
				Arrays.asList(saved.get(0)).subList(1, 8));
		// Exactly one alarm under this plan's id, at the time expectedAlarm works out.
		assertEquals(Arrays.asList(expectedAlarm(mode, at, days)), alarms(kind, id));
		assertEquals(Arrays.asList(Arrays.asList("王小明", "放学", timeText(mode, at), LABELS[mode - 1])), rows(list));
	}

	// ---- Edit ----

	@Test
	public void editJieSongShowsSavedValuesAndRearms() {
		editShowsSavedValuesAndRearms(Kind.JIESONG, 1, 3, 7);
	}

	@Test
	public void editFuYaoShowsSavedValuesAndRearms() {
		editShowsSavedValuesAndRearms(Kind.FUYAO, 2, 6);
	}

	@Test
	public void editZiDingYiShowsSavedValuesAndRearms() {
		editShowsSavedValuesAndRearms(Kind.ZIDINGYI, 5);
	}

	private void editShowsSavedValuesAndRearms(Kind kind, int... days) {
		long first = minutesFromNow(2);
		// A custom-days plan two minutes ahead is added, then its row opened on the edit screen.
		Activity check = open(kind, addPlan(kind, openList(kind), "放学", CUSTOM, first, days), 0);
		assertEquals("王小明", text(check, kind.name));
		assertEquals("放学", text(check, kind.title));
		assertEquals("内容", text(check, kind.content));
		assertEquals(timeText(CUSTOM, first), text(check, kind.time));
		// Only the custom radio is checked, and a day box is checked exactly when its day was
		// ticked on add.
		for (int mode = ONCE; mode <= CUSTOM; mode++) {
			assertEquals("mode " + mode, mode == CUSTOM, checked(check, kind.modes[mode - 1]));
		}
		for (int day = 1; day <= 7; day++) {
			assertEquals("day " + day, contains(days, day), checked(check, kind.days[day - 1]));
		}
		assertTrue(checked(check, kind.checkOn));
		assertFalse(checked(check, kind.checkOff));

		// The new time is five minutes ahead, set with the hour-minute picker since the mode stays
		// custom. Example: for days {5} on a Monday the alarm moves to Friday at the new minute.
		long later = minutesFromNow(5);
		((EditText) check.findViewById(kind.title)).setText("改时间");
		pickTime(kind, check, CUSTOM, later);
		click(check, "修改");
		// 修改 must start the list again, whose first row shows the new title.
		assertEquals("改时间", rows(follow(check, kind.list)).get(0).get(1));
		String[] row = saved(kind).get(0);
		assertEquals(Arrays.asList("王小明", "改时间", "内容", "4", repeat2(days), timeText(CUSTOM, later), "1"),
				Arrays.asList(row).subList(1, 8));
		assertEquals(Arrays.asList(expectedAlarm(CUSTOM, later, days)), alarms(kind, row[0]));
	}

	// ---- Delete ----

	@Test
	public void deleteJieSongRemovesRowAndAlarm() {
		deleteRemovesRowAndAlarm(Kind.JIESONG);
	}

	@Test
	public void deleteFuYaoRemovesRowAndAlarm() {
		deleteRemovesRowAndAlarm(Kind.FUYAO);
	}

	@Test
	public void deleteZiDingYiRemovesRowAndAlarm() {
		deleteRemovesRowAndAlarm(Kind.ZIDINGYI);
	}

	private void deleteRemovesRowAndAlarm(Kind kind) {
		// An every-day plan with exactly one alarm before deletion.
		Activity list = addPlan(kind, openList(kind), "放学", EVERY_DAY, minutesFromNow(2));
		String id = saved(kind).get(0)[0];
		assertEquals(1, alarms(kind, id).size());
		Activity check = open(kind, list, 0);
		click(check, "删除");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否要删除？", shadowOf(confirm).getMessage().toString());
		// Only the confirm dialog's positive button removes the row, its alarm and its list row.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		FormDriver.idle();
		assertTrue(saved(kind).isEmpty());
		assertTrue(alarms(kind, id).isEmpty());
		assertTrue(rows(follow(check, kind.list)).isEmpty());
	}

	// ---- Branches ----

	/**
	 * 仅此一次 at its date-time (a past one is refused); 每天, 周一至周五 and 自定义 (today only) at the
	 * minute just gone: the next matching day, a week on for 自定义.
	 */
	@Test
	public void eachRepeatModeArmsTheNextMatchingMinute() {
		int today = weekday(System.currentTimeMillis());
		for (Kind kind : Kind.values()) {
			Activity list = openList(kind);
			// at 0 leaves the time unpicked, so the past pick below is the field's first pick;
			// refused, it leaves the field empty.
			Activity form = fillNewPlan(kind, list, "过去", ONCE, 0);
			FormDriver.tap(form.findViewById(kind.time));
			FormDriver.setDateTime(minutesFromNow(-2));
			assertEquals(kind + " past date", "设置日期不能小于当前日期", ShadowToast.getTextOfLatestToast());
			assertEquals("", text(form, kind.time));

			// Each add returns the list screen the form went back to, and the next add starts from
			// it. A minute two behind now is already gone today, so the repeating modes arm on the
			// next matching day, and custom with today only arms seven days on.
			list = addAndExpectAlarm(kind, list, ONCE, minutesFromNow(2));
			list = addAndExpectAlarm(kind, list, EVERY_DAY, minutesFromNow(-2));
			list = addAndExpectAlarm(kind, list, MONDAY_TO_FRIDAY, minutesFromNow(-2));
			addAndExpectAlarm(kind, list, CUSTOM, minutesFromNow(-2), today);
		}
	}

	private Activity addAndExpectAlarm(Kind kind, Activity list, int mode, long at, int... days) {
		Activity next = addPlan(kind, list, "提醒", mode, at, days);
		List<String[]> saved = saved(kind);
		String[] row = saved.get(saved.size() - 1);
		// Column 4 is repeat1, which must hold the mode number.
		assertEquals(kind + " mode " + mode, "" + mode, row[4]);
		assertEquals(kind + " mode " + mode, Arrays.asList(expectedAlarm(mode, at, days)), alarms(kind, row[0]));
		return next;
	}

	@Test
	public void reminderOffSavesThePlanWithoutAlarm() {
		for (Kind kind : Kind.values()) {
			Activity form = fillNewPlan(kind, openList(kind), "不提醒", EVERY_DAY, minutesFromNow(2));
			// The off radio is pressed after the form is filled, right before 完成.
			form.findViewById(kind.addOff).performClick();
			Activity list = complete(kind, form);
			String[] row = saved(kind).get(0);
			// Column 7 is isopen; 0 with no alarm scheduled for the row.
			assertEquals(kind.name(), "0", row[7]);
			assertTrue(kind.name(), alarms(kind, row[0]).isEmpty());
			Activity check = open(kind, list, 0);
			assertTrue(kind.name(), checked(check, kind.checkOff));
			assertFalse(kind.name(), checked(check, kind.checkOn));
		}
	}

	/** 仅此一次 chosen on the edit screen clears the day boxes; its date-time sets the alarm. */
	@Test
	public void changingToOnceOnEditRearmsAtTheDateTime() {
		for (Kind kind : Kind.values()) {
			Activity check = open(kind, addPlan(kind, openList(kind), "放学", CUSTOM, minutesFromNow(2), 1, 2), 0);
			// Pressing 仅此一次 must uncheck the custom radio and box 1, Monday, ticked on add.
			check.findViewById(kind.modes[ONCE - 1]).performClick();
			assertFalse(kind.name(), checked(check, kind.modes[CUSTOM - 1]));
			assertFalse(kind.name(), checked(check, kind.days[0]));
			// Ninety minutes ahead as a one-off: repeat1 becomes 1, repeat2 empty, startTime the
			// full date-time, and the alarm exactly that minute.
			long at = minutesFromNow(90);
			pickTime(kind, check, ONCE, at);
			click(check, "修改");
			String[] row = saved(kind).get(0);
			assertEquals(kind.name(), Arrays.asList("1", "", timeText(ONCE, at)), Arrays.asList(row).subList(4, 7));
			assertEquals(kind.name(), Arrays.asList(at), alarms(kind, row[0]));
		}
	}

	/** 关闭 then 修改 on the edit screen: the row is off and its alarm no longer set. */
	@Test
	public void switchingReminderOffOnEditCancelsTheAlarm() {
		for (Kind kind : Kind.values()) {
			Activity check = open(kind, addPlan(kind, openList(kind), "放学", EVERY_DAY, minutesFromNow(2)), 0);
			check.findViewById(kind.checkOff).performClick();
			click(check, "修改");
			String[] row = saved(kind).get(0);
			assertEquals(kind.name(), "0", row[7]);
			assertTrue(kind.name(), alarms(kind, row[0]).isEmpty());
		}
	}

	/** 修改 after changing only the title re-arms at the saved minute, not at the screen's opening time. */
	@Test
	public void updatingOnlyTheTitleKeepsTheSavedMinute() {
		for (Kind kind : Kind.values()) {
			long at = minutesFromNow(2);
			Activity check = open(kind, addPlan(kind, openList(kind), "放学", EVERY_DAY, at), 0);
			((EditText) check.findViewById(kind.title)).setText("只改标题");
			click(check, "修改");
			String[] row = saved(kind).get(0);
			assertEquals(kind.name(), "只改标题", row[2]);
			// Only the title changed, so the alarm must stay at the minute picked on add, worked
			// out from that minute by expectedAlarm.
			assertEquals(kind.name(), Arrays.asList(expectedAlarm(EVERY_DAY, at)), alarms(kind, row[0]));
		}
	}

	/** A past date picked after a good one is refused and changes nothing, on add and on edit. */
	@Test
	public void refusedDateKeepsTheAcceptedOne() {
		for (Kind kind : Kind.values()) {
			// good is three days ahead and later four, both far from now; minutesFromNow(-2) is
			// the past pick that must be refused.
			long good = minutesFromNow(3 * 24 * 60), later = minutesFromNow(4 * 24 * 60);
			Activity form = fillNewPlan(kind, openList(kind), "放学", ONCE, good);
			// Refused on the add form: the field still shows good, and the saved plan arms at
			// good.
			pickTime(kind, form, ONCE, minutesFromNow(-2));
			assertEquals(kind.name(), timeText(ONCE, good), text(form, kind.time));
			Activity check = open(kind, complete(kind, form), 0);
			String id = saved(kind).get(0)[0];
			assertEquals(kind.name(), Arrays.asList(good), alarms(kind, id));
			pickTime(kind, check, ONCE, later);
			// On edit, later is accepted and the past pick after it refused, so 修改 saves later and
			// arms at it.
			pickTime(kind, check, ONCE, minutesFromNow(-2));
			click(check, "修改");
			assertEquals(kind.name(), timeText(ONCE, later), saved(kind).get(0)[6]);
			assertEquals(kind.name(), Arrays.asList(later), alarms(kind, id));
		}
	}

	/** 每天 pressed on a once-only plan's edit screen keeps the time of day the field shows. */
	@Test
	public void changingModeOnEditKeepsTheShownTimeOfDay() {
		for (Kind kind : Kind.values()) {
			// Two days and 30 minutes ahead as a one-off; pressing 每天 on edit keeps only its
			// HH:mm, so repeat1 becomes 2, startTime that HH:mm text, and the alarm the next time
			// that minute comes round.
			long at = minutesFromNow(2 * 24 * 60 + 30);
			Activity check = open(kind, addPlan(kind, openList(kind), "放学", ONCE, at), 0);
			check.findViewById(kind.modes[EVERY_DAY - 1]).performClick();
			click(check, "修改");
			String[] row = saved(kind).get(0);
			assertEquals(kind.name(), Arrays.asList("2", timeText(EVERY_DAY, at)), Arrays.asList(row[4], row[6]));
			assertEquals(kind.name(), Arrays.asList(expectedAlarm(EVERY_DAY, at)), alarms(kind, row[0]));
		}
	}

	/** A time picked before 仅此一次 is pressed is cleared: 完成 asks for a time and saves nothing. */
	@Test
	public void changingModeOnAddClearsThePickedTime() {
		for (Kind kind : Kind.values()) {
			Activity form = fillNewPlan(kind, openList(kind), "放学", EVERY_DAY, minutesFromNow(2));
			// The time was picked under 每天; pressing 仅此一次 must clear it.
			form.findViewById(kind.modes[ONCE - 1]).performClick();
			form.findViewById(R.id.btnComplete).performClick();
			// Name, title and content are filled, so the time check is the first to fail; it sits
			// at index 2 for all three kinds, giving 开始时间不能为空！！ or 服药时间不能为空！！.
			assertEquals(kind.name(), kind.toasts[Arrays.asList(kind.checkOrder).indexOf("time")],
					ShadowToast.getTextOfLatestToast());
			assertTrue(kind.name(), saved(kind).isEmpty());
		}
	}

	@Test
	public void emptyFieldsAreReportedInEachKindsOrderAndNothingIsSaved() {
		for (Kind kind : Kind.values()) {
			Activity list = openList(kind);
			click(list, "添加");
			Activity form = follow(list, kind.form);
			// Each pass presses 完成, expects the toast for the i-th check, then fills that field so
			// the next press reaches the next check. Example for medicine: title, name, time,
			// content. The loop ends after filling the last field without pressing 完成 again.
			for (int i = 0; i < kind.checkOrder.length; i++) {
				form.findViewById(R.id.btnComplete).performClick();
				assertEquals(kind + " check " + i, kind.toasts[i], ShadowToast.getTextOfLatestToast());
				String field = kind.checkOrder[i];
				if (field.equals("name")) {
					FormDriver.tap(form.findViewById(kind.name));
					FormDriver.pickRow(0);
				} else if (field.equals("time")) {
					FormDriver.tap(form.findViewById(kind.time));
					FormDriver.setTime(8, 0);
				} else {
					((EditText) form.findViewById(field.equals("title") ? kind.title : kind.content)).setText("x");
				}
			}
			assertTrue(kind.name(), saved(kind).isEmpty());
			assertNull(kind.name(), shadowOf(form).getNextStartedActivity());
		}
		// No kind may have left any alarm scheduled.
		assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
	}

	// ---- Driving the screens ----

	/** The kind's list screen, opened from its cell of the main grid. */
	private Activity openList(Kind kind) {
		Activity main = Robolectric.buildActivity(ActivityBabyPlanMain_dqq.class).setup().get();
		GridView grid = main.findViewById(R.id.main_gv);
		// The kind's cell view is built from the grid's adapter and clicked with the cell as both
		// position and id.
		grid.performItemClick(grid.getAdapter().getView(kind.cell, null, grid), kind.cell, kind.cell);
		return follow(main, kind.list);
	}

	/** Builds the activity the screen started last, which must be of the given class. */
	private static Activity follow(Activity from, Class<? extends Activity> expected) {
		// The activity started last must be of the expected class; it is built from that intent,
		// so it gets the extras its starter put in.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/** 添加 on the list, then the form filled: name from the picker, title, content, repeat mode, time. */
	private Activity fillNewPlan(Kind kind, Activity list, String title, int mode, long at, int... days) {
		click(list, "添加");
		Activity form = follow(list, kind.form);
		FormDriver.tap(form.findViewById(kind.name));
		FormDriver.pickRow(0);
		((EditText) form.findViewById(kind.title)).setText(title);
		((EditText) form.findViewById(kind.content)).setText("内容");
		// A radio already checked is not clicked, so a kind's default mode is kept as is.
		CompoundButton radio = form.findViewById(kind.modes[mode - 1]);
		if (!radio.isChecked()) {
			radio.performClick(); // the default mode is left alone, as a user would
		}
		// Each listed day box is clicked once, toggling it.
		for (int day : days) {
			form.findViewById(kind.days[day - 1]).performClick();
		}
		// 0 skips the time pick, leaving the field empty.
		if (at != 0) {
			pickTime(kind, form, mode, at);
		}
		return form;
	}

	/** Taps the time field and sets its picker: date and time for 仅此一次, else hour and minute. */
	private static void pickTime(Kind kind, Activity screen, int mode, long at) {
		FormDriver.tap(screen.findViewById(kind.time));
		// Hour and minute come from at in the default time zone; only 仅此一次 uses the full date and
		// time.
		if (mode == ONCE) {
			FormDriver.setDateTime(at);
		} else {
			int[] time = hourAndMinute(at);
			FormDriver.setTime(time[0], time[1]);
		}
	}

	/** 完成, then the list screen the form starts. */
	private static Activity complete(Kind kind, Activity form) {
		form.findViewById(R.id.btnComplete).performClick();
		return follow(form, kind.list);
	}

	/** Adds a plan from the list screen; returns the list screen the form goes back to. */
	private Activity addPlan(Kind kind, Activity list, String title, int mode, long at, int... days) {
		return complete(kind, fillNewPlan(kind, list, title, mode, at, days));
	}

	/** Taps a row of the list, then the edit screen it starts. */
	private static Activity open(Kind kind, Activity list, int row) {
		ListView view = list.findViewById(R.id.lv_main);
		// The row's view is built from the list adapter and clicked with the row as position and
		// id.
		view.performItemClick(view.getAdapter().getView(row, null, view), row, row);
		return follow(list, kind.check);
	}

	/** Clicks the button with this text (the screens' add, delete and update buttons have no id). */
	private static void click(Activity screen, String label) {
		View button = find(screen.getWindow().getDecorView(), label);
		assertNotNull("no button " + label, button);
		button.performClick();
		FormDriver.idle();
	}

	private static View find(View view, String label) {
		// Depth-first; only Button views match, and only on their exact text.
		if (view instanceof Button && label.contentEquals(((Button) view).getText())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static boolean checked(Activity screen, int id) {
		return ((CompoundButton) screen.findViewById(id)).isChecked();
	}

	// ---- Reading the outcome ----

	/** The list's rows as shown: name, title, start time, repeat label. */
	private static List<List<String>> rows(Activity list) {
		ListView view = list.findViewById(R.id.lv_main);
		List<List<String>> rows = new ArrayList<>();
		// Each row's view is built fresh from the adapter, reading its four text views.
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			View row = view.getAdapter().getView(i, null, view);
			rows.add(Arrays.asList(((TextView) row.findViewById(R.id.tv_name)).getText().toString(),
					((TextView) row.findViewById(R.id.tv_title)).getText().toString(),
					((TextView) row.findViewById(R.id.tv_startTime)).getText().toString(),
					((TextView) row.findViewById(R.id.tv_chongfu)).getText().toString()));
		}
		return rows;
	}

	/** The kind's rows: _id, name, title, content, repeat1, repeat2, startTime, isopen. */
	private List<String[]> saved(Kind kind) {
		// The column order fixes the indexes the tests use, 0 for _id up to 7 for isopen, with
		// rows in _id order.
		return FormDriver.rows(app, "select _id, name, title, " + kind.contentColumn
				+ ", repeat1, repeat2, startTime, isopen from " + kind.table + " order by _id");
	}

	/** Trigger times of the alarms aimed at the kind's receiver under the plan id (its request code). */
	private List<Long> alarms(Kind kind, String id) {
		List<Long> times = new ArrayList<>();
		AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
			ShadowPendingIntent pending = shadowOf(alarm.operation);
			Intent sent = pending.getSavedIntent();
			// An alarm belongs to the plan when its intent targets the kind's receiver and the
			// request code equals the numeric plan id; the alarm_id extra must also carry the id
			// as text.
			if (sent.getComponent().getClassName().equals(kind.receiver.getName())
					&& pending.getRequestCode() == Integer.parseInt(id)) {
				assertEquals("the receiver reads the plan id", id, sent.getStringExtra("alarm_id"));
				times.add(alarm.triggerAtTime);
			}
		}
		return times;
	}

	// ---- Expectations ----

	/** Now cut to the minute, moved by some minutes. */
	private static long minutesFromNow(int minutes) {
		long now = System.currentTimeMillis();
		// Truncated to the minute, then shifted. Example: at 10:15:42.5, minutesFromNow(2) is
		// 10:17:00.000 and minutesFromNow(-2) is 10:13:00.000.
		return now - now % MINUTE + minutes * MINUTE;
	}

	/** Monday=1 … Sunday=7. */
	private static int weekday(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		// Maps Sunday (1) to 7, Monday (2) to 1 and Saturday (7) to 6.
		return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
	}

	/**
	 * 仅此一次: the picked minute. Else the first chosen weekday from today on whose minute is still
	 * ahead, counted as whole days from today's minute (every day: 1-7, 周一至周五: 1-5).
	 */
	private static long expectedAlarm(int mode, long at, int... days) {
		if (mode == ONCE) {
			return at;
		}
		// 每天 takes all seven days, 周一至周五 days 1 to 5, and 自定义 the ticked days.
		int[] chosen = mode == EVERY_DAY ? new int[] { 1, 2, 3, 4, 5, 6, 7 }
				: mode == MONDAY_TO_FRIDAY ? new int[] { 1, 2, 3, 4, 5 } : days;
		long now = System.currentTimeMillis();
		Calendar minute = Calendar.getInstance();
		minute.setTimeInMillis(now);
		int[] time = hourAndMinute(at);
		minute.set(Calendar.HOUR_OF_DAY, time[0]);
		minute.set(Calendar.MINUTE, time[1]);
		minute.set(Calendar.SECOND, 0);
		minute.set(Calendar.MILLISECOND, 0);
		int today = weekday(now);
		// ahead 0 is today's candidate, counted only if still after now. Example: Friday, 周一至周五,
		// minute gone: ahead 0 is past, 1 and 2 are Saturday and Sunday, ahead 3 gives Monday.
		// ahead reaches 7, so custom today with its minute gone gives a week on.
		for (int ahead = 0; ahead <= 7; ahead++) {
			long candidate = minute.getTimeInMillis() + ahead * DAY;
			if (contains(chosen, (today - 1 + ahead) % 7 + 1) && candidate > now) {
				return candidate;
			}
		}
		// Reached when no chosen day from 1 to 7 is given.
		throw new AssertionError("no chosen day");
	}

	private static int[] hourAndMinute(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		// Read in the default time zone, as the pickers are set.
		return new int[] { calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE) };
	}

	/** The time field's text: "yyyy-MM-dd HH:mm" for 仅此一次, else "HH:mm". */
	private static String timeText(int mode, long at) {
		// Formatted in the default time zone and locale.
		return new SimpleDateFormat(mode == ONCE ? "yyyy-MM-dd HH:mm" : "HH:mm").format(new Date(at));
	}

	/** repeat2 as the forms write it: "d," per ticked day, Sunday as "7". */
	private static String repeat2(int... days) {
		StringBuilder text = new StringBuilder();
		// Days come out in ascending order whatever the argument order, each followed by a comma
		// except 7. Example: repeat2(1, 4) is "1,4,", repeat2(1, 3, 7) is "1,3,7", and no days
		// give an empty string.
		for (int day = 1; day <= 7; day++) {
			if (contains(days, day)) {
				text.append(day).append(day == 7 ? "" : ",");
			}
		}
		return text.toString();
	}

	private static boolean contains(int[] values, int value) {
		// Linear scan; false for an empty array.
		for (int each : values) {
			if (each == value) {
				return true;
			}
		}
		return false;
	}
}
