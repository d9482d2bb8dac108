package com.alvobex.jiaxin.util.dqq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

/** The date, time and weekday rules behind every alarm (weekdays Monday=1 … Sunday=7, times in ms). */
public class UtilDqqTest {

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	/** Local time of the given fields, seconds and millis 0 (month 1-12). */
	private static long local(int year, int month, int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day, hour, minute, 0);
		return c.getTimeInMillis();
	}

	@Test
	public void nextChosenWeekdayCountingTodayOrStrictlyAfterIt() {
		int[] days = { 5, 1, 3 };// not in order, as a hand-built list may be
		// Counting today: today itself when chosen.
		assertEquals(3, UtilDqq.getResultDifferDay(days, 3));
		assertEquals(3, UtilDqq.getResultDifferDay(days, 2));
		assertEquals(5, UtilDqq.getResultDifferDay(days, 5));
		// Strictly after today: the next chosen day, not today.
		assertEquals(5, UtilDqq.getResultDifferDay1(days, 3));
		assertEquals(3, UtilDqq.getResultDifferDay1(days, 2));
		// Past the last chosen day: wrap to next week's first.
		assertEquals(1, UtilDqq.getResultDifferDay(days, 6));
		assertEquals(1, UtilDqq.getResultDifferDay1(days, 5));
		assertEquals(1, UtilDqq.getResultDifferDay1(days, 7));
		// Only today chosen: counting today gives today, strictly after wraps back to it.
		assertEquals(7, UtilDqq.getResultDifferDay(new int[] { 7 }, 7));
		assertEquals(7, UtilDqq.getResultDifferDay1(new int[] { 7 }, 7));
		// Every day: tomorrow, Sunday wrapping to Monday.
		int[] everyday = UtilDqq.getDayOfNum("1,2,3,4,5,6,7".split(","));
		for (int today = 1; today <= 7; today++) {
			assertEquals(today, UtilDqq.getResultDifferDay(everyday, today));
			assertEquals(today % 7 + 1, UtilDqq.getResultDifferDay1(everyday, today));
		}
	}

	@Test
	public void dayNumbersSkipBlankEntries() {
		// repeat2 of Monday and Wednesday is "1,3,"; no day ticked is "".
		assertArrayEquals(new int[] { 1, 3 }, UtilDqq.getDayOfNum("1,3,".split(",")));
		assertArrayEquals(new int[] {}, UtilDqq.getDayOfNum("".split(",")));
		assertArrayEquals(new int[] { 2, 6 }, UtilDqq.getDayOfNum(new String[] { "2", "", " 6 " }));
	}

	@Test
	public void daysForwardAndTheirMillis() {
		for (int now = 1; now <= 7; now++) {
			for (int next = 1; next <= 7; next++) {
				int forward = UtilDqq.compareDayNowToNext(now, next);
				assertTrue(now + "->" + next, forward >= 0 && forward <= 6);
				assertEquals(now + "->" + next, next, (now - 1 + forward) % 7 + 1);
			}
		}
		assertEquals(2, UtilDqq.compareDayNowToNext(6, 1));
		assertEquals(0L, UtilDqq.getDifferMillis(0));
		assertEquals(7 * DAY_MILLIS, UtilDqq.getDifferMillis(7));
		assertEquals(30 * DAY_MILLIS, UtilDqq.getDifferMillis(30));// no int overflow
	}

	@Test
	public void setTimeIsAheadOfNowOnlyWhenInTheFuture() {
		long now = System.currentTimeMillis();
		assertTrue(UtilDqq.differSetTimeAndNowTime(now + 60_000));
		assertFalse(UtilDqq.differSetTimeAndNowTime(now - 60_000));
		assertFalse(UtilDqq.differSetTimeAndNowTime(0));
	}

	@Test
	public void todayAndNowFollowTheClock() {
		int[] mondayFirst = { 0, 7, 1, 2, 3, 4, 5, 6 };// by Calendar.DAY_OF_WEEK, Sunday=1
		int before, week, after;
		do {// retry if the day turns over between the readings
			before = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
			week = UtilDqq.getNowWeek();
			after = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		} while (before != after);
		assertEquals(mondayFirst[before], week);

		long start = System.currentTimeMillis();
		long minute = UtilDqq.getNowTimeMinuties();
		assertEquals(0, minute % 60_000);// whole minute (zones are whole minutes too)
		assertTrue(minute > start - 60_000 && minute <= System.currentTimeMillis());
	}

	@Test
	public void textFormatsAndTheirInverses() {
		long morning = local(2024, 3, 5, 8, 7);
		assertEquals("2024-03-05 08:07", UtilDqq.getStringDate(morning));
		assertEquals(morning, UtilDqq.getLongTime("2024-03-05 08:07"));
		assertEquals(morning, UtilDqq.getLongTime("2024-3-5 08:07"));
		assertEquals("08", UtilDqq.format(8));
		assertEquals("00", UtilDqq.format(0));
		assertEquals("23", UtilDqq.format(23));

		// Dates at local midnight and back, month ends included.
		String[] dates = { "2024-3-5", "2024-1-31", "2024-2-29", "2023-12-31" };
		int[][] fields = { { 2024, 3, 5 }, { 2024, 1, 31 }, { 2024, 2, 29 }, { 2023, 12, 31 } };
		for (int i = 0; i < dates.length; i++) {
			long midnight = local(fields[i][0], fields[i][1], fields[i][2], 0, 0);
			assertEquals(dates[i], midnight, UtilDqq.getLongData(dates[i]));
			assertEquals(dates[i], UtilDqq.getStringData(midnight));
			assertEquals(dates[i], UtilDqq.getStringData(local(fields[i][0], fields[i][1], fields[i][2], 23, 59)));
		}
		// A stored date joined with a stored time, as the activity plans build their alarms.
		assertEquals(morning, UtilDqq.getLongTime(UtilDqq.getStringData(morning) + " 08:07"));

		// Text that cannot be read gives 0.
		assertEquals(0L, UtilDqq.getLongTime(""));
		assertEquals(0L, UtilDqq.getLongTime("2024-3-5 null"));
		assertEquals(0L, UtilDqq.getLongTime("明天 08:00"));
	}

	@Test
	public void alarmTimeSetsTheCalendarToThatMinute() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(2023, Calendar.MARCH, 31, 10, 11, 12);
		calendar.set(Calendar.MILLISECOND, 345);

		long alarm = UtilDqq.alarmTime(null, calendar, "2024-02-29 23:59");

		assertEquals(local(2024, 2, 29, 23, 59), alarm);
		assertEquals(alarm, calendar.getTimeInMillis());
		assertEquals(0, calendar.get(Calendar.SECOND));
		assertEquals(0, calendar.get(Calendar.MILLISECOND));
	}
}
