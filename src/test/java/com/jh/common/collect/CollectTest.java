/*
 * Tests the behaviour collection database and its upload. Application starts record sessions until
 * the fifth start launches CollectService. That service posts sessions and equipment infos to the
 * local server on port 18480, then clears both tables. Each test gets a fresh database and a
 * running server from setUp, and tearDown stops the server. The last test shows that deletion
 * removes the rows that were read, not the whole table.
 */
package com.jh.common.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.jh.circle.activity.CirclesMainActivity;
import com.jh.circle.interfaces.StartCircleComponentActivity;
import com.jh.common.collect.db.CollectHelper;
import com.jh.placerTemplate.PlacerTemplateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import standin.server.StandInServer;

/**
 * Behaviour collection: sessions recorded at each app start reach the collection service at the
 * login threshold; circle screens record operations only while collection is on.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {
	private StandInServer server;
	private Application app;
	private CollectHelper helper;

	@Before
	public void setUp() throws Exception {
		// the helper keeps the database of the previous test's application: start from an empty one
		for (Field f : CollectHelper.class.getDeclaredFields()) {
			// Only fields of the helper's own type or of SQLiteDatabase are nulled, so the next
			// getInstance opens the database again for the current application.
			if (f.getType() == CollectHelper.class || f.getType() == SQLiteDatabase.class) {
				f.setAccessible(true);
				f.set(null, null);
			}
		}
		app = RuntimeEnvironment.getApplication();
		// The file is removed before getInstance, so no rows survive from an earlier run.
		app.deleteDatabase("public_collection.db");
		helper = CollectHelper.getInstance(app);
		server = new StandInServer(18480).start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void fiveStartsUploadTheSessions() throws Exception {
		for (int i = 0; i < 4; i++) {
			app.onCreate();
		}
		// Four starts stay below the threshold, so no service has been started yet.
		assertNull(shadowOf(app).getNextStartedService());
		app.onCreate();
		Intent upload = shadowOf(app).getNextStartedService();
		// Robolectric only records the started service, so the service is built from that intent
		// and its start command is run by hand.
		Robolectric.buildService(CollectService.class, upload).create().startCommand(0, 1);
		// Polls up to 500 × 20 ms, about 10 seconds, until both tables are empty, idling the main
		// looper so callbacks posted by the upload get to run.
		for (int i = 0; i < 500 && !(helper.getSessionInfo(null).isEmpty() && helper.getAppInfo().isEmpty()); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Five starts give five session rows and five equipment rows on the server.
		assertEquals(5, server.store.list("behaviourSessions").size());
		assertEquals(5, server.store.list("behaviourEquipmentInfos").size());
		assertTrue(helper.getSessionInfo(null).isEmpty());
		assertTrue(helper.getAppInfo().isEmpty());
	}

	@Test
	public void circleScreenRecordsOperationsOnlyWhileCollectionIsOn() {
		openCircleAndLeave();
		// the circle home's fragments, then the screen itself
		int recorded = helper.getOperateInfo().size();
		assertTrue(recorded > 1);
		// The last row is the activity itself, written when openCircleAndLeave pauses it.
		assertEquals(CirclesMainActivity.class.getName(), helper.getOperateInfo().get(recorded - 1).getInterfaceName());

		CollectConfig.setUserDataCollectionEnabled(false);
		openCircleAndLeave();
		// With collection off, a second visit adds no rows, so the count stays at the first
		// visit's value.
		assertEquals(recorded, helper.getOperateInfo().size());
	}

	@Test
	public void uploadDeletesOnlyTheRowsItRead() {
		// a row written while the upload is on its way stays for the next upload
		BehaviourAppInfoDTO app1 = new BehaviourAppInfoDTO();
		app1.setAppId("a1");
		helper.insertAppInfo(app1);
		List<BehaviourAppInfoDTO> apps = helper.getAppInfo();
		BehaviourAppInfoDTO app2 = new BehaviourAppInfoDTO();
		app2.setAppId("a2");
		helper.insertAppInfo(app2);
		// apps holds only a1, so only that row goes, even though a2 is now in the table.
		helper.deleteAppInfo(apps);
		assertEquals(1, helper.getAppInfo().size());
		assertEquals("a2", helper.getAppInfo().get(0).getAppId());

		helper.insertSessionInfo(session("t1"));
		List<BehaviourSessionDTO> sessions = helper.getSessionInfo(null);
		helper.insertSessionInfo(session("t2"));
		helper.deleteSessionInfo(sessions, false);
		assertEquals(1, helper.getSessionInfo(null).size());
		assertEquals("t2", helper.getSessionInfo(null).get(0).getUserInfo().getRecodeTime());
	}

	private BehaviourSessionDTO session(String time) {
		BehaviourUserInfoDTO user = new BehaviourUserInfoDTO();
		user.setRecodeTime(time);
		BehaviourSessionDTO session = new BehaviourSessionDTO();
		session.setSessionType(0);
		session.setUserInfo(user);
		return session;
	}

	private void openCircleAndLeave() {
		PlacerTemplateActivity home = Robolectric.buildActivity(PlacerTemplateActivity.class).setup().get();
		StartCircleComponentActivity.getInstance().startCircleActivity(home);
		Intent intent = shadowOf(home).getNextStartedActivity();
		Robolectric.buildActivity(CirclesMainActivity.class, intent).setup().pause();
	}
}
