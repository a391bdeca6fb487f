/*
 * A cancelable dialog offering up to three text choices, each with its own click listener.
 * setItemContent decides which choices are shown and what they say.
 */
package com.jh.circle.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jinher.commonlib.R;

public class ChooseHeadDialog extends Dialog {
	/**
	 * btnOne and btnTwo are public; btnThree is reachable only through its setter.
	 */
	public TextView btnOne,btnTwo;
	private TextView btnThree;
	public ChooseHeadDialog(Context context) {
		super(context, R.style.process_dialog);
		setContentView(R.layout.circle_dialog_choose_layout);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		btnOne = (TextView) findViewById(R.id.tv_one);
		btnTwo = (TextView) findViewById(R.id.tv_two);
		btnThree = (TextView) findViewById(R.id.tv_three);
	}
	
	public void setCameraOnClickListener(View.OnClickListener lis){
		btnOne.setOnClickListener(lis);
	}
	
	public void setFileOnClickListener(View.OnClickListener lis){
		btnTwo.setOnClickListener(lis);
	}
	
	public void setShotOnClickListener(View.OnClickListener lis){
		btnThree.setOnClickListener(lis);
	}
	
	/**
	 * A negative id hides that choice and clears its text; any other value is loaded as a string
	 * resource. For example, setItemContent(a, b, -1) shows two choices.
	 */
	public void setItemContent(int id1,int id2,int id3){
		try {
			btnOne.setVisibility(id1<0? View.GONE:View.VISIBLE);
			btnTwo.setVisibility(id2<0? View.GONE:View.VISIBLE);
			btnThree.setVisibility(id3<0? View.GONE:View.VISIBLE);
			btnOne.setText(id1<0? "":getContext().getString(id1));
			btnTwo.setText(id2<0? "":getContext().getString(id2));
			btnThree.setText(id3<0? "":getContext().getString(id3));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
