/*
 * Builds a detached view showing one stored weekly schedule entry, found by week number and name
 * in the schedule table of the app's SQLite database. getScheduleView resets the text fields,
 * inflates the layout and binds its TextViews into fields. It then reads the matching row, writes
 * the row's values into the views, and closes the cursor and database. The strings and view
 * references are instance fields, so they persist between calls; each call overwrites all of them
 * before use. Only the Context is kept across calls, while the helper and database are opened and
 * closed within one call.
 */
package com.alvobex.jiaxin;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alvobex.jiaxin.db.dqq.BabyPlanDBHelperDqq;

public class BabyPlanGetSchedule {
    /**
     * Used both to inflate the layout and to open the database helper.
     */
    private Context context;
    /**
     * Opened anew in each getScheduleView call and closed at its end, so between calls these
     * fields refer to closed objects.
     */
    private BabyPlanDBHelperDqq helper;
    private SQLiteDatabase db;
    private Cursor mCursor;
    /**
     * Row-numbered views: tvN_2 shows courseN, tvN_4 shows attendcourseN and tvN_5 shows
     * finishcourseN, for N from 1 to 7; tv0 shows the name passed in.
     */
    private TextView tv0, tv1_2, tv2_2, tv3_2, tv4_2, tv5_2, tv6_2,tv7_2;
    private TextView tv1_4, tv2_4, tv3_4, tv4_4, tv5_4, tv6_4,tv7_4;
    private TextView tv1_5, tv2_5, tv3_5, tv4_5, tv5_5, tv6_5,tv7_5;
    private TextView tv_goShool,tv_afterShool,tv_amgoShool,tv_amafterShool;
    private String course1, course2, course3, course4, course5, course6,course7;
    private String attendcourse1, attendcourse2, attendcourse3, attendcourse4, attendcourse5, attendcourse6,attendcourse7;
    private String finishcourse1, finishcourse2, finishcourse3, finishcourse4, finishcourse5, finishcourse6,finishcourse7;
    private String goShool,afterShool,amgoShool,amafterShool;

    public BabyPlanGetSchedule(Context context) {
        this.context = context;
    }

