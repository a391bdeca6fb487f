/*
 * Provides a menu button view that inflates mainmenu_item into itself and holds an icon, a title,
 * a marker badge and an unread-count badge. Every constructor goes through initView, which finds
 * the child views first and then calls init, which reads the HomeButtonView XML attributes for the
 * starting text, image and text color. Public setters then change the icon, title, badge look and
 * text, and the layout rules of the badge and icon.
 */
package com.jh.template.menu.rebuild;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.common.app.application.AppSystem;
import com.jh.util.DensityUtil;
import com.jinher.commonlib.R;

public class HomeButtonView extends FrameLayout {
	private ImageView image;
	private TextView textView;
	private TextView homebutton_point;
	private TextView noReadCount;
	/**
	 * inflate with a non-null root attaches the layout and returns that root, so this refers to
	 * the button itself.
	 */
	private View view;

	/**
	 * Every constructor inflates the layout and looks up the child views.
	 */
	public HomeButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context, attrs);
	}
	private void initView(Context context, AttributeSet attrs) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(R.layout.mainmenu_item, this);

		image = (ImageView) view.findViewById(R.id.but_image);
		textView = (TextView) view.findViewById(R.id.but_title);
		homebutton_point = (TextView) view.findViewById(R.id.homebutton_point);
		noReadCount = (TextView)view.findViewById(R.id.noReadCount);
		// Must come after the lookups, because init writes to the title and image views.
		this.init(attrs);
	}

	public HomeButtonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initView(context, attrs);
	}

	public HomeButtonView(Context context) {
		super(context);
		// With null attrs the attributes fall back to defaults: null text and resource ids of 0.
		this.initView(context, null);
	}
	

	public ImageView getImage() {
		return image;
	}

	public void setImageResource(int imagenormal) {
		image.setImageResource(imagenormal);
	}
	
	public void setImageDrawable(Drawable drawable) {
		image.setImageDrawable(drawable);
	}

	public void setImageBitmap(Bitmap bmp) {
		image.setImageBitmap(bmp);
	}

	public void setText(int text) {
		textView.setText(text);
	}

	public void setText(CharSequence text) {
		textView.setText(text);
	}

	/**
	 * Always resets the background to the red marker, replacing a yellow marker or custom image.
	 */
	public void setVisiblePoint(int visibility) {
		homebutton_point.setVisibility(visibility);
		homebutton_point.setBackgroundResource(R.drawable.message_marker);
	}
	
	public void setNoReadCount(int num) {
		// Only exactly 0 hides the badge; every other value shows it.
		if(num==0)
		{
			noReadCount.setVisibility(GONE);
			noReadCount.setText("0");
		}
		else
		{
			ViewGroup.LayoutParams params2  = noReadCount.getLayoutParams();
			// The badge is resized to a fixed 18dp square, converted with the application-wide
			// context.
			params2.width = DensityUtil.dip2px(AppSystem.getInstance().getContext(), 18);
			params2.height = DensityUtil.dip2px(AppSystem.getInstance().getContext(), 18);
			noReadCount.setLayoutParams(params2);
			
			// The smaller size fits the three-character "99+".
			if(num>99)
			{
				noReadCount.setTextSize(8);
			}
			else
			{
				noReadCount.setTextSize(9);
			}
			// For example, 150 shows "99+" at size 8, and 42 shows "42" at size 9.
			noReadCount.setText(num>99?"99+":String.valueOf(num));
			noReadCount.setVisibility(VISIBLE);
		}
	}

	public void setRedPoint() {
		homebutton_point.setVisibility(VISIBLE);
		homebutton_point.setBackgroundResource(R.drawable.message_marker);
	}

	public void setYellowPoint() {
		homebutton_point.setVisibility(VISIBLE);
		homebutton_point.setBackgroundResource(R.drawable.gold_new_item_message);
	}

	public void setTextResource(int textnormal) {
		// getColorStateList throws when the id is not a color resource, including 0.
		ColorStateList colors = getContext().getResources().getColorStateList(textnormal);
		textView.setTextColor(colors);// 设定text字体的颜色
	}
	void init(AttributeSet attrs){
		// Attributes missing from the XML come back as null text and ids of 0.
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HomeButtonView);
		String text=typedArray.getString(R.styleable.HomeButtonView_homeButtonText);
		int imagenormal = typedArray.getResourceId(R.styleable.HomeButtonView_homeButtonImage, 0);
		int textnormal = typedArray.getResourceId(R.styleable.HomeButtonView_homeButtonTextColor, 0);
		this.setText(text);
		this.setImageResource(imagenormal);
		// Skipping 0 keeps the color set by the layout itself.
		if (textnormal != 0) {
			this.setTextResource(textnormal);
		}
	}
	public void setRedPointVisible(int visible){
		homebutton_point.setBackgroundResource(R.drawable.message_marker);
		homebutton_point.setVisibility(visible);
	}
	public void setRedPointImg(Drawable drawable){
		homebutton_point.setBackgroundDrawable(drawable);
	}
	public void setRedPointImg(int drawable){
		homebutton_point.setBackgroundResource(drawable);
	}
	public void setRedPointContent(String content){
		homebutton_point.setText(content);
	}
	public void setRedPostion(int verb){
		// New WRAP_CONTENT params replace the current ones, so only the single rule given as verb
		// is kept, and earlier rules and margins are dropped.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(verb);
		homebutton_point.setLayoutParams(layoutParams);
	}
	public void setImagePostion(int verb){
		// Like setRedPostion, this drops the icon's earlier rules and margins.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(verb);
		image.setLayoutParams(layoutParams);
	}

}
