/*
 * Tests the alarm path of three plan kinds under Robolectric: a plan is added through its screens
 * or inserted straight into its table, then a scheduled PendingIntent is fired, a pop-up opened
 * directly, or the boot broadcast sent. Results are read back from ShadowAlarmManager, the started
 * pop-up intent and the pop-up's AlertDialog. Kind bundles what differs between kinds, so tests
 * either loop over KINDS or call one shared method per kind. Times are checked against a minute
 * taken both before and after the step under test, because the clock may cross a minute in
 * between. Weekdays run Monday=1 to Sunday=7, the numbering the inserted repeat2 text uses.
 */
package com.alvobex.jiaxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvobex.jiaxin.alarm.dqq.BabyPlanAlarmAgainSettingFY_dqq;
import com.alvobex.jiaxin.alarm.dqq.BabyPlanAlarmAgainSettingHDEndAlarm_dqq;
import com.alvobex.jiaxin.alarm.dqq.BabyPlanAlarmAgainSettingHDStartAlarm_dqq;
import com.alvobex.jiaxin.alarm.dqq.BabyPlanAlarmAgainSettingJS_dqq;
import com.alvobex.jiaxin.alarm.dqq.BabyPlanAlarmAgainSettingZDY_dqq;
import com.alvobex.jiaxin.db.dqq.BabyPlanDBHelperDqq;
import com.alvobex.jiaxin.reveiver.dqq.AlarmReceiverFY_dqq;
import com.alvobex.jiaxin.reveiver.dqq.AlarmReceiverJS_dqq;
import com.alvobex.jiaxin.reveiver.dqq.AlarmReceiverZDY_dqq;
import com.alvobex.jiaxin.util.dqq.UtilDqq;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowKeyguardManager.ShadowKeyguardLock;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * The 接送, 服药 and 自定义 plans' alarms: a fired alarm opens the kind's pop-up, which shows the
 * plan and arms the next ring; BOOT_COMPLETED arms again the plans that are on.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanAlarmsTest {
	/**
	 * A re-armed alarm is expected a whole number of these after the minute taken as its base.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	/**
	 * Day sets in weekday()'s numbering, 1 for Monday to 7 for Sunday.
	 */
	private static final Set<Integer> EVERY_DAY = days(1, 2, 3, 4, 5, 6, 7);
	private static final Set<Integer> MONDAY_TO_FRIDAY = days(1, 2, 3, 4, 5);

	/** What differs between the three kinds: table, screens, form fields, receiver, pop-up. */
	private static final class Kind {
		/**
		 * Values only: table is the plan table, receiver the class the armed PendingIntent's
		 * intent targets, and the int fields are view ids on the add screen.
		 */
		final String table;
		final Class<? extends Activity> list, add, popUp;
		final Class<?> receiver;
		final int nameField, titleField, contentField, everyDayButton, timeField;
		final String popUpTitle;

		Kind(String table, Class<? extends Activity> list, Class<? extends Activity> add,
				Class<? extends Activity> popUp, Class<?> receiver, int nameField, int titleField,
				int contentField, int everyDayButton, int timeField, String popUpTitle) {
			this.table = table;
			this.list = list;
			this.add = add;
			this.popUp = popUp;
			this.receiver = receiver;
			this.nameField = nameField;
			this.titleField = titleField;
			this.contentField = contentField;
			this.everyDayButton = everyDayButton;
			this.timeField = timeField;
			this.popUpTitle = popUpTitle;
		}
	}

	/**
	 * The pick-up and custom kinds share field ids and differ in table, screens, receiver and
	 * dialog title; the custom kind's table is named baby.
	 */
	private static final Kind JIESONG = new Kind("jiesong", ActivityBabyPlanJieSongDisplay_dqq.class,
			ActivityBabyPlanJieSong_dqq.class, BabyPlanAlarmAgainSettingJS_dqq.class,
			AlarmReceiverJS_dqq.class, R.id.et_name, R.id.et_title, R.id.et_content, R.id.rb_mt,
			R.id.et_start_time, "接送计划闹铃");
	/**
	 * The medicine kind has its own fuyao ids; its content field is the medicine name field.
	 */
	private static final Kind FUYAO = new Kind("fuyao", ActivityBabyPlanFuYaoDisplay_dqq.class,
			ActivityBabyPlanFuYao_dqq.class, BabyPlanAlarmAgainSettingFY_dqq.class,
			AlarmReceiverFY_dqq.class, R.id.et_fuyao_name, R.id.et_fuyao_title,
			R.id.et_fuyao_medicinal, R.id.rb_fuyao_mt, R.id.et_fuyao_start_time, "服药计划闹铃");
	private static final Kind ZIDINGYI = new Kind("baby", ActivityBabyPlanZiDingYiDisplay_dqq.class,
			ActivityBabyPlanZiDingYi_dqq.class, BabyPlanAlarmAgainSettingZDY_dqq.class,
			AlarmReceiverZDY_dqq.class, R.id.et_name, R.id.et_title, R.id.et_content, R.id.rb_mt,
			R.id.et_start_time, "自定义计划闹铃");
	/**
	 * The kinds the looping tests run over, in this order.
	 */
	private static final Kind[] KINDS = { JIESONG, FUYAO, ZIDINGYI };

	@Test
	public void pickUpPlanRingsAndRingsAgainTheNextDay() throws Exception {
		ringsAndRingsAgainTheNextDay(JIESONG);
	}

	@Test
	public void medicinePlanRingsAndRingsAgainTheNextDay() throws Exception {
		ringsAndRingsAgainTheNextDay(FUYAO);
	}

	@Test
	public void customPlanRingsAndRingsAgainTheNextDay() throws Exception {
		ringsAndRingsAgainTheNextDay(ZIDINGYI);
	}

	/**
	 * Adds an every-day plan through the list's add button, fires its alarm, and checks the pop-up
	 * shows the plan and arms the next day at the minute it rang; fires that alarm too.
	 */
	private void ringsAndRingsAgainTheNextDay(Kind kind) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		FormDriver.storeNames(app, "小明");
		Activity list = Robolectric.buildActivity(kind.list).setup().get();
		// The list's 添加 button is found by its exact text.
		viewWithText(list.getWindow().getDecorView(), "添加").performClick();
		Activity add = Robolectric.buildActivity(kind.add, shadowOf(list).getNextStartedActivity())
				.setup().get();
		FormDriver.tap(add.findViewById(kind.nameField));
		FormDriver.pickRow(0);
		((EditText) add.findViewById(kind.titleField)).setText("早上送学校");
		((EditText) add.findViewById(kind.contentField)).setText("感冒灵");
		// The every-day radio sets the repeat mode the next-day check below relies on, and 07:30
		// is set with the hour-minute picker.
		add.findViewById(kind.everyDayButton).performClick();
		FormDriver.tap(add.findViewById(kind.timeField));
		FormDriver.setTime(7, 30);
		add.findViewById(R.id.btnComplete).performClick();
		FormDriver.idle();
		// Exactly one row must exist, so the alarms fired below belong to this plan.
		assertEquals(1, FormDriver.rows(app, "select _id from " + kind.table).size());

		// The first round fires the alarm armed on save; the second fires the one the first pop-up
		// armed, so re-arming is checked from its own output.
		for (int ring = 1; ring <= 2; ring++) {
			// getNextScheduledAlarm takes the fired alarm off the shadow's list, so a count of one
			// before the second ring means the first pop-up armed exactly one new alarm.
			assertEquals("alarms before ring " + ring, 1, alarms().getScheduledAlarms().size());
			// Cleared first so the next started intent is the one caused by this fire.
			shadowOf(app).clearNextStartedActivities();
			alarms().getNextScheduledAlarm().operation.send();
			FormDriver.idle();
			Intent started = shadowOf(app).getNextStartedActivity();
			assertNotNull("ring " + ring + " opens no pop-up", started);
			assertEquals(kind.popUp.getName(), started.getComponent().getClassName());
			// The pop-up arms at the minute it runs; before and after bracket setup. Example:
			// setup starting at 07:30:59 and ending at 07:31:00 accepts 07:30 or 07:31 on the next
			// day.
			long before = nowMinute();
			Robolectric.buildActivity(kind.popUp, started).setup();
			long after = nowMinute();

			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(kind.popUpTitle, shadowOf(dialog).getTitle().toString());
			// The message is the plan's title followed by 计划时间开始!!!, the same on both rings.
			assertEquals("ring " + ring, "早上送学校计划时间开始!!!",
					shadowOf(dialog).getMessage().toString());
			// peek leaves the alarm scheduled, so the next round can fire it.
			ScheduledAlarm next = alarms().peekNextScheduledAlarm();
			assertNotNull("ring " + ring + " arms no next alarm", next);
			assertTrue("ring " + ring + " armed " + next.triggerAtTime,
					next.triggerAtTime == before + DAY || next.triggerAtTime == after + DAY);
		}
	}

	/**
	 * The pop-up arms the next chosen day after today, at the minute it rings: every day the next
	 * day, 周一至周五 the next weekday (Friday → Monday), custom days the next ticked one, a
	 * custom plan of today only a week on; a one-off or a plan switched off arms nothing.
	 */
	@Test
	public void popUpArmsTheNextChosenDayAfterToday() throws Exception {
		// The pop-up's rule for 周一至周五 on every weekday: Friday → 3 days, Saturday → 2, else 1.
		int[] mondayToFriday = { 1, 2, 3, 4, 5 };
		// Sunday, numbered 7, falls under the last case: Monday is one day on.
		for (int week = 1; week <= 7; week++) {
			assertEquals("weekday " + week, week == 5 ? 3 : week == 6 ? 2 : 1, UtilDqq
					.compareDayNowToNext(week, UtilDqq.getResultDifferDay1(mondayToFriday, week)));
		}

		Context context = RuntimeEnvironment.getApplication();
		for (Kind kind : KINDS) {
			int today = weekday(System.currentTimeMillis());
			// Inserted in a fixed order so each kind's table gives ids 1 to 6, as the chosen map
			// and the id loop assume: 1 every day, 2 周一至周五, 3 custom Monday and Wednesday, 4
			// custom today, 5 a one-off in 2099, 6 every day but switched off.
			insert(context, kind.table, 2, "", "07:30", 1);
			insert(context, kind.table, 3, "", "07:30", 1);
			insert(context, kind.table, 4, "1,3,", "07:30", 1);
			insert(context, kind.table, 4, today + ",", "07:30", 1);
			insert(context, kind.table, 1, "", "2099-01-01 07:30", 1);
			insert(context, kind.table, 2, "", "07:30", 0);
			Map<Integer, Set<Integer>> chosen = new HashMap<>();
			chosen.put(1, EVERY_DAY);
			chosen.put(2, MONDAY_TO_FRIDAY);
			chosen.put(3, days(1, 3));
			chosen.put(4, days(today));

			// Each id gets its own pop-up, opened directly with the alarm_id extra and no alarm
			// fired.
			for (int id = 1; id <= 6; id++) {
				long before = nowMinute();
				int weekBefore = weekday(before);
				Robolectric.buildActivity(kind.popUp,
						new Intent(context, kind.popUp).putExtra("alarm_id", id + "")).setup();
				long after = nowMinute();
				// armedAlarms keys by alarm_id, so the earlier ids' alarms that stay scheduled are
				// not mixed with this one.
				Long armed = armedAlarms(kind).get(id + "");
				if (id >= 5) {
					assertNull(kind.table + " row " + id + " one-off or off", armed);
					continue;
				}
				Set<Integer> days = chosen.get(id);
				assertNotNull(kind.table + " row " + id + " arms nothing", armed);
				// The base is the pop-up's own minute, not the stored 07:30. Example: run on a
				// Wednesday (3), custom days 1 and 3 give daysAhead 5, the next Monday; custom
				// today only gives 7.
				assertTrue(kind.table + " row " + id + " armed " + armed,
						armed == before + daysAhead(weekBefore, days, false) * DAY
								|| armed == after + daysAhead(weekday(after), days, false) * DAY);
			}
		}
	}

	/**
	 * After BOOT_COMPLETED each kind's plans that are on are armed at their next matching day and
	 * minute: a future one-off at its date, every day at a minute gone today tomorrow (not on the
	 * one-off's date before it), 周一至周五 and custom days at the next such day, custom today only
	 * at a minute gone a week on; a plan switched off and a past one-off get none.
	 */
	@Test
	public void rebootArmsThePlansThatAreOnAtTheirNextDayAndMinute() {
		Context context = RuntimeEnvironment.getApplication();
		SimpleDateFormat dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Fixed at 10:00 so the one-off three days ahead and the one from yesterday have exact
		// trigger times.
		Calendar future = atMinute(System.currentTimeMillis(), 10, 0);
		future.add(Calendar.DATE, 3);
		Calendar past = atMinute(System.currentTimeMillis(), 10, 0);
		past.add(Calendar.DATE, -1);
		int today = weekday(System.currentTimeMillis());
		for (Kind kind : KINDS) {
			// Seven rows per kind, ids 1 to 7: only 1 to 5 are expected armed, 6 being switched
			// off and 7 a one-off already past.
			insert(context, kind.table, 1, "", dateTime.format(future.getTime()), 1);
			insert(context, kind.table, 2, "", "00:00", 1);
			insert(context, kind.table, 3, "", "12:34", 1);
			insert(context, kind.table, 4, "1,3,", "23:59", 1);
			// 00:00 today is never ahead of now, so this custom-today row is expected a week on.
			insert(context, kind.table, 4, today + ",", "00:00", 1);
			insert(context, kind.table, 2, "", "08:00", 0);
			insert(context, kind.table, 1, "", dateTime.format(past.getTime()), 1);
		}

		long before = System.currentTimeMillis();
		// One broadcast arms all three kinds; before and after bracket it for assertBootArmed.
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		FormDriver.idle();
		long after = System.currentTimeMillis();

		for (Kind kind : KINDS) {
			Map<String, Long> armed = armedAlarms(kind);
			assertEquals(kind.table, new HashSet<>(Arrays.asList("1", "2", "3", "4", "5")),
					armed.keySet());
			// The future one-off must be armed at its stored date and minute exactly.
			assertEquals(kind.table + " one-off", future.getTimeInMillis(), (long) armed.get("1"));
			assertBootArmed(kind.table + " every day", armed.get("2"), EVERY_DAY, 0, 0, before, after);
			assertBootArmed(kind.table + " 周一至周五", armed.get("3"), MONDAY_TO_FRIDAY, 12, 34, before,
					after);
			assertBootArmed(kind.table + " custom", armed.get("4"), days(1, 3), 23, 59, before, after);
			assertBootArmed(kind.table + " custom today", armed.get("5"), days(today), 0, 0, before,
					after);
		}
	}

	/**
	 * Each of the five pop-ups, closed with either button: its player is released, and once it is
	 * gone the screen's wake lock is let go and the lock screen is back.
	 */
	@Test
	public void closingAPopUpReleasesThePlayerWakeLockAndLockScreen() {
		Context context = RuntimeEnvironment.getApplication();
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Every MediaPlayer created is recorded; clearing the list each round makes index 0 the
		// current pop-up's player.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		KeyguardManager keyguard = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		// The lock screen's state is read through a lock the test takes from the keyguard service;
		// it is expected disabled while a pop-up shows and enabled after the pop-up is destroyed.
		ShadowKeyguardLock lockScreen = Shadow.extract(keyguard.newKeyguardLock("test"));
		List<Class<? extends Activity>> popUps = Arrays.asList(JIESONG.popUp, FUYAO.popUp,
				ZIDINGYI.popUp, BabyPlanAlarmAgainSettingHDStartAlarm_dqq.class,
				BabyPlanAlarmAgainSettingHDEndAlarm_dqq.class);
		for (Class<? extends Activity> popUp : popUps) {
			for (int button : new int[] { DialogInterface.BUTTON_POSITIVE,
					DialogInterface.BUTTON_NEGATIVE }) {
				players.clear();
				// No row is inserted for this test; each of the five pop-ups is opened with
				// alarm_id and alarm_id2 both "1" and closed once with each button, ten runs in
				// all.
				ActivityController<? extends Activity> controller = Robolectric.buildActivity(popUp,
						new Intent(context, popUp).putExtra("alarm_id", "1").putExtra("alarm_id2", "1"))
						.setup();
				assertTrue(popUp.getSimpleName(), ShadowPowerManager.getLatestWakeLock().isHeld());
				assertTrue(popUp.getSimpleName(), !lockScreen.isEnabled());
				ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
				FormDriver.idle();
				assertEquals(popUp.getSimpleName(), ShadowMediaPlayer.State.END,
						players.get(0).getState());
				assertTrue(controller.get().isFinishing());
				// The player and finishing are checked after the click, the wake lock and lock
				// screen only after pause, stop and destroy have run.
				controller.pause().stop().destroy();
				assertTrue(popUp.getSimpleName(), !ShadowPowerManager.getLatestWakeLock().isHeld());
				assertTrue(popUp.getSimpleName(), lockScreen.isEnabled());
			}
		}
	}

	/** A repeating plan's boot alarm: the next chosen day at hour:minute, today while ahead. */
	private static void assertBootArmed(String what, long armed, Set<Integer> days, int hour,
			int minute, long before, long after) {
		// Accepts the alarm if it matches the expectation from either bracket time; todayAt > now
		// lets today count while its minute is still ahead. Example: at Tuesday 11:00, 周一至周五 at
		// 12:34 gives today 12:34; at 13:00 it gives Wednesday 12:34.
		boolean matches = false;
		for (long now : new long[] { before, after }) {
			long todayAt = atMinute(now, hour, minute).getTimeInMillis();
			matches |= armed == todayAt + daysAhead(weekday(now), days, todayAt > now) * DAY;
		}
		assertTrue(what + " armed " + armed, matches);
	}

	/** Days from today to the next chosen day (Monday=1 … Sunday=7), today counting or not. */
	private static int daysAhead(int today, Set<Integer> days, boolean todayCounts) {
		// Starting at 1 skips today, and ahead runs to 7, so a set holding only today gives 7.
		// Example: Friday (5), Monday to Friday, today not counting: 1 and 2 land on 6 and 7,
		// ahead 3 gives (5-1+3)%7+1 = 1, Monday.
		for (int ahead = todayCounts ? 0 : 1; ahead <= 7; ahead++) {
			if (days.contains((today - 1 + ahead) % 7 + 1)) return ahead;
		}
		// Reached only when the set holds no day from 1 to 7.
		throw new IllegalArgumentException("no day chosen");
	}

	/** The kind's scheduled alarms: alarm_id extra → trigger time. */
	private static Map<String, Long> armedAlarms(Kind kind) {
		// Alarms for other kinds are skipped by the receiver class of the saved intent; two alarms
		// with the same alarm_id would leave only the later one in the map.
		Map<String, Long> armed = new HashMap<>();
		for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			if (intent.getComponent().getClassName().equals(kind.receiver.getName())) {
				armed.put(intent.getStringExtra("alarm_id"), alarm.triggerAtTime);
			}
		}
		return armed;
	}

	/** A plan row as the add screens store it. */
	private static void insert(Context context, String table, int repeat1, String repeat2,
			String startTime, int isopen) {
		// Each call opens and closes its own database; no content column is written, only name,
		// title, repeat1, repeat2, startTime and isopen.
		ContentValues cv = new ContentValues();
		cv.put("name", "小明");
		cv.put("title", "计划");
		cv.put("repeat1", repeat1);
		cv.put("repeat2", repeat2);
		cv.put("startTime", startTime);
		cv.put("isopen", isopen);
		SQLiteDatabase db = new BabyPlanDBHelperDqq(context).getWritableDatabase();
		db.insert(table, null, cv);
		db.close();
	}

	private static ShadowAlarmManager alarms() {
		// The application's AlarmManager shadow, where every scheduled alarm in these tests is
		// read.
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ALARM_SERVICE));
	}

	private static Calendar atMinute(long day, int hour, int minute) {
		// The day of the given instant at hour:minute:00.000 in the default time zone.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(day);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/** Now, seconds and millis zeroed. */
	private static long nowMinute() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** Monday=1 … Sunday=7. */
	private static int weekday(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		int week = c.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs Sunday=1 to Saturday=7; Sunday becomes 7 and the rest shift down one,
		// so Monday (2) becomes 1 and Saturday (7) becomes 6.
		return week == Calendar.SUNDAY ? 7 : week - 1;
	}

	private static Set<Integer> days(Integer... days) {
		return new HashSet<>(Arrays.asList(days));
	}

	/** The first view under root showing text. */
	private static View viewWithText(View root, String text) {
		// Depth-first in child order; the whole text must equal the given text, and null comes
		// back when nothing matches.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}
}
