/*
 * Tests of the square data library. Tasks run through ExcutorControl against StandInServer, their
 * results are written to the local database through the DAOs, and local queries read them back.
 * setUp passes the DAO and DBHelper classes to RecommendsListTest.resetSingletons, logs in u1 and
 * starts the server. Every task reports through a callback that fills the shared got array. run
 * clears got, submits the task and waits through waitGot, so each assertion reads what the most
 * recent callback handed back.
 */
package com.jh.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.jh.app.util.BaseTask;
import com.jh.circle.entity.CommentParam;
import com.jh.circle.entity.SupportParam;
import com.jh.circle.entity.TopicParamDTO;
import com.jh.circle.fragment.RecommendsListTest;
import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.jh.square.bean.CommentReqDTO;
import com.jh.square.bean.GetIUSInfoParam;
import com.jh.square.bean.HotData;
import com.jh.square.bean.IUSPicTextParamDTO;
import com.jh.square.bean.NoticeContentDTO;
import com.jh.square.bean.NoticePraiseDTO;
import com.jh.square.bean.ReturnInfoExt;
import com.jh.square.bean.SupportReqDTO;
import com.jh.square.db.database.GetHotTopicDataById;
import com.jh.square.db.database.GetHotTopicTask;
import com.jh.square.db.database.GetNoticeContentTask;
import com.jh.square.db.database.SquareNoticeContent;
import com.jh.square.db.database.callback.IGetLocalNoticeContentListCallback;
import com.jh.square.db.helper.BBSNoticeMainDao;
import com.jh.square.db.helper.DBHelper;
import com.jh.square.db.helper.HotDataDao;
import com.jh.square.db.helper.NoticeCommentDao;
import com.jh.square.db.helper.NoticeMainDao;
import com.jh.square.db.helper.NoticePraiseDao;
import com.jh.square.task.service.GetSquareDataTask;
import com.jh.square.task.service.SubmitNoticeCommentTask;
import com.jh.square.task.service.SubmitNoticePraiseTask;
import com.jh.square.task.service.SubmitNoticeTask;
import com.jh.square.task.service.callback.IGetSquareCallback;
import com.jh.square.task.service.callback.ISubmitNoticeCallback;
import com.jh.square.task.service.callback.ISubmitNoticeCommentCallback;
import com.jh.square.task.service.callback.ISubmitNoticePraiseCallback;
import com.jh.squareinterface.util.ExcutorControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import standin.server.StandInServer;

