/*
 * Decides collapsing while measuring: each pass first lays the text out with no line cap to learn
 * its real line count, then shows the toggle and applies the cap only when that count is over the
 * limit. setText must come before the first click, because it binds the shared state array and the
 * position that onClick writes back.
 */
package com.jh.circle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jinher.commonlib.R;

/**
 * 可展开的文字：超过 MAX_COLLAPSED_LINES 行时先收起，点“展开/收起”切换；
 * 列表中每行的状态按位置记在外部传入的 SparseBooleanArray 里（true 为收起），复用行时还原。
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
	private static final int MAX_COLLAPSED_LINES = 3;

	private TextView mTv;
	private TextView mButton;
	private boolean mCollapsed = true;
	private SparseBooleanArray mCollapsedStatus;
	private int mPosition;

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTv = new TextView(context);
		mTv.setTextColor(getResources().getColor(R.color.circle_activity_name));
		addView(mTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mButton = new TextView(context);
		mButton.setTextColor(getResources().getColor(R.color.circle_expand_button));
		mButton.setOnClickListener(this);
		addView(mButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
		mCollapsedStatus = collapsedStatus;
		mPosition = position;
		// Positions never toggled default to collapsed.
		mCollapsed = collapsedStatus.get(position, true);
		mTv.setText(text);
		// 行数在排版后才知道
		mTv.setMaxLines(Integer.MAX_VALUE);
		mButton.setVisibility(View.GONE);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mTv.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The count comes from the uncapped pass just above; e.g. 5 lines is over 3 and shows the
		// button, while 3 lines hides it.
		if (mTv.getLineCount() <= MAX_COLLAPSED_LINES) {
			mButton.setVisibility(View.GONE);
			return;
		}
		mButton.setVisibility(View.VISIBLE);
		mButton.setText(mCollapsed ? R.string.circle_expand : R.string.circle_collapse);
		if (mCollapsed) {
			mTv.setMaxLines(MAX_COLLAPSED_LINES);
		}
		// Measured again because the button became visible and the line cap may have changed the
		// text height.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onClick(View v) {
		mCollapsed = !mCollapsed;
		// Guarded because a click can arrive before setText has bound an array.
		if (mCollapsedStatus != null) {
			mCollapsedStatus.put(mPosition, mCollapsed);
		}
		// A relayout is enough; onMeasure applies the cap and the label again from mCollapsed.
		requestLayout();
	}
}
