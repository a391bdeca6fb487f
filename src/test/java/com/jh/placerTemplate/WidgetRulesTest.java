/*
 * Tests single placer widgets on a bare Activity, without the home screen. It covers
 * WidgetControler drawing each model kind, carousel looping, ticking and hiding, menu buttons and
 * icons, and the carousel task with no server. Carousel data is fed straight to onEventMainThread
 * as a CarouselFigureRepEvent. Time is moved with the main looper's idleFor, so only the task test
 * touches the network.
 */
package com.jh.placerTemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.jh.app.util.ConcurrenceExcutor;
import com.jh.eventControler.EventControler;
import com.jh.placerTemplate.analytical.layout.model.CarouselFigure;
import com.jh.placerTemplate.analytical.layout.model.Image;
import com.jh.placerTemplate.analytical.layout.model.List;
import com.jh.placerTemplate.analytical.layout.model.Page;
import com.jh.placerTemplate.analytical.layout.model.Scroll;
import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplate.carouselFigure.GetCarouselFigureTask;
import com.jh.placerTemplate.placer.WidgetControler;
import com.jh.placerTemplate.placer.widget.bottomMenu.view.NewsMainMenuView;
import com.jh.placerTemplate.placer.widget.carouselFigureView.CarouselFigureView;
import com.jh.placerTemplate.placer.widget.listView.ListView;
import com.jh.template.menu.rebuild.HomeButtonView;
import com.jh.templateinterface.event.CarouselFigureRepEvent;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.model.CarouselFigureDto;
import com.jinher.commonlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

	@Test
	public void widgetsOfEachKindDraw() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WidgetControler controler = new WidgetControler(activity);
		// 列表交给 ListView（不再当作文本）
		List list = new List();
		list.id = "news";
		assertTrue(controler.draw(list) instanceof ListView);
		// 平铺一屏最多 PlacerTemplateApp.colums 列，多出的横向滑动
		Scroll scroll = new Scroll();
		for (String id : new String[] { "home", "circle", "publish", "home", "circle", "publish" }) {
			Image image = new Image();
			image.id = id;
			scroll.elements.add(image);
		}
		// Six columns are requested, but the cell width checked below is the screen width divided
		// by PlacerTemplateApp.colums.
		scroll.colums = 6;
		ViewGroup scrollView = (ViewGroup) controler.draw(scroll);
		// 图片显示菜单项图标，图标设上后不再显示名称
		Image image = new Image();
		image.id = "circle";
		ViewGroup imageView = (ViewGroup) controler.draw(image);
		// A plain Widget is not a drawable kind, so draw returns null.
		assertNull(controler.draw(new Widget()));
		// 没有元素的分页不显示内容
		controler.draw(new Page());
		// notifyData runs after every widget is drawn, including the empty page.
		controler.notifyData();

		View content = new View(activity);
		// The content goes into the list whose widget id is news, two parents above it.
		controler.setListViewContent("news", content);
		// assertSame compares the id string object itself, so the list keeps the model's id rather
		// than a copy.
		assertSame(list.id, ((ListView) content.getParent().getParent()).getWidgetID());
		ViewGroup grid = (ViewGroup) scrollView.getChildAt(0);
		assertTrue(grid.getChildAt(0) instanceof HorizontalScrollView);
		// Descends from the HorizontalScrollView through two nested groups to the first cell.
		View cell = ((ViewGroup) ((ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(0);
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels / PlacerTemplateApp.colums, cell.getLayoutParams().width);
		// The image widget's name view is gone because the circle icon has been set.
		assertEquals(View.GONE, imageView.getChildAt(0).getVisibility());
		assertTrue(imageView.hasOnClickListeners());
	}

	@Test
	public void twoFiguresAreDoubledToLoop() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CarouselFigureView carousel = new CarouselFigureView(activity, new CarouselFigure());
		ArrayList<CarouselFigureDto> figures = new ArrayList<CarouselFigureDto>();
		for (String title : new String[] { "One", "Two" }) {
			CarouselFigureDto dto = new CarouselFigureDto();
			dto.setTitle(title);
			figures.add(dto);
		}
		carousel.onEventMainThread(new CarouselFigureRepEvent("", 0, figures));
		assertEquals(View.VISIBLE, carousel.getVisibility());
		assertEquals(2, ((ViewGroup) carousel.findViewById(R.id.point_group)).getChildCount());
		ViewPager pager = (ViewPager) carousel.findViewById(R.id.vp_content);
		// Page 3 maps to figure 3 % 2 = 1, so only the second point is enabled.
		pager.setCurrentItem(3);
		assertEquals(Arrays.asList(false, true), Arrays.asList(
				((ViewGroup) carousel.findViewById(R.id.point_group)).getChildAt(0).isEnabled(),
				((ViewGroup) carousel.findViewById(R.id.point_group)).getChildAt(1).isEnabled()));

		// An empty list hides the carousel again.
		carousel.onEventMainThread(new CarouselFigureRepEvent("", 0, new ArrayList<CarouselFigureDto>()));
		assertEquals(View.GONE, carousel.getVisibility());
	}

	@Test
	public void carouselTicksOnceEveryFiveSecondsAfterRestartOrCancelledTouch() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CarouselFigureView carousel = new CarouselFigureView(activity, new CarouselFigure());
		ArrayList<CarouselFigureDto> figures = new ArrayList<CarouselFigureDto>();
		for (String title : new String[] { "One", "Two", "Three" }) {
			CarouselFigureDto dto = new CarouselFigureDto();
			dto.setTitle(title);
			figures.add(dto);
		}
		carousel.onEventMainThread(new CarouselFigureRepEvent("", 0, figures));
		ViewPager pager = (ViewPager) carousel.findViewById(R.id.vp_content);
		// Idling first lets the tick posted on data arrival run, so page is the position before
		// setRunning.
		shadowOf(Looper.getMainLooper()).idle();
		int page = pager.getCurrentItem();
		carousel.setRunning(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
		assertEquals(page + 2, pager.getCurrentItem());
		// 外层滚动拦截手势时收到 CANCEL，与抬起一样 4 秒后继续轮动
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
		// After the cancel, 4100 ms covers the 4-second resume delay and adds exactly one page.
		assertEquals(page + 3, pager.getCurrentItem());
	}

	@Test
	public void menuButtonsAndAssetIcons() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// 代码创建或布局没有文字颜色时也能使用
		HomeButtonView button = new HomeButtonView(activity);
		button.setText("Home");
		new HomeButtonView(activity, null, 0).setText("Home");
		new HomeButtonView(activity, Robolectric.buildAttributeSet().build()).setText("Home");
		// 远程 iconum 时用 assets 中的默认图标
		JHMenuItem item = new JHMenuItem();
		item.setIconum("http://127.0.0.1/1.png");
		item.setIcon("assets/menu.xml");
		button = (HomeButtonView) LayoutInflater.from(activity).inflate(R.layout.placer_menu_button, null, false);
		// The instance method fills the button's image. The static overload fills a plain
		// ImageView at 10 × 10 and marks it with the imageload_success tag.
		new NewsMainMenuView(activity).setImageIcon(item, button);
		assertNotNull(button.getImage().getDrawable());
		ImageView icon = new ImageView(activity);
		NewsMainMenuView.setImageIcon(item, icon, 10, 10);
		assertNotNull(icon.getDrawable());
		assertEquals(true, icon.getTag(R.id.imageload_success));
	}

	/**
	 * Counts each CarouselFigureRepEvent delivered while registered.
	 */
	public static class Replies {
		int count;

		public void onEventMainThread(CarouselFigureRepEvent event) {
			count++;
		}
	}

	@Test
	public void noServerNoCarouselEvent() throws Exception {
		Replies replies = new Replies();
		EventControler.getDefault().register(replies);
		GetCarouselFigureTask task = new GetCarouselFigureTask();
		// The task is handed to ConcurrenceExcutor rather than run directly.
		ConcurrenceExcutor.getInstance().addTask(task);
		// Waits in 20 ms steps, at most 250 of them, while isSuccess is true.
		for (int i = 0; i < 250 && task.isSuccess(); i++) {
			Thread.sleep(20);
		}
		// Idling delivers any event the task posted to the main thread before the subscriber is
		// removed.
		shadowOf(Looper.getMainLooper()).idle();
		EventControler.getDefault().unregister(replies);
		// No server runs in this class, so the request fails and no reply event reaches the
		// subscriber.
		assertFalse(task.isSuccess());
		assertEquals(0, replies.count);
	}
}
