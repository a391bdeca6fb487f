/*
 * Base for the circle's fragment screens. onCreate locks portrait orientation, removes the window
 * title, applies one of four colour themes by CommonUtils.getThemeIndex (any other index gives
 * red) and creates the progress dialog used by the show/hide helpers.
 */
package com.jh.circle.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.jh.circle.common.CommonProgressDialog;
import com.jh.common.app.util.CommonUtils;
import com.jh.common.collect.BaseCollectFragmentActivity;
import com.jinher.commonlib.R;

public class CircleBaseFragmentActivity extends BaseCollectFragmentActivity {

	private CommonProgressDialog progressDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// requestWindowFeature must come before any content view is set; subclasses call
		// setContentView only after super.onCreate returns, so the order holds.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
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
		
		progressDialog = new CommonProgressDialog(this);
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
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed after super.onDestroy and then set to null, so no progress call
		// may follow destruction.
		progressDialog.dismiss();
		progressDialog = null;
	}
	
}