    /**
     * Returns a new, unattached view on every call, which the caller must add to a parent; the
     * query runs synchronously on the calling thread.
     */
    public View getScheduleView(int week, String name) {

        //初始化数据
        course1 = course2 = course3 = course4 = course5 = course6 =course7= "";
        attendcourse1 = attendcourse2 = attendcourse3 = attendcourse4 = attendcourse5 = attendcourse6 =attendcourse7="";
        finishcourse1 = finishcourse2 = finishcourse3 = finishcourse4 = finishcourse5 = finishcourse6 =finishcourse7 = "";
        goShool=afterShool=amgoShool=amafterShool="";

        // With a null root the view is returned unattached, and layout parameters that depend on a
        // parent are not applied here.
        View myView = LayoutInflater.from(context).inflate(R.layout.item_schedule_show_page_dqq, null);
        tv0 = (TextView) myView.findViewById(R.id.tv_Schedule_name);
        tv1_2 = (TextView) myView.findViewById(R.id.show_tv1_2);
        tv2_2 = (TextView) myView.findViewById(R.id.show_tv2_2);
        tv3_2 = (TextView) myView.findViewById(R.id.show_tv3_2);
        tv4_2 = (TextView) myView.findViewById(R.id.show_tv4_2);
        tv5_2 = (TextView) myView.findViewById(R.id.show_tv5_2);
        tv6_2 = (TextView) myView.findViewById(R.id.show_tv6_2);
        tv7_2 = (TextView) myView.findViewById(R.id.show_tv7_2);

        tv1_4 = (TextView) myView.findViewById(R.id.show_tv1_4);
        tv2_4 = (TextView) myView.findViewById(R.id.show_tv2_4);
        tv3_4 = (TextView) myView.findViewById(R.id.show_tv3_4);
        tv4_4 = (TextView) myView.findViewById(R.id.show_tv4_4);
        tv5_4 = (TextView) myView.findViewById(R.id.show_tv5_4);
        tv6_4 = (TextView) myView.findViewById(R.id.show_tv6_4);
        tv7_4 = (TextView) myView.findViewById(R.id.show_tv7_4);


        tv1_5 = (TextView) myView.findViewById(R.id.show_tv1_5);
        tv2_5 = (TextView) myView.findViewById(R.id.show_tv2_5);
        tv3_5 = (TextView) myView.findViewById(R.id.show_tv3_5);
        tv4_5 = (TextView) myView.findViewById(R.id.show_tv4_5);
        tv5_5 = (TextView) myView.findViewById(R.id.show_tv5_5);
        tv6_5 = (TextView) myView.findViewById(R.id.show_tv6_5);
        tv7_5 = (TextView) myView.findViewById(R.id.show_tv7_5);

        tv_goShool=(TextView) myView.findViewById(R.id.tv_goschool);
        tv_afterShool=(TextView) myView.findViewById(R.id.tv_afterschool);
        tv_amgoShool=(TextView) myView.findViewById(R.id.tv_am_goschool);
        tv_amafterShool=(TextView) myView.findViewById(R.id.tv_am_afterschool);

        helper = new BabyPlanDBHelperDqq(context);
        db = helper.getReadableDatabase();
        // Both values are bound as arguments rather than spliced into the SQL. The week is bound
        // as its decimal text, so week 3 queries week='3'. String.valueOf on a null name yields
        // the text "null", so a null name matches only rows stored with that literal name.
        String sql = "select * from schedule where week=? and name=?";
        mCursor = db.rawQuery(sql, new String[] { String.valueOf(week), String.valueOf(name) });
        if (mCursor != null) {
            // If several rows match, each pass overwrites the fields, so the last row returned
            // wins. If none match, the body never runs and every view but tv0 shows an empty
            // string.
            while (mCursor.moveToNext()) {
                // Columns are looked up by name, so their order in the table does not matter, but
                // each name used below must exist in schedule exactly as spelled.
                course1 = mCursor.getString(mCursor
                        .getColumnIndex("course1"));
                course2 =mCursor.getString(mCursor
                        .getColumnIndex("course2"));
                course3 = mCursor.getString(mCursor
                        .getColumnIndex("course3"));
                course4 = mCursor.getString(mCursor
                        .getColumnIndex("course4"));
                course5 = mCursor.getString(mCursor
                        .getColumnIndex("course5"));
                course6 = mCursor.getString(mCursor
                        .getColumnIndex("course6"));
                course7 = mCursor.getString(mCursor
                        .getColumnIndex("course7"));

                attendcourse1 = mCursor.getString(mCursor
                        .getColumnIndex("attendcourse1"));
                attendcourse2 =mCursor.getString(mCursor
                        .getColumnIndex("attendcourse2"));
                attendcourse3 = mCursor.getString(mCursor
                        .getColumnIndex("attendcourse3"));
                attendcourse4 = mCursor.getString(mCursor
                        .getColumnIndex("attendcourse4"));
                attendcourse5 = mCursor.getString(mCursor
                        .getColumnIndex("attendcourse5"));
                attendcourse6 = mCursor.getString(mCursor
                        .getColumnIndex("attendcourse6"));
                attendcourse7 = mCursor.getString(mCursor
                        .getColumnIndex("attendcourse7"));

                attendcourse6 = mCursor.getString(mCursor
                        .getColumnIndex("attendcourse6"));
                attendcourse7 = mCursor.getString(mCursor
                        .getColumnIndex("attendcourse7"));


                finishcourse1 = mCursor.getString(mCursor
                        .getColumnIndex("finishcourse1"));
                finishcourse2 =mCursor.getString(mCursor
                        .getColumnIndex("finishcourse2"));
                finishcourse3 = mCursor.getString(mCursor
                        .getColumnIndex("finishcourse3"));
                finishcourse4 = mCursor.getString(mCursor
                        .getColumnIndex("finishcourse4"));
                finishcourse5 = mCursor.getString(mCursor
                        .getColumnIndex("finishcourse5"));
                finishcourse6 = mCursor.getString(mCursor
                        .getColumnIndex("finishcourse6"));
                finishcourse7 = mCursor.getString(mCursor
                        .getColumnIndex("finishcourse7"));

                // These four column names must match the table as written, including their
                // spelling, or the lookup will not find them.
                goShool=mCursor.getString(mCursor
                        .getColumnIndex("goshool"));
                afterShool=mCursor.getString(mCursor
                        .getColumnIndex("aftershool"));
                amgoShool=mCursor.getString(mCursor
                        .getColumnIndex("amgoshool"));
                amafterShool=mCursor.getString(mCursor
                        .getColumnIndex("amaftershool"));
            }

        }
        // The views are filled only after the loop, so they reflect the final row read.
        tv0.setText(name);

        tv1_2.setText(course1);
        tv1_4.setText(attendcourse1);

        tv2_2.setText(course2);
        tv2_4.setText(attendcourse2);

        tv3_2.setText(course3);
        tv3_4.setText(attendcourse3);

        tv4_2.setText(course4);
        tv4_4.setText(attendcourse4);

        tv5_2.setText(course5);
        tv5_4.setText(attendcourse5);

        tv6_2.setText(course6);
        tv6_4.setText(attendcourse6);

        tv7_2.setText(course7);
        tv7_4.setText(attendcourse7);

        // The finish values go to the fifth-column view of each row, 1 to 7.
        tv1_5.setText(finishcourse1);
        tv2_5.setText(finishcourse2);
        tv3_5.setText(finishcourse3);
        tv4_5.setText(finishcourse4);
        tv5_5.setText(finishcourse5);
        tv6_5.setText(finishcourse6);
        tv7_5.setText(finishcourse7);

        tv_goShool.setText(goShool);
        tv_afterShool.setText(afterShool);
        tv_amgoShool.setText(amgoShool);
        tv_amafterShool.setText(amafterShool);

        // The cursor is closed before the helper and database. The returned view holds only the
        // strings already set on it, so it stays usable after these closes.
        mCursor.close();
        helper.close();
        db.close();
        return myView;
    }
}
