/*
 * Robolectric tests of the ways into the publish screens: the home screen's "Publish" cell leads
 * to MainActivity, and MainActivity's four buttons each start their own publish activity. Each
 * test gets its own StandInServer on port 18480, started in setUp and stopped in tearDown. The
 * second test needs its steps in order. The first list click must meet the login gate, and only
 * after the login screen returns RESULT_OK does it loop over the four buttons, expecting each to
 * open its screen directly.
 */
package com.jh.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.placerTemplate.HomeScreenTest;
import com.jh.placerTemplate.PlacerTemplateActivity;
import com.jh.placerTemplate.placer.widget.pageView.PageView;
import com.jh.publish.activity.PublishCardActivity;
import com.jh.publish.activity.PublishForumActivity;
import com.jh.publish.activity.PublishImageCollectionsActivity;
import com.jh.publish.activity.PublishListActivity;
import com.jinher.commonlib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PublishEntriesTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer(18480).start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** 首页的 Publish 格子打开发布测试页 */
	@Test
	public void homePublishCellOpensTestPage() {
		PlacerTemplateActivity home = Robolectric.buildActivity(PlacerTemplateActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PlacerTemplateActivity.class)).setup().get();
		// The first child of placer_content is the top-level layout. Its child at index 1 is cast
		// to PageView and searched for the "Publish" text.
		ViewGroup top = (ViewGroup) ((ViewGroup) home.findViewById(R.id.placer_content)).getChildAt(0);
		View cell = HomeScreenTest.findText((PageView) top.getChildAt(1), "Publish");
		// The click goes to the parent of the found text view, the cell that holds it.
		// performClick returns true only if a click listener handled it.
		assertTrue(((View) cell.getParent()).performClick());
		// This pops the intent the click recorded. Building MainActivity from it and reading the
		// bt_publish_pics label shows the right screen was opened.
		Intent next = shadowOf(home).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals("发布相册", ((TextView) main.findViewById(R.id.bt_publish_pics)).getText().toString());
	}

	/** 测试页的四个按钮各打开其发布界面；未登录时列表先登录 */
	@Test
	public void testPageButtonsOpenTheirScreens() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(main);

		// With no user logged in yet, this click starts LoginActivity for a result, with request
		// code 1000, instead of the list screen.
		assertTrue(main.findViewById(R.id.bt_publish_list).performClick());
		ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(1000, login.requestCode);

		// 登录界面：填入用户后返回 RESULT_OK
		LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
		// The login form is the first child of the content view. Its children 0, 1 and 2 serve as
		// the user id field, the name field and the submit button.
		ViewGroup form = (ViewGroup) ((ViewGroup) loginActivity.findViewById(android.R.id.content)).getChildAt(0);
		((TextView) form.getChildAt(0)).setText("u1");
		((TextView) form.getChildAt(1)).setText("Ann");
		form.getChildAt(2).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(loginActivity).getResultCode());
		// Because the login service now reports a logged-in user, the loop below expects the list
		// button to open its screen with no login detour.
		assertTrue(ILoginService.getIntance().isUserLogin());

		// buttons, screens and types are parallel arrays: button i must start screens[i] carrying
		// newsPartType types[i]. For example, bt_publish_card must start PublishCardActivity with
		// 3.
		int[] buttons = { R.id.bt_publish_list, R.id.bt_publish_card, R.id.bt_publish_pics, R.id.bt_publish_forum };
		Class<?>[] screens = { PublishListActivity.class, PublishCardActivity.class,
				PublishImageCollectionsActivity.class, PublishForumActivity.class };
		int[] types = { 0, 3, 2, 5 };
		for (int i = 0; i < buttons.length; i++) {
			assertTrue(main.findViewById(buttons[i]).performClick());
			Intent next = shadow.getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// The default of -1 makes a missing newsPartType extra fail the check, since no
			// expected type is -1.
			assertEquals(types[i], next.getIntExtra("newsPartType", -1));
			@SuppressWarnings("unchecked")
			Activity screen = Robolectric.buildActivity((Class<Activity>) screens[i], next).setup().get();
			assertNotNull(screen.findViewById(R.id.et_title));
			assertNotNull(screen.findViewById(R.id.publish));
		}
	}
}
