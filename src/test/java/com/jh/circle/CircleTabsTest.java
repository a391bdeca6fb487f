package com.jh.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jh.circle.view.PagerSlideView.PagerSlideData;
import com.jh.circle.view.PagerSlideView.PagerSlideView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The circle's tab bar: a title per page, a tap switches the page, a swipe moves the selection.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleTabsTest {

	@Test
	public void titlesSwitchPagesAndFollowSwipes() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		PagerSlideView slide = new PagerSlideView(activity);
		activity.setContentView(slide);
		ArrayList<PagerSlideData> pages = new ArrayList<PagerSlideData>();
		for (String title : new String[] { "推荐", "活动" }) {
			PagerSlideData page = new PagerSlideData();
			page.setPagerTitle(title);
			page.setPager(new Fragment());
			pages.add(page);
		}
		slide.setData(pages, activity.getSupportFragmentManager());
		shadowOf(Looper.getMainLooper()).idle();

		ViewGroup titles = (ViewGroup) slide.getTabs().getChildAt(0);
		TextView first = (TextView) titles.getChildAt(0);
		TextView second = (TextView) titles.getChildAt(1);
		assertEquals("活动", second.getText().toString());
		int selected = first.getCurrentTextColor();
		assertTrue(selected != second.getCurrentTextColor());

		second.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, slide.getPager().getCurrentItem());
		assertEquals(selected, second.getCurrentTextColor());

		// a swipe back sets the pager's item as the gesture does
		slide.getPager().setCurrentItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(selected, first.getCurrentTextColor());
		assertTrue(selected != second.getCurrentTextColor());
	}
}
