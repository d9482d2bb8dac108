/*
 * Wraps one SQLite database, opened through BabyPlanDBHelperDqq, and offers per-table reads,
 * inserts, updates and deletes for the baby, jiesong, fuyao, huodong, schedule, schedule_name,
 * username and scheduletagdate tables. The constructor opens a writable connection once into the
 * db field, and most methods use it. saveTagDate, getTagDate and searchNoteByDate ask the helper
 * for a connection again. Reads either hand back a raw Cursor, which the caller must close, or
 * copy rows into model objects through private ExecSQLFor* helpers that close their own cursor.
 * closeDB is meant as the last call, since every method that goes through db afterwards works on a
 * closed connection.
 */
package com.alvobex.jiaxin.db.dqq;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alvobex.jiaxin.model.dqq.BabyHD_dqq;
import com.alvobex.jiaxin.model.dqq.BabyInfo_dqq;
import com.alvobex.jiaxin.model.dqq.BabyName_dqq;
import com.alvobex.jiaxin.model.dqq.SignDateTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BabyPlanDBManagerDqq {
	/**
	 * Source of the connection, kept so the tag-date and note-search methods can ask it for a
	 * database again on each call.
	 */
	private BabyPlanDBHelperDqq helper;
	/**
	 * Each manager keeps its own connection, so closing it here leaves other screens' managers
	 * open.
	 */
	private SQLiteDatabase db;
	/**
	 * Column name used in the getTagDate projection; it is read back there by the literal "_id".
	 */
	public final String FIELD_id = "_id";
	/**
	 * The first getWritableDatabase call on a SQLiteOpenHelper is where its onCreate or onUpgrade
	 * runs, so schema setup happens while this constructor runs.
	 */
	public BabyPlanDBManagerDqq(Context context) {
		helper = new BabyPlanDBHelperDqq(context);
		// 因为getWritableDatabase内部调用了mContext.openOrCreateDatabase(mName, 0,
		// mFactory);
		// 所以要确保context已初始化,我们可以把实例化DBManager的步骤放在Activity的onCreate里
		db = helper.getWritableDatabase();
	}
	
	/**
	 * @param id
	 * @return -1表示出错，否则返回受影响的行数
	 */
	public int delete(long id) {
		// Stays -1 only when delete throws; a result of 0 means no row had that id. For example,
		// delete(7) returns 1 if row 7 existed.
		int iResult = -1;
		try {
			// Appending "" turns the long into the string form that the selection argument needs.
			iResult = db.delete("baby", "_id=?", new String[] { id + "" });
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return iResult;
	}

	
	/**
	 * Same contract as delete, applied to the jiesong table.
	 */
	public int deleteJS(long id) {
		int iResult = -1;
		try {
			iResult = db.delete("jiesong", "_id=?", new String[] { id + "" });
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return iResult;
	}
	
	public int deleteFY(long id) {
		int iResult = -1;
		try {
			iResult = db.delete("fuyao", "_id=?", new String[] { id + "" });
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return iResult;
	}
	
	/**
	 * Same contract as delete, applied to the huodong table.
	 */
	public int deleteHD(long id) {
		int iResult = -1;
		try {
			iResult = db.delete("huodong", "_id=?", new String[] { id + "" });
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return iResult;
	}
	
	/**
	 * Returns a cursor positioned before the first row, or null if rawQuery threw; the caller must
	 * close it.
	 */
	public Cursor selectAll() {
		Cursor cursorResult = null;
		try {
			String sql = "select * from baby";
			cursorResult = db.rawQuery(sql, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return cursorResult;
	}
	
	public Cursor selectScheduleAll() {
		Cursor cursorResult = null;
		try {
			String sql = "select * from schedule";
			cursorResult = db.rawQuery(sql, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return cursorResult;
	}
	
	public Cursor selectJSAll() {
		Cursor cursorResult = null;
		try {
			String sql = "select * from jiesong";
			cursorResult = db.rawQuery(sql, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return cursorResult;
	}
	
	public Cursor selectFYAll() {
		Cursor cursorResult = null;
		try {
			String sql = "select * from fuyao";
			cursorResult = db.rawQuery(sql, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return cursorResult;
	}
	
	public Cursor selectHDAll() {
		Cursor cursorResult = null;
		try {
			String sql = "select * from huodong";
			cursorResult = db.rawQuery(sql, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return cursorResult;
	}
	
	/**
	 * Reads every schedule_name row, unlike searchScheduleAllData, which caps the result.
	 */
	public Cursor selectName() {
		Cursor cursorResult = null;
		try {
			String sql = "select * from schedule_name";
			cursorResult = db.rawQuery(sql, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return cursorResult;
	}
	
	public List<BabyInfo_dqq> searchAllData() {
		String sql = "SELECT * FROM baby";
		return ExecSQLForBabyInfo(sql);
	}
	
	public List<BabyName_dqq> searchScheduleAllData() {
		// "limit 0,3" skips no rows and returns at most three, or fewer if the table holds fewer.
		String sql = "SELECT * FROM schedule_name limit 0,3";
		return ExecSQLForBabyName(sql);
	}
	
	/**
	 * Only the name column is copied; any other BabyName_dqq fields keep their defaults.
	 */
	private List<BabyName_dqq> ExecSQLForBabyName(String sql) {
		BabyName_dqq info;
		List<BabyName_dqq> list = new ArrayList<BabyName_dqq>();
		Cursor c = ExecSQLForCursor(sql);
		// The cursor starts before the first row, so an empty table gives an empty list, never
		// null.
		while (c.moveToNext()) {
			info = new BabyName_dqq();
			info.name = c.getString(c.getColumnIndex("name"));
			list.add(info);
		}
		c.close();
		return list;
	}
	public List<BabyInfo_dqq> searchJSAllData() {
		String sql = "SELECT * FROM jiesong";
		return ExecSQLForBabyInfoJS(sql);
	}
	public List<BabyInfo_dqq> searchFYAllData() {
		String sql = "SELECT * FROM fuyao";
		return ExecSQLForBabyInfoFY(sql);
	}
	
	public List<BabyHD_dqq> searchHDAllData() {
		String sql = "SELECT * FROM huodong";
		return ExecSQLForBabyInfoHD(sql);
	}
	
	public void updateData(String column, String value, int whereId) {
		// Only the value and the id are bound; column is spliced into the SQL and must be a real
		// column of the table.
		String sql = "UPDATE baby SET " + column + " = ? WHERE _id = ?";
		ExecSQL(sql, new Object[] { value, whereId });
	}
	
	/**
	 * Same contract as updateData on jiesong; because ExecSQL swallows errors, the caller cannot
	 * tell whether a row changed.
	 */
	public void updateJSData(String column, String value, int whereId) {
		String sql = "UPDATE jiesong SET " + column + " = ? WHERE _id = ?";
		ExecSQL(sql, new Object[] { value, whereId });
	}
	public void updateFYData(String column, String value, int whereId) {
		String sql = "UPDATE fuyao SET " + column + " = ? WHERE _id = ?";
		ExecSQL(sql, new Object[] { value, whereId });
	}
	public void updateHDData(String column, String value, int whereId) {
		String sql = "UPDATE huodong SET " + column + " = ? WHERE _id = ?";
		ExecSQL(sql, new Object[] { value, whereId });
	}
	public void updateSchedule(String column, String value, int whereId) {
		String sql = "UPDATE schedule SET " + column + " = ? WHERE  _id = ?";
		ExecSQL(sql, new Object[] { value, whereId });
	}
	
	/**
	 * Every column named here must be in the result set, since getColumnIndex gives -1 for an
	 * absent name and the getter is then handed that index.
	 */
	private List<BabyInfo_dqq> ExecSQLForBabyInfo(String sql) {
		BabyInfo_dqq info;
		List<BabyInfo_dqq> list = new ArrayList<BabyInfo_dqq>();
		Cursor c = ExecSQLForCursor(sql);
		while (c.moveToNext()) {
			info = new BabyInfo_dqq();
			info._id = c.getInt(c.getColumnIndex("_id"));
			info.name = c.getString(c.getColumnIndex("name"));
			info.title = c.getString(c.getColumnIndex("title"));
			info.isopen = c.getInt(c.getColumnIndex("isopen"));
			info.content = c.getString(c.getColumnIndex("content"));
			info.repeat1 = c.getInt(c.getColumnIndex("repeat1"));
			info.repeat2 = c.getString(c.getColumnIndex("repeat2"));
			info.startTime = c.getString(c.getColumnIndex("startTime"));
			list.add(info);
		}
		c.close();
		return list;
	}
	/**
	 * Differs from the baby mapping only in reading medicinal instead of content.
	 */
	private List<BabyInfo_dqq> ExecSQLForBabyInfoFY(String sql) {
		BabyInfo_dqq info;
		List<BabyInfo_dqq> list = new ArrayList<BabyInfo_dqq>();
		Cursor c = ExecSQLForCursor(sql);
		while (c.moveToNext()) {
			info = new BabyInfo_dqq();
			info._id = c.getInt(c.getColumnIndex("_id"));
			info.name = c.getString(c.getColumnIndex("name"));
			info.title = c.getString(c.getColumnIndex("title"));
			info.isopen = c.getInt(c.getColumnIndex("isopen"));
			info.medicinal = c.getString(c.getColumnIndex("medicinal"));
			info.repeat1 = c.getInt(c.getColumnIndex("repeat1"));
			info.repeat2 = c.getString(c.getColumnIndex("repeat2"));
			info.startTime = c.getString(c.getColumnIndex("startTime"));
			list.add(info);
		}
		c.close();
		return list;
	}
	
	
	private List<BabyInfo_dqq> ExecSQLForBabyInfoJS(String sql) {
		BabyInfo_dqq info;
		List<BabyInfo_dqq> list = new ArrayList<BabyInfo_dqq>();
		Cursor c = ExecSQLForCursor(sql);
		while (c.moveToNext()) {
			info = new BabyInfo_dqq();
			info._id = c.getInt(c.getColumnIndex("_id"));
			info.name = c.getString(c.getColumnIndex("name"));
			info.title = c.getString(c.getColumnIndex("title"));
			info.isopen = c.getInt(c.getColumnIndex("isopen"));
			info.content = c.getString(c.getColumnIndex("content"));
			info.repeat1 = c.getInt(c.getColumnIndex("repeat1"));
			info.repeat2 = c.getString(c.getColumnIndex("repeat2"));
			info.startTime = c.getString(c.getColumnIndex("startTime"));
			list.add(info);
		}
		c.close();
		return list;
	}
	
	/**
	 * Activity rows carry endTime and the calStart/calEnd longs, and have no repeat columns.
	 */
	private List<BabyHD_dqq> ExecSQLForBabyInfoHD(String sql) {
		BabyHD_dqq info;
		List<BabyHD_dqq> list = new ArrayList<BabyHD_dqq>();
		Cursor c = ExecSQLForCursor(sql);
		while (c.moveToNext()) {
			info = new BabyHD_dqq();
			info._id = c.getInt(c.getColumnIndex("_id"));
			info.name = c.getString(c.getColumnIndex("name"));
			info.title = c.getString(c.getColumnIndex("title"));
			info.isopen = c.getInt(c.getColumnIndex("isopen"));
			info.content = c.getString(c.getColumnIndex("content"));
			info.startTime = c.getString(c.getColumnIndex("startTime"));
			info.endTime = c.getString(c.getColumnIndex("endTime"));
			info.calStart=c.getLong(c.getColumnIndex("calStart"));
			info.calEnd=c.getLong(c.getColumnIndex("calEnd"));
			list.add(info);
		}
		c.close();
		return list;
	}
	
	
	/**
	 * Has no try block, so a failing query reaches the calling search method, unlike the select*
	 * methods, which return null.
	 */
	private Cursor ExecSQLForCursor(String sql) {
		return db.rawQuery(sql, null);
	}
	
	/**
	 * Errors are printed and dropped, so the update methods give no signal of failure.
	 */
	private void ExecSQL(String sql, Object[] bindArgs) {
		try {
			db.execSQL(sql, bindArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void closeDB() {
		db.close();
	}
	
	
	/**     * 保存圈圈标记     *      * @param dateTagList     */

	public void saveTagDate(ArrayList<SignDateTag> dateTagList) {
		// SQLiteOpenHelper hands back its cached open database, the same object this manager's db
		// holds, so it stays open here for the manager's later calls.
		SQLiteDatabase db = helper.getWritableDatabase();
		// This first instance is replaced on the first pass of the loop.
		SignDateTag dateTag = new SignDateTag();
		// Each tag becomes its own row and each insert commits separately. Existing rows for the
		// same date or schedule are not checked, and the row id that insert returns is not used.
		for (int i = 0; i < dateTagList.size(); i++) {
			
			dateTag = dateTagList.get(i);
			ContentValues values = new ContentValues();
			values.put("year", dateTag.getYear());
			values.put("month", dateTag.getMonth());
			values.put("day", dateTag.getDay());
			values.put("scheduleID", dateTag.getScheduleID());
			db.insert("scheduletagdate", null, values);
		}
	}

	/**     * 根据年月查询需要标记的日期     *      * @param year     * @param month     * @return     */

	public ArrayList<SignDateTag> getTagDate(int year, int month) {
		ArrayList<SignDateTag> dateTagList = new ArrayList<SignDateTag>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Year and month are bound as strings; SQLite's column affinity handles the comparison
		// with the stored values.
		Cursor cursor = db.query("scheduletagdate", new String[] {  FIELD_id,
				"year", "month", "day", "scheduleID" }, "year=? and month=?", new String[] { String.valueOf(year),
				String.valueOf(month) }, null, null, null);
		while (cursor.moveToNext()) {
			int tagID = cursor.getInt(cursor.getColumnIndex("_id"));
			int y = cursor.getInt(cursor.getColumnIndex("year"));
			int m = cursor.getInt(cursor.getColumnIndex("month"));
			int d = cursor.getInt(cursor.getColumnIndex("day"));
			int scheduleID = cursor.getInt(cursor.getColumnIndex("scheduleID"));
			SignDateTag dateTag = new SignDateTag(tagID, y, m, d, scheduleID);
			dateTagList.add(dateTag);
		}
		cursor.close();
		// Callers receive null, not an empty list, when no tags fall in that month, and must test
		// for it.
		if (dateTagList.isEmpty()) {
			dateTagList = null;
		}
		return dateTagList;
	}
	
	
	/**     * 根据日程ID删除标记的日期     *      * @param scheduleID     */

	public void deleteTagDate(int scheduleID) {
		// endTransaction in the finally block rolls the delete back if setTransactionSuccessful
		// was not reached because delete threw.
		db.beginTransaction();
		try {
			db.delete("scheduletagdate", "scheduleID=?", new String[] { String.valueOf(scheduleID) });
			db.setTransactionSuccessful(); //设置事务处理成功，不设置会自动回滚不提交

		} finally {
			db.endTransaction(); //处理完成
		}
		
	}
	
	
	/**
	 * Returns the activities whose calStart..calEnd span contains data, with both ends inclusive.
	 * For calStart 100 and calEnd 200, a data value of 150 or 200 matches but 201 does not. The
	 * value is spliced into the SQL as quoted text rather than bound.
	 */
	public ArrayList<BabyHD_dqq> searchNoteByDate(long data) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql="select * from huodong where  calStart<='" +data+"'" +" and calEnd>= '"+data+"'";
		Cursor c = db.rawQuery(sql,null);
		ArrayList<BabyHD_dqq> list = new ArrayList<BabyHD_dqq>();
		while (c.moveToNext()) {
			BabyHD_dqq info = new BabyHD_dqq();
			info._id = c.getInt(c.getColumnIndex("_id"));
			info.name = c.getString(c.getColumnIndex("name"));
			info.title = c.getString(c.getColumnIndex("title"));
			info.isopen = c.getInt(c.getColumnIndex("isopen"));
			info.content = c.getString(c.getColumnIndex("content"));
			info.startTime = c.getString(c.getColumnIndex("startTime"));
			info.endTime = c.getString(c.getColumnIndex("endTime"));
			info.calStart=c.getLong(c.getColumnIndex("calStart"));
			info.calEnd=c.getLong(c.getColumnIndex("calEnd"));
			list.add(info);
		}
		c.close();
		return list;
	}
	

	
	 //根据条件执行SQL语句的方法(增、删、改)
	    public boolean execData(String sql,Object[] objs) {
	        // Returns true when execSQL completes and false when it throws; the exception itself
	        // is discarded.
	        try {
	            db.execSQL(sql, objs);
	            return true;
	        } catch (Exception e) {
	        }
	        return false;
	    }
	 
	    //根据条件执行SQL语句的方法(查询)
	    public Cursor selectCursor(String sql,String[] str) {
	        // The returned cursor belongs to the caller, who must close it.
	        return db.rawQuery(sql, str);
	    }
	    /**
	     * Copies every row before closing the cursor, so the list stays usable afterwards.
	     */
	    public List<Map<String, Object>> selectList(String sql,String[] str) {
	        Cursor cursor = db.rawQuery(sql, str);
	        List<Map<String, Object>> list = cursorToList(cursor);
	        cursor.close();
	        return list;
	    }
	 
	    //将Cursor中的数据存入list
	    public List<Map<String, Object>> cursorToList(Cursor cursor) {
	        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	        while (cursor.moveToNext()) {
	            Map<String, Object> map = new HashMap<String, Object>();
	            for (int i = 0; i < cursor.getColumnCount(); i++) {
	                map.put(cursor.getColumnName(i), cursor.getString(i));
	            }
	            list.add(map);
	        }
	        return list;
	    }


		/**
		 * A null argument does nothing. Otherwise the name is logged under the tag "data" and
		 * inserted as a new username row.
		 */
		public void saveName(BabyName_dqq name) {
			
			if (name != null) {
				ContentValues values = new ContentValues();
				values.put("name", name.getName());
				Log.i("data", name.getName());
				db.insert("username", null, values);
			}
			
			
		}

		public List<BabyName_dqq> searchName() {
			String sql = "SELECT * FROM username";
			return ExecSQLForBabyInfoName(sql);
		}

		/**
		 * Unlike ExecSQLForBabyName, this mapping also copies _id into the id field.
		 */
		private List<BabyName_dqq> ExecSQLForBabyInfoName(String sql) {
			BabyName_dqq info;
			List<BabyName_dqq> list = new ArrayList<BabyName_dqq>();
			Cursor c = ExecSQLForCursor(sql);
			while (c.moveToNext()) {
				info = new BabyName_dqq();
				info.id = c.getInt(c.getColumnIndex("_id"));
				info.name = c.getString(c.getColumnIndex("name"));

				list.add(info);
			}
			c.close();
			return list;
		}


		/**
		 * Same contract as selectAll, applied to the username table.
		 */
		public Cursor selectNameAll() {
			Cursor cursorResult = null;
			try {
				String sql = "select * from username";
				cursorResult = db.rawQuery(sql, null);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			return cursorResult;
		}
	
	
}
