/*
 * Stand-in for ActionBarSherlock's SherlockActivity, which is not part of this program: a
 * FragmentActivity over the platform action bar and menus, with the members the circle screens
 * call (isSetting, excuteTask, showToast, the support action bar and Sherlock menus).
 */
package com.actionbarsherlock.app;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.jh.app.util.BaseTask;
import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.collect.BaseCollectFragmentActivity;

public class SherlockActivity extends BaseCollectFragmentActivity {
	private ActionBar actionBar;

	protected boolean isSetting() {
		return false;
	}

	public ActionBar getSupportActionBar() {
		if (actionBar == null && getActionBar() != null) {
			actionBar = new ActionBar(getActionBar());
		}
		return actionBar;
	}

	public MenuInflater getSupportMenuInflater() {
		return new MenuInflater(getMenuInflater());
	}

	public void setSupportProgressBarIndeterminateVisibility(boolean visible) {
		setProgressBarIndeterminateVisibility(visible);
	}

	@Override
	public final boolean onCreateOptionsMenu(android.view.Menu menu) {
		return onCreateOptionsMenu(new Menu(menu));
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(android.view.MenuItem item) {
		return onOptionsItemSelected(new MenuItem(item));
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	public void excuteTask(BaseTask task) {
		ConcurrenceExcutor.getInstance().addTask(task);
	}

	public void showToast(String text) {
		BaseToastV.getInstance(this).showToastShort(text);
	}

	public void showToast(int resId) {
		showToast(getString(resId));
	}
}
