/*
 * Lists the names that have course schedules and lets the user add or delete them. onCreate loads
 * names from the username table into nameList, which feeds the pick dialog behind the input field.
 * It then loads totaList from schedule_name and binds it to the list. Tapping a row opens the
 * schedule view for that name, and submitting inserts a schedule_name row and opens the update
 * screen. The context menu deletes a name along with its schedule rows, then refreshes totaList in
 * place. totaList is shared by the adapter, the click listener and both context menu methods, so
 * its indexes follow the list row positions.
 */
package com.alvobex.jiaxin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alvobex.jiaxin.db.dqq.BabyPlanDBHelperDqq;
import com.alvobex.jiaxin.db.dqq.BabyPlanDBManagerDqq;
import com.alvobex.jiaxin.dialog.dqq.PickDialog;
import com.alvobex.jiaxin.dialog.dqq.PickDialogListener;
import com.alvobex.jiaxin.util.dqq.LoggerDqq;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivityBabyPlanScheduleBabyName_dqq extends Activity {
	private EditText et_babyname;
	private ListView lv_babyname;
	/**
	 * Holds the trimmed input from the last submit; the loop in onCreate declares its own local
	 * with the same name.
	 */
	private String name = "";
	private BabyPlanDBHelperDqq helper;
	private BabyPlanDBManagerDqq dbManager;
	private Cursor cursor = null;
	private LoggerDqq mLogger = LoggerDqq.getLogger();
	/**
	 * Used in onCreate for the username query; submit takes its own writable handle from helper
	 * and closes that one.
	 */
	private SQLiteDatabase db;
	private TextView tvAppname, tvTitle;
	/**
	 * Names offered in the pick dialog, read once in onCreate, so names added to the username
	 * table later appear only after the screen is created again.
	 */
	private ArrayList<String> nameList = new ArrayList<String>();
	private SimpleAdapter adapter = null;
	/**
	 * Rows of schedule_name as maps with keys "_id" and "name". The SimpleAdapter keeps this same
	 * list object, which is why fillListView refills it rather than assigning a new one.
	 */
	private List<Map<String, Object>> totaList = null;
	private PickDialog pickDialog;
	private int alarm_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_babyplan_schedule_babyname);

		helper = new BabyPlanDBHelperDqq(this);
		dbManager = new BabyPlanDBManagerDqq(this);
		db = helper.getReadableDatabase();

		String sql = "select * from username";
		cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex("name"));
			nameList.add(name);
		}
		cursor.close();

		initView();
		/**
		 * 列表的显示
		 */
		totaList = dbManager.selectList("select _id, name from schedule_name",
				null);
		adapter = new SimpleAdapter(ActivityBabyPlanScheduleBabyName_dqq.this,
				totaList, R.layout.item_babyplan_name_dqq,
				new String[] { "name" },
				new int[] { R.id.item_babyplan_name_tv_name });
		lv_babyname.setAdapter(adapter);
		/**
		 * 列表点击监听
		 */
		lv_babyname.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes totaList directly, which holds because the adapter was built on
				// that list.
				String nameIntent = (String) totaList.get(position).get("name");
				Intent intent = new Intent(
						ActivityBabyPlanScheduleBabyName_dqq.this,
						ActivityBabyPlanScheduleShow_dqq.class);
				intent.putExtra("name", nameIntent);
				mLogger.i("传值" + nameIntent);
				startActivity(intent);

			}
		});
		// Registering the list makes a long press open the menu built in onCreateContextMenu for
		// the pressed row.
		registerForContextMenu(lv_babyname);

	}

	private void initView() {
		et_babyname = (EditText) findViewById(R.id.et_babyname);
		lv_babyname = (ListView) findViewById(R.id.lv_babyname);
		tvAppname = (TextView) findViewById(R.id.tv_babyname_Appname);
		tvAppname.setText("返回");
		tvTitle = (TextView) findViewById(R.id.tv_babyname_Headtitle);
		tvTitle.setText("课程计划");
		et_babyname.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acting only on ACTION_UP builds one dialog per tap rather than one for each
				// touch event. Returning true below consumes every touch event, so the field gets
				// none of its own touch handling and names come in through the dialog.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					pickDialog = new PickDialog(
							ActivityBabyPlanScheduleBabyName_dqq.this,
							getString(R.string.title),
							new PickDialogListener() {

								@Override
								public void onRightBtnClick() {
								}

								@Override
								public void onListItemLongClick(int position,
										String string) {
								}

								@Override
								public void onListItemClick(int position,
										String string) {
									// position indexes nameList, the same list later given to
									// initListViewData, so the dialog rows and this lookup line
									// up.
									et_babyname.setText(nameList.get(position));
								}

								@Override
								public void onLeftBtnClick() {
								}

								@Override
								public void onCancel() {
								}
							});
					pickDialog.show();
					// 延迟填充对话框列表数据
					new Handler().postDelayed(new Runnable() {
						public void run() {
							pickDialog.initListViewData(nameList);
						}
					}, 300);
				}
				return true;
			}
		});
	}

	public void back(View v) {
		Intent intent = new Intent();
		// CLEAR_TOP finishes the activities above an existing main screen in the task rather than
		// stacking another copy.
		intent.setClass(ActivityBabyPlanScheduleBabyName_dqq.this, ActivityBabyPlanMain_dqq.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	public void submit(View v) {

		// Trimming first means input made only of spaces is rejected by the empty check.
		name = et_babyname.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(ActivityBabyPlanScheduleBabyName_dqq.this,
					"姓名不能为空", Toast.LENGTH_SHORT).show();
		} else {
			ContentValues cv = new ContentValues();
			cv.put("name", name);
			SQLiteDatabase db = helper.getWritableDatabase();
			// The new row is not added to totaList, so this screen's list keeps its old rows until
			// fillListView runs or the screen is created again.
			db.insert("schedule_name", null, cv);
			db.close();
			Intent intent = new Intent(
					ActivityBabyPlanScheduleBabyName_dqq.this,
					ActivityBabyPlanScheduleUpdate_dqq.class);
			intent.putExtra("name", name);
			startActivity(intent);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/*
	 * 上下文菜单创建
	 * 
	 * @see
	 * android.app.Activity#onCreateContextMenu(android.view.ContextMenu,
	 * android.view.View,
	 * android.view.ContextMenu.ContextMenuInfo)
	 */
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// 导入上下文菜单
		getMenuInflater().inflate(R.menu.item_context, menu);
		// 设置上下文菜单的标题
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// info.position is the long-pressed row, and it indexes totaList the same way the click
		// listener does.
		menu.setHeaderTitle("提示:"
				+ totaList.get(info.position).get("name"));
	}

	/*
	 * 当上下文菜单中的一项被点击
	 * 
	 * @see android.app.Activity#onContextItemSelected(android.view.MenuItem)
	 */
	public boolean onContextItemSelected(MenuItem item) {
		// item.getMenuInfo()得到AdapterView.AdapterContextMenuInfo
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// 得到点击项[info.position]的id
		final int id = Integer.parseInt(totaList.get(info.position).get("_id")
				.toString());
		// 得到点击项[info.position]的姓名
		final String nameSchedule = (String) totaList.get(info.position).get(
				"name");
		mLogger.i(id + "");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (item.getItemId()) {
		case R.id.item_menu_delete:
			builder.setTitle("删除姓名：" + totaList.get(info.position).get("name"));
			builder.setMessage("确定删除？");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							/**
							 * 删除姓名的课表，删除姓名列表
							 */
							boolean flag = dbManager.execData(
									"delete from schedule_name where _id=?",
									new Object[] { id });
							boolean flag2 = dbManager.execData(
									"delete from schedule where name=?",
									new Object[] { nameSchedule });
							mLogger.i(flag2 + "");
							if (flag) {
								
								fillListView();
								Toast.makeText(
										ActivityBabyPlanScheduleBabyName_dqq.this,
										"删除成功", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(
										ActivityBabyPlanScheduleBabyName_dqq.this,
										"删除失败", Toast.LENGTH_SHORT).show();
							}
						}
					});
			builder.setNegativeButton("取消", null);
			break;
		// For any other menu item the builder has no title, message or buttons, but it is still
		// shown below.
		default:
			break;
		}
		builder.show();
		return super.onContextItemSelected(item);
	}

	/**
	 * 删除操作时，更新列表
	 */
	private void fillListView() {
		// Clearing and refilling the list the adapter already holds, then notifying it, redraws
		// the rows without building a new adapter.
		totaList.clear();
		totaList.addAll(dbManager.selectList(
				"select _id, name from schedule_name", null));
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 当按下返回键但没有将事件拦截时就会调用这个方法
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unlike the main screen, this returns false for every key and never calls the superclass
		// handler. A first back press starts the main screen with CLEAR_TOP, just as back does.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) { // 判断是否为返回键，防止多次响应此事件
			Intent intent = new Intent();
			intent.setClass(ActivityBabyPlanScheduleBabyName_dqq.this, ActivityBabyPlanMain_dqq.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		return false;
	}

}
