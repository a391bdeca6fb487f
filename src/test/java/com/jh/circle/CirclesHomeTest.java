/*
 * Drives CirclesMainActivity as the home screen starts it, then checks the activities tab. The
 * tests cover loading from the StandInServer, showing cached rows when there is no network, paging
 * by pulling up and down, and the tab bar, row clicks and back button. Each test logs a user in
 * and seeds rows with ActivityListRulesTest.addActivities. It then uses open and activityList to
 * reach the list and waitFor to let the adapter settle, while drag feeds raw touch sequences to
 * the PullToRefreshView around the list.
 */
package com.jh.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.circle.activity.ActivityDetailActvity;
import com.jh.circle.activity.ActivityPartakeActivity;
import com.jh.circle.activity.CirclesMainActivity;
import com.jh.circle.interfaces.CircleAppInit;
import com.jh.circle.interfaces.StartCircleComponentActivity;
import com.jh.circle.view.PagerSlideView.PagerSlideView;
import com.jh.common.about.view.PullToRefreshView;
import com.jh.common.login.ILoginService;
import com.jh.placerTemplate.PlacerTemplateActivity;
import com.jinher.commonlib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInServer;

/**
 * The circle home as StartCircleComponentActivity opens it: its tabs and the activities list.
 */
@RunWith(RobolectricTestRunner.class)
public class CirclesHomeTest {
	private StandInServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer(18480).start();
		app = RuntimeEnvironment.getApplication();
		// Cleared before each test so the list starts without refresh state left over from an
		// earlier test.
		CircleAppInit.getInstance().clearListFreshStatus(app);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Takes the intent from StartCircleComponentActivity rather than building one, so whatever it
	 * sets reaches the main activity. setup then runs create, start and resume.
	 */
	private ActivityController<CirclesMainActivity> open() {
		// the home screen opens the circle
		PlacerTemplateActivity home = Robolectric.buildActivity(PlacerTemplateActivity.class).setup().get();
		StartCircleComponentActivity.getInstance().startCircleActivity(home);
		Intent intent = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(CirclesMainActivity.class, intent).setup();
	}

	private ListView activityList(CirclesMainActivity activity) {
		PagerSlideView slide = (PagerSlideView) activity.findViewById(R.id.circlemain_slideview);
		// Page 1 holds the activities list.
		slide.setCurrentPager(1);
		shadowOf(Looper.getMainLooper()).idle();
		// Pager children need not follow page order, so the code searches for the child that holds
		// R.id.lv and falls back to child 1.
		View page = slide.getPager().getChildAt(1);
		for (int i = 0; i < slide.getPager().getChildCount(); i++) {
			if (slide.getPager().getChildAt(i).findViewById(R.id.lv) != null) {
				page = slide.getPager().getChildAt(i);
			}
		}
		return (ListView) page.findViewById(R.id.lv);
	}

