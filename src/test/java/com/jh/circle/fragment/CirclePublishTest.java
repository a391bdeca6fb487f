/*
 * Runs the publish and join flows end to end against the StandInServer. It covers
 * CirclePublishActivity with a topic and album pictures, SubmitNotice on its own, the network
 * tasks with no application context, the empty-content guard, and joining an activity from
 * ActivitysFragment through to its detail screen. Screens are driven by clicks, and activity
 * results are handed back by hand. Results are checked both in the server's stored collections and
 * in the fragments that list them. waitPosts, waitSize and waitFor poll for about ten seconds,
 * idling the main looper so background callbacks posted to it can run.
 */
package com.jh.circle.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.jh.circle.activity.ActivityDetailActvity;
import com.jh.circle.activity.ActivityPartakeActivity;
import com.jh.circle.activity.CirclePublishActivity;
import com.jh.circle.activity.SelectPicShowImageActivity;
import com.jh.app.util.BaseTask;
import com.jh.circle.callback.ISubmitNoticeCallback;
import com.jh.circle.entity.ActivityDetailHottestReqDTO;
import com.jh.circle.entity.ActivityDetailLatestReqDTO;
import com.jh.circle.entity.ActivityListReqDTO;
import com.jh.circle.entity.ActivityPartakeReqDTO;
import com.jh.circle.entity.CircleReturnInfoDTO;
import com.jh.circle.entity.GetReCommendsReqDTO;
import com.jh.circle.entity.IUSPicTextParamDTO;
import com.jh.circle.entity.NoticeContentDTO;
import com.jh.circle.interfaces.CircleAppInit;
import com.jh.circle.netservices.ActivityPartakeTask;
import com.jh.circle.netservices.GetActivityDetailHottest;
import com.jh.circle.netservices.GetActivityDetailLatestTask;
import com.jh.circle.netservices.GetActivityListTask;
import com.jh.circle.netservices.GetRecommendsTask;
import com.jh.circle.netservices.SubmitNotice;
import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.jinher.commonlib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.StandInServer;

/**
 * Publishing a post with a topic and album pictures, and joining an activity.
 */
@RunWith(RobolectricTestRunner.class)
public class CirclePublishTest {
	private StandInServer server;

