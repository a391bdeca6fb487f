/*
 * An ImageView that, after each image set by resource or drawable, calls dismissFont on an
 * attached ImageInterFace when the view's imageload_success tag is true. Both overrides run the
 * same check.
 */
package com.jh.placerTemplate.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jh.placerTemplate.imageInterface.ImageInterFace;
import com.jinher.commonlib.R;

public class CustomImageView extends ImageView{

    public void setmImageInterFace(ImageInterFace mImageInterFace) {
        this.mImageInterFace    = mImageInterFace;
    }

    /**
     * Stays null until setmImageInterFace is called, and while null both overrides only set the
     * image.
     */
    private ImageInterFace mImageInterFace ;

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context) {
        super(context);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if(mImageInterFace != null){
            boolean isImageLoadSucess = false;
            // A missing tag unboxes null and throws, and a non-Boolean tag fails the cast. Either
            // exception is caught and leaves the flag false, so dismissFont is skipped.
            try{
                isImageLoadSucess = (Boolean)this.getTag(R.id.imageload_success);
            }catch(Exception e){
                e.printStackTrace();
            }
            if(isImageLoadSucess){
                mImageInterFace.dismissFont();
            }
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if(mImageInterFace != null){
            boolean isImageLoadSucess = false;
            try{
                isImageLoadSucess = (Boolean)this.getTag(R.id.imageload_success);
            }catch(Exception e){
                e.printStackTrace();
            }
            if(isImageLoadSucess){
                mImageInterFace.dismissFont();
            }
        }
    }
}
