/*
 * Wraps an AdapterView in a vertical LinearLayout with a generated header above it and a footer
 * below it, and moves all three only by changing the header's top margin. At rest the margin is
 * minus the header height, which hides the header. Pulling down raises the margin toward 0 to
 * reveal the header, and pulling up lowers it toward minus header-plus-footer height to reveal the
 * footer. onInterceptTouchEvent takes the gesture only when the list is at the matching edge, and
 * onTouchEvent drags by half the finger distance. On release it either starts refreshing and calls
 * the listener or snaps back, and the caller must call the matching complete method before new
 * pulls are accepted.
 */
package com.jh.common.about.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jinher.commonlib.R;

/**
 * 下拉刷新、上拉加载更多：包住一个列表，列表在顶部时下拉露出头部，在底部时上拉露出尾部，
 * 松手时超过头部（尾部）高度即回调监听，完成后由调用方收起。
 */
public class PullToRefreshView extends LinearLayout {
	/**
	 * Header and footer states share these values: PULL_TO_REFRESH is idle, RELEASE_TO_REFRESH
	 * means letting go now would start a refresh, and REFRESHING lasts until the complete call.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	/**
	 * Values for mPullState, which records which edge the current drag is revealing; NO_PULL means
	 * no drag is owned by this view.
	 */
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;
	private static final int NO_PULL = -1;

