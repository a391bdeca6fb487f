/*
 * Robolectric tests of the start screen InitAcitivity: its countdown and skip button, which open
 * PlacerTemplateActivity, and the face task, which asks the local server for the app's record.
 * Each test gets a new server in setUp. putApp seeds that server's "apps" store with a record for
 * the current AppId, and the activity saves what it fetches: the theme index, the start image
 * address in FACEIMGURL, the image file in FileCache and the icon address in shareappicon.
 * Downloads run off the main thread, so waitFor polls the wall clock and idles the main looper
 * until a condition holds.
 */
package com.jh.startpage.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.jh.circle.common.ListRefreshManager;
import com.jh.common.about.activity.FeedBackActivityNew;
import com.jh.common.about.service.GetFaceTask;
import com.jh.common.app.application.AppSystem;
import com.jh.common.app.util.CommonUtils;
import com.jh.common.cache.FileCache;
import com.jh.common.messagecenter.notification.NotifyManager;
import com.jh.eventControler.EventControler;
import com.jh.placerTemplate.PlacerTemplateActivity;
import com.jh.startpage.service.ServiceImpl;
import com.jh.startpage.utils.AdvertisementReflection;
import com.jh.startpageInterface.event.OnCreateEvent;
import com.jinher.commonlib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class InitAcitivityTest {
	/**
	 * A full start image address is server.getBase() plus this path plus a file name; that whole
	 * string is also the key for FACEIMGURL and for FileCache, so the tests compare whole
	 * addresses.
	 */
	private static final String GET_FILE = "Jinher.JAP.BaseApp.FileServer.UI/FileManage/GetFile?fileURL=";
	private StandInServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		// A new server on port 18480 for every test, so each store holds only what that test puts
		// in; tearDown stops it so the next test can bind the port again.
		server = new StandInServer(18480).start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	// 1. 无广告：倒计时到 3 时打开版式 placer 的首页
	@Test
	public void countdownOpensHomeScreenOfLayoutType() {
		InitAcitivity activity = Robolectric.buildActivity(InitAcitivity.class).setup().get();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(activity.findViewById(R.id.btnSkip).isShown());

		// The main looper's clock only moves when idled: nothing may start by 2 seconds, and the
		// home screen must be started once 3 seconds have passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertHomeStarted(activity);
	}

	// 离开后很快回来：倒计时仍每秒一次，不加快
	@Test
	public void leavingAndReturningKeepsOneCountdown() {
		// Pausing and resuming before any time passes must not add a second timer; if the
		// countdown ran faster, a start would already be queued at the first check.
		InitAcitivity activity = Robolectric.buildActivity(InitAcitivity.class).setup().pause().resume().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertHomeStarted(activity);
	}

	// 2. 跳过：立即打开首页
	@Test
	public void skipOpensHomeScreenAtOnce() {
		InitAcitivity activity = Robolectric.buildActivity(InitAcitivity.class).setup().get();
		// No looper idling after the click, so the home screen must be started within the click
		// itself.
		activity.findViewById(R.id.btnSkip).performClick();
		assertHomeStarted(activity);
	}

	// 3. 启动图和风格：下载新图，记下地址，下次启动作为窗口背景
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void startImageIsDownloadedAndShownOnNextStart() throws Exception {
		byte[] png = png();
		server.store.putFile("start.png", png);
		final String url = server.getBase() + GET_FILE + "start.png";
		putApp(3, url, null);

		InitAcitivity first = Robolectric.buildActivity(InitAcitivity.class).setup().get();
		Drawable background = first.getWindow().getDecorView().getBackground();
		// On the first start no image is saved yet, so the background is the plain
		// startpage_loading_first colour.
		assertEquals(app.getColor(R.color.startpage_loading_first),
				((GradientDrawable) background).getColor().getDefaultColor());
		// The address is saved only after the download, so wait for it before checking the theme
		// and the file.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return url.equals(faceImgUrl());
			}
		});
		assertEquals(3, CommonUtils.getThemeIndex(app));
		// The cached file must match the served PNG byte for byte.
		assertArrayEquals(png, read(imageFile(url)));

		// A second start finds the cached file for the saved address and uses it as a bitmap
		// background.
		InitAcitivity next = Robolectric.buildActivity(InitAcitivity.class).setup().get();
		assertTrue(next.getWindow().getDecorView().getBackground() instanceof BitmapDrawable);
	}

	// 4. 应用图标地址存入 shareappicon
	@Test
	public void appIconAddressIsStored() {
		// With an empty start address only the icon address is expected to be saved.
		putApp(1, "", "http://127.0.0.1:18480/icon.png");
		Robolectric.buildActivity(InitAcitivity.class).setup();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "http://127.0.0.1:18480/icon.png".equals(
						app.getSharedPreferences("shareappicon", 0).getString("shareappicon", null));
			}
		});
	}

	// 5. 通知默认值：开启反馈和推送消息；提示开关取自 notifiOnOff，没有时为开
	@Test
	public void notificationDefaultsFollowNotifiOnOff() {
		// pushKey is saved as false before the start, so NotifyManager must follow it; soundAndLED
		// is reset so the test sees the activity set it to true again.
		app.getSharedPreferences("notifiOnOff", 0).edit().putBoolean("pushKey", false).commit();
		FeedBackActivityNew.soundAndLED = false;
		Robolectric.buildActivity(InitAcitivity.class).setup();
		assertTrue(FeedBackActivityNew.soundAndLED);
		assertFalse(NotifyManager.getManager().isSoundAndLED());
		assertTrue(app.getSharedPreferences("mesReceiveControl", 0).getBoolean("feedbackMessageEnable", false));
		assertTrue(app.getSharedPreferences("mesReceiveControl", 0).getBoolean("pushMessageEnable", false));
	}

	// 6. 启动事件到达订阅者；圈子组件经注册表清除列表刷新状态
	@Test
	public void startUpEventReachesSubscribersAndCircleStatusIsCleared() {
		// Changes the list refresh status first; after the start recommendsNeedRefresh() must be
		// true.
		ListRefreshManager.getInstance().recommendsUpdateStatus();
		Subscriber subscriber = new Subscriber();
		// Registered before the activity is built so the OnCreateEvent sent during setup reaches
		// it; the finally block unregisters it so the shared EventControler keeps no reference
		// after this test.
		EventControler.getDefault().register(subscriber);
		try {
			InitAcitivity activity = Robolectric.buildActivity(InitAcitivity.class).setup().get();
			// The event must have arrived by the time setup() returns, and it must carry the
			// activity itself as its context.
			assertSame(activity, subscriber.event.getContext());
		} finally {
			EventControler.getDefault().unregister(subscriber);
		}
		assertTrue(ListRefreshManager.getInstance().recommendsNeedRefresh());
	}

	/**
	 * Keeps the last OnCreateEvent that onEventMainThread receives.
	 */
	public static class Subscriber {
		OnCreateEvent event;

		public void onEventMainThread(OnCreateEvent event) {
			this.event = event;
		}
	}

	// 7. 没有广告组件：不加广告控件，照常倒计时
	@Test
	public void withoutAdComponentNoAdIsShown() {
		// Precondition: no ad component on the test classpath; otherwise the checks below would
		// not hold.
		assertFalse(AdvertisementReflection.hasAdvertisement());
		InitAcitivity activity = Robolectric.buildActivity(InitAcitivity.class).setup().get();
		assertEquals(0, ((LinearLayout) activity.findViewById(R.id.advertiseview)).getChildCount());
		assertFalse(activity.findViewById(R.id.startpager_ll).isShown());
	}

	// 没有网络：不请求、不下载，页面照常打开首页
	@Test
	public void withoutNetworkNothingIsFetched() throws Exception {
		server.store.putFile("start.png", png());
		putApp(2, server.getBase() + GET_FILE + "start.png", "http://127.0.0.1:18480/icon.png");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the activity must neither request the record nor download
		// anything.
		shadowOf(cm).setActiveNetworkInfo(null);

		InitAcitivity activity = Robolectric.buildActivity(InitAcitivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertHomeStarted(activity);
		// Nothing is saved: theme 0, address "" (faceImgUrl's default) and no icon entry.
		assertEquals(0, CommonUtils.getThemeIndex(app));
		assertEquals("", faceImgUrl());
		assertNull(app.getSharedPreferences("shareappicon", 0).getString("shareappicon", null));
	}

	// 新地址：下载新图并删除旧图；同一地址：本地文件不在时重新下载
	@Test
	public void newUrlReplacesOldImageAndSameUrlRedownloadsMissingFile() throws Exception {
		server.store.putFile("a.png", png());
		server.store.putFile("b.png", png());
		final String urlA = server.getBase() + GET_FILE + "a.png";
		final String urlB = server.getBase() + GET_FILE + "b.png";
		putApp(1, urlA, null);
		Robolectric.buildActivity(InitAcitivity.class).setup();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return urlA.equals(faceImgUrl());
			}
		});
		assertTrue(imageFile(urlA).exists());

		// A second record with urlB; the next start must switch to it and delete the file for
		// urlA.
		putApp(1, urlB, null);
		Robolectric.buildActivity(InitAcitivity.class).setup();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return urlB.equals(faceImgUrl());
			}
		});
		assertFalse(imageFile(urlA).exists());
		assertTrue(imageFile(urlB).exists());

		// The saved address stays urlB while its file is gone, so the third start must download it
		// again.
		assertTrue(imageFile(urlB).delete());
		Robolectric.buildActivity(InitAcitivity.class).setup();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits on the file's length, because the saved address already equals urlB.
				return imageFile(urlB).length() > 0;
			}
		});
		assertEquals(urlB, faceImgUrl());
	}

	// 服务端没有本应用时任务失败；风格不在 1-4、地址为 "null" 时保留已存的值
	@Test
	public void faceAnswersOutsideTheRulesKeepWhatIsSaved() throws Exception {
		// The activity is only built, not set up, so its lifecycle never runs; the task is run by
		// hand on the test thread.
		ServiceImpl serviceImpl = new ServiceImpl(Robolectric.buildActivity(InitAcitivity.class).get());
		GetFaceTask task = serviceImpl.getGetStartFaceTask();
		// The store holds no record for this app yet, so the task fails.
		task.doTask();
		assertFalse(task.isSuccess());

		CommonUtils.saveThemeIndex(app, 2);
		// Face style 7 is outside 1 to 4, and the address is the text "null"; success() must keep
		// theme 2 and save no address.
		putApp(7, "null", null);
		task = serviceImpl.getGetStartFaceTask();
		task.doTask();
		assertTrue(task.isSuccess());
		task.success();
		assertEquals(2, CommonUtils.getThemeIndex(app));
		assertEquals("", faceImgUrl());
	}

	private void assertHomeStarted(InitAcitivity activity) {
		// Takes the next queued start from the shadow's list.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlacerTemplateActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	/**
	 * Gson stores a null appIcon as JsonNull, so the record always has all four keys.
	 */
	private void putApp(int faceStyle, String startPageUrl, String appIcon) {
		JsonObject o = new JsonObject();
		o.addProperty("AppId", AppSystem.getInstance().getAppId());
		o.addProperty("FaceStyle", faceStyle);
		o.addProperty("StartPageUrl", startPageUrl);
		o.addProperty("AppIcon", appIcon);
		server.store.add("apps", o);
	}

	private String faceImgUrl() {
		// "" when no address has been saved.
		return app.getSharedPreferences("FACEIMGURL", 0).getString("appPackFaceStartImgUrl", "");
	}

	private File imageFile(String url) {
		return new File(FileCache.getInstance(app).getLocalFileAbsoluteName(url, FileCache.FileEnum.IMAGE));
	}

	private static void waitFor(Callable<Boolean> done) {
		// Ten seconds of wall-clock time, not looper time, because the downloads run on real
		// threads.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!done.call()) {
				// A timeout fails with AssertionError, which the catch below does not take, since
				// it only catches Exception.
				assertTrue("timed out", System.currentTimeMillis() < end);
				Thread.sleep(20);
				// Runs callbacks that background threads have posted to the main looper, such as
				// the code that saves the address.
				shadowOf(Looper.getMainLooper()).idle();
			}
		} catch (Exception e) {
			// Exceptions from the condition or from sleep fail the test instead of being declared.
			throw new AssertionError(e);
		}
	}

	private static byte[] png() throws Exception {
		// A 40 by 60 black image; only its encoded bytes matter, as the file the server hands out.
		BufferedImage image = new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static byte[] read(File file) throws Exception {
		FileInputStream in = new FileInputStream(file);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		// Reads in 4 KB chunks until read returns -1 at end of file.
		while ((n = in.read(b)) != -1) {
			out.write(b, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
