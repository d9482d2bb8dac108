/*
 * Drives three shared pickers through real screens under Robolectric: the name picker and the
 * date-time picker on the medicine add screen, and the course picker on the timetable screen. Each
 * test reaches its screen as a user does, pressing a button and building the next activity from
 * the intent Robolectric recorded, then taps a field and checks the rows offered and the text left
 * behind.
 */
package com.alvobex.jiaxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The pickers every form uses (PickDialog, DateTimePickerDialog, UtilDqq.selectCourse), run from real forms. */
@RunWith(RobolectricTestRunner.class)
public class FormPiecesTest {

	/**
	 * The date-time test picks this far ahead of and behind now, so each pick lies plainly on one
	 * side of the current minute.
	 */
	private static final long HOUR_MILLIS = 60L * 60 * 1000;

	/** The medicine add screen, opened by the medicine list's add button. */
	private static ActivityBabyPlanFuYao_dqq openMedicineForm() {
		Activity list = Robolectric.buildActivity(ActivityBabyPlanFuYaoDisplay_dqq.class).setup().get();
		pressButton(list, "添加");
		// Robolectric records the started intent instead of launching it; the intent is checked
		// here and then handed to buildActivity, so the form gets whatever extras the list put in.
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(ActivityBabyPlanFuYao_dqq.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(ActivityBabyPlanFuYao_dqq.class, started).setup().get();
	}

	/** Clicks the button showing text (the layouts give the add buttons no id). */
	private static void pressButton(Activity activity, String text) {
		// findViewsWithText matches views whose text contains the given text, ignoring case, so
		// the assert demands exactly one such view before clicking it.
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		assertEquals(text, 1, found.size());
		found.get(0).performClick();
		FormDriver.idle();
	}

	@Test
	public void nameFieldOffersStoredNamesAndTakesThePick() {
		// The picker is expected to offer the stored names in the order they were stored.
		FormDriver.storeNames(RuntimeEnvironment.getApplication(), "小明", "小红", "小刚");
		ActivityBabyPlanFuYao_dqq form = openMedicineForm();
		EditText name = form.findViewById(R.id.et_fuyao_name);

		FormDriver.tap(name);
		assertEquals(Arrays.asList("小明", "小红", "小刚"), FormDriver.pickRows());
		// Row 1 is the second stored name, 小红.
		FormDriver.pickRow(1);

		assertEquals("小红", name.getText().toString());
	}

	@Test
	public void onceOnlyStartTakesAFutureMinuteAndRefusesAPastOne() {
		ActivityBabyPlanFuYao_dqq form = openMedicineForm();
		RadioButton onceOnly = form.findViewById(R.id.rb_fuyao_ztxyc);
		onceOnly.performClick();// android:onClick="radio"
		FormDriver.idle();
		assertTrue(onceOnly.isChecked());
		EditText start = form.findViewById(R.id.et_fuyao_start_time);

		// The expected text is formatted from the same instant that is picked.
		long hourAhead = System.currentTimeMillis() + HOUR_MILLIS;
		FormDriver.tap(start);
		FormDriver.setDateTime(hourAhead);
		String expected = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(hourAhead));
		assertEquals(expected, start.getText().toString());

		// Clearing toasts makes the toast read below come from the past pick.
		ShadowToast.reset();
		FormDriver.tap(start);
		FormDriver.setDateTime(System.currentTimeMillis() - HOUR_MILLIS);
		assertEquals("设置日期不能小于当前日期", ShadowToast.getTextOfLatestToast());
		// The refused pick leaves the earlier accepted date-time in the field.
		assertEquals(expected, start.getText().toString());
	}

	@Test
	public void timetableCourseFieldOffersCourseNamesAndTakesThePick() {
		FormDriver.storeNames(RuntimeEnvironment.getApplication(), "小明");
		// The timetable screen is reached through the baby-name screen: a name is picked, and 添加
		// must start the update screen with it as the "name" extra.
		Activity names = Robolectric.buildActivity(ActivityBabyPlanScheduleBabyName_dqq.class).setup().get();
		FormDriver.tap(names.findViewById(R.id.et_babyname));
		FormDriver.pickRow(0);
		pressButton(names, "添加");
		Intent started = shadowOf(names).getNextStartedActivity();
		assertEquals(ActivityBabyPlanScheduleUpdate_dqq.class.getName(), started.getComponent().getClassName());
		assertEquals("小明", started.getStringExtra("name"));
		Activity timetable = Robolectric.buildActivity(ActivityBabyPlanScheduleUpdate_dqq.class, started).setup().get();

		// The picker's rows must equal the course_names array in order, and row 2 must put
		// courses[2] in the field.
		String[] courses = timetable.getResources().getStringArray(R.array.course_names);
		EditText thirdCourse = timetable.findViewById(R.id.scheduleInsert_et3_2);
		FormDriver.tap(thirdCourse);
		assertEquals(Arrays.asList(courses), FormDriver.pickRows());
		FormDriver.pickRow(2);

		assertEquals(courses[2], thirdCourse.getText().toString());
	}
}
