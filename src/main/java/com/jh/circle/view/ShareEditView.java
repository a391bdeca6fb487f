/*
 * A compose bar made of an EmojiEditText, an EmojiLayout panel and a send button, all limited to
 * 140 characters. Tapping the emoji icon hides the soft keyboard and toggles the panel. Tapping
 * the field, or long-pressing it when it has text, hides the panel. Send passes the raw text to
 * OnSendListener. onBack lets the host close the panel before handling the back key itself.
 */
package com.jh.circle.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.jh.circle.common.CircleUtils;
import com.jh.circle.common.EmojiUtil;
import com.jinher.commonlib.R;

public class ShareEditView extends FrameLayout implements
		EmojiEditText.OnAddEmojiListener, View.OnClickListener,
		View.OnLongClickListener {

	private EmojiLayout mEmojiLayout;
	private EmojiEditText mEmojiEt;
	private Button mSend;
	private View view;
	private OnSendListener sendListener;
	private Context con;

	public ShareEditView(Context context) {
		super(context);
		initView(context);
	}

	public ShareEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ShareEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		con = context;
		view = View.inflate(context, R.layout.circle_share_editview_layout,
				null);
		mEmojiLayout = (EmojiLayout) view.findViewById(R.id.emoji_layout);
		mEmojiEt = (EmojiEditText) view.findViewById(R.id.et_content);
		mSend = (Button) view.findViewById(R.id.btn_send);

		// The panel limits emoji insertion and the field limits paste; typed input is not limited
		// here.
		mEmojiLayout.setMaxLength(140);
		mEmojiEt.setMaxLength(140);
		mEmojiEt.setOnAddEmojiListener(this);
		mEmojiEt.setOnClickListener(this);
		mSend.setOnClickListener(this);
		mEmojiEt.setOnLongClickListener(this);
		addView(view);
		
	}

	public void setOnSendListener(OnSendListener lis) {
		this.sendListener = lis;
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (R.id.btn_send == vid) {
			String content = mEmojiEt.getText().toString();
			// setOnSendListener must be called before send is tapped. The content is not trimmed
			// here, unlike getText().
			sendListener.onSend(content);
		} else if (vid == R.id.et_content) {
			mEmojiLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning false lets the default long-press handling, such as text selection, still run.
		if (!TextUtils.isEmpty(mEmojiEt.getText())) {
			mEmojiLayout.setVisibility(View.GONE);
		}
		return false;
	}

	@Override
	public void onEmojiClick() {
		CircleUtils.hideSoftInputMethod(con);
		// changeVisible also makes this field the panel's insertion target.
		mEmojiLayout.changeVisible(mEmojiEt);
	}

	@Override
	public void onEditClick() {
		mEmojiLayout.setVisibility(View.GONE);
	}
	//表情面板可见时将其隐藏并返回true，否则返回false
	public boolean onBack() {
		int vis = mEmojiLayout.getVisibility();
		if (vis == View.VISIBLE) {
			mEmojiLayout.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	public void setText(String text) {
		// Bracketed emoji codes in text are turned into spans before display.
		SpannableString spanna = EmojiUtil.getInstace(getContext()).getEmoji(
				getContext(), text);
		mEmojiEt.setText(spanna);
	}

	public void setHint(String text) {
		mEmojiEt.setHint(text);
	}

	public void setSelection(int pos) {
		mEmojiEt.setSelection(pos);
	}

	public String getText() {
		// Whitespace-only input yields an empty string.
		return mEmojiEt.getText().toString().trim();
	}

	public void editTextRequestFocus() {
		mEmojiEt.requestFocus();
	}

	public void setEnabledClick(boolean flag) {
		// Making the field unfocusable also disables its emoji icon, since EmojiEditText only
		// handles icon taps while focusable.
		mEmojiEt.setFocusable(flag);
		mEmojiEt.setFocusableInTouchMode(flag);
		mEmojiEt.setClickable(flag);
		mSend.setFocusable(flag);
		mSend.setClickable(flag);
	}

	public interface OnSendListener {
		public void onSend(String content);
	}
}
