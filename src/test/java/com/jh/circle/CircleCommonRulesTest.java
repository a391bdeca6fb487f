/*
 * Exercises common circle helpers under Robolectric: the touch listener for linked text, resource
 * and file streams, media store cursors, file saving and compression, and the notification
 * CircleMessageHandler posts. Each test wraps a context, resource or provider so that it records
 * what the helper did, such as a started intent or a closed stream, and then asserts on that
 * record. The Pictures provider serves a cursor that the test fills in before registering the
 * provider.
 */
package com.jh.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jh.circle.common.EmojiUtil;
import com.jh.circle.common.FileUtils;
import com.jh.circle.common.StringUtils;
import com.jh.circle.messagecenter.CircleMessageHandler;
import com.jh.circle.netservices.SaveImageTask;
import com.jh.common.messagecenter.JHMessage;
import com.jh.common.messagecenter.MessagePacket;
import com.jinher.commonlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Rules of the circle's helpers: linked text touches, files, cursors and streams, the coupon
 * notification.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleCommonRulesTest {

	/** A picture provider whose one row's cursor the test can look at. */
	public static class Pictures extends ContentProvider {
		/**
		 * Set by the test before the provider is registered. query hands back this same cursor for
		 * any uri, so the test can later check that it was closed.
		 */
		static MatrixCursor cursor;

		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return cursor; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Sends one event at (x, 1) with down time and event time both 0. The x decides whether the
	 * touch lands on the linked text, and y 1 keeps it on the first line.
	 */
	private static void touch(View.OnTouchListener listener, View v, int action, float x) {
		listener.onTouch(v, MotionEvent.obtain(0, 0, action, x, 1, 0));
	}

	@Test
	public void linkedTextClicksInItsOwnScreenAndADragCancelsTheLongPress() {
		Activity first = Robolectric.buildActivity(Activity.class).setup().get();
		// A listener is first made for an activity that then finishes. A listener that kept that
		// first context would start the dial screen there and leave started empty, so get(0) would
		// fail.
		StringUtils.getLinkedTextViewListener(first);
		first.finish();
		final List<Intent> started = new ArrayList<Intent>();
		// The wrapper records intents instead of starting them, which shows which context the
		// click went through.
		Context second = new ContextWrapper(Robolectric.buildActivity(Activity.class).setup().get()) {
			public void startActivity(Intent intent) {
				started.add(intent);
			}
		};
		TextView tv = new TextView(second);
		SpannableString text = new SpannableString("123456");
		text.setSpan(new URLSpan("tel:123456"), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(text);
		// Measuring and laying out at 400 by 100 gives the text a layout, so a touch at x 1 falls
		// inside the tel span.
		tv.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		tv.layout(0, 0, 400, 100);
		View.OnTouchListener listener = StringUtils.getLinkedTextViewListener(second);
		touch(listener, tv, MotionEvent.ACTION_DOWN, 1);
		touch(listener, tv, MotionEvent.ACTION_UP, 1);
		// A down and an up on the span start a dial intent for the tel number.
		assertEquals(Intent.ACTION_DIAL, started.get(0).getAction());

		// a purely horizontal drag is a scroll, not a long press
		final boolean[] longPressed = new boolean[1];
		tv.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				longPressed[0] = true;
				return true;
			}
		});
		touch(listener, tv, MotionEvent.ACTION_DOWN, 1);
		// Moving 59 px sideways counts as a drag, which must cancel the pending long press.
		touch(listener, tv, MotionEvent.ACTION_MOVE, 60);
		// Idling one second runs past the long-press timeout, so a long press that was still
		// pending would fire now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(longPressed[0]);
		// The final up closes the gesture.
		touch(listener, tv, MotionEvent.ACTION_UP, 60);
	}

	@Test
	public void streamsAndCursorsAreClosedAndAnUnwrittenPictureHasNoPath() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		// the emoji picture's resource stream
		final boolean[] closed = new boolean[1];
		// Wraps the application so every raw resource opens as an empty stream that records its
		// close. The Resources subclass reuses the real assets, metrics and configuration.
		Context counting = new ContextWrapper(app) {
			public Resources getResources() {
				Resources r = app.getResources();
				return new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
					public InputStream openRawResource(int id) {
						return new ByteArrayInputStream(new byte[0]) {
							public void close() {
								closed[0] = true;
							}
						};
					}
				};
			}
		};
		// readBitmap must close the stream even though the stream holds no bytes.
		EmojiUtil.getInstace(app).readBitmap(counting, R.drawable.circle_express_1);
		assertTrue(closed[0]);

		// the media store's cursor
		Pictures.cursor = new MatrixCursor(new String[] { "_data" });
		Pictures.cursor.addRow(new Object[] { "/sdcard/a.jpg" });
		Robolectric.setupContentProvider(Pictures.class, "pics");
		assertEquals("/sdcard/a.jpg", StringUtils.getImagePath(app, Uri.parse("content://pics/1")));
		// getImagePath must close the cursor once it has read the path.
		assertTrue(Pictures.cursor.isClosed());

		// a copy into a missing folder leaves no stream open on the picture
		File picture = File.createTempFile("pic", ".jpg");
		try {
			// The missing folder under the temp file's parent does not exist, so the copy must
			// throw FileNotFoundException.
			FileUtils.saveToSDCard(picture.getPath(), picture.getParent() + "/missing/");
			fail();
		} catch (FileNotFoundException expected) {
		}
		// Lists this process's open descriptors through /proc, which exists only on Linux-like
		// hosts. No descriptor may still resolve to the picture, so the copy's input stream was
		// closed on failure.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			assertNotEquals(picture.getCanonicalPath(), fd.getCanonicalPath());
		}

		// a folder that cannot be written, or no storage: no path; a compressed picture stays the original, saving it fails
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The target folder is the temp file's path plus a slash, which is a file and not a
		// directory. Writing the bitmap fails there, so null comes back even though storage reads
		// as mounted.
		assertNull(FileUtils.saveToSDCard(picture.getPath() + "/", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "a.jpg"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// With storage removed, compressPic returns the input path unchanged.
		assertEquals(picture.getPath(), FileUtils.compressPic(picture.getPath()));
		SaveImageTask save = new SaveImageTask(picture.getPath(), app);
		// doTask runs synchronously here, and the failure shows in isSuccess without an exception
		// reaching the test.
		save.doTask();
		assertFalse(save.isSuccess());
	}

	@Test
	public void couponNotificationShowsAnAppIconThatIsNoBitmap() {
		Application app = RuntimeEnvironment.getApplication();
		// A ShapeDrawable has no bitmap behind it, and 48 by 48 gives it a size to draw at.
		ShapeDrawable icon = new ShapeDrawable();
		icon.setIntrinsicWidth(48);
		icon.setIntrinsicHeight(48);
		// Points the app icon at a resource that the package manager shadow resolves to that
		// shape, so the handler meets an icon that is not a bitmap.
		app.getApplicationInfo().icon = R.drawable.circle_express_1;
		shadowOf(app.getPackageManager()).addDrawableResolution(app.getPackageName(), R.drawable.circle_express_1, icon);
		JHMessage message = new JHMessage();
		// The content is the JSON the handler parses, with MessageType 3 as the case under test.
		message.setContent("{\"Id\":\"m1\",\"UserName\":\"Bob\",\"AppName\":\"Circle\",\"SubTime\":\"2026-01-01 10:00:00\",\"MessageType\":3}");
		MessagePacket packet = new MessagePacket();
		packet.getMessages().add(message);
		CircleMessageHandler.getInstance().handleMessage(packet);
		// Exactly one notification is posted for the one message.
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}
}
