/*
 * Watches touches passing through the layout. Once a move is more vertical than horizontal, it
 * takes focus away from a registered EditText by making the layout focusable and requesting focus
 * itself. Nothing changes until setEditText supplies a field. It always returns false, so child
 * views still receive every event.
 */
package com.jh.publish.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 *用于拦截焦点
 */
public class MyRelativeLayout extends RelativeLayout {

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyRelativeLayout(Context context) {
		super(context);
	}

	private float lastX = 0;
	private float lastY = 0;
	@Override  
    public boolean onInterceptTouchEvent(MotionEvent ev) {  
		switch (ev.getAction()) { 
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getRawX();
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:  
			float currentX = ev.getRawX();
			float currentY = ev.getRawY();
			// The distance is measured from the down point, not from the previous move. For
			// example, from (0,0) to (3,10) counts as vertical because 10 > 3.
			if(Math.abs(currentY-lastY)>Math.abs(currentX-lastX)){
				if(editText!=null){
					editText.clearFocus();
					// The layout has to be focusable in touch mode; otherwise requestFocus during
					// touch would not move focus here.
					setFocusable(true);  
					setFocusableInTouchMode(true);  
					requestFocus();// 给主layout申请焦点，占领焦点  
				}
				
			}
		default:  
            break;  
		}
		return false;
	} 
	private EditText editText;
	public void setEditText(EditText editText){
		this.editText =editText;
	}
}
