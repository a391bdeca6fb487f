/*
 * Exercises a post's actions from the recommended list and the detail screens, along with picture
 * viewers, link screens and topic screens. Everything runs in Robolectric against a local
 * StandInServer on port 18480. setUp clears shared singletons, logs in u1 (Ann) and starts the
 * server. Many tests seed posts with RecommendsListTest.post, open RecommendsFragment with
 * showList and reach a detail through openDetail. Actions are clicks on real views, and results
 * are often checked both in the views and in the server's store collections. Background work is
 * awaited by loops that sleep and then drain the main looper for up to 500 rounds.
 */
package com.jh.circle.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.circle.activity.MoreTopicActivity;
import com.jh.circle.activity.NoticeDetailsActivity;
import com.jh.circle.activity.NoticeTextLinkActivity;
import com.jh.circle.activity.PersonalShareActivity;
import com.jh.circle.activity.PublishImgShowActivity;
import com.jh.circle.activity.RecommendDetailActivity;
import com.jh.circle.activity.SelectPicShowImageActivity;
import com.jh.circle.activity.SelectTopicActivity;
import com.jh.circle.activity.TopicDetailsActivity;
import com.jh.circle.common.ListRefreshManager;
import com.jh.circle.localcache.CircleSQLiteOpenHelper;
import com.jh.circle.localcache.RecommendsDAO;
import com.jh.circle.view.ChooseHeadDialog;
import com.jh.common.about.view.PullToRefreshView;
import com.jh.common.image.ImageLoader;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.normalwebcomponent.NormalWebActivity;
import com.jinher.commonlib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.StandInServer;

