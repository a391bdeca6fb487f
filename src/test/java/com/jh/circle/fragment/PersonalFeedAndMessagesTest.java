/*
 * Runs Robolectric scenarios against a local StandInServer on port 18480 that cover one user's
 * personal feed and the messages a post's author receives. setUp clears shared singletons,
 * initialises the circle component for the current app id, starts the server and seeds one post,
 * p1, written by uA. Each test logs a user in, drives fragments and activities through their
 * lifecycle and sends records to the server over HTTP. Background results are awaited by
 * waitUntil, which sleeps and then drains the main looper until a condition holds.
 */
package com.jh.circle.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jh.circle.CirclesHomeTest;
import com.jh.circle.activity.MyNewMessagesActivity;
import com.jh.circle.activity.NoticeDetailsActivity;
import com.jh.circle.activity.PersonalShareActivity;
import com.jh.circle.adapter.PersonalShareAdapter;
import com.jh.circle.common.ListRefreshManager;
import com.jh.circle.interfaces.CircleComponentApp;
import com.jh.circle.interfaces.RedPointManager;
import com.jh.circle.localcache.CircleSQLiteOpenHelper;
import com.jh.circle.localcache.MyMessagesDAO;
import com.jh.circle.messagecenter.CircleMessageHandler;
import com.jh.common.about.view.PullToRefreshView;
import com.jh.common.app.application.AppSystem;
import com.jh.common.image.ImageLoader;
import com.jh.common.login.ILoginService;
import com.jh.common.messagecenter.MesReceiveControlPre;
import com.jh.common.messagecenter.MessageCenter;
import com.jh.net.JHHttpClient;
import com.jh.push.PushStandIn;
import com.jh.placerTemplate.HomeScreenTest;
import com.jh.startpage.activity.InitAcitivity;
import com.jinher.commonlib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

