/*
 * Drives RecommendsFragment, the recommended-posts list, inside Robolectric against a local
 * StandInServer that the test seeds over HTTP. Each test logs in as u1, seeds posts, comments or
 * praises, shows the fragment in a fresh activity, then polls the main looper until the list
 * reaches the expected size. It then checks what the views, toasts and started intents show. setUp
 * nulls the singletons and starts the server on a fixed port, and tearDown stops it, so tests do
 * not leak database rows, caches or a bound port into each other. The static post, send and
 * resetSingletons helpers are shared with the cache tests.
 */
package com.jh.circle.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.circle.activity.MoreTopicActivity;
import com.jh.circle.activity.TopicDetailsActivity;
import com.jh.circle.adapter.PersonalShareAdapter;
import com.jh.circle.adapter.ShareCommentAdatper;
import com.jh.circle.CirclesHomeTest;
import com.jh.circle.common.ListRefreshManager;
import com.jh.circle.common.PraiseStatusManager;
import com.jh.circle.entity.NoticeCommentDTO;
import com.jh.circle.entity.NoticeContentDTO;
import com.jh.circle.localcache.CircleSQLiteOpenHelper;
import com.jh.circle.messagecenter.CircleMessageHandler;
import com.jh.circle.view.EmojiEditText;
import com.jh.common.app.application.AppSystem;
import com.jh.common.image.ImageLoader;
import com.jh.common.login.ILoginService;
import com.jh.common.messagecenter.JHMessage;
import com.jh.common.messagecenter.MessagePacket;
import com.jinher.commonlib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import standin.server.StandInServer;

