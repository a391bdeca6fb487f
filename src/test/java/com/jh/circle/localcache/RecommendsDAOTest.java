/*
 * Exercises the circle's SQLite caches directly through their DAOs, with no network. Posts go in
 * with their comments, praises and topics, and the test checks what comes back: order, a
 * five-comment cap, Data rebuilt by source, and the like status loaded on insert. It also checks
 * that rows are replaced or deleted under their keys, and that each insert method ends its
 * transaction when an item makes it throw. setUp clears the helper singleton so each test opens
 * its own database.
 */
package com.jh.circle.localcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jh.circle.common.CirclePartType;
import com.jh.circle.common.PraiseStatusManager;
import com.jh.circle.entity.ActivityDTO;
import com.jh.circle.entity.DataShare;
import com.jh.circle.entity.DataSubmit;
import com.jh.circle.entity.HotTopicDTO;
import com.jh.circle.entity.NoticeCommentDTO;
import com.jh.circle.entity.NoticeContentDTO;
import com.jh.circle.entity.NoticePraiseDTO;
import com.jh.circle.entity.TopicParamDTO;
import com.jh.circle.fragment.RecommendsListTest;
import com.jh.common.bean.ContextDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The circle's caches: children are stored under getId() and read back under getNoticeId() (one
 * field), at most 5 comments come back, Data is rebuilt by source, and what is stored is read back
 * and replaced or deleted under the keys it was stored with.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendsDAOTest {

	@Before
	public void setUp() throws Exception {
		// the helper singleton holds the previous test's database
		Field helper = CircleSQLiteOpenHelper.class.getDeclaredField("helper");
		helper.setAccessible(true);
		// Nulling the private static field makes the next getInstance build a helper on this
		// test's application instead of the previous one's.
		helper.set(null, null);
	}

	@Test
	public void cachedNoticeKeepsItsRepliesTopicsAndData() {
		RecommendsDAO dao = new RecommendsDAO(RuntimeEnvironment.getApplication());
		// Source 9 with a Content object is the plain text type; its Data should be rebuilt as a
		// DataSubmit.
		NoticeContentDTO own = notice("n1", 9, "{\"Content\":\"hello\"}", new Date(2000));
		List<NoticeCommentDTO> comments = new ArrayList<NoticeCommentDTO>();
		for (int i = 1; i <= 6; i++) {
			NoticeCommentDTO c = new NoticeCommentDTO();
			c.setId("c" + i);
			c.setNoticeId("n1");
			c.setCometContent("comment " + i);
			// Comment times rise from 1 to 6 seconds, so comment 1 is the oldest.
			c.setCometTime(new Date(i * 1000));
			comments.add(c);
		}
		own.setComments(comments);
		NoticePraiseDTO praise = new NoticePraiseDTO();
		praise.setId("s1");
		praise.setNoticeId("n1");
		praise.setSupport_UId("u4");
		praise.setSupportTime(new Date());
		List<NoticePraiseDTO> praises = new ArrayList<NoticePraiseDTO>();
		praises.add(praise);
		own.setPraises(praises);
		TopicParamDTO topic = new TopicParamDTO();
		topic.setTopic("trip");
		List<TopicParamDTO> topics = new ArrayList<TopicParamDTO>();
		topics.add(topic);
		own.setTopic(topics);
		NoticeContentDTO share = notice("n2", 1, "{\"Title\":\"a link\",\"SmPhotoUrl\":\"s.png\"}", new Date(1000));
		List<NoticeContentDTO> list = new ArrayList<NoticeContentDTO>();
		list.add(share);
		// The share is inserted first but has the earlier time, 1000 against 2000 ms. The
		// read-back order is expected to follow send time, newest first.
		list.add(own);
		dao.insertRecommends(list, "u1");

		List<NoticeContentDTO> cached = dao.getRecommends("u1");
		assertEquals(2, cached.size());
		NoticeContentDTO first = cached.get(0);
		// n1 comes back first despite being inserted second, so rows are ordered by time, not by
		// insertion.
		assertEquals("n1", first.getNoticeId());
		assertEquals(5, first.getComments().size());
		// Five of six comments come back starting at comment 2, so the oldest is dropped and the
		// rest stay oldest first. isHasMoreComment marks that one was cut.
		assertEquals("comment 2", first.getComments().get(0).getCometContent());
		assertTrue(first.isHasMoreComment());
		assertEquals("u4", first.getPraises().get(0).getSupport_UId());
		assertEquals("trip", first.getTopic().get(0).getTopic());
		assertEquals("hello", ((DataSubmit) first.getDataObj()).getContent());
		NoticeContentDTO second = cached.get(1);
		// Source 1 rebuilds Data as a DataShare, and the SmPhotoUrl from Data becomes the
		// thumbnail.
		assertEquals("a link", ((DataShare) second.getDataObj()).getTitle());
		assertEquals("s.png", second.getThumPhotoUrl());
	}

	@Test
	public void likeStatusHoldsTheLastStoredPost() throws Exception {
		// Cleared so the check sees only what this insert put into the like status.
		RecommendsListTest.resetSingletons(PraiseStatusManager.class);
		String me = ContextDTO.getCurrentUserId();
		List<NoticeContentDTO> list = new ArrayList<NoticeContentDTO>();
		for (String id : new String[] { "n1", "n2" }) {
			NoticePraiseDTO praise = new NoticePraiseDTO();
			praise.setId("s" + id);
			praise.setNoticeId(id);
			praise.setSupport_UId(me);
			praise.setSupportTime(new Date());
			NoticeContentDTO n = notice(id, 9, "{}", new Date(1000));
			// Both posts carry a praise by the current user.
			n.setPraises(Collections.singletonList(praise));
			list.add(n);
		}
		new RecommendsDAO(RuntimeEnvironment.getApplication()).insertRecommends(list, me);
		// Only n2, the last post in the list, is checked; the test name asserts that the status
		// holds the last stored post.
		assertTrue(PraiseStatusManager.getInstance().isExist("n2", me));
	}

	@Test
	public void hotTopicStoredAgainReplacesItsRow() {
		HotTopicsDAO dao = new HotTopicsDAO(RuntimeEnvironment.getApplication());
		HotTopicDTO topic = new HotTopicDTO();
		topic.setId("h1");
		topic.setTopicId("t1");
		topic.setTopicName("trip");
		List<HotTopicDTO> list = Collections.singletonList(topic);
		dao.insertHotTopDataBat(list, "u1");
		// The same item is stored twice for the same user, and there must still be exactly one
		// row.
		dao.insertHotTopDataBat(list, "u1");
		assertEquals(1, dao.getHotTopic("u1").size());
	}

	@Test
	public void deletingAnotherUsersSharesDeletesTheirPraises() {
		PersonalShareDAO dao = new PersonalShareDAO(RuntimeEnvironment.getApplication());
		NoticeContentDTO share = new NoticeContentDTO();
		share.setNoticeId("n1");
		share.setUserId("u2");
		share.setSource(9);
		share.setSendTime(new Date());
		NoticePraiseDTO praise = new NoticePraiseDTO();
		praise.setId("s1");
		praise.setNoticeId("n1");
		praise.setSupportTime(new Date());
		share.setPraises(Collections.singletonList(praise));
		// The share by u2 is cached under viewer u1, with a praise stored alongside it.
		dao.insertPersonalShares(Collections.singletonList(share), "u1");
		dao.deletePersonalShares("u2", "u1");
		// Deleting u2's shares for u1 must also remove the praises stored with them in the
		// personal-share part.
		assertEquals(0, new PraisesDAO(RuntimeEnvironment.getApplication()).getNoticePraiseList("n1", CirclePartType.personalShare, "u1").size());
	}

	@Test
	public void cachedActivityKeepsItsType() {
		ActivitysDAO dao = new ActivitysDAO(RuntimeEnvironment.getApplication());
		ActivityDTO act = new ActivityDTO();
		act.setId("a1");
		act.setActType(2);
		act.setStartTime(new Date());
		act.setEndTime(new Date());
		dao.insertActivitys(Collections.singletonList(act), "u1");
		assertEquals(2, dao.getActivitys("u1").get(0).getActType());
		// The type must survive both the list query and the single-row lookup by id.
		assertEquals(2, dao.getActivity("a1", "u1").getActType());
	}

	@Test
	public void insertThatThrowsStillEndsItsTransaction() {
		final Context ctx = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = CircleSQLiteOpenHelper.getInstance(ctx).getWritableDatabase();
		// each item has no time, so its insert throws
		final List<NoticeContentDTO> notices = Collections.singletonList(notice("n1", 9, "{}", null));
		assertEndsTransaction(db, () -> new RecommendsDAO(ctx).insertRecommends(notices, "u1"));
		assertEndsTransaction(db, () -> new TopicDetailsDAO(ctx).insertHotTopicDetails(notices, "u1", "trip"));
		assertEndsTransaction(db, () -> new ActivitysDetailDAO(ctx).insertNewestActivityDetails(notices, "u1", "a1"));
		assertEndsTransaction(db, () -> new PersonalShareDAO(ctx).insertPersonalShares(notices, "u1"));
		assertEndsTransaction(db, () -> new ActivitysDAO(ctx).insertActivitys(
				Collections.singletonList(new ActivityDTO()), "u1"));
		assertEndsTransaction(db, () -> new CommentsDAO(ctx).insertComments(
				Collections.singletonList(new NoticeCommentDTO()), CirclePartType.recommend, "u1"));
		assertEndsTransaction(db, () -> new PraisesDAO(ctx).insertPraises(
				Collections.singletonList(new NoticePraiseDTO()), CirclePartType.recommend, "u1"));
	}

	private static void assertEndsTransaction(SQLiteDatabase db, Runnable insert) {
		try {
			// Only a NullPointerException is caught. Any other exception escapes and fails the
			// test, and fail's AssertionError is not caught either.
			insert.run();
			fail("insert should throw");
		} catch (NullPointerException expected) {
		}
		// If the DAO left its transaction open after the throw, this connection would still report
		// inTransaction.
		assertFalse(db.inTransaction());
	}

	private static NoticeContentDTO notice(String id, int source, String data, Date time) {
		NoticeContentDTO n = new NoticeContentDTO();
		n.setNoticeId(id);
		n.setUserId("u2");
		n.setSource(source);
		// The same string feeds both the raw Data and the parsed Data object.
		n.setData(data);
		n.setDataObj(data);
		n.setSendTime(time);
		return n;
	}
}
