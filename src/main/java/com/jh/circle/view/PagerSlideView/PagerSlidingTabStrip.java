/*
 * Draws a scrolling row of text tabs kept in step with a ViewPager. setViewPager installs a page
 * listener and builds one tab per adapter page; scroll callbacks then store the page and its
 * fraction, scroll the row and redraw, while selection callbacks recolour the titles and notify
 * the page listener. Clicking a tab only moves the pager, and the page callbacks that follow
 * update the strip. onDraw paints the sliding indicator, a full-width underline and the dividers
 * from that stored state.
 */
package com.jh.circle.view.PagerSlideView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的Tab栏：每页一个标题，点击标题切换页面，滑动页面时指示条跟随，
 * 选中页的标题用选中颜色。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/** 选中页变化 */
	public interface PageSelectedListener {
		void onPagerSelected(int position);
	}

	/** 点击了某一页的标题 */
	public interface TabTitleOnClickListener {
		void onTabTitleClick(int position);
	}

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private int tabCount;
	private int currentPosition;
	/**
	 * Fraction from 0 up to 1 of the way from currentPosition to the next page, as the pager
	 * reports it; drives the indicator interpolation.
	 */
	private float currentPositionOffset;
	/**
	 * Follows selection, while currentPosition follows scrolling, so the two can differ during a
	 * swipe.
	 */
	private int selectedPosition;

	private Paint rectPaint;
	private Paint dividerPaint;

	/**
	 * Read only while tabs are built, so a change affects existing tabs only after setViewPager is
	 * called again.
	 */
	private boolean shouldExpand;
	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private int indicatorHeight;
	private int underlineHeight;
	private int dividerPadding;
	private int dividerWidth;
	private int tabPadding;
	private int textSize;
	private int textColor = 0xFF666666;
	private int selectedTextColor = 0xFF666666;

	private PageSelectedListener pageSelectedListener;
	private TabTitleOnClickListener titleOnClickListener;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Lets the tab row stretch to the strip's width when the tabs are narrower, which the
		// weighted layout of shouldExpand relies on.
		setFillViewport(true);
		// Needed so onDraw runs for this ViewGroup and paints the indicator.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		indicatorHeight = dp(2);
		underlineHeight = dp(1);
		dividerPadding = dp(12);
		dividerWidth = dp(1);
		tabPadding = dp(20);
		// Kept in pixels; updateTabStyles applies it with COMPLEX_UNIT_PX so it is not scaled
		// twice.
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(dividerWidth);
	}

	private int dp(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Replaces any listener set earlier with setOnPageChangeListener on this pager; the
		// adapter must already be set, as the tabs are built from it right away.
		pager.setOnPageChangeListener(new PageListener());
		notifyDataSetChanged();
	}

	/** 按adapter的页数和标题重建Tab */
	private void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			addTextTab(i, String.valueOf(pager.getAdapter().getPageTitle(i)));
		}
		// Both start on the pager's current page so the first draw and the title colours match it.
		currentPosition = pager.getCurrentItem();
		selectedPosition = currentPosition;
		updateTabStyles();
	}

	private void addTextTab(final int position, String title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The restyling comes back through onPageSelected; the title listener is told
				// after the switch is requested.
				pager.setCurrentItem(position);
				if (titleOnClickListener != null) {
					titleOnClickListener.onTabTitleClick(position);
				}
			}
		});
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		// Inserting at the index keeps tab order equal to page order; width 0 with weight 1 shares
		// the width equally.
		tabsContainer.addView(tab, position, shouldExpand
				? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
				: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			// Every child comes from addTextTab, so each one is a TextView.
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
		}
	}

	/** 当前页的Tab滚到可见 */
	private void scrollToChild(int position, int offset) {
		// With no tabs there is no child to read.
		if (tabCount == 0) {
			return;
		}
		// Scrolls so the tab's left edge plus the offset sits at the row's left edge; e.g. tab
		// left 240 with offset 60 scrolls to 300.
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		scrollTo(newScrollX, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		final int height = getHeight();

		// 指示条：当前页与下一页之间按滑动比例插值
		rectPaint.setColor(indicatorColor);
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// Interpolates only mid-swipe and only when a next tab exists; e.g. current 0..100, next
		// 100..220 and offset 0.25 give 25..130.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

		// 底部通线
		rectPaint.setColor(underlineColor);
		// Spans the container's full width, which can exceed the visible width when the tabs
		// overflow.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		// Tab之间的分隔线
		dividerPaint.setColor(dividerColor);
		// One divider fewer than there are tabs, drawn at each tab's right edge and inset by
		// dividerPadding at top and bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			// Offset is the fraction times the current tab's width, so the row scrolls in step
			// with the swipe; e.g. 0.5 of a 120px tab is 60px.
			scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			// Redraw so the indicator follows the new fraction.
			invalidate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// Snaps the row to the settled page's tab once scrolling stops.
				scrollToChild(pager.getCurrentItem(), 0);
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			currentPosition = position;
			// Reset so the indicator sits fully under the new tab until the next scroll callback.
			currentPositionOffset = 0f;
			updateTabStyles();
			invalidate();
			if (pageSelectedListener != null) {
				pageSelectedListener.onPagerSelected(position);
			}
		}
	}

	public void setOnPageSelectedListener(PageSelectedListener pageSelectedListener) {
		this.pageSelectedListener = pageSelectedListener;
	}

	public void setTitleOnClickListener(TabTitleOnClickListener titleOnClickListener) {
		this.titleOnClickListener = titleOnClickListener;
	}

	/** 切到某页，Tab随页面的选中而更新 */
	public void setCurrentTab(int position) {
		// Needs setViewPager first; the tab styles update through onPageSelected when the page
		// actually changes.
		pager.setCurrentItem(position);
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		// A relayout alone does not change tabs already built; see shouldExpand.
		requestLayout();
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setIndicatorHeight(int indicatorHeightPx) {
		this.indicatorHeight = indicatorHeightPx;
		// Read on each draw, so invalidate is enough.
		invalidate();
	}

	public void setUnderlineHeight(int underlineHeightPx) {
		this.underlineHeight = underlineHeightPx;
		invalidate();
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	public void setTextSize(int textSizePx) {
		this.textSize = textSizePx;
		// Applied to existing tabs at once, and to tabs built later through the same
		// updateTabStyles call.
		updateTabStyles();
	}

	public void setSelectedTextColor(int selectedTextColor) {
		this.selectedTextColor = selectedTextColor;
		updateTabStyles();
	}
}