/**
 * The recommended notices list (RecommendsFragment) against the stand-in server: refresh, cache
 * after a restart without network, pull up / pull down paging, the item and the new-message banner.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendsListTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// singletons hold the database and preferences of the previous test's application
		resetSingletons(CircleSQLiteOpenHelper.class, ListRefreshManager.class,
				CircleMessageHandler.class, ImageLoader.class);
		ILoginService.getIntance().login("u1", "Ann", "");
		// The port is fixed, so the server must be stopped in tearDown before the next test can
		// bind it again.
		server = new StandInServer(18480).start();
	}

	/** Drops the singletons that hold the previous test's application (database, preferences). */
	public static void resetSingletons(Class<?>... classes) throws Exception {
		// Only static fields whose declared type is exactly the class itself are cleared, so the
		// class's next getInstance call builds a fresh instance. Fields typed as a subclass or an
		// interface are left alone.
		for (Class<?> c : classes) {
			for (Field f : c.getDeclaredFields()) {
				if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
					// Singleton fields are usually private, and Field.set on a private field
					// throws IllegalAccessException unless access is opened first.
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void refreshShowsServerPostsAndRestartWithoutNetworkShowsCache() throws Exception {
		// The second post is sent later, so with the list ordered newest first it is expected at
		// index 0 and Bob's post at index 1.
		post("u2", "Bob", "first post");
		post("u3", "Cid", "second post");
		RecommendsFragment list = show();
		waitFor(list, 2);
		assertEquals("second post", list.mNotices.get(0).getContent());
		assertEquals("Bob", list.mNotices.get(1).getUserName());

		noNetwork();
		// A second show() builds a new activity and fragment in the same application, so this is a
		// restart. The two rows can only come from the local cache, because the network is already
		// reported as down.
		RecommendsFragment again = show();
		assertEquals(2, again.mNotices.size());
		again.onHeaderRefresh(again.mRefreshView);
		idle();
		String hint = RuntimeEnvironment.getApplication().getString(R.string.circle_str_network_connection_is_not_available);
		assertEquals(hint, ShadowToast.getTextOfLatestToast());
		assertEquals(hint, again.mHint.getText().toString());
		// A failed header refresh keeps the cached rows instead of clearing the list.
		assertEquals(2, again.mNotices.size());
	}

	@Test
	public void pullUpAppendsNextPageAndPullDownPutsNewerOnTop() throws Exception {
		StringBuilder json = new StringBuilder("[");
		// SubTime minutes run 10:01 to 10:25, so post i is newer than post i-1 and the order is
		// fixed without depending on when the server stores them.
		for (int i = 1; i <= 25; i++) {
			json.append(i > 1 ? "," : "").append("{\"Id\":\"p").append(i).append("\",\"UserId\":\"u2\",\"UserName\":\"Bob\",\"UserIcon\":\"\",\"Content\":\"post ")
					.append(i).append("\",\"Source\":9,\"SubTime\":\"2026-01-01 10:").append(String.format("%02d", i)).append(":00\"}");
		}
		send(server, "admin/add?collection=posts", json.append("]").toString());
		RecommendsFragment list = show();
		// The first page holds 20 rows, newest first: index 0 is post 25 and index 19 is 25 − 19 =
		// post 6.
		waitFor(list, 20);
		assertEquals("post 25", list.mNotices.get(0).getContent());
		assertEquals("post 6", list.mNotices.get(19).getContent());

		list.onFooterRefresh(list.mRefreshView);
		// The footer pull fetches the remaining five, which are appended after the existing rows:
		// post 5 at index 20 down to post 1 at index 24.
		waitFor(list, 25);
		assertEquals("post 5", list.mNotices.get(20).getContent());
		assertEquals("post 1", list.mNotices.get(24).getContent());

		post("u3", "Cid", "newest");
		list.onHeaderRefresh(list.mRefreshView);
		// The header pull adds only the unseen post, so the count goes from 25 to 26 and the new
		// post is inserted at the top.
		waitFor(list, 26);
		assertEquals("newest", list.mNotices.get(0).getContent());
	}

	@Test
	public void itemShowsAuthorTextTimePicturesPraisesAndFiveComments() throws Exception {
		// The content carries a #topic# marker and one bracketed emoji code, and two photo paths
		// are given, so one item exercises the topic links, the emoji image and the picture grid
		// together.
		post(server, "u2", "Bob", "#trip# hello [express_1]", "/sdcard/a.jpg,/sdcard/b.jpg", "");
		String id = server.store.list("posts").get(0).get("Id").getAsString();
		StringBuilder comments = new StringBuilder("[");
		// Six comments with rising times, one more than the item displays.
		for (int i = 1; i <= 6; i++) {
			comments.append(i > 1 ? "," : "").append("{\"Id\":\"c").append(i).append("\",\"IUSInfoId\":\"").append(id)
					.append("\",\"UserId\":\"u3\",\"UserName\":\"Cid\",\"CometContent\":\"comment ").append(i)
					.append("\",\"CometTime\":\"2026-01-01 10:0").append(i).append(":00\"}");
		}
		send(server, "admin/add?collection=comments", comments.append("]").toString());
		send(server, "admin/add?collection=praises", "{\"Id\":\"s1\",\"IUSInfoId\":\"" + id + "\",\"UserId\":\"u4\",\"UserName\":\"Dan\",\"SubTime\":\"2026-01-01 10:00:00\"}");

		RecommendsFragment list = show();
		waitFor(list, 1);
		View item = list.adapter.getView(0, null, list.mListView);
		assertEquals("Bob", text(item, R.id.tv_notice_writer));
		// The post was just submitted, so the expected time label is the app's text for a post
		// made moments ago, not a formatted clock time.
		assertEquals("刚刚", text(item, R.id.tv_publish_time));
		CharSequence content = ((TextView) item.findViewById(R.id.tv_notice_text_content)).getText();
		assertEquals("#trip# hello [express_1]", content.toString());
		Spanned spanned = (Spanned) content;
		// The text itself is unchanged; the emoji code is covered by exactly one ImageSpan, and
		// the topic becomes at least one ClickableSpan.
		assertEquals(1, spanned.getSpans(0, content.length(), ImageSpan.class).length);
		assertTrue(spanned.getSpans(0, content.length(), ClickableSpan.class).length > 0);
		assertEquals(View.VISIBLE, item.findViewById(R.id.gv_shai_pic).getVisibility());
		assertTrue(text(item, R.id.tv_praise_username).startsWith("Dan"));
		LinearLayout lines = (LinearLayout) item.findViewById(R.id.tv_notice_comment);
		List<String> shown = new ArrayList<String>();
		// Hidden recycled lines remain in the layout, so only the visible children are counted.
		for (int i = 0; i < lines.getChildCount(); i++) {
			if (lines.getChildAt(i).getVisibility() == View.VISIBLE) {
				shown.add(((TextView) lines.getChildAt(i)).getText().toString());
			}
		}
		assertEquals(5, shown.size());
		// Five of the six comments are shown and the last visible line ends with comment 6, so the
		// newest comments are the ones kept. The more-comments link is visible for the rest.
		assertTrue(shown.get(4), shown.get(4).endsWith("comment 6"));
		assertEquals(View.VISIBLE, item.findViewById(R.id.view_more).getVisibility());
	}

	@Test
	public void storedHotDataRowsOpenTheirTopicAndMoreTopics() throws Exception {
		// One post whose HotData has two topic entries, of type 13.
		send(server, "admin/add?collection=posts", "{\"Id\":\"p1\",\"UserId\":\"u2\",\"Content\":\"\",\"SubTime\":\"2026-01-01 10:00:00\","
				+ "\"HotData\":[{\"Type\":13,\"Label\":\"Hot\",\"Title\":\"#Picnic#\"},{\"Type\":13,\"Title\":\"#Photos#\"}]}");
		RecommendsFragment list = show();
		waitFor(list, 1);
		// One notice yields two adapter rows, so the HotData is shown as a row of its own next to
		// the post.
		assertEquals(2, list.adapter.getCount());
		View row = list.adapter.getView(1, null, list.mListView);
		assertEquals("#Photos#", text(row, R.id.hot_tv_title));
		// getNextStartedActivity consumes the intent it returns, so the check after the title
		// click sees only the intent from that click.
		row.findViewById(R.id.hot_tv_more).performClick();
		assertEquals(MoreTopicActivity.class.getName(),
				shadowOf(list.getActivity()).getNextStartedActivity().getComponent().getClassName());
		row.findViewById(R.id.hot_tv_title).performClick();
		Intent topic = shadowOf(list.getActivity()).getNextStartedActivity();
		assertEquals(TopicDetailsActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("#Photos#", topic.getStringExtra("keyword"));
	}

	@Test
	public void emptyViewRetries() throws Exception {
		RecommendsFragment list = show();
		String noData = RuntimeEnvironment.getApplication().getString(R.string.circle_no_data);
		// Polls for up to 500 × 20 ms, 10 seconds, because the empty-state hint appears only after
		// the background fetch returns nothing.
		for (int i = 0; i < 500 && !noData.equals(list.mHint.getText().toString()); i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(noData, list.mHint.getText().toString());
		assertEquals(View.VISIBLE, list.mRlNoData.getVisibility());
		post("u2", "Bob", "late post");
		// The post is added after the empty state is shown, so only the tap on the no-data area
		// can fetch it.
		list.mRlNoData.performClick();
		waitFor(list, 1);
		assertEquals(View.GONE, list.mRlNoData.getVisibility());
	}

	@Test
	public void bannerShowsNewMessageCount() throws Exception {
		// The message arrives before the fragment exists, so the banner's count must come from
		// state kept by the handler singleton, not from an event the fragment received.
		CircleMessageHandler.getInstance().handleMessage(comment("m1"));
		RecommendsFragment list = show();
		assertEquals(View.VISIBLE, list.mNoticeMessageView.getVisibility());
		assertEquals("1条新消息", list.mTvMessageNum.getText().toString());

		CircleMessageHandler.getInstance().handleMessage(comment("m2"));
		// The second message updates the visible banner only after queued main-thread work has
		// run.
		idle();
		assertEquals("2条新消息", list.mTvMessageNum.getText().toString());
	}

	@Test
	public void commentInputShowsEmojiIconAndRefocuses() throws Exception {
		RecommendsFragment list = show();
		TextView input = (TextView) list.editView.findViewById(R.id.et_content);
		// Index 2 of getCompoundDrawables is the right-hand drawable, the emoji icon.
		assertNotNull(input.getCompoundDrawables()[2]);
		list.editView.setEnabledClick(false);
		// Disabling and re-enabling must restore focus-in-touch-mode, or the input could no longer
		// be tapped into.
		list.editView.setEnabledClick(true);
		assertTrue(input.isFocusableInTouchMode());
		// a tap on the icon strip of an input with no emoji listener yet
		EmojiEditText bare = new EmojiEditText(list.getActivity());
		bare.layout(0, 0, 400, 80);
		// The x position is the last pixel column left of the right padding. With 10 px padding
		// that is 400 − 10 − 1 = 389, at mid-height y 40.
		int x = 400 - bare.getPaddingRight() - 1;
		// The tap must be consumed, returning true, without an emoji listener having been set.
		assertTrue(bare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 40, 0)));
	}

	@Test
	public void offlineFooterPullEndsAndFailedPraiseChangesAreUndone() throws Exception {
		// Cleared here because this test reads the like status that the cached posts load into it.
		resetSingletons(PraiseStatusManager.class);
		post("u3", "Cid", "other post");
		post("u2", "Bob", "liked post");
		post("u2", "Bob", "also liked");
		for (int i = 1; i < 3; i++) {
			// Likes by u1 go to the second and third stored posts. The test reads these as "liked
			// post" and "also liked", so store.list is taken to keep insertion order.
			send(server, "admin/add?collection=praises", "{\"Id\":\"s" + i + "\",\"IUSInfoId\":\"" + server.store.list("posts").get(i).get("Id").getAsString()
					+ "\",\"UserId\":\"u1\",\"UserName\":\"Ann\",\"SubTime\":\"2026-01-01 10:00:00\"}");
		}
		RecommendsFragment list = show();
		waitFor(list, 3);
		noNetwork();
		// Moving to the last row and scrolling past it puts the list at its end, so the upward
		// drag below is taken as a footer pull.
		list.mListView.setSelection(3);
		idle();
		list.mListView.scrollListBy(1000);
		idle();
		// Drags the refresh view from y 400 upward by 300 px, which starts a footer refresh while
		// offline.
		CirclesHomeTest.drag(list.mRefreshView, 400, -300);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.circle_str_network_connection_is_not_available),
				ShadowToast.getTextOfLatestToast());
		// Child 2 of the refresh view is taken as the footer; its first child must be hidden again
		// once the offline pull has ended.
		assertEquals(View.GONE, ((ViewGroup) list.mRefreshView.getChildAt(2)).getChildAt(0).getVisibility());

		// cancelling a like and liking the other post both fail without network
		int liked = row(list, "liked post");
		int other = row(list, "other post");
		View popup = popup(list, liked);
		// An existing like is offered as a cancel action in the popup.
		assertEquals("取消", text(popup, R.id.tv_notice_praise));
		popup.findViewById(R.id.bt_notice_praise).performClick();
		idleFor(600);
		// After the failed cancel has had 600 ms to finish, a newly opened popup still offers
		// cancel, so the local unlike was rolled back.
		assertEquals("取消", text(popup(list, liked), R.id.tv_notice_praise));
		popup(list, other).findViewById(R.id.bt_notice_praise).performClick();
		idleFor(600);
		// The failed like on the other post must not remain in the shared like status.
		assertFalse(PraiseStatusManager.getInstance().isExist(list.mNotices.get(other).getNoticeId(), "u1"));
	}

	@Test
	public void linkAndReplyNameTapsOpenTheirOwnTargets() throws Exception {
		send(server, "admin/add?collection=posts", "[{\"Id\":\"p1\",\"UserId\":\"u2\",\"UserName\":\"Bob\",\"UserIcon\":\"\",\"Content\":\"\",\"Source\":1,"
				+ "\"Data\":\"{\\\"Title\\\":\\\"Lake\\\",\\\"ShareUrl\\\":\\\"http://lake.example.com\\\"}\",\"SubTime\":\"2026-01-01 10:02:00\"},"
				+ "{\"Id\":\"p2\",\"UserId\":\"u2\",\"UserName\":\"Bob\",\"UserIcon\":\"\",\"Content\":\"\",\"Source\":1,\"SubTime\":\"2026-01-01 10:01:00\"}]");
		send(server, "admin/add?collection=comments", "{\"Id\":\"c1\",\"IUSInfoId\":\"p1\",\"UserId\":\"u3\",\"UserName\":\"Cid\",\"UserIcon\":\"\","
				+ "\"ReplyUid\":\"u4\",\"ReplyName\":\"Dan\",\"CometContent\":\"hi\",\"CometTime\":\"2026-01-01 10:03:00\"}");
		RecommendsFragment list = show();
		waitFor(list, 2);
		FragmentActivity activity = list.getActivity();
		// a row of a link post without share data, recycled from the link post with share data
		View row = list.adapter.getView(0, null, list.mListView);
		// Row 0's view is reused as convertView for p2. The link tap must carry no URL, so nothing
		// from p1 is left on the recycled row.
		list.adapter.getView(1, row, list.mListView).findViewById(R.id.rl_notice_link).performClick();
		assertEquals(null, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

		// Cid's comment replies to Dan, so the first comment line has a separate link on the reply
		// name that opens u4, not the commenter.
		clickName((TextView) list.adapter.getView(0, null, list.mListView).findViewById(R.id.pinglun1), "Dan");
		assertEquals("u4", shadowOf(activity).getNextStartedActivity().getStringExtra("userid"));

		// the same comment and one whose reply id is all zeros, as the feed and detail screens get them
		NoticeContentDTO notice = list.mNotices.get(0);
		NoticeCommentDTO none = new NoticeCommentDTO();
		none.setId("c2");
		none.setUserId("u3");
		none.setCommentUserName("Cid");
		none.setCommentUserPhotoUrl("");
		none.setReplyuid("00000000-0000-0000-0000-000000000000");
		none.setCometContent("hey");
		none.setCometTime(new Date());
		// This adds c2 to the notice object that the fragment itself holds, so the same notice is
		// then fed to the feed and detail adapters.
		notice.getComments().add(none);
		PersonalShareAdapter feed = new PersonalShareAdapter(activity);
		feed.getNoticeList().add(notice);
		feed.setScroll(true);
		// The added comment, given only a user id, name and content, shows as name and text only.
		assertEquals("Cid: hey", text(feed.getView(0, null, null), R.id.pinglun2));
		feed.setScroll(false);
		clickName((TextView) feed.getView(0, null, null).findViewById(R.id.pinglun1), "Dan");
		assertEquals("u4", shadowOf(activity).getNextStartedActivity().getStringExtra("userid"));
		ShareCommentAdatper details = new ShareCommentAdatper(activity);
		details.setmPraiseList(notice.getComments());
		// In the detail adapter the reply name in the first comment row also opens u4; the second
		// row shows only the commenter's name.
		clickName((TextView) details.getView(0, null, null).findViewById(R.id.tv_friend_name), "Dan");
		assertEquals("u4", shadowOf(activity).getNextStartedActivity().getStringExtra("userid"));
		assertEquals("Cid", text(details.getView(1, null, null), R.id.tv_friend_name));
	}

	/** Taps the clickable span that starts at the name. */
	private static void clickName(TextView view, String name) {
		Spanned text = (Spanned) view.getText();
		for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
			// Matches only the span that starts at the name's first occurrence. If the name is
			// absent, indexOf gives −1, no span matches, and the AssertionError follows.
			if (text.getSpanStart(span) == text.toString().indexOf(name)) {
				span.onClick(view);
				return;
			}
		}
		throw new AssertionError("no link on " + name + " in " + text);
	}

	private static int row(RecommendsFragment list, String content) {
		for (int i = 0; i < list.mNotices.size(); i++) {
			if (content.equals(list.mNotices.get(i).getContent())) {
				return i;
			}
		}
		// Callers pass the result straight to popup or to mNotices.get, so a missing row fails the
		// test there.
		return -1;
	}

	/** Opens the row's like / comment popup and returns its content. */
	private static View popup(RecommendsFragment list, int row) {
		// A fresh row view is built and its comment icon clicked, so the adapter creates or reuses
		// its popup for that row.
		list.adapter.getView(row, null, list.mListView).findViewById(R.id.iv_comment_notice).performClick();
		return list.adapter.getPopupWindow().getContentView();
	}

	private static void idleFor(int millis) throws InterruptedException {
		// 600 ms gives 30 rounds of a 20 ms sleep followed by a main-looper idle.
		for (int i = 0; i < millis / 20; i++) {
			Thread.sleep(20);
			idle();
		}
	}

	private MessagePacket comment(String id) {
		JHMessage message = new JHMessage();
		// One JHMessage with MessageType 1 in a packet. Different ids let two calls count as two
		// new messages.
		message.setContent("{\"Id\":\"" + id + "\",\"IUSInfoId\":\"p1\",\"UserId\":\"u2\",\"UserName\":\"Bob\","
				+ "\"CometContent\":\"hi\",\"SubTime\":\"2026-01-01 10:00:00\",\"MessageType\":1}");
		MessagePacket packet = new MessagePacket();
		packet.getMessages().add(message);
		return packet;
	}

	private RecommendsFragment show() {
		// setup() takes the activity through create, start and resume, so the fragment is attached
		// to a live activity.
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		RecommendsFragment fragment = new RecommendsFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the add now, so the fragment's views exist when it is returned. The idle that
		// follows runs what they posted to the main thread.
		activity.getSupportFragmentManager().executePendingTransactions();
		idle();
		return fragment;
	}

	private void waitFor(RecommendsFragment list, int count) throws InterruptedException {
		// The sleep gives background requests time to finish, and idle delivers their results. The
		// limit is 10 seconds, and the final check requires the exact count, so overshooting fails
		// as well.
		for (int i = 0; i < 500 && list.mNotices.size() != count; i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(count, list.mNotices.size());
	}

	private static void idle() {
		// Runs every task queued on the main looper; Robolectric does not run them on its own
		// here.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View item, int id) {
		return ((TextView) item.findViewById(id)).getText().toString();
	}

	private static void noNetwork() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the app's connectivity check sees no connection for the
		// rest of the test.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	private void post(String userId, String name, String content) throws Exception {
		// Three-argument form: no photos and no topics.
		post(server, userId, name, content, "", "");
	}

	/** Posts through AddIUSPicText as the app sends it; topics is a JSON list or "". */
	static void post(StandInServer server, String userId, String name, String content, String photoUrl,
			String topics) throws Exception {
		// The values are concatenated unescaped, so they must not contain quotes or backslashes.
		// Topic is added only when non-empty and must already be valid JSON.
		send(server, "Jinher.AMP.IUS.SV.IUSAddDataSV.svc/AddIUSPicText", "{\"dto\":{\"AppId\":\""
				+ AppSystem.getInstance().getAppId() + "\",\"UserId\":\"" + userId + "\",\"UserName\":\"" + name
				+ "\",\"Content\":\"" + content + "\",\"PhotoUrl\":\"" + photoUrl + "\",\"SmPhotoUrl\":\"\""
				+ (topics.length() > 0 ? ",\"Topic\":" + topics : "") + "}}");
	}

	static void send(StandInServer server, String path, String json) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(server.getBase() + path).openConnection();
		// Writing a body makes HttpURLConnection send a POST by default.
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		out.write(json.getBytes("UTF-8"));
		out.close();
		// Any non-200 answer fails the test at once, so a rejected seed cannot pass unnoticed.
		assertEquals(200, conn.getResponseCode());
		// Closing the response stream ends the exchange before the next request.
		conn.getInputStream().close();
	}
}
