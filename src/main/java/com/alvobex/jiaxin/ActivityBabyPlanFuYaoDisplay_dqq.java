/*
 * Shows a list of stored plans and opens a detail screen for the tapped row. onCreate opens a
 * BabyPlanDBManagerDqq, keeps a cursor over all rows from selectFYAll, and separately loads the
 * records from searchFYAllData into four parallel string lists that feed the adapter. A tap moves
 * that cursor to the tapped position and copies the row's columns into Intent extras. The header
 * text returns to ActivityBabyPlanMain_dqq, submit opens ActivityBabyPlanFuYao_dqq, and onDestroy
 * closes the cursor and the manager.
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

public class ActivityBabyPlanFuYaoDisplay_dqq  extends Activity{
	/**
	 * These four lists run in parallel, and the adapter reads them by list position.
	 */
	private List<String> list_name=new ArrayList<>();
	private List<String> list_title=new ArrayList<>();
	private List<String> list_startTime=new ArrayList<>();
	private List<String> list_repeat=new ArrayList<>();
	private String repeat;
	private TextView tvAppname;
	private TextView tvTitle;
	private ListView lv_main;
	/**
	 * The cursor stays open for the whole life of the activity so that taps can read rows from it.
	 */
	private Cursor cursor=null;
	private List<BabyInfo_dqq> infoList = new ArrayList<>();
	private BabyAdpter_dqq adapterDqq;
	private BabyPlanDBManagerDqq dbManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_babyplan_display_dqq);
		initView();
		dbManager=new BabyPlanDBManagerDqq(this);
		cursor=dbManager.selectFYAll();
		cursor.moveToFirst();
		// infoList is created empty with the activity, so the records are loaded on every fresh
		// creation.
		if (infoList.isEmpty()) {
			infoList= dbManager.searchFYAllData();
			for (BabyInfo_dqq s:infoList){
				list_name.add(s.name);
				list_title.add(s.title);
				list_startTime.add(s.startTime);
				// The repeat1 code picks a fixed label, so code 2 adds the daily label. Only codes
				// 1 to 4 add an entry to list_repeat.
				int r = s.repeat1;
				if (r==1){
					repeat="只提醒一次";
					list_repeat.add(repeat);
				}else if (r==2){
					repeat="每天";
					list_repeat.add(repeat);
				}else if (r==3){
					repeat="周一至周五";
					list_repeat.add(repeat);
				}else if (r==4){
					repeat="自定义";
					list_repeat.add(repeat);
				}
			}
		}
		adapterDqq = new BabyAdpter_dqq(this,list_name,list_title,list_startTime,list_repeat);
		lv_main.setAdapter(adapterDqq);
		lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// The list position is used as the cursor row, so this depends on both queries
				// returning their rows in the same order.
				cursor.moveToPosition(position);
				Intent in = new Intent(ActivityBabyPlanFuYaoDisplay_dqq.this, ActivityBabyPlanFuYaoCheck_dqq.class);
				// Each column, including numeric ones such as repeat1, is read with getString and
				// passed on as a string extra.
				in.putExtra("id", cursor.getString(cursor.getColumnIndex("_id")));
				in.putExtra("name", cursor.getString(cursor.getColumnIndex("name")));
				in.putExtra("title", cursor.getString(cursor.getColumnIndex("title")));
				in.putExtra("isopen", cursor.getString(cursor.getColumnIndex("isopen")));
				in.putExtra("medicinal", cursor.getString(cursor.getColumnIndex("medicinal")));
				in.putExtra("repeat1", cursor.getString(cursor.getColumnIndex("repeat1")));
				in.putExtra("repeat2", cursor.getString(cursor.getColumnIndex("repeat2")));
				in.putExtra("startTime", cursor.getString(cursor.getColumnIndex("startTime")));
				startActivity(in);
			}
		});
	}
	private void initView(){
		lv_main=(ListView)findViewById(R.id.lv_main);
		tvAppname=(TextView)findViewById(R.id.tv_Appname);
		tvAppname.setText("返回");
		tvTitle=(TextView)findViewById(R.id.tv_Headtitle);
		tvTitle.setText("服药计划列表");
		tvAppname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityBabyPlanFuYaoDisplay_dqq.this,ActivityBabyPlanMain_dqq.class);
				// CLEAR_TOP reuses an existing instance of the main screen in the task and drops
				// the activities above it. finish then removes this screen as well.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();

			}
		});
	}

	/**
	 * The public signature with a single View parameter lets a layout bind this method as a click
	 * handler.
	 */
	public void submit(View view){
		Intent intent = new Intent(this,ActivityBabyPlanFuYao_dqq.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the cursor and the database manager opened in onCreate.
		cursor.close();
		dbManager.closeDB();
		finish();
	}
}
