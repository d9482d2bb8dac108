/*
 * Robolectric tests that start the app through its launcher entry. They check the main grid's
 * titles and which screen each cell opens, and the member fetch on a first start: which names land
 * in the username table, when no request is made, and what gets logged on failure. launch waits
 * for the fetch thread and idles the main looper before returning, so assertions see the stored
 * rows and log. Two tests replace the default ProxySelector to redirect or observe HTTP, and
 * restore it in finally.
 */
package com.alvobex.jiaxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
 * The start: the launcher's main grid and its areas, and the first start's member fetch from the
 * members stand-in (stubs/members_server.py on 127.0.0.1:6111, started outside the tests).
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityBabyPlanMainTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void launcherOpensGridWhoseFirstFiveAreasOpenTheirScreens() {
		FormDriver.storeNames(app, "王小明"); // a later start: no fetch in this test
		Activity main = launch("alice");
		assertEquals(ActivityBabyPlanMain_dqq.class, main.getClass());
		GridView grid = main.findViewById(R.id.main_gv);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each cell is built fresh through the adapter's getView with no recycled view, so
			// titles come from the adapter itself.
			TextView title = grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_main_tv_title);
			titles.add(title.getText().toString());
		}
		assertEquals(Arrays.asList("课程计划", "接送计划", "服药计划", "活动计划", "自定义计划", "家信"), titles);

		Class<?>[] screens = { ActivityBabyPlanScheduleBabyName_dqq.class,
				ActivityBabyPlanJieSongDisplay_dqq.class, ActivityBabyPlanFuYaoDisplay_dqq.class,
				ActivityBabyPlanCalendar_dqq.class, ActivityBabyPlanZiDingYiDisplay_dqq.class };
		// screens has five entries, so position 5 is handled and skipped before it would be used
		// as an index.
		for (int position = 0; position < 6; position++) {
			grid.performItemClick(grid.getChildAt(position), position, position);
			Intent started = shadowOf(main).getNextStartedActivity();
			if (position == 5) {
				assertNull("家信 opens nothing", started);
				continue;
			}
			assertEquals(screens[position].getName(), started.getComponent().getClassName());
			// A non-null resolveActivity shows the started component is declared in the manifest.
			assertNotNull("declared in the manifest", app.getPackageManager().resolveActivity(started, 0));
			// Building each screen with the intent that was started runs its lifecycle through
			// resume against that intent.
			Robolectric.buildActivity(screens[position].asSubclass(Activity.class), started).setup();
		}
	}

	@Test
	public void firstStartStoresEachMemberOfTheUserInOrder() {
		launch("carol");
		assertEquals(Arrays.asList("赵丽", "孙悦", "zhoujie", "吴芳"), storedNames());
	}

	@Test
	public void firstStartForUnknownUserStoresNothingAndLogsTheFailure() {
		launch("nobody");
		// The fetch's "fail:" answer leaves the table empty and produces exactly one 失败： log line.
		assertEquals(new ArrayList<String>(), storedNames());
		List<String> failures = failures();
		assertEquals(1, failures.size());
		assertTrue(failures.get(0), failures.get(0).contains("fail:404"));
	}

	/** An answer of 200 that is not the member list stores nothing and is logged. */
	@Test
	public void firstStartLogsAnAnswerThatIsNotAMemberList() throws IOException {
		// Port 0 lets the system pick a free port; the handler answers every path with 200 and a
		// JSON object whose members array is empty.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = "{\"members\":[]}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		ProxySelector system = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() { // every HTTP request goes to that server
			@Override
			public List<Proxy> select(URI uri) {
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, server.getAddress()));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			launch("alice");
		} finally {
			// Restoring the selector and stopping the server in finally keeps the redirect out of
			// later tests even when launch throws.
			ProxySelector.setDefault(system);
			server.stop(0);
		}
		assertEquals(new ArrayList<String>(), storedNames());
		// Here the logged line is 失败： followed by the whole body, while in the 404 case "fail:404"
		// only has to appear inside the line.
		assertEquals(Arrays.asList("失败：{\"members\":[]}"), failures());
	}

	@Test
	public void storedNameMeansNoFetch() {
		FormDriver.storeNames(app, "已有");
		ProxySelector system = ProxySelector.getDefault();
		List<URI> requests = new ArrayList<>();
		ProxySelector.setDefault(new ProxySelector() { // sees every HTTP request, then lets it pass
			@Override
			public List<Proxy> select(URI uri) {
				requests.add(uri);
				// Delegating to the saved selector keeps normal routing while recording every
				// requested URI.
				return system.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				system.connectFailed(uri, address, e);
			}
		});
		try {
			launch("alice");
		} finally {
			ProxySelector.setDefault(system);
		}
		// An empty list shows that no HTTP request was attempted while a name was already stored.
		assertEquals(new ArrayList<URI>(), requests);
		assertEquals(Arrays.asList("已有"), storedNames());
	}

	/**
	 * Starts the manifest's MAIN/LAUNCHER activity with the username extra, waits for the member
	 * fetch's plain thread and runs what it posted to the main looper.
	 */
	private Activity launch(String username) {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
		// Exactly one activity may carry MAIN/LAUNCHER in the package, since it is the one the
		// test starts.
		assertEquals(1, found.size());
		intent.setClassName(app, found.get(0).activityInfo.name).putExtra("username", username);
		// The snapshot lets the loop below pick out only threads started during launch; "Thread-"
		// is Java's default name for a plain new Thread.
		Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
		Activity activity;
		try {
			activity = Robolectric.buildActivity(
					Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), intent)
					.setup().get();
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				// join waits at most 15 seconds per thread, so a hung fetch cannot stall the run
				// longer than that.
				if (!before.contains(thread) && thread.getName().startsWith("Thread-")) thread.join(15000);
			}
		} catch (ClassNotFoundException | InterruptedException e) {
			throw new AssertionError(e);
		}
		FormDriver.idle();
		return activity;
	}

	private static List<String> failures() {
		List<String> failures = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("jiaxin")) {
			// Only lines starting with 失败： count, so the HTTP helper's 请求失败： lines are left out.
			if (item.msg.startsWith("失败：")) failures.add(item.msg);
		}
		return failures;
	}

	private List<String> storedNames() {
		List<String> names = new ArrayList<>();
		// Ordering by _id gives the names in insertion order.
		for (String[] row : FormDriver.rows(app, "select name from username order by _id")) names.add(row[0]);
		return names;
	}
}
