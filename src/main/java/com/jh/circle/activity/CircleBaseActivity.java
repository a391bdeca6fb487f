/*
 * Abstract base for the circle's ActionBarSherlock screens. onCreate locks portrait orientation,
 * creates a shared progress dialog, picks one of four colour themes from
 * CommonUtils.getThemeIndex, sets up the action bar and forces the overflow menu button to show.
 * Subclasses use mActionBar, mContext and the show/hide progress methods. onDestroy dismisses the
 * dialog, and onLowMemory clears the ImageLoader cache.
 */
package com.jh.circle.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.ViewConfiguration;
import android.view.Window;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.jh.circle.common.CommonProgressDialog;
import com.jh.common.app.util.CommonUtils;
import com.jh.common.image.ImageLoader;
import com.jinher.commonlib.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class CircleBaseActivity extends SherlockActivity {
	public ActionBar mActionBar;
	public Context mContext;
	CommonProgressDialog progressDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 强制为竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		mContext = this;
		// Created here so subclasses can call the progress methods any time after super.onCreate;
		// it is released in onDestroy.
		progressDialog = new CommonProgressDialog(this);
		// Index 1 is red, 2 green, 3 blue and 4 black; any other value, such as 0 or 7, falls back
		// to red.
		int themeIndex = CommonUtils.getThemeIndex(this);
		if (themeIndex ==1) {
			setTheme(R.style.ThemeRed_squ);
		} else if (themeIndex ==2) {
			setTheme(R.style.ThemeGreen_squ);
		}else if (themeIndex ==3) {
			setTheme(R.style.ThemeBlue_squ);
		}else if (themeIndex ==4) {
			setTheme(R.style.ThemeBlack_squ);
		}else {
			setTheme(R.style.ThemeRed_squ);
		}
		
		initActionBar();
		forceShowOverflowMenu();
	}
	
	@Override
	protected boolean isSetting() {
		return true;
	}
	
	protected void showProgressDialog() {
		showProgressDialog(R.string.datasubmit_default);
	}
	
	protected void showProgressDialog(int resId) {		
		progressDialog.setMessage(resId);
		progressDialog.show();
	}

	protected void showProgressDialog(String mes) {		
		progressDialog.setMessage(mes);
		progressDialog.show();
	}
	
	
	
	protected void hidenProgressDialog() {
		progressDialog.hide();
	}
	
	/**
	 * getSupportActionBar can return null, so every setting is guarded; mActionBar stays null for
	 * subclasses in that case.
	 */
	private void initActionBar() {
		mActionBar = getSupportActionBar();
		if(mActionBar!=null){
			mActionBar.setDisplayShowTitleEnabled(true); // false 才能达到没有label效果 
			mActionBar.setDisplayShowHomeEnabled(true);
			mActionBar.setHomeButtonEnabled(true);
			// Transparent colour resources stand in for the logo and icon, so no home image shows
			// while the up arrow and title stay visible.
			mActionBar.setLogo(android.R.color.transparent);
			mActionBar.setIcon(android.R.color.transparent);
			mActionBar.setDisplayShowCustomEnabled(true);
			mActionBar.setDisplayUseLogoEnabled(true);
			mActionBar.setDisplayHomeAsUpEnabled(true);
			mActionBar.setTitle(getString(R.string.app_name));
		}	
	}
	
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private void forceShowOverflowMenu() {
		try {
	        ViewConfiguration config = ViewConfiguration.get(this);
	        Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");  
	        if(menuKeyField != null) {  
	            menuKeyField.setAccessible(true);  
	            menuKeyField.setBoolean(config, false);  
	        }  
	    } catch (Exception e) {  
	        e.printStackTrace();  
	    }
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu){  
	    if(featureId == Window.FEATURE_ACTION_BAR && menu != null){  
	        if(menu.getClass().getSimpleName().equals("MenuBuilder")){  
	            try{  
	                Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);  
	                m.setAccessible(true);  
	                m.invoke(menu, true);  
	            }  
	            catch(Exception e){  
	                
	            }  
	        }  
	    }  
	    return super.onMenuOpened(featureId, menu);  
	}
	
	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the window goes away and then dropped; any progress call
		// made after this point would hit null.
		progressDialog.dismiss();
		progressDialog = null;
		super.onDestroy();
	}
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Only the image cache is cleared; the screen's own state is left alone.
		ImageLoader.getInstance(mContext).clearCache();
	}
}
