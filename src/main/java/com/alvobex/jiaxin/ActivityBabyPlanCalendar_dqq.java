/*
 * Shows one month as a grid of day cells and, below it, the activities of one chosen day, both
 * read through BabyPlanDBManagerDqq. The shown month and the chosen date are fields shared by the
 * grid adapter, the click handlers and refresh. Every change to them ends in refresh: a cell tap,
 * a month step, or the screen coming back through onResume. refresh rebuilds the header texts, the
 * set of marked days and the day's activity lists, then notifies both adapters. Buttons lead to
 * the full plan list and to adding an activity on the chosen date, and a tapped row opens that
 * activity for checking.
 */
package com.alvobex.jiaxin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvobex.jiaxin.adapter.dqq.BabyPlanHDAdpter_dqq;
import com.alvobex.jiaxin.db.dqq.BabyPlanDBManagerDqq;
import com.alvobex.jiaxin.model.dqq.BabyHD_dqq;
import com.alvobex.jiaxin.model.dqq.SignDateTag;
import com.alvobex.jiaxin.util.dqq.UtilDqq;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 活动计划月历：标出有活动的日期，列出所选那天的活动。
 * Started with no extras (Main position 3, HuoDongDisplay's back, HuoDong after a save, HuoDongCheck
 * after an update or delete), so every new instance opens on the current month with today chosen.
 * The marks and the day's list are read again in onResume, so they are fresh whenever the screen
 * comes back.
 */
public class ActivityBabyPlanCalendar_dqq extends Activity {

	/** 有活动的日期背景 */
	private static final int COLOR_MARKED = Color.parseColor("#FFCC80");
	/** 选中日期背景 */
	private static final int COLOR_CHOSEN = Color.parseColor("#2E7DD1");
	/** 选中且有活动的日期背景 */
	private static final int COLOR_CHOSEN_MARKED = Color.parseColor("#E65100");
	private static final int COLOR_NORMAL = Color.WHITE;
	private static final int COLOR_TEXT = Color.parseColor("#222222");
	private static final int COLOR_TODAY = Color.parseColor("#D32F2F");

	private TextView tvAppname;
	private TextView tvMonth;
	private TextView tvDate;
	private GridView gv_calendar;
	private ListView lv_calendar;

	/**
	 * Opened in onCreate and closed in onDestroy; refresh reads both the day marks and the day's
	 * activities through it, so it must exist before the first onResume.
	 */
	private BabyPlanDBManagerDqq dbManager;
	/**
	 * Reads showYear, showMonth, the chosen date and markedDays each time a cell is drawn, so
	 * after those fields change it needs only notifyDataSetChanged.
	 */
	private DayAdapter dayAdapter;
	private BabyPlanHDAdpter_dqq adapterDqq;

