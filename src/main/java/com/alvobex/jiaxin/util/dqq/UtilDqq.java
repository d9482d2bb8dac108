/*
 * Date and weekday helpers. The day helpers chain: getDayOfNum turns stored strings into day
 * numbers, nextDay picks the target day, compareDayNowToNext turns it into a count and
 * getDifferMillis into millis. The text parsers return 0 on bad input. Each format call builds a
 * new SimpleDateFormat in the default time zone.
 */
package com.alvobex.jiaxin.util.dqq;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alvobex.jiaxin.R;
import com.alvobex.jiaxin.dialog.dqq.PickDialog;
import com.alvobex.jiaxin.dialog.dqq.PickDialogListener;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期、时间和星期的工具方法。星期按 周一=1 … 周日=7 编号，时间都是毫秒。
 */
public class UtilDqq {

	/** 一天的毫秒数 */
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	/** 今天星期几，周一=1 … 周日=7 */
	public static int getNowWeek() {
		int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);// 周日=1 … 周六=7
		// Example: Sunday is 1 in Calendar and becomes 7; Monday, 2, becomes 1.
		return week == Calendar.SUNDAY ? 7 : week - 1;
	}

	/** "1","3","" → {1,3}，空项跳过 */
	public static int[] getDayOfNum(String[] days) {
		// Sized for every entry, then trimmed to the n filled ones; an entry that is not a number
		// throws NumberFormatException.
		int[] nums = new int[days.length];
		int n = 0;
		for (String day : days) {
			if (day.trim().length() > 0) {
				nums[n++] = Integer.parseInt(day.trim());
			}
		}
		return Arrays.copyOf(nums, n);
	}

	/**
	 * 离今天最近的提醒日（含今天）：大于等于 nowDay 的最小一天，没有则取下周最小的一天。
	 * 一天也没选时返回 nowDay。
	 */
	public static int getResultDifferDay(int[] days, int nowDay) {
		return nextDay(days, nowDay, true);
	}

	/**
	 * 同上，但不含今天（闹铃响过之后用）：大于 nowDay 的最小一天，没有则取下周最小的一天，
	 * 这一天可能就是 nowDay 本身。一天也没选时返回 nowDay。
	 */
	public static int getResultDifferDay1(int[] days, int nowDay) {
		return nextDay(days, nowDay, false);
	}

	private static int nextDay(int[] days, int nowDay, boolean withToday) {
		int next = 0, min = 0;
		for (int day : days) {
			// Example days {1,3,5}, nowDay 3: with today next is 3, without it 5; with nowDay 6
			// nothing later exists, so both return min 1, next Monday.
			if ((day > nowDay || (withToday && day == nowDay)) && (next == 0 || day < next)) {
				next = day;
			}
			if (min == 0 || day < min) {
				min = day;
			}
		}
		if (next != 0) {
			return next;
		}
		return min != 0 ? min : nowDay;
	}

	/**
	 * 今天的提醒时间已过时，到下一个提醒日（不含今天）的天数，1..7；只选了今天时为 7。
	 */
	public static int getDifferDayAfterToday(int[] days, int nowDay) {
		// Example days {1,3,5}, nowDay 5: the next day without today is 1, so (1-5+7)%7 = 3; days
		// {5} gives 5 back, count 0, reported as 7.
		int differDay = compareDayNowToNext(nowDay, getResultDifferDay1(days, nowDay));
		return differDay == 0 ? 7 : differDay;
	}

	/** 从 nowDay 往后数到 nextDay 的天数，0..6 */
	public static int compareDayNowToNext(int nowDay, int nextDay) {
		// Adding 7 keeps the left side non-negative, because Java's % keeps its sign; now 6, next
		// 2 gives 3.
		return (nextDay - nowDay + 7) % 7;
	}

	/** days 天的毫秒数 */
	public static long getDifferMillis(int days) {
		// The multiplication by the long DAY_MILLIS is done in long, so the product does not
		// overflow int; each day counts as a fixed 24 hours.
		return days * DAY_MILLIS;
	}

	/** 设置的时间还在现在之后 */
	public static boolean differSetTimeAndNowTime(long setTime) {
		return setTime > System.currentTimeMillis();
	}

	/** 现在，秒和毫秒置 0 */
	public static long getNowTimeMinuties() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** 补足两位，8 → "08" */
	public static String format(int x) {
		return x < 10 ? "0" + x : String.valueOf(x);
	}

	/** 毫秒 → "yyyy-MM-dd HH:mm" */
	public static String getStringDate(long time) {
		// MM and dd pad to two digits, unlike the unpadded y-M-d of getStringData.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	/** 现在 "yyyy-MM-dd HH:mm" */
	public static String getNowStringDate() {
		return getStringDate(System.currentTimeMillis());
	}

	/** 现在 "HH:mm" */
	public static String getNowStringTime() {
		return new SimpleDateFormat("HH:mm").format(new Date());
	}

	/** "yyyy-M-d HH:mm"（补零与否均可）→ 毫秒，读不出返回 0 */
	public static long getLongTime(String time) {
		try {
			// Single pattern letters accept one or two digits when parsing, so padded and unpadded
			// text both read; SimpleDateFormat is lenient by default, so a month 13 rolls into the
			// next year instead of failing.
			return new SimpleDateFormat("yyyy-M-d H:mm").parse(time).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/** "yyyy-M-d" → 当天零点的毫秒，读不出返回 0 */
	public static long getLongData(String date) {
		try {
			return new SimpleDateFormat("yyyy-M-d").parse(date).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/** 毫秒 → "yyyy-M-d"，getLongData 的逆 */
	public static String getStringData(long date) {
		return new SimpleDateFormat("yyyy-M-d").format(new Date(date));
	}

	/** 把 calendar 设到 "yyyy-MM-dd HH:mm" 那一分钟（秒、毫秒为 0），返回其毫秒 */
	public static long alarmTime(Context context, Calendar calendar, String date) {
		// date needs a date and a time separated by one space, or temp[1] throws
		// ArrayIndexOutOfBoundsException; fields not set here, such as the time zone, stay as the
		// caller's calendar has them, and that calendar is changed in place.
		String[] temp = date.split(" ");
		String[] day = temp[0].split("-");
		String[] time = temp[1].split(":");
		calendar.set(Calendar.YEAR, Integer.valueOf(day[0]));
		calendar.set(Calendar.MONTH, Integer.valueOf(day[1]) - 1);// 月份从 0 开始
		calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day[2]));
		calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(time[0]));
		calendar.set(Calendar.MINUTE, Integer.valueOf(time[1]));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/** 点课程输入框弹出课程名列表，选中的课程填入输入框 */
	public static void selectCourse(final EditText et, final Context context) {
		et.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acting only on ACTION_UP opens one dialog per tap rather than one per touch
				// event.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					final String[] courses = context.getResources().getStringArray(
							R.array.course_names);
					PickDialog pickDialog = new PickDialog(context, "请选择课程",
							new PickDialogListener() {

								@Override
								public void onListItemClick(int position, String value) {
									et.setText(courses[position]);
								}

								@Override
								public void onListItemLongClick(int position, String value) {
								}

								@Override
								public void onLeftBtnClick() {
								}

								@Override
								public void onRightBtnClick() {
								}

								@Override
								public void onCancel() {
								}
							});
					pickDialog.show();
					// The rows appear once the adapter is installed after show(); position indexes
					// courses directly because initListViewData keeps the order.
					pickDialog.initListViewData(Arrays.asList(courses));
				}
				// 消费触摸，输入框不弹键盘
				return true;
			}
		});
	}
}
