/*
 * Shows the image paths passed in the "data" extra as a selectable grid and returns the chosen
 * paths to the caller. The selection is kept in mSelectList as strings, each parsed as an integer
 * position in the adapter. The adapter and the preview screen both work from this selection.
 * Previewing starts PublishImgShowActivity and registers a receiver for the SELECTPIC action; the
 * receiver takes back the updated selection and can trigger the send. Sending maps the stored
 * positions to paths through the adapter and finishes with RESULT_OK and a "path" list.
 */
package com.jh.circle.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.jh.circle.adapter.SelectPicChildAdapter;
import com.jh.circle.common.FileUtils;
import com.jh.circle.common.ListViewScrollListener;
import com.jh.common.image.ImageLoader;
import com.jinher.commonlib.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 查看图片
 */
@SuppressLint({ "ResourceAsColor", "HandlerLeak" })
public class SelectPicShowImageActivity extends CircleBaseActivity {
	private GridView mGridView;
	private SelectPicChildAdapter adapter;
	private ArrayList<String> list;
	public static final int ALBUM = 0;

	private TextView btnSend;

	public static final String SELECTPIC = "square.select.notice.pic";
	private ImageSelectReceiver receiver;
	private IntentFilter filter;
	private int maxSelect;
	// Selected positions stored as strings. This same instance is handed to the adapter and sent
	// to the preview, and the receiver refills it in place so the adapter keeps seeing it.
	private ArrayList<String> mSelectList = new ArrayList<String>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_activity_selectpic_show_image);
		mGridView = (GridView) findViewById(R.id.child_grid);
		initData();
		mGridView.setOnScrollListener(new ListViewScrollListener(mContext,
				adapter));
		// When there is nothing to show, tapping the empty view closes the screen.
		FileUtils.setNoDataView(getApplicationContext(), mGridView,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	private void initData() {
		String folderName = getIntent().getStringExtra("folderName");
		mActionBar.setTitle(folderName);
		Intent intent = getIntent();
		list = intent.getStringArrayListExtra("data");
		// Caps the selection at 9 when the caller passes no MAX_SELECT.
		maxSelect = intent.getIntExtra("MAX_SELECT", 9);
		adapter = new SelectPicChildAdapter(this, list, maxSelect, mSelectList);
		mGridView.setAdapter(adapter);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	private View.OnClickListener sendListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			sendPic();
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.circle_menu_publish_notice,
				menu);
		LinearLayout ll = (LinearLayout) menu
				.findItem(R.id.menu_publish_notice).getActionView();

		btnSend = (TextView) ll.findViewById(R.id.menu_btn_send);
		// The label shows the count against the cap, e.g. "(0/9)"; the button starts disabled
		// because nothing is selected yet.
		btnSend.setText(getString(R.string.circle_str_ok) + "("
				+ mSelectList.size() + "/" + maxSelect + ")");
		btnSend.setEnabled(false);
		btnSend.setOnClickListener(sendListener);
		return true;
	}

	private void sendPic() {
		List<Integer> selectItems = getSelectItems();
		// With nothing selected the screen closes without setting a result, so the caller receives
		// RESULT_CANCELED.
		if (selectItems.size() > 0) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			ArrayList<String> paths = new ArrayList<String>();
			for (int i = 0; i < selectItems.size(); i++) {
				// Each stored position is turned into its path through the adapter, keeping the
				// order of the selection.
				paths.add(adapter.getItem(selectItems.get(i)));
			}
			bundle.putStringArrayList("path", paths);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			finish();
		}
	}

	// Converts every stored string to an Integer in list order; a non-numeric entry throws
	// NumberFormatException.
	public List<Integer> getSelectItems() {
		List<Integer> list = new ArrayList<Integer>();
		Iterator<String> iter = mSelectList.iterator();
		while (iter.hasNext()) {
			String entry = iter.next();
			list.add(Integer.parseInt(entry));
		}
		return list;
	}

	@Override
	public void finish() {
		// Unregisters here and in onDestroy, and nulls the field so a second finish call or the
		// destroy cannot unregister twice.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
			filter = null;
		}
		// Frees the image loader's cache when leaving the picker.
		ImageLoader.getInstance(mContext).clearCache();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// A destroy without finish (configuration change, system) must drop the receiver too.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}

	/**
	 * 图片预览
	 */
	public void startImageShow(int position) {
		// Drop the receiver of an earlier preview so only one stays registered
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		// A new filter and receiver are created for each preview, listening only for the SELECTPIC
		// action.
		filter = new IntentFilter(SELECTPIC);
		receiver = new ImageSelectReceiver();
		registerReceiver(receiver, filter);
		Intent intent = new Intent(this, PublishImgShowActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("maxSelect", maxSelect);
		bundle.putString("imgShow", "selectshowpic");
		// The preview gets the current selection, all paths, the cap, and the tapped position as
		// its start index.
		bundle.putStringArrayList("selected", mSelectList);
		bundle.putStringArrayList("selectshowpic", list);
		bundle.putInt("index", position);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	// Updates the send button rather than the title: it is enabled only with a selection and
	// labelled with the count and the cap. btnSend is set in onCreateOptionsMenu, so the menu must
	// already exist.
	public void setActionBarTitle() {
		if (mSelectList.size() == 0) {
			btnSend.setEnabled(false);
		} else {
			btnSend.setEnabled(true);
		}
		btnSend.setText(getString(R.string.circle_str_ok) + "("
				+ mSelectList.size() + "/" + maxSelect + ")");
	}

	public class ImageSelectReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the selection the preview broadcast and the isSend flag, which defaults to
			// false.
			ArrayList<String> stringArrayListExtra = intent
					.getStringArrayListExtra("selected");
			boolean isSend = intent.getBooleanExtra("isSend", false);
			// Clears and refills the list instead of replacing it, because the adapter holds this
			// same instance.
			mSelectList.clear();
			mSelectList.addAll(stringArrayListExtra);
			// A send request with an empty selection is ignored, and only the button and the grid
			// are refreshed.
			if (isSend && mSelectList.size() > 0) {
				sendPic();
			}
			setActionBarTitle();
			adapter.notifyDataSetChanged();
		}
	}
}
