/*
 * Checks, against a running StandInServer, how GetActivityListTask pages through activities, how
 * TimeUtils.compareData compares two dates, and how ActivitysDAO orders cached rows and keeps them
 * per user. Each test starts its own server in setUp and stops it in tearDown. addActivities seeds
 * rows through the admin path and is also used by other test classes. fetch runs one request on a
 * one-thread executor and waits for its callback.
 */
package com.jh.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jh.app.util.ConcurrenceExcutor;
import com.jh.circle.callback.IGetActivityListCa;
import com.jh.circle.common.TimeUtils;
import com.jh.circle.entity.ActivityDTO;
import com.jh.circle.entity.ActivityListReqDTO;
import com.jh.circle.localcache.ActivitysDAO;
import com.jh.circle.netservices.GetActivityListTask;
import com.jh.common.app.application.AppSystem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import standin.server.StandInServer;

/**
 * Rules the activities list rests on: the service's paging as GetActivityListTask asks it, when an
 * activity has ended, and the order of the local cache.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityListRulesTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// The port is fixed, so two servers from these tests cannot be up in one process at the
		// same time.
		server = new StandInServer(18480).start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Adds activities a0..a(n-1) through the admin path; a higher number starts later. */
	static void addActivities(StandInServer server, int from, int to) throws Exception {
		// Each i is also the start minute, padded to two digits, so from and to must stay within 0
		// to 59 for a valid time. RCount equals i, and the end time lies far ahead, so none of
		// these rows has ended.
		StringBuilder json = new StringBuilder("[");
		for (int i = from; i < to; i++) {
			// Puts a comma before every element except the first.
			json.append(i > from ? "," : "").append("{\"Id\":\"a").append(i)
					.append("\",\"ActTheme\":\"theme ").append(i)
					.append("\",\"ActStatus\":1,\"RCount\":").append(i)
					.append(",\"Logo\":\"\",\"ActIconPath\":\"\",\"Description\":\"about ").append(i)
					.append("\",\"StartTime\":\"2026-01-01 10:").append(String.format("%02d", i))
					.append(":00\",\"EndTime\":\"2099-01-01 10:00:00\"}");
		}
		json.append("]");
		HttpURLConnection conn = (HttpURLConnection) new URL(server.getBase() + "admin/add?collection=activities").openConnection();
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		out.write(json.toString().getBytes("UTF-8"));
		out.close();
		// A status other than 200 fails here, before any assertion runs on lists that were never
		// seeded.
		assertEquals(200, conn.getResponseCode());
	}

	/**
	 * Requests one page of 20 for the current app, passing pageOpt and lastId through, and returns
	 * the list the success callback got. A failure callback ends the wait with no list, which then
	 * fails the non-null assertion.
	 */
	private List<ActivityDTO> fetch(int pageOpt, String lastId) {
		ActivityListReqDTO req = new ActivityListReqDTO();
		req.setAppId(AppSystem.getInstance().getAppId());
		req.setPageSize(20);
		req.setPageOpt(pageOpt);
		req.setLastId(lastId);
		// One-element arrays let the anonymous callback write results that the polling loop below
		// can read.
		final Object[] result = new Object[1];
		final boolean[] done = new boolean[1];
		new ConcurrenceExcutor(1).addTask(new GetActivityListTask(req, new IGetActivityListCa() {
			@Override
			public void onSuccess(List<ActivityDTO> list) {
				result[0] = list;
				done[0] = true;
			}

			@Override
			public void onFail(String msg) {
				done[0] = true;
			}
		}));
		// Polls for up to 500 rounds of 20 ms, about ten seconds, and idles the main looper each
		// round so callbacks posted to it can run.
		for (int i = 0; i < 500 && !done[0]; i++) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(result[0] != null);
		@SuppressWarnings("unchecked")
		List<ActivityDTO> list = (List<ActivityDTO>) result[0];
		return list;
	}

	@Test
	public void pagesFollowPageOptAndLastId() throws Exception {
		// An empty store must give an empty list, not a failure.
		assertEquals(0, fetch(0, null).size());
		addActivities(server, 0, 25);

		List<ActivityDTO> first = fetch(0, null);
		assertEquals(20, first.size());
		// a24 has the latest start, so it heads the first page.
		assertEquals("a24", first.get(0).getId());
		assertEquals("theme 24", first.get(0).getActTheme());
		assertEquals(24, first.get(0).getRCount());
		assertFalse(first.get(0).isIsJoin());

		// pull up: the page after the last row
		List<ActivityDTO> next = fetch(1, first.get(19).getId());
		// The first page runs from a24 down to a5, so the page after a5 holds the remaining five,
		// a4 to a0.
		assertEquals(5, next.size());
		assertEquals("a4", next.get(0).getId());
		assertEquals("a0", next.get(4).getId());

		// pull down: only what is newer than the first row
		addActivities(server, 25, 27);
		// pageOpt 2 with a24 returns only a26 and a25, newest first, and none of the older rows
		// again.
		List<ActivityDTO> newer = fetch(2, first.get(0).getId());
		assertEquals(2, newer.size());
		assertEquals("a26", newer.get(0).getId());
	}

	@Test
	public void compareDataTellsEndedFromRunning() {
		Date now = new Date();
		// compareData gives 1 when the first date is later than the second and 0 when it is
		// earlier or equal, so equal instants count as not later.
		assertEquals(1, TimeUtils.compareData(new Date(now.getTime() + 60000), now));
		assertEquals(0, TimeUtils.compareData(new Date(now.getTime() - 60000), now));
		assertEquals(0, TimeUtils.compareData(now, now));
	}

	/**
	 * Builds an activity with status 1 and the given id, start and end in epoch milliseconds, and
	 * joined flag.
	 */
	private static ActivityDTO activity(String id, long start, long end, boolean joined) {
		ActivityDTO dto = new ActivityDTO();
		dto.setId(id);
		dto.setActStatus(1);
		dto.setStartTime(new Date(start));
		dto.setEndTime(new Date(end));
		dto.setIsJoin(joined);
		return dto;
	}

	@Test
	public void cacheIsPerUserNewestFirstWithEndedUnjoinedAhead() {
		long now = System.currentTimeMillis();
		ActivitysDAO dao = new ActivitysDAO(RuntimeEnvironment.getApplication());
		dao.insertActivitys(Arrays.asList(activity("running", now - 2000, now + 60000, false),
				activity("ended", now - 3000, now - 60000, false),
				activity("endedJoined", now - 1000, now - 60000, true)), "u7");
		List<ActivityDTO> cached = dao.getActivitys("u7");
		// The ended, unjoined row comes first, and the rest follow by start time, newest first:
		// endedJoined started 1 s ago and running 2 s ago. So a joined row that has ended is not
		// moved ahead.
		assertEquals("ended", cached.get(0).getId());
		assertEquals("endedJoined", cached.get(1).getId());
		assertEquals("running", cached.get(2).getId());
		// Rows saved for u7 are not returned for u8.
		assertEquals(0, dao.getActivitys("u8").size());
	}
}
