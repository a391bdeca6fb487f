package com.jh.circle.localcache;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.jh.circle.common.CirclePartType;
import com.jh.circle.entity.ActivityDTO;
import com.jh.circle.entity.HotTopicDTO;
import com.jh.circle.entity.NoticeContentDTO;
import com.jh.circle.entity.NoticePraiseDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The hot topics, personal shares and activities caches: what is stored is read back and replaced
 * or deleted under the keys it was stored with.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalCacheDAOsTest {

	private Context ctx;

	@Before
	public void setUp() throws Exception {
		Field helper = CircleSQLiteOpenHelper.class.getDeclaredField("helper");
		helper.setAccessible(true);
		helper.set(null, null);
		ctx = RuntimeEnvironment.getApplication();
	}

	@Test
	public void hotTopicStoredAgainReplacesItsRow() {
		HotTopicsDAO dao = new HotTopicsDAO(ctx);
		HotTopicDTO topic = new HotTopicDTO();
		topic.setId("h1");
		topic.setTopicId("t1");
		topic.setTopicName("trip");
		List<HotTopicDTO> list = Collections.singletonList(topic);
		dao.insertHotTopDataBat(list, "u1");
		dao.insertHotTopDataBat(list, "u1");
		assertEquals(1, dao.getHotTopic("u1").size());
	}

	@Test
	public void deletingAnotherUsersSharesDeletesTheirPraises() {
		PersonalShareDAO dao = new PersonalShareDAO(ctx);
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
		dao.insertPersonalShares(Collections.singletonList(share), "u1");
		dao.deletePersonalShares("u2", "u1");
		assertEquals(0, new PraisesDAO(ctx).getNoticePraiseList("n1", CirclePartType.personalShare, "u1").size());
	}

	@Test
	public void cachedActivityKeepsItsType() {
		ActivitysDAO dao = new ActivitysDAO(ctx);
		ActivityDTO act = new ActivityDTO();
		act.setId("a1");
		act.setActType(2);
		act.setStartTime(new Date());
		act.setEndTime(new Date());
		dao.insertActivitys(Collections.singletonList(act), "u1");
		assertEquals(2, dao.getActivitys("u1").get(0).getActType());
		assertEquals(2, dao.getActivity("a1", "u1").getActType());
	}
}
