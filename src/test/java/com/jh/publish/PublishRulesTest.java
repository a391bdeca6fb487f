/*
 * Rules of the publish screens, checked against StandInServer. It covers how IStartPublishActivity
 * routes part types to screens, the input checks that run before any request, the identity lookup
 * for apps owned by an organisation, how failures are handled, the voice section, and
 * CompressImageBean edge cases. setUp starts the server and logs in u1 before each test. admin
 * seeds the server collections the publish path reads, and open builds a screen with the four
 * extras the publish screens take. Tests reuse waitFor, read and javaPng from
 * PublishImageCollectionsFlowTest.
 */
package com.jh.publish;

import static com.jh.publish.PublishImageCollectionsFlowTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.jh.common.login.ILoginService;
import com.jh.common.login.SharedPreferencesUtil;
import com.jh.component.getImpl.ImplerControl;
import com.jh.net.JHHttpClient;
import com.jh.publish.activity.PublishBaseActivity;
import com.jh.publish.activity.PublishCardActivity;
import com.jh.publish.activity.PublishForumActivity;
import com.jh.publish.activity.PublishImageCollectionsActivity;
import com.jh.publish.activity.PublishListActivity;
import com.jh.publish.domain.CompressImageBean;
import com.jh.publish.domain.CompressImageUtill2;
import com.jh.publish.view.PublishPicView;
import com.jh.publish.utils.Constants;
import com.jinher.commonlib.R;
import com.jinher.publishinterface.interfaces.IStartPublishActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PublishRulesTest {
	/**
	 * Id under which owners are seeded. startPublishActivityByType expects it on the intent for
	 * types 2, 3 and 5, in place of the caller's id.
	 */
	private static final String APP_ID = "8f3c2a1e-5b7d-4e60-9a2f-1c0d3e4b5a69";
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer(18480).start();
		// Being logged in from the start keeps every screen from taking the login detour seen in
		// PublishEntriesTest.
		ILoginService.getIntance().login("u1", "Ann", "");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Posts the JSON as one record into the named server collection through admin/add.
	 */
	private void admin(String collection, String json) throws Exception {
		new JHHttpClient().request(server.getBase() + "admin/add?collection=" + collection, json);
	}

	/**
	 * appId is passed through as given and may be null. failuresKeepTheScreenOpen relies on that
	 * to get the server's missing-AppId rejection.
	 */
	private <T extends PublishBaseActivity> T open(Class<T> cls, String appId, int type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		intent.putExtra("appId", appId);
		intent.putExtra("lvOnePartId", "p1");
		intent.putExtra("lvTwoPartId", "p2");
		intent.putExtra("newsPartType", type);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static void fill(Activity a, String title, String content) {
		((EditText) a.findViewById(R.id.et_title)).setText(title);
		((EditText) a.findViewById(R.id.et_content)).setText(content);
	}

	/** 入口按版块类型打开界面：0/1/6 列表用调用方的 appId，2/3/5 用本应用的；其它类型不打开 */
	@Test
	public void startPublishActivityByType() {
		// Looks up the implementation by module and interface name through ImplerControl, the way
		// a caller outside this module would.
		IStartPublishActivity start = (IStartPublishActivity) ImplerControl.getInstance().getImpl("publish",
				"IStartPublishActivity", null);
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		int[] types = { 0, 1, 6, 2, 3, 5 };
		Class<?>[] screens = { PublishListActivity.class, PublishListActivity.class, PublishListActivity.class,
				PublishImageCollectionsActivity.class, PublishCardActivity.class, PublishForumActivity.class };
		for (int i = 0; i < types.length; i++) {
			start.startPublishActivity(from, "other-app", "p1", "p2", types[i]);
			Intent next = shadowOf(from).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// The first three types, 0, 1 and 6, keep the caller's "other-app" id. The rest carry
			// APP_ID, hence the test i < 3.
			assertEquals(i < 3 ? "other-app" : APP_ID, next.getStringExtra("appId"));
		}
		// Type 4 belongs to neither group, so nothing is started and getNextStartedActivity
		// returns null.
		start.startPublishActivity(from, "other-app", "p1", "p2", 4);
		assertNull(shadowOf(from).getNextStartedActivity());
	}

	/** 各版块的发布条件不满足时提示，不发出请求，发布可再点 */
	@Test
	public void screensCheckTheirInput() {
		// The forum screen appears twice: once with an empty title, which trips the title check,
		// and once with a title but no content. The card screen lacks its card image, and the
		// media list lacks a recording.
		PublishBaseActivity[] screens = { open(PublishForumActivity.class, APP_ID, 5),
				open(PublishForumActivity.class, APP_ID, 5), open(PublishCardActivity.class, APP_ID, 3),
				open(PublishListActivity.class, APP_ID, Constants.TYPE_MEDIA) };
		// titles[i] and toasts[i] pair with screens[i]. After each failed check, publish must
		// still be enabled so the user can try again.
		String[] titles = { "", "Hello", "Hello", "Hello" };
		String[] toasts = { "请输入标题", "请输入内容", "请上传名片图片", "请选择录音" };
		for (int i = 0; i < screens.length; i++) {
			fill(screens[i], titles[i], "");
			screens[i].findViewById(R.id.publish).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			assertTrue(screens[i].findViewById(R.id.publish).isEnabled());
		}
		// None of the four rejected clicks reached the server.
		assertEquals(0, server.store.list("news").size());
	}

	/** 机构应用：机构成员以身份 2 发布，身份与机构记下，下次不再查询 */
	@Test
	public void orgMemberPublishesAsMember() throws Exception {
		// The app is owned by org1 with OwnerType 1, and u1 is listed as a member of org1. The
		// record is then expected to carry Identity 2 and OrgId org1.
		admin("appOwners", "{\"AppId\":\"" + APP_ID + "\",\"OwnerId\":\"org1\",\"OwnerType\":1}");
		admin("orgUsers", "{\"OrgId\":\"org1\",\"UserId\":\"u1\"}");
		final PublishForumActivity forum = open(PublishForumActivity.class, APP_ID, 5);
		fill(forum, "Meeting", "At nine");
		forum.findViewById(R.id.publish).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return forum.isFinishing();
			}
		});
		JsonObject item = server.store.list("news").get(0);
		assertEquals("At nine", item.get("Html").getAsString());
		assertEquals(2, item.get("Identity").getAsInt());
		assertEquals("org1", item.get("OrgId").getAsString());
		assertEquals(0, item.get("IsAnonymousUser").getAsInt());
		// The identity found during publish is also kept in SharedPreferencesUtil.
		assertEquals(2, SharedPreferencesUtil.getInstance().getUserIdentity());
	}

	/** 查不到应用所有者时发布失败；服务端拒绝（缺 AppId）时显示其消息；界面都不关闭 */
	@Test
	public void failuresKeepTheScreenOpen() throws Exception {
		// No owner is seeded yet, so the owner lookup fails. Waiting for the publish button to be
		// enabled again marks the end of the attempt.
		final PublishForumActivity forum = open(PublishForumActivity.class, APP_ID, 5);
		fill(forum, "Meeting", "At nine");
		forum.findViewById(R.id.publish).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return forum.findViewById(R.id.publish).isEnabled();
			}
		});
		assertEquals("发布失败", ShadowToast.getTextOfLatestToast());
		assertFalse(forum.isFinishing());
		// -1 shows no identity was stored after the failed lookup.
		assertEquals(-1, SharedPreferencesUtil.getInstance().getUserIdentity());

		admin("appOwners", "{\"AppId\":\"" + APP_ID + "\",\"OwnerId\":\"u2\",\"OwnerType\":0}");
		// A null appId makes the server reject the request. The screen shows the server's message
		// as a toast and stays open.
		final PublishForumActivity noApp = open(PublishForumActivity.class, null, 5);
		fill(noApp, "Meeting", "At nine");
		noApp.findViewById(R.id.publish).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "缺少AppId".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(noApp.isFinishing());
		assertTrue(noApp.findViewById(R.id.publish).isEnabled());
		assertEquals(1, SharedPreferencesUtil.getInstance().getUserIdentity());
		assertEquals(0, server.store.list("news").size());
	}

	/** 语音版块：选本地录音，上传到音频文件服务，以音频故事发布 */
	@Test
	public void voiceSectionPublishesAudioStory() throws Exception {
		admin("appOwners", "{\"AppId\":\"" + APP_ID + "\",\"OwnerId\":\"u1\",\"OwnerType\":0}");
		final PublishListActivity list = open(PublishListActivity.class, APP_ID, Constants.TYPE_MEDIA);
		// Five arbitrary bytes named talk.amr. Only the name and the length are checked after
		// upload.
		File audio = new File(RuntimeEnvironment.getApplication().getCacheDir(), "talk.amr");
		FileOutputStream out = new FileOutputStream(audio);
		out.write(new byte[] { 1, 2, 3, 4, 5 });
		out.close();
		// The audio button opens an ACTION_GET_CONTENT picker, which the test answers with the
		// file's URI.
		list.findViewById(R.id.audio).performClick();
		Intent pick = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(list).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(audio)));
		// With a recording chosen, the audio button is disabled, so no second recording can be
		// picked.
		assertFalse(list.findViewById(R.id.audio).isEnabled());

		// The recording is held as a CompressImageBean in the gv_pics adapter, like a picture, and
		// uploads in the background.
		final CompressImageBean bean = (CompressImageBean) ((GridView) list.findViewById(R.id.gv_pics))
				.getAdapter().getItem(0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return bean.getUploadStatus() == PublishPicView.UploadStatus.uploaded;
			}
		});
		// Content is left empty; with the recording attached, the publish still goes through.
		fill(list, "Morning talk", "");
		list.findViewById(R.id.publish).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.isFinishing();
			}
		});
		// The media section writes to the stories collection with MediaType 3. The original file
		// name is kept, and MediaUrl serves back the 5 uploaded bytes. Nothing goes to news.
		JsonObject story = server.store.list("stories").get(0);
		assertEquals(3, story.get("MediaType").getAsInt());
		assertEquals("talk.amr", story.get("MediaFileName").getAsString());
		assertEquals(5, PublishImageCollectionsFlowTest.read(story.get("MediaUrl").getAsString()).length);
		assertEquals(0, server.store.list("news").size());
	}

	/** 压缩图写不出（文件名过长）时标为失败；同一原图的 bean 在散列集合中相等 */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void compressedImageBeans() throws Exception {
		// The name is 220 characters long, 216 'p's plus ".png". That is long enough that the
		// compressed copy cannot be written, so compression reports failure.
		File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p".repeat(216) + ".png");
		FileOutputStream out = new FileOutputStream(pic);
		out.write(PublishImageCollectionsFlowTest.javaPng());
		out.close();
		CompressImageBean bean = new CompressImageUtill2().compressImage_Size(pic.getPath(), 50, 1);
		assertTrue(bean.isIsfailed());

		// This bean has only its local path set, yet the HashSet built from the failed bean
		// contains it. Equality and hashing therefore hold between beans that share a local path,
		// whatever their failure flag.
		CompressImageBean same = new CompressImageBean();
		same.setLocalPath(pic.getPath());
		assertTrue(new java.util.HashSet<CompressImageBean>(java.util.Arrays.asList(bean)).contains(same));
	}

	/** 上传失败的图片点一下，从原图重新压缩、上传 */
	@Test
	public void failedUploadRetriesOnTap() throws Exception {
		PublishForumActivity forum = open(PublishForumActivity.class, APP_ID, 5);
		File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "b.png");
		byte[] png = PublishImageCollectionsFlowTest.javaPng();
		FileOutputStream out = new FileOutputStream(pic);
		out.write(png);
		out.close();
		// 压缩后的文件已不在：第一次上传失败
		final CompressImageBean bean = new CompressImageUtill2().compressImage(pic.getPath(), 50, 1);
		// Compression itself succeeds, but the temp path is pointed at a file that does not exist,
		// so the first upload fails. Status pre and type TYPE_PIC make the bean look freshly
		// picked.
		bean.setLocalPath_temp(pic.getPath() + ".gone");
		bean.setUploadStatus(PublishPicView.UploadStatus.pre);
		bean.setUploadType(PublishPicView.PublishAttachType.TYPE_PIC);
		ArrayList<CompressImageBean> beans = new ArrayList<CompressImageBean>();
		beans.add(bean);
		// Picked images enter the forum screen as the "beans" extra of the album result, so the
		// prepared list is delivered that way.
		forum.findViewById(R.id.photo_album).performClick();
		shadowOf(forum).receiveResult(shadowOf(forum).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().putExtra("beans", beans));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return bean.getUploadStatus() == PublishPicView.UploadStatus.failed;
			}
		});
		GridView grid = (GridView) forum.findViewById(R.id.gv_pics);
		// Tapping item_image of a failed upload triggers the retry.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_image).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// 重新上传在 100 ms 后开始
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				return bean.getUploadStatus() == PublishPicView.UploadStatus.uploaded;
			}
		});
		// The retry recompressed from the original picture, so the temp path is back to b.png's
		// path.
		assertEquals(pic.getPath(), bean.getLocalPath_temp());
		assertArrayEquals(png, PublishImageCollectionsFlowTest.read(bean.getUploadPath()));
		// The retried picture replaced the failed one rather than being added, so the count stays
		// 1.
		assertEquals(1, forum.getCurrentCount());
	}
}
