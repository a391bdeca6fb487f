package com.jh.circle.localcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jh.circle.entity.DataShare;
import com.jh.circle.entity.DataSubmit;
import com.jh.circle.entity.NoticeCommentDTO;
import com.jh.circle.entity.NoticeContentDTO;
import com.jh.circle.entity.NoticePraiseDTO;
import com.jh.circle.entity.TopicParamDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The recommended posts cache: children are stored under getId() and read back under
 * getNoticeId() (one field), at most 5 comments come back, and Data is rebuilt by source.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendsDAOTest {

	@Before
	public void setUp() throws Exception {
		// the helper singleton holds the previous test's database
		Field helper = CircleSQLiteOpenHelper.class.getDeclaredField("helper");
		helper.setAccessible(true);
		helper.set(null, null);
	}

	@Test
	public void cachedNoticeKeepsItsRepliesTopicsAndData() {
		RecommendsDAO dao = new RecommendsDAO(RuntimeEnvironment.getApplication());
		NoticeContentDTO own = notice("n1", 9, "{\"Content\":\"hello\"}", new Date(2000));
		List<NoticeCommentDTO> comments = new ArrayList<NoticeCommentDTO>();
		for (int i = 1; i <= 6; i++) {
			NoticeCommentDTO c = new NoticeCommentDTO();
			c.setId("c" + i);
			c.setNoticeId("n1");
			c.setCometContent("comment " + i);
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
		list.add(own);
		dao.insertRecommends(list, "u1");

		List<NoticeContentDTO> cached = dao.getRecommends("u1");
		assertEquals(2, cached.size());
		NoticeContentDTO first = cached.get(0);
		assertEquals("n1", first.getNoticeId());
		assertEquals(5, first.getComments().size());
		assertEquals("comment 2", first.getComments().get(0).getCometContent());
		assertTrue(first.isHasMoreComment());
		assertEquals("u4", first.getPraises().get(0).getSupport_UId());
		assertEquals("trip", first.getTopic().get(0).getTopic());
		assertEquals("hello", ((DataSubmit) first.getDataObj()).getContent());
		NoticeContentDTO second = cached.get(1);
		assertEquals("a link", ((DataShare) second.getDataObj()).getTitle());
		assertEquals("s.png", second.getThumPhotoUrl());
	}

	private static NoticeContentDTO notice(String id, int source, String data, Date time) {
		NoticeContentDTO n = new NoticeContentDTO();
		n.setNoticeId(id);
		n.setUserId("u2");
		n.setSource(source);
		n.setData(data);
		n.setDataObj(data);
		n.setSendTime(time);
		return n;
	}
}
