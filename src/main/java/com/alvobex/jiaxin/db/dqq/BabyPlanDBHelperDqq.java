/*
 * Defines the schema of baby.db and creates all eight tables when the database is first opened.
 * The alarm activity reads plan rows from the baby table through getReadableDatabase(). The table
 * strings are run only in onCreate, which runs only when no database exists yet, and onUpgrade is
 * empty. A change to these strings therefore reaches only a newly created database.
 */
package com.alvobex.jiaxin.db.dqq;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BabyPlanDBHelperDqq extends SQLiteOpenHelper {
	/*
	 * 数据库名称
	 */
	public static final String DB_NAME = "baby.db";
	/*
	 * 数据版本
	 */
	 private static final int DB_VERSION = 1;

	 /**
	  * Holds the plans read by the alarm screen: isopen is 1 when the plan is on, repeat1 is the
	  * repeat code, and repeat2 is a comma-separated list of day numbers.
	  */
	 public static final String CREATE_BABY = "create table baby(_id integer primary key autoincrement,name text,title text,isopen integer,content text,repeat1 integer,repeat2 text,startTime text)";

	 /**
	  * Same shape as baby, but with a medicinal column in place of content.
	  */
	 public static final String CREATE_BABY_FUYAO = "create table fuyao(_id integer primary key autoincrement,name text,title text,isopen integer,medicinal text,repeat1 integer,repeat2 text,startTime text)";

	 public static final String CREATE_BABY_JIESONG = "create table jiesong( _id integer primary key autoincrement,name text,title text,isopen integer,content text,repeat1 integer,repeat2 text,startTime text)";
	 
	 /**
	  * Stores calendar start and end values plus start and end times instead of the repeat
	  * columns.
	  */
	 public static final String CREATE_BABY_HUDONG = "create table huodong(_id integer primary key autoincrement,name text,title text,isopen integer,content text,calStart long,calEnd long,startTime text,endTime text)";
	 
	/**
	 * 存放带标签的日期数据的表
	 */
	public static final String CREATE_SCHEDULE_TAG = "create table scheduletagdate(_id integer primary key autoincrement,year integer,month integer,day integer,scheduleID integer)";
	/**
	 * 存放课程表显示名字的表
	 */
	public static final String CREATE_SCHEDULE_NAME="create table schedule_name(_id integer primary key autoincrement,name text)";
	
	/**
	 * 课程表各项的数据表
	 */
	public static final String CREATE_SCHEDULE="create table schedule(_id integer primary key autoincrement,week text,course1 text,course2 text,course3 text,course4 text,course5 text ,course6 text,course7 text,attendcourse1 text,attendcourse2 text,attendcourse3 text,attendcourse4 text,attendcourse5 text,attendcourse6 text,attendcourse7 text,finishcourse1 text,finishcourse2 text,finishcourse3 text,finishcourse4 text,finishcourse5 text,finishcourse6 text,finishcourse7 text,goshool text,aftershool text,amgoshool text,amaftershool text,name text)";
	
	 /**
	  * 课表名单表
	  */
	public static final String CREATE_NAME="create table username(_id integer primary key autoincrement,name text)";
	
	 public BabyPlanDBHelperDqq(Context context) {
		// Passing null as the factory makes queries use the default cursor.
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// All eight tables are created in this one call, and none refers to another, so the order
		// of these statements has no effect.
		db.execSQL(CREATE_BABY);
		db.execSQL(CREATE_BABY_JIESONG);
		db.execSQL(CREATE_BABY_FUYAO);
		db.execSQL(CREATE_BABY_HUDONG);
		db.execSQL(CREATE_SCHEDULE_TAG);
		db.execSQL(CREATE_SCHEDULE_NAME);
		db.execSQL(CREATE_SCHEDULE);
		db.execSQL(CREATE_NAME);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
