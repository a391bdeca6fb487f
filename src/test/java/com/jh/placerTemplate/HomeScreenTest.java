/*
 * Tests the placer home screen against the shipped layout and menu, with a local server on port
 * 18480 started for each test. launch opens PlacerTemplateActivity by explicit intent. The tests
 * walk fixed child positions under placer_content and placer_bottom, so a change in layout order
 * breaks them. Figures added to the server's carouselFigures collection make the carousel visible
 * and rotate it on a timer. The carousel reports clicks as ClickEvent through EventControler and
 * stops rotating after pause.
 */
package com.jh.placerTemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.eventControler.EventControler;
import com.jh.net.JHHttpClient;
import com.jh.placerTemplate.placer.widget.bottomMenu.view.NewsMainMenuView;
import com.jh.placerTemplate.placer.widget.carouselFigureView.CarouselFigureView;
import com.jh.placerTemplate.placer.widget.gridView.SonGridView;
import com.jh.placerTemplate.placer.widget.pageView.PageView;
import com.jh.templateinterface.event.ClickEvent;
import com.jh.templateinterface.model.CarouselFigureDto;
import com.jinher.commonlib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer(18480).start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** 启动页的格式 placer 打开首页 */
	private ActivityController<PlacerTemplateActivity> launch() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlacerTemplateActivity.class);
		return Robolectric.buildActivity(PlacerTemplateActivity.class, intent).setup();
	}

	@Test
	public void homeShowsShippedLayout() {
		PlacerTemplateActivity activity = launch().get();
		ViewGroup content = (ViewGroup) activity.findViewById(R.id.placer_content);
		// Child 0 of the content is the top container; its children are the carousel, the PageView
		// and the publish text, in that order.
		ViewGroup top = (ViewGroup) content.getChildAt(0);
		assertTrue(top.getChildAt(0) instanceof CarouselFigureView);
		// 服务端没有轮动图时不显示
		assertEquals(View.GONE, top.getChildAt(0).getVisibility());
		PageView page = (PageView) top.getChildAt(1);
		// The first page of the PageView's pager is the entry grid.
		SonGridView grid = (SonGridView) ((ViewPager) page.findViewById(R.id.vp_content)).getChildAt(0);
		assertEquals(new ArrayList<String>(java.util.Arrays.asList("Circle", "Publish")), texts(grid));
		assertEquals("Publish news", texts(top.getChildAt(2)).get(0));

		View bottom = activity.findViewById(R.id.placer_bottom);
		assertEquals(View.VISIBLE, bottom.getVisibility());
		// The menu view sits two levels down inside the bottom area.
		NewsMainMenuView menu = (NewsMainMenuView) ((ViewGroup) ((ViewGroup) bottom).getChildAt(0)).getChildAt(0);
		assertEquals(java.util.Arrays.asList("Home", "Circle", "Publish"), texts(menu));
		// The circle button gets an icon drawable from its menu item.
		assertNotNull(((ImageView) menu.getButtonView("circle").findViewById(R.id.but_image)).getDrawable());
	}

	@Test
	public void entriesOpenTheirParts() {
		PlacerTemplateActivity activity = launch().get();
		ViewGroup content = (ViewGroup) activity.findViewById(R.id.placer_content);
		ViewGroup top = (ViewGroup) content.getChildAt(0);
		NewsMainMenuView menu = (NewsMainMenuView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.placer_bottom)).getChildAt(0)).getChildAt(0);
		PageView page = (PageView) top.getChildAt(1);
		View publishCell = findText(page, "Publish");

		// Clicks go to the home button, the publish menu button, the parent of the Publish grid
		// text and the publish text. Home reopens PlacerTemplateActivity; the other three open
		// com.jh.publish.MainActivity.
		View[] entries = { menu.getHome(), menu.getButtonView("publish"), (View) publishCell.getParent(), top.getChildAt(2) };
		String[] opened = { PlacerTemplateActivity.class.getName(), "com.jh.publish.MainActivity",
				"com.jh.publish.MainActivity", "com.jh.publish.MainActivity" };
		for (int i = 0; i < entries.length; i++) {
			// performClick returns true only when a click listener is set, so each entry must have
			// one.
			assertTrue(entries[i].performClick());
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(opened[i], next.getComponent().getClassName());
		}
	}

	/**
	 * Collects each ClickEvent delivered to onEventMainThread while it is registered with
	 * EventControler.
	 */
	public static class Clicks {
		List<ClickEvent> events = new ArrayList<ClickEvent>();

		public void onEventMainThread(ClickEvent event) {
			events.add(event);
		}
	}

	@Test
	public void carouselShowsServerFigures() throws Exception {
		// Three figures are stored on the server before the activity starts.
		new JHHttpClient().request(server.getBase() + "admin/add?collection=carouselFigures",
				"[{\"title\":\"Spring\",\"hotSpotPhoto\":\"" + server.getBase() + "pic/1.png\"},"
						+ "{\"title\":\"Summer\",\"hotSpotPhoto\":\"" + server.getBase() + "pic/2.png\"},"
						+ "{\"title\":\"Autumn\",\"hotSpotPhoto\":\"" + server.getBase() + "pic/3.png\"}]");
		ActivityController<PlacerTemplateActivity> controller = launch();
		ViewGroup top = (ViewGroup) ((ViewGroup) controller.get().findViewById(R.id.placer_content)).getChildAt(0);
		CarouselFigureView carousel = (CarouselFigureView) top.getChildAt(0);
		// Waits up to 250 × 20 ms, about 5 seconds, idling the main looper, until the figures
		// arrive and the carousel shows.
		for (int i = 0; i < 250 && carousel.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.VISIBLE, carousel.getVisibility());
		TextView desc = (TextView) carousel.findViewById(R.id.image_desc);
		ViewPager pager = (ViewPager) carousel.findViewById(R.id.vp_content);
		// One indicator point per figure.
		assertEquals(3, ((ViewGroup) carousel.findViewById(R.id.point_group)).getChildCount());

		// 数据到达即轮动一张，之后每 5 秒一张
		assertEquals(1, pager.getCurrentItem());
		assertEquals("Summer", desc.getText().toString());
		// 5100 ms covers one 5-second interval and no more.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
		assertEquals(2, pager.getCurrentItem());
		assertEquals("Autumn", desc.getText().toString());

		Clicks clicks = new Clicks();
		EventControler.getDefault().register(clicks);
		((View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).performClick();
		EventControler.getDefault().unregister(clicks);
		assertEquals(1, clicks.events.size());
		assertEquals("Autumn", ((CarouselFigureDto) clicks.events.get(0).getObject()).getTitle());
		assertSame(controller.get(), clicks.events.get(0).getContext());

		// 暂停后不再轮动
		controller.pause();
		// Twelve seconds would allow two more ticks if rotation were still running.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		assertEquals(2, pager.getCurrentItem());
	}

	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// A TextView adds its text if not empty; groups are searched depth-first in child order,
		// and hidden views are included.
		if (view instanceof TextView) {
			if (((TextView) view).getText().length() > 0) {
				texts.add(((TextView) view).getText().toString());
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/**
	 * Returns the first view, depth-first, whose text equals text exactly, or null if none does.
	 */
	public static View findText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