	/**
	 * Raw screen Y of the last handled event, used to compute each move's delta.
	 */
	private int mLastMotionY;
	/**
	 * Minimum movement in pixels before a drag counts, taken from the system's scaled touch slop.
	 */
	private int mTouchSlop;
	private LinearLayout mHeaderView;
	private LinearLayout mFooterView;
	/**
	 * The list found among the inflated children; while it is null, no pull starts.
	 */
	private AdapterView<?> mAdapterView;
	/**
	 * Measured once when each bar is built; every margin threshold below depends on these two
	 * heights.
	 */
	private int mHeaderViewHeight;
	private int mFooterViewHeight;
	private TextView mHeaderTextView;
	private TextView mHeaderUpdateTextView;
	private TextView mFooterTextView;
	private ProgressBar mHeaderProgressBar;
	private ProgressBar mFooterProgressBar;
	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;
	private int mPullState = NO_PULL;
	/** 不允许下拉刷新 */
	private boolean noRefresh;
	/** 不允许上拉加载 */
	private boolean noAddMore;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Only the header is added here, so it becomes the first child; the footer is added in
	 * onFinishInflate so it lands after the inflated list.
	 */
	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		addHeaderView();
	}

	private void addHeaderView() {
		mHeaderView = new LinearLayout(getContext());
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mHeaderView.setGravity(Gravity.CENTER);
		LinearLayout row = newBar();
		mHeaderProgressBar = (ProgressBar) row.getChildAt(0);
		mHeaderTextView = (TextView) row.getChildAt(1);
		mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
		mHeaderView.addView(row);
		// 最后更新时间一行，未刷新过时为空
		mHeaderUpdateTextView = new TextView(getContext());
		mHeaderView.addView(mHeaderUpdateTextView);
		measureView(mHeaderView);
		mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		// 头部在列表上方，平时藏起
		params.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, params);
	}

	private void addFooterView() {
		mFooterView = newBar();
		mFooterProgressBar = (ProgressBar) mFooterView.getChildAt(0);
		mFooterTextView = (TextView) mFooterView.getChildAt(1);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
		measureView(mFooterView);
		mFooterViewHeight = mFooterView.getMeasuredHeight();
		// 尾部在撑满的列表之后，整体上移时才露出
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
	}

	/**
	 * Builds the row shared by header and footer: child 0 is a hidden small ProgressBar and child
	 * 1 the label, the order the callers rely on when casting getChildAt. Padding is 10 dp, e.g.
	 * 20 px at density 2.
	 */
	private LinearLayout newBar() {
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		LinearLayout bar = new LinearLayout(getContext());
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER);
		bar.setPadding(pad, pad, pad, pad);
		ProgressBar progress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
		progress.setVisibility(View.GONE);
		bar.addView(progress);
		TextView text = new TextView(getContext());
		text.setPadding(pad, 0, 0, 0);
		bar.addView(text);
		return bar;
	}

	/**
	 * Measuring with no size limits makes getMeasuredHeight give the natural height before any
	 * layout pass.
	 */
	private void measureView(View child) {
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(spec, spec);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addFooterView();
		// If several AdapterView children exist, the last one wins.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>) getChildAt(i);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// The down position is recorded here because when a child takes the down, this view's
		// onTouchEvent never sees it.
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			// Each new gesture starts with no direction.
			mPullState = NO_PULL;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the rest of the gesture from the list; resetting mLastMotionY
			// makes drag deltas start from here, so the slop distance is not added to the
			// movement.
			if (isRefreshViewScroll(y - mLastMotionY)) {
				mLastMotionY = y;
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * 列表到顶且向下拉、或到底且向上拉时，由本控件接管触摸
	 */
	private boolean isRefreshViewScroll(int deltaY) {
		// No pull starts while either end is refreshing, without a list, or before the move
		// reaches the touch slop; e.g. with a 16 px slop a 10 px move is ignored.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING || mAdapterView == null
				|| Math.abs(deltaY) < mTouchSlop) {
			return false;
		}
		// A positive delta is a downward finger move; setting mPullState here is a side effect
		// onTouchEvent relies on.
		if (deltaY > 0 && !noRefresh && isListAtTop()) {
			mPullState = PULL_DOWN_STATE;
			return true;
		}
		if (deltaY < 0 && !noAddMore && isListAtBottom()) {
			mPullState = PULL_UP_STATE;
			return true;
		}
		return false;
	}

	private boolean isListAtTop() {
		View child = mAdapterView.getChildAt(0);
		// An empty list counts as at the top and at the bottom, so either pull is allowed.
		if (child == null) {
			return true;
		}
		// At the top only when the first item is visible and not scrolled under the top padding.
		return mAdapterView.getFirstVisiblePosition() == 0 && child.getTop() >= mAdapterView.getPaddingTop();
	}

	private boolean isListAtBottom() {
		View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
		if (last == null) {
			return true;
		}
		// At the bottom only when the last item is visible and its bottom sits inside the bottom
		// padding.
		return mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
				&& last.getBottom() <= mAdapterView.getHeight() - mAdapterView.getPaddingBottom();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Claiming a down on this view itself lets it receive the rest of that gesture.
			mLastMotionY = y;
			return true;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			// mLastMotionY is not updated on this path, so the delta keeps growing from the down
			// point until it passes the slop at a list edge.
			if (mPullState == NO_PULL && !isRefreshViewScroll(deltaY)) {
				return true;
			}
			if (mPullState == PULL_DOWN_STATE) {
				headerPrepareToRefresh(deltaY);
			} else if (mPullState == PULL_UP_STATE) {
				footerPrepareToRefresh(deltaY);
			}
			mLastMotionY = y;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The release uses the margin already reached: a pull down refreshes once the margin
			// is 0 or more, a pull up once it reaches minus header plus footer height, e.g. -140
			// with heights 80 and 60; otherwise the header snaps back to hidden.
			int topMargin = getHeaderTopMargin();
			if (mPullState == PULL_DOWN_STATE) {
				if (topMargin >= 0) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			} else if (mPullState == PULL_UP_STATE) {
				if (Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			}
			mPullState = NO_PULL;
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The label and state change only when the margin crosses 0, so setText is not repeated on
	 * every move.
	 */
	private void headerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		if (newTopMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
			mHeaderTextView.setText(R.string.pull_to_refresh_release_label);
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (newTopMargin < 0 && mHeaderState != PULL_TO_REFRESH) {
			mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
			mHeaderState = PULL_TO_REFRESH;
		}
	}

	/**
	 * The footer threshold is the absolute margin reaching header plus footer height, which is
	 * when the footer is fully on screen.
	 */
	private void footerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		if (Math.abs(newTopMargin) >= mHeaderViewHeight + mFooterViewHeight
				&& mFooterState != RELEASE_TO_REFRESH) {
			mFooterTextView.setText(R.string.pull_to_refresh_footer_release_label);
			mFooterState = RELEASE_TO_REFRESH;
		} else if (Math.abs(newTopMargin) < mHeaderViewHeight + mFooterViewHeight
				&& mFooterState != PULL_TO_REFRESH) {
			mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
			mFooterState = PULL_TO_REFRESH;
		}
	}

	/**
	 * 手指移动一半的距离，头部不拉出列表以下、尾部不推到头部以上
	 */
	private int changingHeaderViewTopMargin(int deltaY) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		// Half the finger distance, truncated toward zero: a 25 px move from -80 gives -80 + 12.5
		// = -67.5, stored as -67.
		int newTopMargin = (int) (params.topMargin + deltaY * 0.5f);
		// A pull down cannot push the header above its hidden position and a pull up cannot lift
		// it back past it, so reversing direction mid-drag stops at rest.
		if (mPullState == PULL_DOWN_STATE && newTopMargin < -mHeaderViewHeight) {
			newTopMargin = -mHeaderViewHeight;
		} else if (mPullState == PULL_UP_STATE && newTopMargin > -mHeaderViewHeight) {
			newTopMargin = -mHeaderViewHeight;
		}
		setHeaderTopMargin(newTopMargin);
		return newTopMargin;
	}

	/**
	 * Pins the header fully open at margin 0; REFRESHING blocks new pulls until
	 * onHeaderRefreshComplete.
	 */
	private void headerRefreshing() {
		mHeaderState = REFRESHING;
		setHeaderTopMargin(0);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText(R.string.pull_to_refresh_refreshing_label);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	/**
	 * Holds the margin at minus header plus footer height so the footer stays fully shown while
	 * loading.
	 */
	private void footerRefreshing() {
		mFooterState = REFRESHING;
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_refreshing_label);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		// setLayoutParams requests a new layout; changing the params object alone would not move
		// anything on screen.
		mHeaderView.setLayoutParams(params);
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	/**
	 * Resets margin, spinner, label and state so pulls are accepted again.
	 */
	public void onHeaderRefreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
		mHeaderState = PULL_TO_REFRESH;
	}

	/**
	 * 收起头部并显示最后更新时间
	 */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		// A null time leaves the previous update text in place.
		if (lastUpdated != null) {
			mHeaderUpdateTextView.setText(getResources().getString(R.string.pull_to_refresh_updated, lastUpdated));
		}
		onHeaderRefreshComplete();
	}

	public void onFooterRefreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
		mFooterState = PULL_TO_REFRESH;
	}

	/**
	 * These flags are checked only when a drag starts, so changing them mid-drag does not end a
	 * drag already in progress.
	 */
	public void setNoRefresh(boolean noRefresh) {
		this.noRefresh = noRefresh;
	}

	public void setNoAddMore(boolean noAddMore) {
		this.noAddMore = noAddMore;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