	/** 显示的年、月(1-12) */
	private int showYear;
	private int showMonth;
	/** 选中的日期，月为 1-12 */
	private int chosenYear;
	private int chosenMonth;
	private int chosenDay;
	/** 显示月份中有活动的日 */
	private Set<Integer> markedDays = new HashSet<Integer>();
	/** 选中那天的活动，与下面六个列表按位置对应 */
	private List<BabyHD_dqq> dayList = new ArrayList<BabyHD_dqq>();
	/**
	 * Filled in the same loop as dayList, so row i of the list view and dayList.get(i) describe
	 * the same activity.
	 */
	private List<String> list_name = new ArrayList<String>();
	private List<String> list_title = new ArrayList<String>();
	private List<String> list_startTime = new ArrayList<String>();
	private List<String> list_endTime = new ArrayList<String>();
	private List<String> list_calStart = new ArrayList<String>();
	private List<String> list_calEnd = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_babyplan_calendar_dqq);

		dbManager = new BabyPlanDBManagerDqq(this);

		// Only the starting date is set here; the first refresh comes from onResume, which follows
		// onCreate, so initView only wires views and listeners.
		Calendar today = Calendar.getInstance();
		chosenYear = today.get(Calendar.YEAR);
		chosenMonth = today.get(Calendar.MONTH) + 1;
		chosenDay = today.get(Calendar.DAY_OF_MONTH);
		showYear = chosenYear;
		showMonth = chosenMonth;

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// HuoDong and HuoDongCheck write the plan and its day marks, then come back here.
		refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbManager.closeDB();
	}

	private void initView() {
		tvAppname = (TextView) findViewById(R.id.tv_calendar_Appname);
		tvMonth = (TextView) findViewById(R.id.tv_calendar_month);
		tvDate = (TextView) findViewById(R.id.tv_calendar_date);
		gv_calendar = (GridView) findViewById(R.id.gv_calendar);
		lv_calendar = (ListView) findViewById(R.id.lv_calendar);
		lv_calendar.setEmptyView(findViewById(R.id.tv_calendar_empty));

		tvAppname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	//返回主界面，与各列表界面相同
				Intent intent = new Intent(ActivityBabyPlanCalendar_dqq.this, ActivityBabyPlanMain_dqq.class);
				// With CLEAR_TOP, a main screen already in the task is brought forward and the
				// screens above it are closed; finish ends this screen either way.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

		((Button) findViewById(R.id.btn_calendar_prev)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	//上一个月
				changeMonth(-1);
			}
		});
		((Button) findViewById(R.id.btn_calendar_next)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	//下一个月
				changeMonth(1);
			}
		});

		((Button) findViewById(R.id.btn_calendar_list)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	//活动计划列表
				startActivity(new Intent(ActivityBabyPlanCalendar_dqq.this, ActivityBabyPlanHuoDongDisplay_dqq.class));
			}
		});

		((Button) findViewById(R.id.btn_calendar_add)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	//为选中的日期添加活动
				// HuoDong reads [year, month, day] unpadded, month 1-12, and rebuilds "y-M-d" from it.
				ArrayList<String> scheduleDate = new ArrayList<String>();
				scheduleDate.add(String.valueOf(chosenYear));
				scheduleDate.add(String.valueOf(chosenMonth));
				scheduleDate.add(String.valueOf(chosenDay));
				Intent intent = new Intent(ActivityBabyPlanCalendar_dqq.this, ActivityBabyPlanHuoDong_dqq.class);
				intent.putStringArrayListExtra("scheduleDate", scheduleDate);
				startActivity(intent);
			}
		});

		dayAdapter = new DayAdapter();
		gv_calendar.setAdapter(dayAdapter);
		gv_calendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				int day = dayAdapter.getDay(position);
				if (day > 0) {	//空白格不响应
					// A tap moves the chosen date into the shown month; refresh then rereads that
					// day's activities and redraws the grid so the highlight follows.
					chosenYear = showYear;
					chosenMonth = showMonth;
					chosenDay = day;
					refresh();
				}
			}
		});

		// These six list objects are handed over once; refresh clears and refills the same objects
		// rather than replacing them.
		adapterDqq = new BabyPlanHDAdpter_dqq(this, list_name, list_title,
				list_startTime, list_endTime, list_calStart, list_calEnd);
		lv_calendar.setAdapter(adapterDqq);
		lv_calendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {	//查看、修改活动
				Intent intent = new Intent(ActivityBabyPlanCalendar_dqq.this, ActivityBabyPlanHuoDongCheck_dqq.class);
				// dayList is replaced on every refresh and position indexes its current contents;
				// BabyHD_dqq is Serializable, which lets it travel as the extra.
				intent.putExtra("note", dayList.get(position));
				startActivity(intent);
			}
		});
	}

	/**
	 * 翻月。Lands on today in the current month, else on the 1st, so "添加" and the list always
	 * refer to a day that is on screen.
	 */
	private void changeMonth(int step) {
		Calendar c = Calendar.getInstance();
		// clear() zeroes the time fields and day 1 is used, so adding months never lands on a day
		// a short month lacks.
		c.clear();
		c.set(showYear, showMonth - 1, 1);
		c.add(Calendar.MONTH, step);
		// Example: showMonth 12 in year Y sets month index 11, day 1; adding 1 gives month index 0
		// of Y+1, so showYear becomes Y+1 and showMonth 1.
		showYear = c.get(Calendar.YEAR);
		showMonth = c.get(Calendar.MONTH) + 1;

		Calendar today = Calendar.getInstance();
		chosenYear = showYear;
		chosenMonth = showMonth;
		if (today.get(Calendar.YEAR) == showYear && today.get(Calendar.MONTH) + 1 == showMonth) {
			chosenDay = today.get(Calendar.DAY_OF_MONTH);
		} else {
			chosenDay = 1;
		}
		refresh();
	}

	/**
	 * 重新读取标记和选中那天的活动。
	 */
	private void refresh() {
		// Both headers are drawn from the fields, so any path that changes the shown month or
		// chosen date has to end with this method.
		tvMonth.setText(showYear + "年" + showMonth + "月");
		tvDate.setText(chosenYear + "年" + chosenMonth + "月" + chosenDay + "日的活动");

		// getTagDate gives null for a month with no marks, and a day may come back more than once.
		markedDays.clear();
		// Marks are read for the shown month, not the chosen one; getView looks each cell's day
		// number up in this set.
		ArrayList<SignDateTag> tags = dbManager.getTagDate(showYear, showMonth);
		if (tags != null) {
			for (SignDateTag tag : tags) {
				markedDays.add(tag.getDay());
			}
		}

		// The chosen date is built as unpadded y-M-d, which getLongData parses to local midnight
		// of that day; text it cannot read gives 0.
		dayList = dbManager.searchNoteByDate(UtilDqq.getLongData(chosenYear + "-" + chosenMonth + "-" + chosenDay));
		list_name.clear();
		list_title.clear();
		list_startTime.clear();
		list_endTime.clear();
		list_calStart.clear();
		list_calEnd.clear();
		for (BabyHD_dqq info : dayList) {
			list_name.add(info.name);
			list_title.add(info.title);
			list_startTime.add(info.startTime);
			list_endTime.add(info.endTime);
			// calStart and calEnd are millis and are shown as y-M-d text.
			list_calStart.add(UtilDqq.getStringData(info.calStart));
			list_calEnd.add(UtilDqq.getStringData(info.calEnd));
		}

		// Both adapters read the fields filled above, so the notify calls come last, once the mark
		// set and every list are complete.
		dayAdapter.notifyDataSetChanged();
		adapterDqq.notifyDataSetChanged();
	}

	/**
	 * 月历格子：前面空出1号之前的星期(周日开头)，共六行。
	 */
	private class DayAdapter extends BaseAdapter {

		/** 1号前的空格数 */
		private int firstOffset() {
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(showYear, showMonth - 1, 1);
			// DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so this gives 0 to 6 blank cells;
			// a month starting on a Wednesday (4) gets 3.
			return c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		}

		private int daysInMonth() {
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(showYear, showMonth - 1, 1);
			// getActualMaximum gives 28 to 31 for the shown month, including 29 in a leap
			// February.
			return c.getActualMaximum(Calendar.DAY_OF_MONTH);
		}

		/** 格子对应的日，空格为 0 */
		int getDay(int position) {
			// With offset 3: positions 0 to 2 give 0, position 3 gives day 1, and in a 30-day
			// month position 33 gives 31, past the end, so 0.
			int day = position - firstOffset() + 1;
			return (day >= 1 && day <= daysInMonth()) ? day : 0;
		}

		@Override
		public int getCount() {
			// Six weeks of seven always suffice: the largest need is 6 blanks plus 31 days, 37
			// cells; the rest draw blank.
			return 42;
		}

		@Override
		public Object getItem(int position) {
			return getDay(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Declaring that not all cells are enabled makes the grid ask isEnabled per cell,
			// which is false for blanks.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return getDay(position) > 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells still carry their previous day's colors, so each path sets the
			// background; the blank path skips text color and typeface because its text is empty.
			TextView tv = (TextView) convertView;
			if (tv == null) {
				tv = (TextView) LayoutInflater.from(ActivityBabyPlanCalendar_dqq.this)
						.inflate(R.layout.item_calendar_day_dqq, parent, false);
			}
			int day = getDay(position);
			if (day == 0) {
				tv.setText("");
				tv.setBackgroundColor(COLOR_NORMAL);
				return tv;
			}
			tv.setText(String.valueOf(day));

			boolean marked = markedDays.contains(day);
			// In the shown flows, onCreate, changeMonth and the grid tap always set the chosen
			// year and month together with the shown ones, so the day decides the highlight.
			boolean chosen = showYear == chosenYear && showMonth == chosenMonth && day == chosenDay;
			Calendar today = Calendar.getInstance();
			boolean isToday = showYear == today.get(Calendar.YEAR)
					&& showMonth == today.get(Calendar.MONTH) + 1
					&& day == today.get(Calendar.DAY_OF_MONTH);

			// Being chosen wins over being today: a chosen today gets the chosen background and
			// white text and keeps only the bold face, while an unchosen today gets red text on
			// its marked or plain background.
			if (chosen) {
				tv.setBackgroundColor(marked ? COLOR_CHOSEN_MARKED : COLOR_CHOSEN);
				tv.setTextColor(Color.WHITE);
			} else {
				tv.setBackgroundColor(marked ? COLOR_MARKED : COLOR_NORMAL);
				tv.setTextColor(isToday ? COLOR_TODAY : COLOR_TEXT);
			}
			tv.setTypeface(null, isToday ? Typeface.BOLD : Typeface.NORMAL);
			return tv;
		}
	}
}