/**
 * A user's personal feed and the new messages pushed to a post's author (comments and praises).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalFeedAndMessagesTest {
	/**
	 * Created fresh in each setUp; its store holds the JSON records (posts, users, praises) that
	 * the tests seed and inspect by collection name.
	 */
	private StandInServer server;
	/**
	 * The Robolectric application of the current test, passed to the circle's init, the push
	 * setting and the message DAO.
	 */
	private Application app;
	/**
	 * Id of the one seeded post; the comment and praise payloads point at it through IUSInfoId,
	 * and the notice screen must receive it as its noticeId extra.
	 */
	private String postId;

	@Before
	public void setUp() throws Exception {
		// singletons hold the previous test's application; the circle registers its handler again
		RecommendsListTest.resetSingletons(CircleSQLiteOpenHelper.class, ListRefreshManager.class,
				CircleMessageHandler.class, ImageLoader.class, RedPointManager.class, MessageCenter.class);
		// Read after the reset, so the component init below and later lookups all use this test's
		// application.
		app = RuntimeEnvironment.getApplication();
		// The seeded post below carries the same AppId value that is passed here.
		new CircleComponentApp().initApp(app, AppSystem.getInstance().getAppId());
		// Listens on a fixed port, 18480, so tearDown has to stop it before the next test starts
		// another server on the same port.
		server = new StandInServer(18480).start();
		postId = "p1";
		// Seeds Ann's (uA) post with Id p1; tests logged in as uA get messages about it, and tests
		// that open uA's feed list it.
		server.store.add("posts", com.google.gson.JsonParser.parseString("{\"Id\":\"p1\",\"AppId\":\""
				+ AppSystem.getInstance().getAppId() + "\",\"UserId\":\"uA\",\"UserName\":\"Ann\",\"UserIcon\":\"\","
				+ "\"Content\":\"hello from Ann\",\"Source\":9,\"SubTime\":\"2026-01-01 10:00:00\"}"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void commentIsPushedToAuthorListedAndOpensTheNotice() throws Exception {
		// Ann is the post's author, so the comment that Bob adds below is addressed to the
		// logged-in user.
		ILoginService.getIntance().login("uA", "Ann", "");
		// Push messages are enabled for this application, because the banner check below waits on
		// a pushed message.
		MesReceiveControlPre.getInstance(app).setPushMessageEnable(true);
		final RecommendsFragment list = new RecommendsFragment();
		// A bare FragmentActivity hosts the list; executePendingTransactions makes the add
		// synchronous, so the fragment's views exist for the assertion.
		FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commit();
		home.getSupportFragmentManager().executePendingTransactions();
		assertEquals(View.GONE, list.mNoticeMessageView.getVisibility());

		// Bob comments on Ann's post from his device: the server queues a push message for Ann
		JsonObject comment = new JsonObject();
		// The record uses the server's own field names, including CometContent as spelled;
		// IUSInfoId ties it to Ann's post and UserId marks Bob as the sender.
		comment.addProperty("Id", "c1");
		comment.addProperty("IUSInfoId", postId);
		comment.addProperty("UserId", "userBob");
		comment.addProperty("UserName", "Bob");
		comment.addProperty("UserIcon", "");
		comment.addProperty("CometContent", "nice one");
		// Sent as a dto wrapper to the AddComment endpoint through JHHttpClient, the same request
		// another device would make.
		new JHHttpClient().request(server.getBase() + "Jinher.AMP.IUS.SV.IUSAddDataSV.svc/AddComment", "{\"dto\":" + comment + "}");
		// Moves the paused main looper's clock forward by PushStandIn.POLL_MS, so a task posted
		// with that delay comes due without waiting in real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PushStandIn.POLL_MS));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.mNoticeMessageView.getVisibility() == View.VISIBLE;
			}
		});
		// The counter must read exactly the text the fragment shows for one new message.
		assertEquals("1条新消息", list.mTvMessageNum.getText().toString());

		// Tapping the banner starts the messages screen; the recorded intent is taken from the
		// host's shadow and used to build the real activity.
		list.mNoticeMessageView.performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(MyNewMessagesActivity.class.getName(), started.getComponent().getClassName());
		MyNewMessagesActivity messages = Robolectric.buildActivity(MyNewMessagesActivity.class, started).setup().get();
		ListView listView = (ListView) messages.findViewById(R.id.list_view);
		// Exactly one entry, Bob's comment.
		assertEquals(1, listView.getAdapter().getCount());
		// Binding row 0 through the adapter with no convert view gives a fresh item to read.
		View item = listView.getAdapter().getView(0, null, listView);
		assertEquals("Bob", text(item, R.id.tv_writer));
		assertEquals("nice one", text(item, R.id.tv_message_content));
		// Clicking the row must open the post's detail, with the post id and the commenter's id as
		// extras.
		listView.performItemClick(item, 0, 0);
		Intent details = shadowOf(messages).getNextStartedActivity();
		assertEquals("com.jh.circle.activity.NoticeDetailsActivity", details.getComponent().getClassName());
		assertEquals(postId, details.getStringExtra("noticeId"));
		// noticeMessage carries the commenter's user id, not the comment text.
		assertEquals("userBob", details.getStringExtra("noticeMessage"));
		// the notice opens ready to reply to Bob
		final NoticeDetailsActivity notice = Robolectric.buildActivity(NoticeDetailsActivity.class, details).setup().get();
		// Waits for the post's text to appear anywhere in the window, which shows the detail has
		// loaded the post.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return HomeScreenTest.findText(notice.getWindow().getDecorView(), "hello from Ann") != null;
			}
		});
		EditText input = (EditText) notice.findViewById(R.id.editview).findViewById(R.id.et_content);
		// The expected hint is the reply-to prompt followed by userB:, which is shorter than the
		// full id userBob that the intent carried.
		assertEquals(notice.getString(R.string.circle_str_reply_to) + "userB:", input.getHint().toString());

		// read: a new list shows no banner
		RecommendsFragment again = new RecommendsFragment();
		// A second fragment in the same host reads the message state again; once the messages have
		// been viewed, its banner stays hidden.
		home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, again).commit();
		home.getSupportFragmentManager().executePendingTransactions();
		assertEquals(View.GONE, again.mNoticeMessageView.getVisibility());
	}

	@Test
	public void otherUsersFeedShowsPostsLevelAndSendsMessageToChat() throws Exception {
		// Ann's profile is seeded with level 3 and a description, and the feed header shows them
		// once they are fetched.
		server.store.add("users", com.google.gson.JsonParser.parseString(
				"{\"UserId\":\"uA\",\"Name\":\"Ann\",\"HeadIcon\":\"\",\"Description\":\"Ann's line\",\"Level\":3}"));
		// Bob is viewing someone else's feed, so the header offers a send-message button.
		ILoginService.getIntance().login("uB", "Bob", "");
		// the start hands the chat entry to the circle
		Robolectric.buildActivity(InitAcitivity.class).create();
		final PersonalShareActivity feed = openFeed();
		final ListView listView = (ListView) feed.findViewById(R.id.list_view);
		// Position 0 is the header row; the wait below polls this one bound view, so the test
		// relies on the header being updated in place.
		final View header = listView.getAdapter().getView(0, null, listView);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// A count of 2 is the header plus the one seeded post; the level and the
				// description fill in separately from the rows, so all three are awaited together.
				return listView.getAdapter().getCount() == 2 && text(header, R.id.tv_level).length() > 0
						&& text(header, R.id.bottom).equals("Ann's line");
			}
		});
		assertEquals("Ann", text(header, R.id.tv_name));
		// Level 3 from the profile is shown with an Lv prefix.
		assertEquals("Lv3", text(header, R.id.tv_level));
		View item = listView.getAdapter().getView(1, null, listView);
		assertEquals("hello from Ann", text(item, R.id.tv_share_details_text));

		// The started intent carries Ann's id and name as userId and userName.
		header.findViewById(R.id.send_message).performClick();
		Intent chat = shadowOf(feed).getNextStartedActivity();
		assertEquals("uA", chat.getStringExtra("userId"));
		assertEquals("Ann", chat.getStringExtra("userName"));
	}

	@Test
	public void ownFeedMenuOpensMessagesWherePraiseShowsItsMark() throws Exception {
		ILoginService.getIntance().login("uA", "Ann", "");
		MesReceiveControlPre.getInstance(app).setPushMessageEnable(true);
		// A praise record has no content; IUSInfoId targets Ann's post and Bob is the one
		// praising.
		JsonObject praise = new JsonObject();
		praise.addProperty("Id", "s1");
		praise.addProperty("IUSInfoId", postId);
		praise.addProperty("UserId", "uB");
		praise.addProperty("UserName", "Bob");
		new JHHttpClient().request(server.getBase() + "Jinher.AMP.IUS.SV.IUSAddDataSV.svc/AddSupport", "{\"dto\":" + praise + "}");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PushStandIn.POLL_MS));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the local message table counts one new message for uA, so the
				// messages screen opened later has it.
				return new MyMessagesDAO(app).getNewMessageCount("uA") == 1;
			}
		});
		final PersonalShareActivity feed = openFeed();
		final ListView listView = (ListView) feed.findViewById(R.id.list_view);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The owner's view of the feed is expected to hold one row, where Bob's view of
				// the same feed counted two.
				return listView.getAdapter().getCount() == 1;
			}
		});
		// On her own feed the action bar shows the my-square title, and the options menu offers
		// the message list.
		assertEquals(feed.getString(R.string.circle_square_str_my_square), feed.getActionBar().getTitle().toString());
		shadowOf(feed).clickMenuItem(R.id.menu_message_list);
		MyNewMessagesActivity messages = Robolectric.buildActivity(MyNewMessagesActivity.class,
				shadowOf(feed).getNextStartedActivity()).setup().get();
		ListView list = (ListView) messages.findViewById(R.id.list_view);
		View item = list.getAdapter().getView(0, null, list);
		assertEquals("Bob", text(item, R.id.tv_writer));
		// A praise row shows the praise mark and hides the content field that a comment row fills.
		assertEquals(View.VISIBLE, item.findViewById(R.id.tv_message_praise).getVisibility());
		assertEquals(View.GONE, item.findViewById(R.id.tv_message_content).getVisibility());
	}

	@Test
	public void feedOpenedLoggedOutTogglesPraiseAfterLoginAndOfflinePullEnds() throws Exception {
		// The feed is opened before this test logs anyone in, so the login below has to reach a
		// screen that is already open.
		final PersonalShareActivity feed = openFeed();
		final ListView listView = (ListView) feed.findViewById(R.id.list_view);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return listView.getAdapter().getCount() == 2;
			}
		});
		ILoginService.getIntance().login("uB", "Bob", "");
		// Runs any login callbacks posted to the main looper before the tap.
		shadowOf(Looper.getMainLooper()).idle();
		// The list wraps the feed adapter in a HeaderViewListAdapter because of the header row;
		// unwrapping it gives access to the popup and the notice it shows.
		final PersonalShareAdapter adapter = (PersonalShareAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
		// Row 1 is the post, and its comment icon opens the action popup.
		listView.getAdapter().getView(1, null, listView).findViewById(R.id.iv_comment_notice).performClick();
		View praise = adapter.getPopupWindow().getContentView().findViewById(R.id.bt_notice_praise);
		praise.performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The popup's notice gains Bob's praise once the request completes.
				return adapter.getPopupwindowNotice().getPraises().size() == 1;
			}
		});
		// the second tap takes the praise back
		praise.performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Both the popup's notice and the server's praises collection have to be empty,
				// which shows the cancel reached the server.
				return adapter.getPopupwindowNotice().getPraises().isEmpty() && server.store.list("praises").isEmpty();
			}
		});

		// pulling up for more without network: the footer's spinner stops
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// With no active network the request for more cannot load; the check is that the footer
		// resets anyway.
		PullToRefreshView refresh = (PullToRefreshView) feed.findViewById(R.id.refresh_view);
		CirclesHomeTest.drag(refresh, 400, -300);
		// The footer is the refresh view's last child, and its first child is taken as the spinner
		// that must be gone.
		View footerBar = refresh.getChildAt(refresh.getChildCount() - 1);
		assertEquals(View.GONE, ((ViewGroup) footerBar).getChildAt(0).getVisibility());
	}

	/** Opens Ann's feed from another screen, as a tap on her name does. */
	private static PersonalShareActivity openFeed() {
		// A throwaway host activity; the feed is started from it, and the recorded intent is used
		// to build the feed activity.
		FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		PersonalShareActivity.startPersonalShare(from, "uA", "Ann", "", null, AppSystem.getInstance().getAppId());
		return Robolectric.buildActivity(PersonalShareActivity.class,
				shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/**
	 * Checks done up to 500 times, sleeping 20 ms and draining the main looper between checks, so
	 * it gives up after roughly 10 seconds (500 × 20 ms) plus task time. An already true condition
	 * returns at once. The final assert calls done once more, so a timeout fails the test instead
	 * of returning silently.
	 */
	private static void waitUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(20);
			// The real sleep gives background threads time to post their results, and idle then
			// runs them on the paused main looper.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	/**
	 * Reads the text of a TextView found by id inside the given view; the cast fails if that id is
	 * some other kind of view.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
