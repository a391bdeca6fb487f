/*
 * An EditText with an emoji icon as its right compound drawable. Touches on the icon strip are
 * consumed and a release there is forwarded to OnAddEmojiListener. Paste is intercepted so
 * clipboard text is turned into emoji spans, but only if the whole clip fits within maxlen.
 */
package com.jh.circle.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.jh.circle.common.EmojiUtil;
import com.jinher.commonlib.R;

public class EmojiEditText extends EditText{

	private Drawable mAddEmojiDrawable;
	private OnAddEmojiListener addEmojiListener;
	
	/**
	 * Limit checked only on paste in this class; default 4000.
	 */
	private int maxlen=4000;
	
	public EmojiEditText(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		initView();
	}
	
	public EmojiEditText(Context context){
		this(context,null);
	}
	
	public EmojiEditText(Context context,AttributeSet attrs){
		this(context,attrs,android.R.attr.editTextStyle);
	}
	
	private void initView() {
		// Index 2 is the right drawable, so a drawableRight given in XML is kept; otherwise the
		// default icon is used.
		mAddEmojiDrawable = getCompoundDrawables()[2];
		if (mAddEmojiDrawable == null) {
			mAddEmojiDrawable = getResources().getDrawable(R.drawable.circle_selector_chatting_setmode_biaoqing);
		}
		// setCompoundDrawables draws nothing without bounds, so they are set to the intrinsic size
		// first.
		mAddEmojiDrawable.setBounds(0, 0, mAddEmojiDrawable.getIntrinsicWidth(),mAddEmojiDrawable.getIntrinsicHeight());
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], mAddEmojiDrawable, drawables[3]);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(mAddEmojiDrawable != null && isFocusable()){
			int action = event.getAction();
			// The hit strip is the icon's width left of the right padding. For example, width 500,
			// padding 10 and icon 40 give x from 450 to 490; y is not checked.
			int rightX = getWidth() - getPaddingRight();
			int leftX = rightX - mAddEmojiDrawable.getIntrinsicWidth();
			if(event.getX() >= leftX && event.getX()<= rightX){
				if(action == MotionEvent.ACTION_UP){
					// A tap before any listener is set does nothing.
					if(addEmojiListener != null){
						addEmojiListener.onEmojiClick();
					}
				}
				// Every event in the strip is consumed, so taps there never move the cursor; only
				// ACTION_UP triggers the listener.
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean onTextContextMenuItem(int id) {
		if(id == android.R.id.paste){
			ClipboardManager clip = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			Editable editable = getText();
			CharSequence text = clip.getText();
			// All or nothing: with maxlen 140, 130 existing characters and a 15-character clip
			// give 145, so nothing is inserted. true is still returned, so the default paste never
			// runs.
			if(!TextUtils.isEmpty(text) && ((editable.length()+text.length()) <= maxlen) ){
				SpannableString emoji = EmojiUtil.getInstace(getContext()).getEmoji(getContext(), text.toString());
				// Inserted at the selection start; any selected text is not replaced.
				int index = getSelectionStart();
				editable.insert(index, emoji);
			}
			return true;
		}
		return super.onTextContextMenuItem(id);
	}
	
	public void setMaxLength(int len){
		this.maxlen = len;
	}
	
	public void setOnAddEmojiListener(OnAddEmojiListener clickListener){
		this.addEmojiListener = clickListener;
	}
	
	public interface OnAddEmojiListener{
		public void onEmojiClick();
		public void onEditClick();
	}
}
