package com.alvobex.jiaxin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alvobex.jiaxin.db.dqq.BabyPlanDBHelperDqq;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start (not a test; surefire's default includes leave it out). Launches the manifest's
 * MAIN/LAUNCHER activity with the "username" extra from -Dstart.username, waits for the member
 * fetch, then prints the main grid's titles, the names stored in table username and the app's log.
 * Run through ./start (README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
		if (found.isEmpty()) throw new IllegalStateException("no launcher activity in the manifest");
		String launcher = found.get(0).activityInfo.name;
		main.setClassName(app, launcher).putExtra("username", System.getProperty("start.username"));
		System.out.println("application: " + app.getClass().getName());
		System.out.println("launcher: " + launcher + " username=" + main.getStringExtra("username"));

		Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launcher).asSubclass(Activity.class), main).setup().get();
		// The screen fetches members on a plain new Thread: wait for it, then run its Handler message.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(t) && t.getName().startsWith("Thread-")) t.join(15000);
		}
		shadowOf(Looper.getMainLooper()).idle();

		GridView grid = activity.findViewById(R.id.main_gv);
		ListAdapter adapter = grid.getAdapter();
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			titles.append(i == 0 ? "" : ", ").append(text(adapter.getView(i, null, grid)));
		}
		System.out.println("grid: " + titles);

		StringBuilder names = new StringBuilder();
		BabyPlanDBHelperDqq helper = new BabyPlanDBHelperDqq(activity);
		try (Cursor c = helper.getReadableDatabase()
				.rawQuery("select name from username order by _id", null)) {
			while (c.moveToNext()) names.append(names.length() == 0 ? "" : ", ").append(c.getString(0));
		}
		helper.close();
		System.out.println("username table: " + (names.length() == 0 ? "(empty)" : names));
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("jiaxin")) System.out.println("log: " + item.msg);
	}

	/** The text of the first non-empty TextView in a grid cell. */
	private static String text(View v) {
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			return ((TextView) v).getText().toString();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String s = text(((ViewGroup) v).getChildAt(i));
				if (s != null) return s;
			}
		}
		return null;
	}
}
