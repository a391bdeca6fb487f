/*
 * Stand-in for ActionBarSherlock's MenuItem: wraps the platform menu item.
 */
package com.actionbarsherlock.view;

import android.view.View;

/**
 * A concrete wrapper class here; in ActionBarSherlock MenuItem is an interface.
 */
public class MenuItem {
	private final android.view.MenuItem item;

	public MenuItem(android.view.MenuItem item) {
		this.item = item;
	}

	public int getItemId() {
		return item.getItemId();
	}

	public MenuItem setVisible(boolean visible) {
		item.setVisible(visible);
		return this;
	}

	public MenuItem setActionView(int resId) {
		item.setActionView(resId);
		return this;
	}

	public View getActionView() {
		return item.getActionView();
	}
}
