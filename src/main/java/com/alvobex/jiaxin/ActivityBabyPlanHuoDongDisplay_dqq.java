/*
 * Shows every stored activity plan as a list screen and routes the user to the other plan screens.
 * onCreate opens the database manager, loads all plans once, and splits each record into six
 * parallel string lists that feed the list adapter. Tapping a row sends that row's full record to
 * the detail screen. The add button opens the creation screen with today's year, month and day as
 * strings. The back label returns to the calendar.
 */
package com.alvobex.jiaxin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvobex.jiaxin.adapter.dqq.BabyPlanHDAdpter_dqq;
import com.alvobex.jiaxin.db.dqq.BabyPlanDBManagerDqq;
import com.alvobex.jiaxin.model.dqq.BabyHD_dqq;
import com.alvobex.jiaxin.util.dqq.UtilDqq;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityBabyPlanHuoDongDisplay_dqq extends Activity {

	private ListView lv_main;
	private TextView tvAppname;
	private TextView tvTitle;

	private BabyPlanHDAdpter_dqq adapterDqq;

	/**
	 * These six lists share one index with infoList, because the loop below fills all of them from
	 * the same record in the same order.
	 */
	private List<String> list_name = new ArrayList<String>();
	private List<String> list_title = new ArrayList<String>();
	private List<String> list_startTime = new ArrayList<String>();
	private List<String> list_endTime = new ArrayList<String>();
	private List<String> list_calStart = new ArrayList<String>();
	private List<String> list_calEnd = new ArrayList<String>();
	private ArrayList<String> scheduleNowDate;
	private BabyPlanDBManagerDqq dbManager;
	private List<BabyHD_dqq> infoList = new ArrayList<BabyHD_dqq>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_babyplan_display_dqq);

		initView(); //初始化控件
		dbManager = new BabyPlanDBManagerDqq(this);

		// On a fresh instance infoList starts empty, so the records load once for each onCreate.
		if (infoList.isEmpty()) {	//如果信息集合为空
			infoList = dbManager.searchHDAllData(); //查找所有的活动计划信息
			for (BabyHD_dqq info : infoList) {
				list_name.add(info.name);
				list_title.add(info.title);
				list_startTime.add(info.startTime);
				list_endTime.add(info.endTime);
				// calStart and calEnd are stored as long values; they are turned into text only
				// for display and kept as longs in infoList.
				long dateStart=info.calStart;
				long dateEnd=info.calEnd;
				String startString=UtilDqq.getStringData(dateStart);
				String endString=UtilDqq.getStringData(dateEnd);
				list_calStart.add(startString);
				list_calEnd.add(endString);
			}
		}

		adapterDqq = new BabyPlanHDAdpter_dqq(this, list_name, list_title,
				list_startTime, list_endTime, list_calStart, list_calEnd);	//初始化适配器
		lv_main.setAdapter(adapterDqq); //加载适配器
		
		lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {	//条目点击监听
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// position indexes infoList directly, which works only while the adapter's lists
				// keep the same order as infoList.
				showNote(infoList.get(position)); //点击展示活动计划详细信息
			}
			private void showNote(BabyHD_dqq note) {
				Intent intent = new Intent(ActivityBabyPlanHuoDongDisplay_dqq.this,
						ActivityBabyPlanHuoDongCheck_dqq.class);	//跳转到活动计划查看界面
				// This putExtra overload needs BabyHD_dqq to be Serializable or Parcelable.
				intent.putExtra("note", note);
				startActivity(intent);
			}
		});
	}

	private void initView() {	//初始化控件
		lv_main = (ListView) findViewById(R.id.lv_main);
		tvAppname = (TextView)findViewById(R.id.tv_Appname);
		tvAppname.setText("返回");
		tvTitle = (TextView)findViewById(R.id.tv_Headtitle);
		tvTitle.setText("活动计划列表");
		tvAppname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {	//点击返回返回到月历表
				Intent intent=new Intent(ActivityBabyPlanHuoDongDisplay_dqq.this,ActivityBabyPlanCalendar_dqq.class);
				// With CLEAR_TOP, if the calendar is already in the task, the screens above it are
				// removed rather than a second copy being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
	}

	public void submit(View v) {	//点击添加活动计划
		Intent intent = new Intent(this, ActivityBabyPlanHuoDong_dqq.class);	//跳转到添加活动计划界面
		// The pattern "yyyy-M-d" has no zero padding, so for the 5th of March the split gives
		// month "3" and day "5".
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-d");

		String[] setStr = formatter.format(new Date()).split("-");
		String nowYear = setStr[0];
		String nowMonth = setStr[1];
		String startDay = setStr[2];

		// 当前日期
		scheduleNowDate = new ArrayList<String>();
		scheduleNowDate.add(nowYear);
		scheduleNowDate.add(nowMonth);
		scheduleNowDate.add(startDay);

		// The creation screen's getScheduleDate reads this list by position as year, month, day,
		// so that order must stay.
		intent.putStringArrayListExtra("scheduleDate", scheduleNowDate);	//将当前时间集合传到下一个界面中
		// 跳转
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the manager opened in onCreate.
		dbManager.closeDB();
		this.finish();
	}
}
