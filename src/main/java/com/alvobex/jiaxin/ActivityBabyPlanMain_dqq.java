/*
 * Shows the home grid of plan categories and, when the local username table holds no name, fetches
 * member names over HTTP and stores them. onCreate reads that table first, and an empty result is
 * what makes it call analyzeBabyName. That method fetches on a background thread and hands the
 * reply text to a Handler on the UI thread, which parses it and saves each name through dbManager.
 * A grid tap maps its position to the activity it opens.
 */
package com.alvobex.jiaxin;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alvobex.jiaxin.adapter.dqq.BabyPlanMainAdapter_dqq;
import com.alvobex.jiaxin.db.dqq.BabyPlanDBHelperDqq;
import com.alvobex.jiaxin.db.dqq.BabyPlanDBManagerDqq;
import com.alvobex.jiaxin.model.dqq.BabyName_dqq;
import com.alvobex.jiaxin.util.dqq.HttpClientUti;
import com.alvobex.jiaxin.util.dqq.LoggerDqq;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityBabyPlanMain_dqq extends Activity implements
		AdapterView.OnItemClickListener {

	/**
	 * Entry i here pairs with entry i of titles and with case i in onItemClick, so all three must
	 * keep the same order.
	 */
	private int[] icons = new int[] { R.drawable.baby_kecheng_dqq,
			R.drawable.baby_jiesong_dqq, R.drawable.baby_fuyao_dqq,
			R.drawable.baby_huodong_dqq, R.drawable.baby_zidingyi_dqq,R.drawable.baby_jihua_dqq};
	private String[] titles = new String[] { "课程计划", "接送计划", "服药计划", "活动计划",
			"自定义计划","家信" };
	private GridView main_gv;
	private BabyPlanMainAdapter_dqq adapter;
	private BabyPlanDBManagerDqq dbManager;
	private SQLiteDatabase db;
	private BabyPlanDBHelperDqq helper;
	/**
	 * Set from the launching intent's "username" extra on the worker thread and used only to build
	 * the request path.
	 */
	private String name = "";
	private LoggerDqq mLogger = LoggerDqq.getLogger();
	private Cursor cursor = null;
	/**
	 * Holds the name from the last row of the username table, since each row overwrites it, or
	 * stays empty when the table has no rows; empty triggers the network fetch.
	 */
	private String username="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_babyplan_main_dqq);
		
		dbManager=new BabyPlanDBManagerDqq(this);
		helper=new BabyPlanDBHelperDqq(this);
		db=helper.getReadableDatabase();
		
		String sql="select * from username";
		cursor=db.rawQuery(sql, null);
		while (cursor.moveToNext()){
			username=cursor.getString(cursor.getColumnIndex("name"));
		}
		cursor.close();
		// The later saves in the handler go through dbManager, not through this handle.
		db.close();
		
		if (TextUtils.isEmpty(username)){
			analyzeBabyName();
		}
		
		main_gv = (GridView) findViewById(R.id.main_gv);
		adapter = new BabyPlanMainAdapter_dqq(this, icons, titles);
		main_gv.setAdapter(adapter);
		main_gv.setOnItemClickListener(this);
	}
	
	private void analyzeBabyName(){
		//用handler通知UI线程更新界面
		final Handler handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 1){
					String jsonData = (String) msg.obj;
					// A response containing "fail:" is only logged, and so is one that is not the
					// expected JSON; names saved before the error stay in the database.
					if (!jsonData.contains("fail:")){
						//jsonData是String类型的数据，其类似于 {"a":"aa","b":"bb"}
						try {
							JSONObject json = new JSONObject(jsonData);
							JSONArray myMembers = json.getJSONArray("myMembers");
							for (int i=0;i<myMembers.length();i++){
								JSONObject objectName=myMembers.getJSONObject(i);
								String membername=objectName.getString("membername");
								
								// username was empty for this method to be called at all, so every
								// entry is saved; for example, three entries in myMembers give
								// three saveName calls.
								if (TextUtils.isEmpty(username)){
									BabyName_dqq myName=new BabyName_dqq();
									myName.setName(membername);
									dbManager.saveName(myName);
								}
								
							}
						} catch (Exception e) {
							mLogger.i("失败："+jsonData);
						}
					}else{
						mLogger.i("失败："+jsonData);
					}
				}
			};
		};
		//如果获取数据是比较耗时的，所以最好不要放在UI线程进行
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Intent intent=getIntent();
				// A missing extra gives null, which the string join below turns into the text
				// "null" in the path.
				name=intent.getStringExtra("username");
				String path = "http://members.example:6111/getmymembers/"+name+"/50/0";
				JY_11dwApplication app = (JY_11dwApplication) getApplication();
				String jsonData = new HttpClientUti().Get(path,app);//在这个方法中实现了网络请求
				// TextUtils.isEmpty is true for both null and "", so an empty reply sends no
				// message and nothing is parsed or logged.
				if (!TextUtils.isEmpty(jsonData)){
					//用handler.sendMessage方法或者是handler.post方法可以通信一个消息给handler
					handler.sendMessage(Message.obtain(handler, 1, jsonData));
				}
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = null;
		// Positions 0 to 4 follow the titles order; position 5 ("家信") and any other leave intent
		// null, so no activity starts.
		switch (position) {
		case 0:
			intent = new Intent(ActivityBabyPlanMain_dqq.this,
					ActivityBabyPlanScheduleBabyName_dqq.class);
			break;
		case 1:
			intent = new Intent(ActivityBabyPlanMain_dqq.this,
					ActivityBabyPlanJieSongDisplay_dqq.class);
			break;
		case 2:
			intent = new Intent(ActivityBabyPlanMain_dqq.this,
					ActivityBabyPlanFuYaoDisplay_dqq.class);
			break;
		case 3:
			intent = new Intent(ActivityBabyPlanMain_dqq.this,
					ActivityBabyPlanCalendar_dqq.class);
			break;
		case 4:
			intent = new Intent(ActivityBabyPlanMain_dqq.this,
					ActivityBabyPlanZiDingYiDisplay_dqq.class);
			break;
		default:
			break;
		}
		if (intent != null) startActivity(intent);
	}
	
	/**
	 * 当按下返回键但没有将事件拦截时就会调用这个方法
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held key acts, because repeats have a count above zero. The
		// home intent brings up the launcher, and the event is still passed to the superclass
		// handler.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) { // 判断是否为返回键，防止多次响应此事件
			Intent home = new Intent(Intent.ACTION_MAIN); 
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			home.addCategory(Intent.CATEGORY_HOME); 
			startActivity(home);
		}
		return super.onKeyDown(keyCode, event);
	}

}