/**
 * The square data library's calls against the stand-in server and appsquare.db.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareDataTest {
	private StandInServer server;
	private Context context;
	/** what the last callback handed back */
	private Object[] got;

	@Before
	public void setUp() throws Exception {
		// Runs before any getInstance call in this test, so the DAOs used below are created in
		// this test's context.
		RecommendsListTest.resetSingletons(DBHelper.class, NoticeMainDao.class, BBSNoticeMainDao.class,
				NoticePraiseDao.class, NoticeCommentDao.class, HotDataDao.class);
		ILoginService.getIntance().login("u1", "Ann", "");
		server = new StandInServer(18480).start();
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void feedIsStoredAndReadBackByKeyword() throws Exception {
		submit("#trip# by the sea", "trip");
		submit("no topic", null);
		// Both submitted posts, the one with a topic and the one without, come back in the feed.
		List<?> feed = (List<?>) fetchFeed()[0];
		assertEquals(2, feed.size());

		// This local query does not go through run, so got is cleared by hand. Otherwise waitGot
		// would return at once on the feed's leftover result.
		got = null;
		// The time passed is one second past now, with keyword "trip". Of the two stored posts,
		// only the one whose content holds #trip# is returned.
		new SquareNoticeContent().getLocalNoticeContentList(
				new GetNoticeContentTask(context, System.currentTimeMillis() + 1000, "trip", local()));
		waitGot();
		List<?> found = (List<?>) got[0];
		assertEquals(1, found.size());
		assertEquals("#trip# by the sea", ((NoticeContentDTO) found.get(0)).getContent());
	}

	@Test
	public void commentAndPraiseAreStoredWithServerIds() throws Exception {
		submit("hello", null);
		fetchFeed();
		// The server's id for the post becomes the target of the comment and the praise.
		String postId = server.store.list("posts").get(0).get("Id").getAsString();

		CommentParam comment = new CommentParam();
		comment.setIUSInfoId(postId);
		comment.setUserId("u1");
		comment.setUserName("Ann");
		comment.setCometContent("nice");
		CommentReqDTO commentReq = new CommentReqDTO();
		commentReq.setDto(comment);
		run(new SubmitNoticeCommentTask(context, commentReq, new ISubmitNoticeCommentCallback() {
			@Override
			public void submitNoticeComment(int status, ReturnInfoExt result) {
				got = new Object[] { status, result };
			}
		}));
		String commentId = server.store.list("comments").get(0).get("Id").getAsString();
		// The callback reports status 1, and the id it returns is the one the server gave the
		// stored comment.
		assertEquals(1, got[0]);
		assertEquals(commentId, ((ReturnInfoExt) got[1]).getData().getId());

		SupportParam praise = new SupportParam();
		praise.setIUSInfoId(postId);
		praise.setUserId("u1");
		praise.setUserName("Ann");
		SupportReqDTO praiseReq = new SupportReqDTO();
		praiseReq.setDto(praise);
		run(new SubmitNoticePraiseTask(context, praiseReq, new ISubmitNoticePraiseCallback() {
			@Override
			public void submitNoticePraise(int status, NoticePraiseDTO result) {
				got = new Object[] { status, result };
			}
		}));
		String praiseId = server.store.list("praises").get(0).get("Id").getAsString();
		assertEquals(1, got[0]);
		// The praise is written to the local table right away, under the server's id and with
		// IsSuccess 0.
		List<NoticePraiseDTO> stored = NoticePraiseDao.getInstance(context).getNoticePraiseList(postId);
		assertEquals(praiseId, stored.get(0).getId());
		assertEquals(0, stored.get(0).getIsSuccess());

		// the next feed brings the comment into the local database too
		fetchFeed();
		// getNoticeById returns the post together with its comments and praises, both filled in
		// from the second feed.
		NoticeContentDTO local = NoticeMainDao.getInstance(context).getNoticeById(postId);
		assertEquals(commentId, local.getComments().get(0).getId());
		assertEquals(praiseId, local.getPraises().get(0).getId());
	}

	@Test
	public void hotTopicFindsTheStoredTopic() throws Exception {
		// topics are stored as a JSON array (["trip"]); the search once looked for #trip#
		submit("#trip# by the sea", "trip");
		submit("no topic", null);
		fetchFeed();
		got = null;
		// Uses the same one-second-ahead time as the keyword query, with "trip" as the topic. Only
		// the topic-tagged post must come back.
		new GetHotTopicDataById().getLocalHotTopContentList(
				new GetHotTopicTask(context, System.currentTimeMillis() + 1000, 20, 0, "trip", local()));
		waitGot();
		assertEquals(1, ((List<?>) got[0]).size());
	}

	@Test
	public void topicDetailCountsOnlyTheTopicsNewRows() {
		// two new trip posts and six newer posts of another topic: the page still shows the two
		NoticeMainDao dao = NoticeMainDao.getInstance(context);
		// Eight notices, n0 to n7, with send times 2000 to 2007 ms. n0 and n1 carry topic ["trip"]
		// and n2 to n7 carry ["food"], so every food row is newer than both trip rows.
		for (int i = 0; i < 8; i++) {
			NoticeContentDTO n = new NoticeContentDTO();
			n.setNoticeId("n" + i);
			n.setSendTime(new Date(2000 + i));
			n.setParentId(i < 2 ? "[\"trip\"]" : "[\"food\"]");
			dao.addNotice(n);
		}
		// Both trip rows are returned even though six newer rows of another topic share the table.
		assertEquals(2, dao.getHotTopicDetailList("trip", 0, 1000, 5).size());
	}

	@Test
	public void failedHotDataWriteEndsItsTransaction() {
		// Each insert gets null data and must return false. No transaction may be left open on
		// DBHelper's shared mDB afterwards, or later writes on that connection would run inside
		// it.
		HotDataDao dao = HotDataDao.getInstance(context);
		SQLiteDatabase db = DBHelper.getInstance(context).mDB;
		List<HotData> broken = Arrays.asList((HotData) null);
		assertFalse(dao.insertHotDataBat(broken));
		assertFalse(db.inTransaction());
		assertFalse(dao.insertHotData(null));
		assertFalse(db.inTransaction());
		assertFalse(dao.addHotDataList(broken, "n1", 0));
		assertFalse(db.inTransaction());
	}

	/**
	 * Stores the returned list as got[0], which ends waitGot.
	 */
	private IGetLocalNoticeContentListCallback local() {
		return new IGetLocalNoticeContentListCallback() {
			@Override
			public void notiyLocalNoticeContentData(List<NoticeContentDTO> list) {
				got = new Object[] { list };
			}
		};
	}

	/**
	 * Builds a post under the app's own id from AppSystem. The topic is optional and, when given,
	 * is added as a single TopicParamDTO.
	 */
	private void submit(String content, String topic) throws Exception {
		IUSPicTextParamDTO notice = new IUSPicTextParamDTO();
		notice.setAppId(AppSystem.getInstance().getAppId());
		notice.setUserId("u1");
		notice.setUserName("Ann");
		notice.setContent(content);
		if (topic != null) {
			TopicParamDTO t = new TopicParamDTO();
			t.setTopic(topic);
			notice.setTopic(Arrays.asList(t));
		}
		run(new SubmitNoticeTask(context, notice, new ISubmitNoticeCallback() {
			@Override
			public void submitNoticeSuccess(IUSPicTextParamDTO n, ReturnInfoExt result) {
				got = new Object[] { result };
			}

			@Override
			public void submitNoticeFail(IUSPicTextParamDTO n) {
				// A failure also sets got, to a one-element array holding null, so run stops
				// waiting and the caller sees null.
				got = new Object[] { null };
			}
		}));
	}

	/**
	 * Asks for 20 posts before the current time as u1 and returns the list wrapped in got.
	 */
	private Object[] fetchFeed() throws Exception {
		GetIUSInfoParam param = new GetIUSInfoParam();
		param.setLoginUserId("u1");
		param.setPageCount(20);
		param.setIUSInfoTime(new Date());
		run(new GetSquareDataTask(context, param, "", new IGetSquareCallback() {
			@Override
			public void getSquareData(List<NoticeContentDTO> list) {
				got = new Object[] { list };
			}
		}));
		return got;
	}

	/** Runs the task through the library's ExcutorControl and waits for its callback. */
	private void run(BaseTask task) throws Exception {
		got = null;
		// Hands the task to the library's executor and returns only after the callback has set got
		// or the wait has run out.
		ExcutorControl.getInstance().excutorTask(task);
		waitGot();
	}

	/**
	 * Polls up to 250 times, 20 ms apart, about 5 s, draining the main looper each round. It
	 * asserts nothing, so on timeout got stays null and the caller's next got[0] throws
	 * NullPointerException.
	 */
	private void waitGot() throws Exception {
		for (int i = 0; i < 250 && got == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