	/**
	 * Polls for about ten seconds until the adapter holds exactly count rows, idling the main
	 * looper so posted results land. The closing assert reports the count actually reached.
	 */
	private static void waitFor(ListView lv, int count) throws InterruptedException {
		for (int i = 0; i < 500 && lv.getAdapter().getCount() != count; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(count, lv.getAdapter().getCount());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void refreshShowsServerThenCacheWithoutNetwork() throws Exception {
		ILoginService.getIntance().login("u1", "Tom", null);
		ActivityListRulesTest.addActivities(server, 0, 3);
		ActivityController<CirclesMainActivity> controller = open();
		ListView lv = activityList(controller.get());
		waitFor(lv, 3);
		// Row 0 is a2, the latest start.
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("theme 2", text(row, R.id.tv_activitysname));
		// The time line is built from the end time, not the start: a2 starts at minute 02, but the
		// label shows 10:00.
		assertEquals("01月01日   10:00 结束", text(row, R.id.tv_activitystime));
		// The row is neither joined nor ended, so the join button shows.
		assertEquals(View.VISIBLE, row.findViewById(R.id.bn_attend).getVisibility());
		// Destroying the first screen makes the reopened one start from scratch.
		controller.pause().stop().destroy();

		// a new start with no network and no server: the cached rows show
		server.stop();
		// Cleared again so the reopened list does not skip loading because of the first run.
		CircleAppInit.getInstance().clearListFreshStatus(app);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the rows must come from what the first load cached.
		shadowOf(cm).setActiveNetworkInfo(null);
		lv = activityList(open().get());
		shadowOf(Looper.getMainLooper()).idle();
		// The cached rows appear after a single idle, without waiting on any request.
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("theme 2", text(lv.getAdapter().getView(0, null, lv), R.id.tv_activitysname));
		// Restarted so tearDown has a running server to stop.
		server = new StandInServer(18480).start();
	}

	@Test
	public void pullUpAppendsNextPageAndPullDownAddsNewer() throws Exception {
		ILoginService.getIntance().login("u2", "Ann", null);
		// 45 rows load as pages of 20, 20 and 5.
		ActivityListRulesTest.addActivities(server, 0, 45);
		CirclesMainActivity activity = open().get();
		ListView lv = activityList(activity);
		waitFor(lv, 20);
		pullUp(lv);
		waitFor(lv, 40);
		// Two pages run from a44 down to a5, so index 39 is theme 5.
		assertEquals("theme 44", text(lv.getAdapter().getView(0, null, lv), R.id.tv_activitysname));
		assertEquals("theme 5", text(lv.getAdapter().getView(39, null, lv), R.id.tv_activitysname));
		// the next pull up fetches the page after that
		pullUp(lv);
		waitFor(lv, 45);
		// The third pull adds the last five rows, ending at a0.
		assertEquals("theme 0", text(lv.getAdapter().getView(44, null, lv), R.id.tv_activitysname));

		ActivityListRulesTest.addActivities(server, 45, 47);
		// Returning to the top makes the downward drag read as a pull to refresh.
		lv.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// The list's parent is the PullToRefreshView. Dragging down 300 px from y 100 fetches rows
		// newer than a44, which adds a46 and a45 for 47 in total.
		drag((PullToRefreshView) ((View) lv.getParent()), 100, 300);
		waitFor(lv, 47);
		assertEquals("theme 46", text(lv.getAdapter().getView(0, null, lv), R.id.tv_activitysname));
	}

	/** Scrolls to the end of the list and pulls up. */
	private static void pullUp(ListView lv) {
		// Selecting the last row and then scrolling 1000 px more leaves the list at its very end,
		// where a pull up takes effect.
		lv.setSelection(lv.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		lv.scrollListBy(1000);
		shadowOf(Looper.getMainLooper()).idle();
		// Dragging up 300 px from y 400 reads as a pull up.
		drag((PullToRefreshView) ((View) lv.getParent()), 400, -300);
	}

	/**
	 * Sends a down, then six moves spread evenly over dy at 10 ms steps, then an up at the end
	 * point after 80 ms, all at x 100, and finally idles. With dy at -300, each move goes up 50
	 * px.
	 */
	public static void drag(View view, int fromY, int dy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 6; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + dy * i / 6, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 100, fromY + dy, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tabsSwitchAndItemOpensDetailOrJoin() throws Exception {
		ILoginService.getIntance().login("u3", "Bob", null);
		ActivityListRulesTest.addActivities(server, 0, 2);
		CirclesMainActivity activity = open().get();
		PagerSlideView slide = (PagerSlideView) activity.findViewById(R.id.circlemain_slideview);
		// The tab bar's first child is the row of titles, and title 1 belongs to the activities
		// page.
		ViewGroup titles = (ViewGroup) slide.getTabs().getChildAt(0);
		assertEquals("活动", ((TextView) titles.getChildAt(1)).getText().toString());
		titles.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Clicking that title moves the pager to page 1.
		assertEquals(1, slide.getPager().getCurrentItem());

		ListView lv = activityList(activity);
		waitFor(lv, 2);
		// With two rows, row 0 is a1, and clicking it opens the detail screen with its id and
		// theme as extras.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityDetailActvity.class.getName(), detail.getComponent().getClassName());
		assertEquals("a1", detail.getStringExtra("activityId"));
		assertEquals("theme 1", detail.getStringExtra("activityName"));
		// The join button on row 1 opens the join screen for a0.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.bn_attend).performClick();
		Intent join = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityPartakeActivity.class.getName(), join.getComponent().getClassName());
		assertEquals("a0", join.getStringExtra("activityId"));

		// a swipe back to the first page moves the selected title with it
		slide.getPager().setCurrentItem(0);
		// Moving the pager back must restyle the titles, so their two colors now differ.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((TextView) titles.getChildAt(0)).getCurrentTextColor()
				!= ((TextView) titles.getChildAt(1)).getCurrentTextColor());

		// The back button finishes the screen.
		activity.findViewById(R.id.circlemain_btnBack).performClick();
		assertTrue(activity.isFinishing());
	}
}
