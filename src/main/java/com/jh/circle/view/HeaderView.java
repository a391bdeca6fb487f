/*
 * An avatar view that shows either an image or the last character of a name as text. The image can
 * come from a resource, a Bitmap or a URL loaded through ImageLoader. Every setter shows one of
 * tv_header and iv_header and hides the other. When the image source is missing, a non-empty name
 * wins over the default picture.
 */
package com.jh.circle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jh.common.image.ImageLoader;
import com.jinher.commonlib.R;

public class HeaderView extends FrameLayout{

	
	private TextView tv_header;
	private ImageView iv_header;

	private View headview;

	public HeaderView(Context context) {
		super(context);
		// In the layout editor nothing is inflated, so the child views stay null there.
		if(!isInEditMode())
			initView(context);
	}

	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(!isInEditMode())
			initView(context);
	}

	public HeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if(!isInEditMode())
			initView(context);
	}

	private void initView(Context context) {
		headview = View.inflate(context, R.layout.circle_friend_headview_layout, null);
		tv_header = (TextView) headview.findViewById(R.id.tv_header);
		iv_header = (ImageView) headview.findViewById(R.id.iv_header);
		addView(headview);
	}
	/**显示图片或文字，当文字时显示名称的最后1位
	 * @param name
	 * @param resID
	 */
	public void setImageResId(String name,int resID){
		// Empty name shows resID. Otherwise only the last character is shown, for example "abc"
		// gives "c".
		if(TextUtils.isEmpty(name)){
			tv_header.setVisibility(View.GONE);
			iv_header.setVisibility(View.VISIBLE);
			iv_header.setImageResource(resID);
		}else{
			iv_header.setVisibility(View.GONE);
			tv_header.setVisibility(View.VISIBLE);
			tv_header.setText(name.substring(name.length()-1));
		}
	}
	
	/**显示网络图片，当网络图片地址为空时显示名称的最后1位
	 * @param url
	 * @param name
	 */
	public void setImageResource(String url,String name){
		// An empty URL falls back to the name's last character, or to the default contact picture
		// when the name is empty too.
		if(TextUtils.isEmpty(url)){
			setImageResId(name, R.drawable.circle_ic_contact_picture);
		}else{
			tv_header.setVisibility(View.GONE);
			iv_header.setVisibility(View.VISIBLE);
			int resId = R.drawable.circle_ic_contact_picture;
			// The default contact picture id is passed along with the URL.
			ImageLoader.getInstance(getContext()).load1(iv_header, url, resId);
		}
	}

	/**显示网络图片，当网络图片地址为空时显示名称的最后1位或Bitmap
	 * @param url
	 * @param name
	 */
	public void setImageResource(String url,String name,Bitmap bmp){
		if(TextUtils.isEmpty(url)){
			// The bitmap is used only when both URL and name are empty.
			setImageResId(name, bmp);
		}else{
			tv_header.setVisibility(View.GONE);
			iv_header.setVisibility(View.VISIBLE);
			int resId = R.drawable.circle_ic_contact_picture;
			ImageLoader.getInstance(getContext()).load1(iv_header, url, resId);
		}
	}
	private void setImageResId(String name,Bitmap bmp){
		if(TextUtils.isEmpty(name)){
			tv_header.setVisibility(View.GONE);
			iv_header.setVisibility(View.VISIBLE);
			iv_header.setImageBitmap(bmp);
		}else{
			iv_header.setVisibility(View.GONE);
			tv_header.setVisibility(View.VISIBLE);
			tv_header.setText(name.substring(name.length()-1));
		}
	}
	
	public void setImageBitmap(Bitmap bitmap){
		tv_header.setVisibility(View.GONE);
		iv_header.setVisibility(View.VISIBLE);
		iv_header.setImageBitmap(bitmap);
	}
	
	public void setImageResource(int resid,String name){
		// true keeps the avatar border.
		setImageResource(resid,name,true);
	}
	
	public void setImageResource(int resid,boolean bo){
		setImageResource(resid,"",bo);
	}
	
	public void setImageResource(int resid){
		// With an empty name, resid 0 ends up as the default contact picture.
		setImageResource(resid,"");
	}
	
	public void setImageResource(int resid,String name,boolean bo){
		try {
			tv_header.setVisibility(View.GONE);
			iv_header.setVisibility(View.VISIBLE);
			// 0 means no resource, so the name text or the default picture is shown instead.
			if(resid == 0){
				setImageResId(name, R.drawable.circle_ic_contact_picture);
			}else{
				iv_header.setImageResource(resid);
			}
			if(!bo){//false为去掉头像边框
				// The border is the parent's background; color 0 is fully transparent.
				View parent =(View) iv_header.getParent();
				parent.setBackgroundColor(0);
			}
		} catch (Exception e) {
			// Any failure, such as an invalid resource id, falls back to the name text or the
			// default picture.
			setImageResId(name, R.drawable.circle_ic_contact_picture);
		}
	}
}
