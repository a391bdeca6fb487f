/*
 * Tests the audio path of publishing. A logged-in user opens the publish list in media mode, picks
 * an audio file through a result intent, waits until the attachment is uploaded to the local
 * server and taps it. ShadowMediaPlayer is given the file's media info and a create listener. That
 * lets the test reach the MediaPlayer the app creates and check its data source and playing state.
 */
package com.jh.publish;

import static com.jh.publish.PublishImageCollectionsFlowTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;

import com.jh.common.login.ILoginService;
import com.jh.component.getImpl.ImplerControl;
import com.jh.publish.activity.PublishListActivity;
import com.jh.publish.domain.CompressImageBean;
import com.jh.publish.utils.Constants;
import com.jh.publish.view.PublishPicView;
import com.jinher.commonlib.R;
import com.jinher.publishinterface.interfaces.IStartPublishActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PublishAudioPlayTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer(18480).start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** 语音版块：选手机里的录音，点一下附件，录音组件用 MediaPlayer 放这个文件 */
	@Test
	public void tapOnAttachedAudioPlaysIt() throws Exception {
		ILoginService.getIntance().login("u1", "Ann", "");
		// A five-byte file in the public music folder is the recording that gets picked.
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
		dir.mkdirs();
		File audio = new File(dir, "talk.amr");
		FileOutputStream out = new FileOutputStream(audio);
		out.write(new byte[] { 1, 2, 3, 4, 5 });
		out.close();
		// Without registered info ShadowMediaPlayer cannot prepare this data source; the info
		// gives 3000 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		// A one-element array lets the anonymous listener store the created player.
		final MediaPlayer[] player = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer mp, ShadowMediaPlayer shadow) {
				player[0] = mp;
			}
		});

		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		((IStartPublishActivity) ImplerControl.getInstance().getImpl("publish", "IStartPublishActivity", null))
				.startPublishActivity(from, "app1", "p1", "p2", Constants.TYPE_MEDIA);
		PublishListActivity list = Robolectric.buildActivity(PublishListActivity.class,
				shadowOf(from).getNextStartedActivity()).setup().get();
		list.findViewById(R.id.audio).performClick();
		Intent pick = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals("audio/*", pick.getType());
		// The picker's answer is fed back as a file Uri, as if the user had chosen the recording.
		shadowOf(list).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(audio)));

		GridView grid = (GridView) list.findViewById(R.id.gv_pics);
		final CompressImageBean bean = (CompressImageBean) grid.getAdapter().getItem(0);
		// waitFor, shared from PublishImageCollectionsFlowTest, waits for the bean to report
		// uploaded.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return bean.getUploadStatus() == PublishPicView.UploadStatus.uploaded;
			}
		});
		// A fresh item view from the adapter is clicked, so the click handler under test is the
		// one the adapter binds.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_image).performClick();
		assertEquals(DataSource.toDataSource(audio.getPath()), shadowOf(player[0]).getDataSource());
		assertTrue(player[0].isPlaying());
	}
}
