/*
 * Stand-in for ActionBarSherlock's ActionBar: hands the calls of the circle screens to the
 * platform action bar.
 */
package com.actionbarsherlock.app;

public class ActionBar {
	private final android.app.ActionBar bar;

	/**
	 * Needs a platform action bar; ActionBarSherlock also draws its own bar where the platform has
	 * none.
	 */
	ActionBar(android.app.ActionBar bar) {
		this.bar = bar;
	}

	public void setDisplayShowTitleEnabled(boolean enabled) {
		bar.setDisplayShowTitleEnabled(enabled);
	}

	public void setDisplayShowHomeEnabled(boolean enabled) {
		bar.setDisplayShowHomeEnabled(enabled);
	}

	public void setHomeButtonEnabled(boolean enabled) {
		bar.setHomeButtonEnabled(enabled);
	}

	public void setLogo(int resId) {
		bar.setLogo(resId);
	}

	public void setIcon(int resId) {
		bar.setIcon(resId);
	}

	public void setDisplayShowCustomEnabled(boolean enabled) {
		bar.setDisplayShowCustomEnabled(enabled);
	}

	public void setDisplayUseLogoEnabled(boolean enabled) {
		bar.setDisplayUseLogoEnabled(enabled);
	}

	public void setDisplayHomeAsUpEnabled(boolean enabled) {
		bar.setDisplayHomeAsUpEnabled(enabled);
	}

	public void setTitle(CharSequence title) {
		bar.setTitle(title);
	}

	public void setTitle(int resId) {
		bar.setTitle(resId);
	}
}