	/** The media store's pictures: real files in a temporary folder. */
	public static class Pictures extends ContentProvider {
		/**
		 * Static, so it holds every row a test adds. query returns it for any uri, projection or
		 * selection.
		 */
		static final MatrixCursor rows = new MatrixCursor(new String[] { "_data" });

		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return rows; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void setUp() throws Exception {
		server = new StandInServer(18480).start();
		// Each test starts with a new server, the list refresh state cleared and user u9 logged
		// in. The submit test puts that id at the start of a photo string.
		CircleAppInit.getInstance().clearListFreshStatus(RuntimeEnvironment.getApplication());
		ILoginService.getIntance().login("u9", "Tom", null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The send button of the action bar's menu. */
	private static void send(Activity activity) {
		// A PopupMenu supplies an empty Menu, onCreateOptionsMenu inflates the screen's items into
		// it, and the send button inside the publish item's action view is clicked directly.
		android.view.Menu menu = new android.widget.PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
		activity.onCreateOptionsMenu(menu);
		menu.findItem(R.id.menu_publish_notice).getActionView().findViewById(R.id.menu_btn_send).performClick();
		idle();
	}

	/**
	 * Waits until the posts collection holds at least count entries, then requires exactly count,
	 * so an extra post also fails.
	 */
	private List<com.google.gson.JsonObject> waitPosts(int count) throws InterruptedException {
		List<com.google.gson.JsonObject> posts = server.store.list("posts");
		for (int i = 0; i < 500 && posts.size() < count; i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(count, posts.size());
		return posts;
	}

	@Test
	public void publishWithTopicAndTwoPictures() throws Exception {
		// Storage reads as mounted so the picture steps that write files go ahead.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		for (int i = 0; i < 2; i++) {
			File f = new File(dir, "p" + i + ".png");
			FileOutputStream out = new FileOutputStream(f);
			// Each file is a real 8 by 8 PNG that can be decoded and compressed, and its path
			// becomes one _data row.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			Pictures.rows.addRow(new Object[] { f.getPath() });
		}
		// Registered under media, so a query on that authority gets both rows.
		Robolectric.setupContentProvider(Pictures.class, "media");
		CirclePublishActivity publish = Robolectric.buildActivity(CirclePublishActivity.class).setup().get();

		// the topic screen answers
		publish.findViewById(R.id.publish_topic).performClick();
		// Clicking the topic field starts the topic screen, whose intent is taken here.
		Intent topic = shadowOf(publish).getNextStartedActivity();
		// Hands the topic screen's answer back with request code 12 and the topic name and id
		// extras, as if that screen had returned.
		shadowOf(publish).receiveResult(topic, 12, new Intent().putExtra("selecttopicname", "Run").putExtra("selecttopicid", "t1"));

		// both album pictures checked
		publish.findViewById(R.id.publish_add_pic).performClick();
		Intent pick = shadowOf(publish).getNextStartedActivity();
		// The album is built from the pick intent, so it sees whatever the publish screen put in
		// it.
		SelectPicShowImageActivity album = Robolectric.buildActivity(SelectPicShowImageActivity.class, pick).setup().get();
		GridView grid = (GridView) album.findViewById(R.id.child_grid);
		for (int i = 0; i < 2; i++) {
			// Checking both rows' boxes selects both pictures. The album's send then sets the
			// result that is handed back to the publish screen.
			grid.getAdapter().getView(i, null, grid).findViewById(R.id.child_checkbox).performClick();
		}
		send(album);
		shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, shadowOf(album).getResultIntent());

		((EditText) publish.findViewById(R.id.publish_content)).setText("hello");
		send(publish);
		// A successful send closes the screen with RESULT_OK.
		assertTrue(publish.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());

		com.google.gson.JsonObject post = waitPosts(1).get(0);
		// The topic name goes before the text between # signs, so Run and hello give #Run#hello.
		assertEquals("#Run#hello", post.get("Content").getAsString());
		// RecommendsFragment is waited on as a CirclesMessageFragment, and its first notice must
		// match the stored post.
		RecommendsFragment list = show(new RecommendsFragment());
		waitFor(list);
		NoticeContentDTO shown = list.mNotices.get(0);
		assertEquals("#Run#hello", shown.getContent());
		// the pictures and their thumbnails (FileUtils.getImageThumbnail: a doubled slash) download
		String[] urls = (shown.getPhotoUrl() + "," + shown.getThumPhotoUrl()).split(",");
		// Two pictures, each with a picture address and a thumbnail address, give four URLs.
		assertEquals(4, urls.length);
		for (String url : urls) {
			InputStream in = new URL(url).openStream();
			// Each URL must open and yield at least one byte.
			assertTrue(in.read() >= 0);
			in.close();
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void submitSkipsAnEmptyPictureAndReportsOneThatCannotBeSent() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		File dir = java.nio.file.Files.createTempDirectory("pics").toFile();
		File png = new File(dir, "p.png");
		// Holds the same bytes as p.png, but its path has no extension.
		File bare = new File(dir, "p");
		for (File f : new File[] { png, bare }) {
			FileOutputStream out = new FileOutputStream(f);
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		final List<Boolean> sent = new ArrayList<Boolean>();
		ISubmitNoticeCallback callback = new ISubmitNoticeCallback() {
			public void submitNoticeSuccess(IUSPicTextParamDTO tipPicText, CircleReturnInfoDTO result) {
				sent.add(true);
			}

			public void submitNoticeFail(IUSPicTextParamDTO tipPicText) {
				sent.add(false);
			}
		};
		// the photo string starts with the user id, so its first picture is empty: the post goes with the other
		submit("u9" + png.getPath(), callback);
		waitSize(sent, 1);
		assertEquals(Arrays.asList(true), sent);
		// Only the one real picture's address is stored.
		assertEquals(1, waitPosts(1).get(0).get("PhotoUrl").getAsString().split(",").length);
		// a picture whose path has no dot fails to compress, one the server cannot take fails to upload: the caller hears both
		submit(bare.getPath(), callback);
		waitSize(sent, 2);
		// With the server stopped, the next picture, which is valid, fails at upload.
		server.stop();
		submit(png.getPath(), callback);
		waitSize(sent, 3);
		// Restarted before the last assert, so tearDown finds a running server even if that assert
		// fails.
		server = new StandInServer(18480).start();
		// One success and two failures, in call order.
		assertEquals(Arrays.asList(true, false, false), sent);
	}

	/**
	 * A random id keeps each notice distinct, and the photo string is passed through as given.
	 */
	private static void submit(String photoUrl, ISubmitNoticeCallback callback) {
		NoticeContentDTO notice = new NoticeContentDTO();
		notice.setNoticeId(java.util.UUID.randomUUID().toString());
		notice.setContent("hi");
		notice.setPhotoUrl(photoUrl);
		new SubmitNotice(RuntimeEnvironment.getApplication()).submitNotice(notice, callback);
	}

	/**
	 * Polls until the list reaches size, then requires it exactly.
	 */
	private static void waitSize(List<?> list, int size) throws InterruptedException {
		for (int i = 0; i < 500 && list.size() < size; i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(size, list.size());
	}

	@Test
	public void tasksFailWhileTheWebClientIsNotInitiated() throws Exception {
		// All five are built with empty requests, and the four that take a callback get null. Only
		// their isSuccess flag is read.
		BaseTask[] tasks = { new ActivityPartakeTask(new ActivityPartakeReqDTO(), null),
				new GetActivityDetailHottest(new ActivityDetailHottestReqDTO(), null),
				new GetActivityDetailLatestTask(new ActivityDetailLatestReqDTO(), null),
				new GetActivityListTask(new ActivityListReqDTO(), null),
				new GetRecommendsTask(RuntimeEnvironment.getApplication(), new GetReCommendsReqDTO(), null) };
		// Reflection nulls AppSystem's private context field, and the finally block puts the saved
		// value back so later tests still have a context.
		java.lang.reflect.Field context = AppSystem.class.getDeclaredField("context");
		context.setAccessible(true);
		Object app = context.get(AppSystem.getInstance());
		context.set(AppSystem.getInstance(), null);
		try {
			for (BaseTask task : tasks) {
				task.doTask();
				// The simple class name labels the assertion, so a failure names the class that
				// succeeded.
				assertFalse(task.getClass().getSimpleName(), task.isSuccess());
			}
		} finally {
			context.set(AppSystem.getInstance(), app);
		}
	}

	@Test
	public void emptyContentRefused() {
		CirclePublishActivity publish = Robolectric.buildActivity(CirclePublishActivity.class).setup().get();
		send(publish);
		// Sending with no text shows this toast and keeps the screen open.
		assertEquals("请输入分享的内容", ShadowToast.getTextOfLatestToast());
		assertFalse(publish.isFinishing());
	}

	@Test
	public void joinShowsInListAndDetailTabsListThePost() throws Exception {
		// Seeds one activity through the admin path as a single JSON object, not an array.
		HttpURLConnection conn = (HttpURLConnection) new URL(server.getBase() + "admin/add?collection=activities").openConnection();
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		out.write(("{\"Id\":\"a0\",\"ActTheme\":\"theme 0\",\"ActStatus\":1,\"RCount\":0,\"Logo\":\"\",\"ActIconPath\":\"\",\"StartTime\":\"2026-01-01 10:00:00\","
				+ "\"EndTime\":\"2099-01-01 10:00:00\"}").getBytes("UTF-8"));
		out.close();
		assertEquals(200, conn.getResponseCode());
		ActivitysFragment activities = show(new ActivitysFragment());
		ListView lv = (ListView) activities.getView().findViewById(R.id.lv);
		// Waits only for a first row to appear, without asserting a count.
		for (int i = 0; i < 500 && lv.getAdapter().getCount() == 0; i++) {
			Thread.sleep(20);
			idle();
		}
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.bn_attend).performClick();
		Intent join = shadowOf(activities.getActivity()).getNextStartedActivity();
		ActivityPartakeActivity partake = Robolectric.buildActivity(ActivityPartakeActivity.class, join).setup().get();
		((EditText) partake.findViewById(R.id.publish_content)).setText("hi");
		// Sends the join post from the join screen.
		send(partake);
		// The join post carries the activity theme as its topic, so theme 0 and hi give #theme
		// 0#hi.
		assertEquals("#theme 0#hi", waitPosts(1).get(0).get("Content").getAsString());
		// The joiner record can arrive after the post, so the test waits for it before reading the
		// count.
		for (int i = 0; i < 500 && server.store.list("activityJoiners").isEmpty(); i++) {
			Thread.sleep(20);
			idle();
		}
		// RCount goes from 0 to 1 with the join.
		assertEquals(1, server.store.list("activities").get(0).get("RCount").getAsInt());

		lv = (ListView) show(new ActivitysFragment()).getView().findViewById(R.id.lv);
		// A fresh fragment shows the joined row with its join button hidden.
		assertEquals(View.GONE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.bn_attend).getVisibility());

		// After sending, the join screen opens the activity's detail.
		Intent detail = shadowOf(partake).getNextStartedActivity();
		assertEquals(ActivityDetailActvity.class.getName(), detail.getComponent().getClassName());
		ActivityDetailActvity screen = Robolectric.buildActivity(ActivityDetailActvity.class, detail).setup().get();
		idle();
		com.jh.circle.view.PagerSlideView.PagerSlideView slide = (com.jh.circle.view.PagerSlideView.PagerSlideView) screen
				.findViewById(R.id.activitydetail_slideview);
		// Two tabs, each holding a list whose first item must be the new post.
		assertEquals(2, slide.getPager().getChildCount());
		for (int t = 0; t < 2; t++) {
			ListView tab = (ListView) slide.getPager().getChildAt(t).findViewById(R.id.list_view);
			for (int i = 0; i < 500 && tab.getAdapter().getCount() == 0; i++) {
				Thread.sleep(20);
				idle();
			}
			assertEquals("#theme 0#hi", ((NoticeContentDTO) tab.getAdapter().getItem(0)).getContent());
		}
	}

	/**
	 * Hosts the fragment in a new FragmentActivity's content view, runs the commit at once, and
	 * idles so its loading starts before the caller waits.
	 */
	private <T extends Fragment> T show(T fragment) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		idle();
		return fragment;
	}

	/**
	 * Waits until the list's first notice has send status 0, then requires exactly one notice.
	 */
	private static void waitFor(CirclesMessageFragment list) throws InterruptedException {
		for (int i = 0; i < 500 && (list.mNotices.isEmpty() || list.mNotices.get(0).getSendStatus() != 0); i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(1, list.mNotices.size());
	}
}
