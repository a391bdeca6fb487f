/*
 * Crawls the app's screens breadth-first, starting from InitAcitivity. Each queued intent is built
 * into an activity, given time to load, printed with its visible texts and drawn to a PNG. Every
 * activity that the screen or the application starts is then queued. After a screen is shown, each
 * visible view with a click listener is clicked in turn, and the screens those clicks start are
 * queued too. The seen set limits each class name to one visit, and shot numbers the screenshots
 * in visit order.
 */
package com.jh.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jh.common.app.application.AppSystem;
import com.jh.net.JHHttpClient;
import com.jh.startpage.activity.InitAcitivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import standin.server.StandInServer;

/**
 * The README's start command: starts the stand-in server (with stubs/server/example-data.json and
 * one post), launches the launcher activity, follows
 * each screen it opens (and each entry of the home screen), prints the screen with its visible
 * texts and saves a screenshot of each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
	private StandInServer server;
	/**
	 * Insertion-ordered, so visit order is kept; add returns false for a name already visited.
	 */
	private final Set<String> seen = new LinkedHashSet<String>();
	private int shot;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer(18480).start();
		// 没有界面创建的内容（轮播图、活动）来自数据文件；一条分享像应用发表时那样发给服务
		server.loadData("stubs/server/example-data.json");
		// The AppId is taken from AppSystem, so the post belongs to the app id the screens run
		// with.
		new JHHttpClient().request(server.getBase() + "Jinher.AMP.IUS.SV.IUSAddDataSV.svc/AddIUSPicText",
				"{\"dto\":{\"AppId\":\"" + AppSystem.getInstance().getAppId()
						+ "\",\"UserId\":\"u1\",\"UserName\":\"Ann\",\"Content\":\"Hello circle #spring#\","
						+ "\"Topic\":[{\"Topic\":\"spring\"}]}}");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void run() throws Exception {
		List<Intent> next = new ArrayList<Intent>();
		next.add(new Intent(RuntimeEnvironment.getApplication(), InitAcitivity.class));
		while (!next.isEmpty()) {
			Intent intent = next.remove(0);
			// An intent without a component is keyed by its string form; Class.forName then fails
			// on it, and show reports it as not part of this program.
			String name = intent.getComponent() == null ? String.valueOf(intent) : intent.getComponent().getClassName();
			if (!seen.add(name)) {
				continue;
			}
			Activity activity = show(intent, name);
			if (activity == null) {
				continue;
			}
			collect(activity, next);
			// 首页：逐个点击可点的入口，跟随它打开的界面
			List<View> clickable = new ArrayList<View>();
			// All clickables are gathered before any click, so views added by a click are not
			// clicked in this pass.
			clickables(activity.getWindow().getDecorView(), clickable);
			for (View v : clickable) {
				v.performClick();
				idle(300);
				// After each click the activities it started are queued; they are shown only after
				// this screen's loop ends.
				collect(activity, next);
			}
		}
	}

	private Activity show(Intent intent, String name) throws Exception {
		Class<?> cls;
		try {
			cls = Class.forName(name);
		} catch (ClassNotFoundException e) {
			System.out.println("== " + name + ": not part of this program");
			return null;
		}
		@SuppressWarnings("unchecked")
		ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class<? extends Activity>) cls, intent);
		// setup runs the activity through create, start and resume and makes it visible.
		Activity activity = controller.setup().get();
		// 1.5 seconds of real time lets background requests answer and post their results before
		// the texts are read.
		idle(1500);
		View root = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		texts(root, texts);
		System.out.println("== screen " + name + (activity.isFinishing() ? " (finished)" : ""));
		System.out.println("   texts: " + texts);
		save(root, cls.getSimpleName());
		return activity;
	}

	private void collect(Activity activity, List<Intent> next) {
		Intent started;
		while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
			next.add(started);
		}
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			next.add(started);
		}
	}

	private void idle(long millis) throws InterruptedException {
		// Real time passes while the main looper is drained every 20 ms, so work finished on other
		// threads is delivered. The final idleFor then moves the looper clock one second ahead to
		// run delayed posts.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}

	private void texts(View v, List<String> out) {
		// isShown is false if this view or any ancestor is not visible, so hidden subtrees add no
		// texts.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				out.add(t.toString().trim());
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private void clickables(View v, List<View> out) {
		if (!v.isShown()) {
			return;
		}
		if (v.hasOnClickListeners()) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				clickables(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private void save(View root, String name) throws Exception {
		// An unmeasured root falls back to 480 by 800 pixels.
		int w = root.getWidth() > 0 ? root.getWidth() : 480;
		int h = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// shot is raised before use, so a third screen named InitAcitivity would be saved as
		// 03-InitAcitivity.png.
		File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   screenshot: " + file.getPath());
	}
}
