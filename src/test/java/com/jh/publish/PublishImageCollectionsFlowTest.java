/*
 * End-to-end flows of the image-collection publish screen against StandInServer. The first test
 * seeds an app owner, logs in and writes a PNG into DCIM/Camera. It then drives the picker chain
 * by hand: each screen's result intent is handed to its caller with receiveResult, innermost
 * first. After that it waits for the background upload, clicks publish and checks the stored news
 * record. The second test feeds the camera request a result that carries a file URI. The static
 * helpers waitFor, read and javaPng are shared with PublishRulesTest.
 */
package com.jh.publish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.jh.common.login.ILoginService;
import com.jh.net.JHHttpClient;
import com.jh.publish.activity.PublishImageCollectionsActivity;
import com.jh.publish.activity.SelectPicActivity;
import com.jh.publish.activity.SelectPicShowImageActivity;
import com.jh.publish.domain.CompressImageBean;
import com.jh.publish.view.PublishPicView;
import com.jinher.commonlib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PublishImageCollectionsFlowTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer(18480).start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** 相册版块：选一张图片、上传、发布，服务端存下这条图文 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pickUploadAndPublish() throws Exception {
		// Records u1 as owner of the app, with OwnerType 0, through the server's admin endpoint.
		// The published record is later expected to carry Identity 0.
		new JHHttpClient().request(server.getBase() + "admin/add?collection=appOwners",
				"{\"AppId\":\"8f3c2a1e-5b7d-4e60-9a2f-1c0d3e4b5a69\",\"OwnerId\":\"u1\",\"OwnerType\":0}");
		ILoginService.getIntance().login("u1", "Ann", "");
		// Exactly one image sits in DCIM/Camera, so the picker's first folder entry reads "Camera
		// (1)".
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		dir.mkdirs();
		byte[] png = javaPng();
		FileOutputStream out = new FileOutputStream(new File(dir, "a.png"));
		out.write(png);
		out.close();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.bt_publish_pics).performClick();
		final PublishImageCollectionsActivity publish = Robolectric.buildActivity(
				PublishImageCollectionsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		((EditText) publish.findViewById(R.id.et_title)).setText("Spring trip");

		// 相册 -> 目录 -> 勾选图片 -> 确定
		publish.findViewById(R.id.photo_album).performClick();
		ShadowActivity.IntentForResult toPicker = shadowOf(publish).getNextStartedActivityForResult();
		SelectPicActivity picker = Robolectric.buildActivity(SelectPicActivity.class, toPicker.intent).setup().get();
		ListView folders = (ListView) picker.findViewById(R.id.lv_folders);
		assertEquals("Camera (1)", folders.getAdapter().getItem(0));
		// Clicking position 0 makes the picker start the folder screen for the Camera folder, for
		// a result.
		folders.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult toFolder = shadowOf(picker).getNextStartedActivityForResult();
		SelectPicShowImageActivity folder = Robolectric.buildActivity(SelectPicShowImageActivity.class,
				toFolder.intent).setup().get();
		GridView grid = (GridView) folder.findViewById(R.id.child_grid);
		// getView with a null convertView builds a fresh row for position 0. Clicking its
		// rl_checkbox ticks the only image before bt_send returns the selection.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.rl_checkbox).performClick();
		folder.findViewById(R.id.bt_send).performClick();
		// Results are passed back innermost first. The picker gets the folder's result, and only
		// then is the picker's own result intent read and handed to the publish screen.
		shadowOf(picker).receiveResult(toFolder.intent, Activity.RESULT_OK, shadowOf(folder).getResultIntent());
		shadowOf(publish).receiveResult(toPicker.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

		// The first item of image_list is the bean for the picked file. Its upload runs off the
		// main thread, so its status is polled.
		final CompressImageBean bean = (CompressImageBean) ((ListView) publish.findViewById(R.id.image_list))
				.getAdapter().getItem(0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return bean.getUploadStatus() == PublishPicView.UploadStatus.uploaded;
			}
		});
		// Downloading the upload path must give back exactly the bytes written to a.png.
		assertArrayEquals(png, read(bean.getUploadPath()));

		publish.findViewById(R.id.publish).performClick();
		// Publishing is asynchronous. The screen finishing is taken as the sign that the request
		// completed.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return publish.isFinishing();
			}
		});
		List<JsonObject> news = server.store.list("news");
		assertEquals(1, news.size());
		JsonObject item = news.get(0);
		assertEquals("Spring trip", item.get("Name").getAsString());
		// Type 2 is the one bt_publish_pics passes, as PublishEntriesTest checks.
		assertEquals(2, item.get("NewsPartType").getAsInt());
		assertEquals(0, item.get("Identity").getAsInt());
		JsonObject pic = item.getAsJsonArray("PicList").get(0).getAsJsonObject();
		// ImgUrl is the upload path with the picture's size appended. javaPng draws a 4x3 image,
		// hence "&widht=4&height=3".
		assertEquals(bean.getUploadPath() + "&widht=4&height=3", pic.get("ImgUrl").getAsString());
		// The single picture is flagged as cover, with Cover 1.
		assertEquals(1, pic.get("Cover").getAsInt());
	}

	/** 相机不写指定文件、以数据 URI 返回照片：照片加入并上传 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cameraPhotoReturnedAsUri() throws Exception {
		ILoginService.getIntance().login("u1", "Ann", "");
		// The photo lives in the cache directory, not under DCIM, so it can only reach the screen
		// through the returned URI.
		File photo = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
		FileOutputStream out = new FileOutputStream(photo);
		out.write(javaPng());
		out.close();
		PublishImageCollectionsActivity publish = Robolectric.buildActivity(PublishImageCollectionsActivity.class)
				.setup().get();
		// The camera button starts an activity for a result. The test answers it with RESULT_OK
		// and an intent whose data is the photo's file URI.
		publish.findViewById(R.id.camera).performClick();
		shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
		ListView images = (ListView) publish.findViewById(R.id.image_list);
		assertEquals(1, images.getAdapter().getCount());
		final CompressImageBean bean = (CompressImageBean) images.getAdapter().getItem(0);
		// The bean's local path is the file the URI points to, and upload then proceeds from it.
		assertEquals(photo.getPath(), bean.getLocalPath());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return bean.getUploadStatus() == PublishPicView.UploadStatus.uploaded;
			}
		});
	}

	/**
	 * Polls up to 500 times, sleeping 20 ms and draining the main looper each round, about 10 s in
	 * all. Draining lets posted callbacks, such as status updates, run. The last assertTrue fails
	 * the test if the condition never became true.
	 */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	static byte[] read(String url) throws Exception {
		// Opens the URL as a stream and reads it to the end, so an uploaded file can be compared
		// byte for byte.
		return java.io.InputStream.class.cast(new URL(url).openStream()).readAllBytes();
	}

	/** 一张 4x3 的 png */
	static byte[] javaPng() throws Exception {
		// Builds a 4x3 RGB image and encodes it as PNG in memory. Its width and height are what
		// later appear in ImgUrl.
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(4, 3,
				java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