/**
 * A post's actions from the recommended list and the post detail screen, its pictures and links,
 * and the topic screens, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PostActionsTest {
	/**
	 * Created fresh in each setUp; tests seed it and read its posts, praises and comments
	 * collections.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// The database helper, refresh manager and image loader are cleared before each test.
		RecommendsListTest.resetSingletons(CircleSQLiteOpenHelper.class, ListRefreshManager.class, ImageLoader.class);
		// Ann (u1) is logged in by default; tests that need a different state log out or switch
		// users themselves.
		ILoginService.getIntance().login("u1", "Ann", "");
		// Fixed port 18480, so tearDown has to stop the server before the next test binds it
		// again.
		server = new StandInServer(18480).start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void detailPraiseCommentPictureAndDelete() throws Exception {
		// Ann's own post with two picture paths, so the detail shows a two-picture grid and offers
		// delete.
		RecommendsListTest.post(server, "u1", "Ann", "my trip", "/sdcard/a.jpg,/sdcard/b.jpg", "");
		// The post's Id is read back from the server store for the cache lookups below.
		String id = server.store.list("posts").get(0).get("Id").getAsString();
		NoticeDetailsActivity detail = openDetail();
		ListView lv = (ListView) detail.findViewById(R.id.lv_notice_comment);
		// Row 0 of the comment list is the post header, which holds praise, delete and the picture
		// grid.
		View header = lv.getAdapter().getView(0, null, lv);
		assertEquals("Ann", ((TextView) header.findViewById(R.id.tv_notice_writer)).getText().toString());
		assertEquals("my trip", ((TextView) header.findViewById(R.id.tv_notice_text_content)).getText().toString());

		// praise, then cancel: the server and the cache follow
		Adapter praisers = ((GridView) header.findViewById(R.id.gv_notice_support)).getAdapter();
		// Each praise tap is awaited through the praisers grid's count, 1 and then 0, before the
		// server store is checked.
		header.findViewById(R.id.bt_notice_praise).performClick();
		waitCount(praisers, 1);
		assertEquals(1, server.store.list("praises").size());
		header.findViewById(R.id.bt_notice_praise).performClick();
		waitCount(praisers, 0);
		assertEquals(0, server.store.list("praises").size());
		// The cached copy for u1 must also be left with no praises after the cancel.
		assertEquals(0, new RecommendsDAO(detail).getNoticeById(id, "u1").getPraises().size());

		// an empty comment is refused; a comment is sent, then deleted
		detail.onSend("   ");
		// Input of only whitespace is rejected with the empty-content toast.
		assertEquals(detail.getString(R.string.circle_str_content_cannot_be_empty), ShadowToast.getTextOfLatestToast());
		// The wrapped adapter holds only the comments, so its count leaves out the header.
		Adapter comments = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		detail.onSend("nice");
		waitCount(comments, 1);
		// CometContent is the field under which the server stores the comment text.
		assertEquals("nice", server.store.list("comments").get(0).get("CometContent").getAsString());
		// Long-pressing list position 1, the first comment after the header, opens the choice
		// dialog, and its second button deletes the comment.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
		((ChooseHeadDialog) ShadowDialog.getLatestDialog()).btnTwo.performClick();
		waitCount(comments, 0);
		assertEquals(0, server.store.list("comments").size());

		// a picture opens the viewer at it, which pages
		GridView pics = (GridView) header.findViewById(R.id.gv_shai_pic);
		// Clicking the second picture (position 1) opens the viewer at index 1, so its counter
		// reads 2/2; paging to item 0 then gives 1/2.
		pics.performItemClick(null, 1, 1);
		Intent show = shadowOf(detail).getNextStartedActivity();
		// imgShow picks the viewer's mode: noticeShow here for a post's pictures, selectshowpic in
		// the picking test below.
		assertEquals("noticeShow", show.getStringExtra("imgShow"));
		PublishImgShowActivity viewer = Robolectric.buildActivity(PublishImgShowActivity.class, show).setup().get();
		TextView index = (TextView) viewer.findViewById(R.id.img_show_index);
		assertEquals("2/2", index.getText().toString());
		((ViewPager) viewer.findViewById(R.id.img_show_pager)).setCurrentItem(0);
		assertEquals("1/2", index.getText().toString());

		// deleting the post asks first, then it leaves the server and the cache
		header.findViewById(R.id.btn_delete_notice).performClick();
		// The confirmation dialog must be accepted before anything is deleted.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits up to 500 rounds of 20 ms for the detail to finish itself after the delete.
		for (int i = 0; i < 500 && !detail.isFinishing(); i++) {
			idleAfter(20);
		}
		// The detail reports RESULT_OK to the screen that started it.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertEquals(0, server.store.list("posts").size());
		// A deleted notice comes back from the cache as an object with a null id, not as null.
		assertNull(new RecommendsDAO(detail).getNoticeById(id, "u1").getNoticeId());
	}

	@Test
	public void listPraiseAndDeleteOwnPost() throws Exception {
		// Ann's own post, so its row offers delete.
		RecommendsListTest.post(server, "u1", "Ann", "mine", "", "");
		RecommendsFragment list = showList();
		// Binding position 0 with no convert view gives a fresh row wired to the adapter's
		// listeners.
		View item = list.adapter.getView(0, null, list.mListView);
		// The comment icon opens the adapter's popup, which holds the praise and comment buttons.
		item.findViewById(R.id.iv_comment_notice).performClick();
		list.adapter.getPopupWindow().getContentView().findViewById(R.id.bt_notice_praise).performClick();
		// Polls the fragment's own notice list, which the praise updates.
		for (int i = 0; i < 500 && list.mNotices.get(0).getPraises().size() == 0; i++) {
			idleAfter(20);
		}
		assertEquals("Ann", list.mNotices.get(0).getPraises().get(0).getUserName());
		assertEquals(1, server.store.list("praises").size());

		// Delete on the list row also asks for confirmation first.
		list.adapter.getView(0, null, list.mListView).findViewById(R.id.btn_delete_notice).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits until the post leaves mNotices, then checks that the server store is empty too.
		for (int i = 0; i < 500 && list.mNotices.size() > 0; i++) {
			idleAfter(20);
		}
		assertEquals(0, list.mNotices.size());
		assertEquals(0, server.store.list("posts").size());
	}

	@Test
	public void listCommentIsSentAndShown() throws Exception {
		// Bob's post as seen by Ann.
		RecommendsListTest.post(server, "u2", "Bob", "hello", "", "");
		RecommendsFragment list = showList();
		list.adapter.getView(0, null, list.mListView).findViewById(R.id.iv_comment_notice).performClick();
		// The popup's comment button brings up the fragment's edit bar, whose text field and send
		// button are driven next.
		list.adapter.getPopupWindow().getContentView().findViewById(R.id.bt_notice_comment).performClick();
		((TextView) list.editView.findViewById(R.id.et_content)).setText("nice");
		list.editView.findViewById(R.id.btn_send).performClick();
		for (int i = 0; i < 500 && list.mNotices.get(0).getComments().isEmpty(); i++) {
			idleAfter(20);
		}
		assertEquals("nice", server.store.list("comments").get(0).get("CometContent").getAsString());
		View item = list.adapter.getView(0, null, list.mListView);
		// Only the end of the first comment line is checked, because the line begins with more
		// than the comment text.
		assertTrue(((TextView) item.findViewById(R.id.pinglun1)).getText().toString().endsWith("nice"));
	}

	@Test
	public void listTextLongPressCopies() throws Exception {
		RecommendsListTest.post(server, "u2", "Bob", "hello lake", "", "");
		RecommendsFragment list = showList();
		// Long-pressing the post text opens the choice dialog, and its first button copies the
		// text.
		list.adapter.getView(0, null, list.mListView).findViewById(R.id.tv_notice_text_content).performLongClick();
		((ChooseHeadDialog) ShadowDialog.getLatestDialog()).btnOne.performClick();
		// Read through the older android.text.ClipboardManager.
		ClipboardManager clip = (ClipboardManager) list.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("hello lake", clip.getText().toString());
	}

	/**
	 * Native graphics mode gives real text measurement, so the layout offsets below match where
	 * the link is drawn.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void listTextWebAddressOpensWebPage() throws Exception {
		// The text mixes a #lake# topic and a web address, and the tap must land on the address.
		RecommendsListTest.post(server, "u2", "Bob", "Morning at the lake #lake# see http://lake.example.com/map ok", "", "");
		RecommendsFragment list = showList();
		View item = list.adapter.getView(0, null, list.mListView);
		// Measured to an exact 480 px width with unspecified height and then laid out, so the
		// TextView has a Layout; a never-measured TextView returns null from getLayout.
		item.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
		item.layout(0, 0, 480, item.getMeasuredHeight());
		TextView tv = (TextView) item.findViewById(R.id.tv_notice_text_content);
		Layout layout = tv.getLayout();
		// Offset of the host name inside the address; any character inside the link would do.
		int off = tv.getText().toString().indexOf("lake.example");
		// x is the left padding plus the character's horizontal position; y is the top of its line
		// plus 1 px, so the point falls inside that line.
		float x = tv.getTotalPaddingLeft() + layout.getPrimaryHorizontal(off);
		float y = tv.getTotalPaddingTop() + layout.getLineTop(layout.getLineForOffset(off)) + 1;
		// A down and an up at the same point make a tap that the text view can route to the link
		// under it.
		tv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		tv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		Intent web = shadowOf(list.getActivity()).getNextStartedActivity();
		assertEquals(NormalWebActivity.class.getName(), web.getComponent().getClassName());
		// The whole address is passed as url, without the word that follows it.
		assertEquals("http://lake.example.com/map", web.getStringExtra("url"));
	}

	@Test
	public void loggedOutPraiseOpensLoginAndAfterLoginToggles() throws Exception {
		RecommendsListTest.post(server, "u2", "Bob", "hello", "", "");
		// Logged out before the detail opens, so the first praise tap has to go to login rather
		// than to the server.
		ILoginService.getIntance().logout();
		NoticeDetailsActivity detail = openDetail();
		ListView lv = (ListView) detail.findViewById(R.id.lv_notice_comment);
		View header = lv.getAdapter().getView(0, null, lv);
		header.findViewById(R.id.bt_notice_praise).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, server.store.list("praises").size());

		// another user signs in there: the second tap takes the praise back
		ILoginService.getIntance().login("u3", "Cid", "");
		// The grid's count goes to 1 and back to 0 as Cid's praise is added and then taken back,
		// without reopening the screen.
		Adapter praisers = ((GridView) header.findViewById(R.id.gv_notice_support)).getAdapter();
		header.findViewById(R.id.bt_notice_praise).performClick();
		waitCount(praisers, 1);
		header.findViewById(R.id.bt_notice_praise).performClick();
		waitCount(praisers, 0);
		assertEquals(0, server.store.list("praises").size());
	}

	@Test
	public void detailOfPostGoneFromServerOffersNoDelete() throws Exception {
		// Ann's own post, listed once while the server still has it.
		RecommendsListTest.post(server, "u1", "Ann", "mine", "", "");
		RecommendsFragment list = showList();
		// Cleared after the list has loaded, so the list still shows the post while the detail's
		// fetch finds nothing.
		server.store.list("posts").clear();
		list.adapter.getView(0, null, list.mListView).findViewById(R.id.tv_full_text).performClick();
		// The list starts the detail for a result, so the intent comes from
		// getNextStartedActivityForResult.
		Intent intent = shadowOf(list.getActivity()).getNextStartedActivityForResult().intent;
		NoticeDetailsActivity detail = Robolectric.buildActivity(NoticeDetailsActivity.class, intent).setup().get();
		// Waits until the latest toast is the exact text expected after the failed fetch.
		for (int i = 0; i < 500 && !"查看分享失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
			idleAfter(20);
		}
		ListView lv = (ListView) detail.findViewById(R.id.lv_notice_comment);
		// With the server copy gone the header hides delete, even though Ann wrote the post.
		assertEquals(View.GONE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_delete_notice).getVisibility());
	}

	@Test
	public void recommendDetailShowsPostByIdOpensAuthorAndTogglesPraise() throws Exception {
		RecommendsListTest.post(server, "u2", "Bob", "hello", "", "");
		// Showing the list first fills the cache that the detail screen reads before the server
		// copy.
		showList();
		String id = server.store.list("posts").get(0).get("Id").getAsString();
		// The comment is added only on the server, after the list has loaded, so the cached copy
		// has no comments and the server copy has one.
		RecommendsListTest.send(server, "Jinher.AMP.IUS.SV.IUSAddDataSV.svc/AddComment", "{\"dto\":{\"Id\":\"c1\",\"IUSInfoId\":\""
				+ id + "\",\"UserId\":\"u3\",\"UserName\":\"Cid\",\"UserIcon\":\"\",\"CometContent\":\"nice\"}}");
		// Opened by id through the notice extra instead of by a click.
		RecommendDetailActivity detail = Robolectric.buildActivity(RecommendDetailActivity.class,
				new Intent().putExtra("notice", id)).setup().get();
		ListView lv = (ListView) detail.findViewById(R.id.lv_notice_comment);
		View header = lv.getAdapter().getView(0, null, lv);
		// the cached post at once, then the server's copy with the new comment
		assertFalse(detail.isFinishing());
		// The author's name is present right after setup.
		assertEquals("Bob", ((TextView) header.findViewById(R.id.tv_notice_writer)).getText().toString());
		// The comment count reaching 1 shows that the server copy has replaced the cached one.
		waitCount(((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter(), 1);
		// Tapping the writer's name opens the author's personal feed, with u2 as the userid extra.
		header.findViewById(R.id.tv_notice_writer).performClick();
		Intent author = shadowOf(detail).getNextStartedActivity();
		assertEquals(PersonalShareActivity.class.getName(), author.getComponent().getClassName());
		assertEquals("u2", author.getStringExtra("userid"));
		// another user signs in there: the second tap takes the praise back
		ILoginService.getIntance().login("u3", "Cid", "");
		Adapter praisers = ((GridView) header.findViewById(R.id.gv_notice_support)).getAdapter();
		header.findViewById(R.id.bt_notice_praise).performClick();
		waitCount(praisers, 1);
		header.findViewById(R.id.bt_notice_praise).performClick();
		waitCount(praisers, 0);

		// a post neither cached nor on the server closes the screen
		RecommendDetailActivity gone = Robolectric.buildActivity(RecommendDetailActivity.class,
				new Intent().putExtra("notice", "none")).setup().get();
		// An id found in neither the cache nor the server closes the screen; this is awaited for
		// up to 500 rounds.
		for (int i = 0; i < 500 && !gone.isFinishing(); i++) {
			idleAfter(20);
		}
		assertTrue(gone.isFinishing());
	}

	@Test
	public void textLinkOpensWebPage() throws Exception {
		// The address includes a port and a path, and both have to survive into the url extra.
		Intent intent = new Intent().putExtra("content", "see http://127.0.0.1:18480/page now");
		NoticeTextLinkActivity text = Robolectric.buildActivity(NoticeTextLinkActivity.class, intent).setup().get();
		TextView tv = (TextView) text.findViewById(R.id.tv_text_link_content);
		Spanned s = (Spanned) tv.getText();
		// The first ClickableSpan on the Spanned text is called directly instead of being reached
		// by touch.
		s.getSpans(0, s.length(), ClickableSpan.class)[0].onClick(tv);
		Intent web = shadowOf(text).getNextStartedActivity();
		assertEquals(NormalWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18480/page", web.getStringExtra("url"));
	}

	@Test
	public void pictureChoiceIsBroadcast() throws Exception {
		ArrayList<String> pics = new ArrayList<String>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"));
		// Selection mode with two pictures, none selected and a limit of one, opened at index 1
		// (b.jpg).
		Intent intent = new Intent().putExtra("imgShow", "selectshowpic").putExtra("selectshowpic", pics)
				.putExtra("selected", new ArrayList<String>()).putExtra("maxSelect", 1).putExtra("index", 1);
		PublishImgShowActivity show = Robolectric.buildActivity(PublishImgShowActivity.class, intent).setup().get();
		// Selects b.jpg; after paging to a.jpg, a second select would go over the limit of one, so
		// it shows the max toast and only b.jpg stays selected.
		show.findViewById(R.id.img_show_select).performClick();
		((ViewPager) show.findViewById(R.id.img_show_pager)).setCurrentItem(0);
		show.findViewById(R.id.img_show_select).performClick();
		assertEquals(show.getString(R.string.circle_str_img_max, 1), ShadowToast.getTextOfLatestToast());
		// OK broadcasts the choice and closes the viewer.
		show.findViewById(R.id.img_show_ok).performClick();
		List<Intent> sent = shadowOf(show.getApplication()).getBroadcastIntents();
		// Only the last broadcast sent is checked.
		Intent last = sent.get(sent.size() - 1);
		assertEquals("square.select.notice.pic", last.getAction());
		assertEquals(Arrays.asList("/sdcard/b.jpg"), last.getStringArrayListExtra("selected"));
		assertTrue(last.getBooleanExtra("isSend", false));
		assertTrue(show.isFinishing());
	}

	@Test
	public void albumDestroyedWhilePreviewingDropsItsReceiver() throws Exception {
		// An album of a single picture under the folder name all.
		Intent intent = new Intent().putExtra("folderName", "all")
				.putStringArrayListExtra("data", new ArrayList<String>(Arrays.asList("/sdcard/a.jpg")));
		ActivityController<SelectPicShowImageActivity> album = Robolectric.buildActivity(SelectPicShowImageActivity.class, intent).setup();
		GridView grid = (GridView) album.get().findViewById(R.id.child_grid);
		// Tapping the picture opens the preview, and the next assertion expects a SELECTPIC
		// receiver to be registered.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.child_image).performClick();
		Intent select = new Intent(SelectPicShowImageActivity.SELECTPIC);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(select));
		// Destroying the album while that receiver is registered has to unregister it.
		album.pause().stop().destroy();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(select));
	}

	@Test
	public void topicsPullDownWithoutNetworkEnds() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		MoreTopicActivity more = Robolectric.buildActivity(MoreTopicActivity.class).setup().get();
		PullToRefreshView refresh = (PullToRefreshView) more.findViewById(R.id.moretopic_refresh_view);
		// All events share the down time t; six moves 50 px apart take y from 150 to 400, and UP
		// lands at 400, a downward pull of 300 px from the down point at 100.
		long t = SystemClock.uptimeMillis();
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int i = 1; i <= 6; i++) {
			refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 100 + 50 * i, 0));
		}
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 100, 400, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// the header's spinner is stopped
		View headerRow = ((ViewGroup) refresh.getChildAt(0)).getChildAt(0);
		// The first child of the header row is taken as the spinner and must be gone after the
		// offline refresh.
		assertEquals(View.GONE, ((ViewGroup) headerRow).getChildAt(0).getVisibility());
	}

	@Test
	public void topicsListOpenDetailAndSelect() throws Exception {
		// Only Bob's post carries a topic (trip, id t1), so the topic list has one entry and the
		// topic's feed one post.
		RecommendsListTest.post(server, "u2", "Bob", "#trip# hello", "", "[{\"Id\":\"t1\",\"Topic\":\"trip\"}]");
		RecommendsListTest.post(server, "u3", "Cid", "no topic", "", "");
		MoreTopicActivity more = Robolectric.buildActivity(MoreTopicActivity.class).setup().get();
		ListView topics = (ListView) more.findViewById(R.id.moretopic_list_view);
		waitCount(topics.getAdapter(), 1);
		// The topic's keyword is passed wrapped in # marks.
		topics.performItemClick(null, 0, 0);
		Intent open = shadowOf(more).getNextStartedActivity();
		assertEquals("#trip#", open.getStringExtra("keyword"));

		TopicDetailsActivity topic = Robolectric.buildActivity(TopicDetailsActivity.class, open).setup().get();
		// The fragment is looked up by the tag under which the activity adds it.
		TopicDetailsFragment list = (TopicDetailsFragment) topic.getSupportFragmentManager().findFragmentByTag("TopicDetailsFragment");
		for (int i = 0; i < 500 && list.mNotices.size() == 0; i++) {
			idleAfter(20);
		}
		// Cid's post, which has no topic, is left out.
		assertEquals(1, list.mNotices.size());
		assertEquals("#trip# hello", list.mNotices.get(0).getContent());

		// the publish screen's topic choice: from the hot topics, or typed
		SelectTopicActivity select = Robolectric.buildActivity(SelectTopicActivity.class).setup().get();
		ListView hot = (ListView) select.findViewById(R.id.more_topic_lv);
		waitCount(hot.getAdapter(), 1);
		hot.performItemClick(null, 0, 0);
		// Picking a hot topic sets result code 12 and returns the topic's id.
		assertEquals(12, shadowOf(select).getResultCode());
		assertEquals("t1", shadowOf(select).getResultIntent().getStringExtra("selecttopicid"));
		// A fresh screen for the typed path.
		select = Robolectric.buildActivity(SelectTopicActivity.class).setup().get();
		((TextView) select.findViewById(R.id.select_topic_et)).setText("new#s");
		select.findViewById(R.id.select_topic_confirm).performClick();
		// The typed input new#s comes back as news, with the # removed from the name.
		assertEquals("news", shadowOf(select).getResultIntent().getStringExtra("selecttopicname"));
	}

	/** Opens the post's detail from its item in the recommended list. */
	private NoticeDetailsActivity openDetail() throws Exception {
		RecommendsFragment fragment = showList();
		FragmentActivity host = fragment.getActivity();
		fragment.adapter.getView(0, null, fragment.mListView).findViewById(R.id.tv_full_text).performClick();
		// The list starts the detail for a result, so the intent is read from
		// getNextStartedActivityForResult and then built into a real activity.
		Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
		NoticeDetailsActivity detail = Robolectric.buildActivity(NoticeDetailsActivity.class, intent).setup().get();
		// A fixed 200 ms pause and one drain give the detail time to load before callers read its
		// header.
		idleAfter(200);
		return detail;
	}

	/**
	 * Hosts a fresh RecommendsFragment in a bare FragmentActivity and waits up to 500 × 20 ms for
	 * its first notices; it returns even if none arrive, so the caller's own assertions catch
	 * that.
	 */
	private RecommendsFragment showList() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		RecommendsFragment fragment = new RecommendsFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		for (int i = 0; i < 500 && fragment.mNotices.size() == 0; i++) {
			idleAfter(20);
		}
		return fragment;
	}

	/**
	 * Waits until the adapter's count equals count, up to 500 rounds of 20 ms, then asserts it, so
	 * a timeout fails showing the actual count.
	 */
	private static void waitCount(Adapter adapter, int count) throws InterruptedException {
		for (int i = 0; i < 500 && adapter.getCount() != count; i++) {
			idleAfter(20);
		}
		assertEquals(count, adapter.getCount());
	}

	/**
	 * Sleeps in real time so background threads can post their results, then runs everything
	 * queued on the paused main looper.
	 */
	private static void idleAfter(long ms) throws InterruptedException {
		Thread.sleep(ms);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
