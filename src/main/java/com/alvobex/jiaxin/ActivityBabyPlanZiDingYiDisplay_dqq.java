/*
 * Lists the custom reminder plans with name, title, start time and repeat label, and opens the
 * detail screen for a tapped row. onCreate keeps a cursor from selectAll open for the life of the
 * activity, while the labels shown come from searchAllData. A tap reads its fields from that
 * cursor at the tapped position. onDestroy closes the cursor and the database.
 */
package com.alvobex.jiaxin;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvobex.jiaxin.adapter.dqq.BabyAdpter_dqq;
import com.alvobex.jiaxin.db.dqq.BabyPlanDBManagerDqq;
import com.alvobex.jiaxin.model.dqq.BabyInfo_dqq;

import java.util.ArrayList;
import java.util.List;

public class ActivityBabyPlanZiDingYiDisplay_dqq extends Activity {

	private BabyPlanDBManagerDqq dbManager;
	private BabyAdpter_dqq adapterDqq;
	private ListView lv_main;
	private TextView tvAppname, tvTitle;
	/**
	 * Four parallel lists handed to the adapter; entry i of each describes the same plan.
	 */
	private List<String> list_name = new ArrayList<String>();
	private List<String> list_title = new ArrayList<String>();
	private List<String> list_startTime = new ArrayList<String>();
	private List<String> list_repeat = new ArrayList<String>();
	/**
	 * Opened in onCreate and closed only in onDestroy, because item clicks read from it.
	 */
	private Cursor cursor = null;
	private String repeat;
	private List<BabyInfo_dqq> infoList = new ArrayList<BabyInfo_dqq>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_babyplan_display_dqq);
		initView();
		dbManager = new BabyPlanDBManagerDqq(this);
		cursor = dbManager.selectAll();
		cursor.moveToFirst();
		// 将查询结果转化为list并生成Adapter
		if (infoList.isEmpty()) {
			infoList = dbManager.searchAllData();
			for (BabyInfo_dqq info : infoList) {
				list_name.add(info.name);
				list_title.add(info.title);
				list_startTime.add(info.startTime);
				int r = info.repeat1;
				// repeat1 codes map to labels: 1 is remind once, 2 every day, 3 Monday to Friday,
				// 4 custom. Any other code adds no label, so list_repeat is then shorter than the
				// other three lists.
				if (r == 1) {
					repeat = "只提醒一次";
					list_repeat.add(repeat);
				} else if (r == 2) {
					repeat = "每天";
					list_repeat.add(repeat);
				} else if (r == 3) {
					repeat = "周一至周五";
					list_repeat.add(repeat);
				} else if (r == 4) {
					repeat = "自定义";
					list_repeat.add(repeat);
				}
			}
		}
		adapterDqq = new BabyAdpter_dqq(ActivityBabyPlanZiDingYiDisplay_dqq.this,
				list_name, list_title, list_startTime, list_repeat);
		lv_main.setAdapter(adapterDqq);
		lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The row comes from the cursor, not from infoList, so selectAll must return rows
				// in the same order as searchAllData for a tap to open the plan shown at that
				// position. Every column, including _id and repeat1, is passed as a string extra.
				cursor.moveToPosition(position);
				Intent intent = new Intent(
						ActivityBabyPlanZiDingYiDisplay_dqq.this,
						ActivityBabyPlanZiDingYiCheck_dqq.class);
				intent.putExtra("id", cursor.getString(cursor
						.getColumnIndex("_id")));
				intent.putExtra("name", cursor.getString(cursor
						.getColumnIndex("name")));
				intent.putExtra("title", cursor.getString(cursor
						.getColumnIndex("title")));
				intent.putExtra("isopen", cursor.getString(cursor
						.getColumnIndex("isopen")));
				intent.putExtra("content", cursor.getString(cursor
						.getColumnIndex("content")));
				intent.putExtra("repeat1", cursor.getString(cursor
						.getColumnIndex("repeat1")));
				intent.putExtra("repeat2", cursor.getString(cursor
						.getColumnIndex("repeat2")));
				intent.putExtra("startTime", cursor.getString(cursor
						.getColumnIndex("startTime")));
				startActivity(intent);
			}
		});
	}

	private void initView() {
		lv_main = (ListView) findViewById(R.id.lv_main);
		tvAppname = (TextView) findViewById(R.id.tv_Appname);
		tvAppname.setText("返回");
		tvTitle = (TextView) findViewById(R.id.tv_Headtitle);
		tvTitle.setText("自定义计划列表");
		tvAppname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						ActivityBabyPlanZiDingYiDisplay_dqq.this,
						ActivityBabyPlanMain_dqq.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				// finish also ends this list screen after starting the main one.
				finish();
			}
		});
	}

	/**
	 * Opens the form for a new custom plan; this list is built only in onCreate, so a new plan
	 * appears once the screen is created again.
	 */
	public void submit(View v) {
		Intent intent = new Intent(ActivityBabyPlanZiDingYiDisplay_dqq.this,
				ActivityBabyPlanZiDingYi_dqq.class);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the cursor held since onCreate, then the database through dbManager.
		cursor.close();
		dbManager.closeDB();
		finish();
	}

}
