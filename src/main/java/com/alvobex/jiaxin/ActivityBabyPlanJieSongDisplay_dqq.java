/*
 * Shows the saved pickup plans as a list and opens a detail screen for a tapped row. onCreate
 * opens the database manager, keeps a cursor from selectJSAll for row details, and turns the
 * records from searchJSAllData into four parallel string lists for the adapter. A tap reads the
 * cursor row at the same position, so both queries must return rows in the same order. The cursor
 * and database stay open until onDestroy closes them.
 */
package com.alvobex.jiaxin;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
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

public class ActivityBabyPlanJieSongDisplay_dqq extends Activity {

    private ListView lv_main;
    private BabyAdpter_dqq adapterDqq;
    private BabyPlanDBManagerDqq dbManager;
    private String repeat;
    /**
     * The four lists are filled index by index, one entry per record, and the adapter reads them
     * as columns of the same row.
     */
    private List<String> list_name = new ArrayList<String>();
    private List<String> list_title = new ArrayList<String>();
    private List<String> list_startTime = new ArrayList<String>();
    private List<String> list_repeat = new ArrayList<String>();
    private Cursor cursor = null;
    private TextView tvAppname;
    private TextView tvTitle;
    private List<BabyInfo_dqq> infoList= new ArrayList<BabyInfo_dqq>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_babyplan_display_dqq);
        initView();
        dbManager = new BabyPlanDBManagerDqq(this);
        cursor = dbManager.selectJSAll();
        cursor.moveToFirst();
        // infoList starts as a new empty list on each instance, so this branch runs on every
        // onCreate.
        if(infoList.isEmpty()){
            infoList=dbManager.searchJSAllData();
            for(BabyInfo_dqq info : infoList){
                list_name.add(info.name);
                list_title.add(info.title);
                list_startTime.add(info.startTime);
                // Repeat codes map to labels: 1 once only, 2 every day, 3 Monday to Friday, 4
                // custom. Any other code adds no entry, leaving list_repeat shorter than the other
                // three lists.
                if (info.repeat1 == 1){
                    repeat = "只提醒一次";
                    list_repeat.add(repeat);
                }
                else if (info.repeat1 == 2){
                    repeat = "每天";
                    list_repeat.add(repeat);
                }
                else if (info.repeat1 == 3){
                    repeat = "周一至周五";
                    list_repeat.add(repeat);
                }
                else if (info.repeat1 == 4){
                    repeat = "自定义";
                    list_repeat.add(repeat);
                }
            }
        }
        adapterDqq = new BabyAdpter_dqq(ActivityBabyPlanJieSongDisplay_dqq.this, list_name, list_title, list_startTime, list_repeat);
        lv_main.setAdapter(adapterDqq);
        lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position,
                                    long id) {
                // The list position is used directly as the cursor row, so tapping the third row
                // (position 2) reads cursor row 2.
                cursor.moveToPosition(position);
                Intent intent = new Intent(ActivityBabyPlanJieSongDisplay_dqq.this,
                        ActivityBabyPlanJieSongCheck_dqq.class);
                // Every value, including the numeric _ID and repeat codes, is passed as a String
                // extra through getString.
                intent.putExtra("id",cursor.getString(cursor.getColumnIndex(BaseColumns._ID)));
                intent.putExtra("name",cursor.getString(cursor.getColumnIndex("name")));
                intent.putExtra("title",cursor.getString(cursor.getColumnIndex("title")));
                intent.putExtra("isopen",cursor.getString(cursor.getColumnIndex("isopen")));
                intent.putExtra("content",cursor.getString(cursor.getColumnIndex("content")));
                intent.putExtra("repeat1", cursor.getString(cursor.getColumnIndex("repeat1")));
                intent.putExtra("repeat2", cursor.getString(cursor.getColumnIndex("repeat2")));
                intent.putExtra("startTime", cursor.getString(cursor.getColumnIndex("startTime")));
                startActivity(intent);
            }
        });
    }

    private void initView() {
        lv_main = (ListView)findViewById(R.id.lv_main);
        tvAppname = (TextView) findViewById(R.id.tv_Appname);
        tvAppname.setText("返回");
        tvTitle=(TextView)findViewById(R.id.tv_Headtitle);
        tvTitle.setText("接送计划列表");
        tvAppname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityBabyPlanJieSongDisplay_dqq.this,
                        ActivityBabyPlanMain_dqq.class);
                // CLEAR_TOP removes any screens above an existing main screen in the task, and
                // finish also ends this one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Opens the plan entry screen while this list stays on the back stack, unlike the back label.
     */
    public void submit(View v){
        Intent intent = new Intent(this, ActivityBabyPlanJieSong_dqq.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cursor is closed only here because the row click listener reads it for as long as
        // the screen exists.
        cursor.close();
        dbManager.closeDB();
        finish();
    }

}
