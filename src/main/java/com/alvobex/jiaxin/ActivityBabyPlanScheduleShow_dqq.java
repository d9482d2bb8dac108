package com.alvobex.jiaxin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Course timetable of one name, one page per weekday. Started with extra "name" from the name
 * list and with "date" ("1".."7", Monday to Sunday) and "name" after a save on the edit screen.
 * The page of the day shown is rebuilt from the database each time it is shown.
 */
public class ActivityBabyPlanScheduleShow_dqq extends Activity {
	private static final String[] WEEK_TITLES = { "星期一", "星期二", "星期三",
			"星期四", "星期五", "星期六", "星期日" };

	private TextView tvAppname, tvTitle;
	private FrameLayout fl_page;
	private BabyPlanGetSchedule getSchedule;
	/**
	 * The weekday shown, 1 (Monday) to 7 (Sunday).
	 */
	private int currIndex = 1;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_babyplan_schedule_show_dqq);

		tvAppname = (TextView) findViewById(R.id.tv_show_Appname);
		tvAppname.setText("返回");
		tvTitle = (TextView) findViewById(R.id.tv_show_Headtitle);
		fl_page = (FrameLayout) findViewById(R.id.fl_show_page);
		getSchedule = new BabyPlanGetSchedule(this);

		readIntent(getIntent());
		showDay();
	}

	/**
	 * The edit screen comes back here with FLAG_ACTIVITY_CLEAR_TOP, so a running instance gets
	 * the new weekday and name here; the page is rebuilt so a saved edit shows.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		readIntent(intent);
		showDay();
	}

	/**
	 * Takes the name (kept if the intent has none) and the weekday from "date"; a missing or
	 * unreadable weekday starts on Monday.
	 */
	private void readIntent(Intent intent) {
		String newName = intent.getStringExtra("name");
		if (newName != null) {
			name = newName;
		}
		currIndex = 1;
		String date = intent.getStringExtra("date");
		if (date != null) {
			try {
				int week = Integer.parseInt(date.trim());
				if (week >= 1 && week <= 7) {
					currIndex = week;
				}
			} catch (NumberFormatException e) {
			}
		}
	}

	/**
	 * Sets the title and swaps in a freshly built page for currIndex.
	 */
	private void showDay() {
		tvTitle.setText(WEEK_TITLES[currIndex - 1]);
		View page = getSchedule.getScheduleView(currIndex, name);
		fl_page.removeAllViews();
		fl_page.addView(page, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 前一天; Monday goes round to Sunday.
	 */
	public void previous(View v) {
		currIndex = currIndex == 1 ? 7 : currIndex - 1;
		showDay();
	}

	/**
	 * 后一天; Sunday goes round to Monday.
	 */
	public void next(View v) {
		currIndex = currIndex == 7 ? 1 : currIndex + 1;
		showDay();
	}

	/**
	 * Opens the edit screen on the weekday shown.
	 */
	public void edit(View v) {
		Intent intent = new Intent(this, ActivityBabyPlanScheduleUpdate_dqq.class);
		intent.putExtra("currIndex", String.valueOf(currIndex));
		intent.putExtra("name", name);
		startActivity(intent);
	}

	/**
	 * Back to the name list, started anew with CLEAR_TOP so that a name added meanwhile shows.
	 */
	public void back(View v) {
		Intent intent = new Intent(this, ActivityBabyPlanScheduleBabyName_dqq.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		back(null);
	}
}
