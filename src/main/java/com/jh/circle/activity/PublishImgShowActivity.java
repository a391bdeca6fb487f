package com.jh.circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.circle.common.CircleConstants;
import com.jh.circle.netservices.SaveImageTask;
import com.jh.common.image.ImageLoader;
import com.jinher.commonlib.R;

import java.util.ArrayList;

/**
 * 查看大图。imgShow 为 "noticeShow" 时查看分享的图片（noticeShow 为图片地址，可保存）；
 * 为 "selectshowpic" 时是选图预览（selectshowpic 为图片，selected 为已选，maxSelect 为上限），
 * 每次选择变化都以 square.select.notice.pic 广播已选列表，点完成时带 isSend 并关闭
 */
public class PublishImgShowActivity extends Activity implements View.OnClickListener {

	private ViewPager pager;
	private TextView indexView;
	private CheckBox selectBox;
	private Button okButton;
	private ArrayList<String> urls;
	private ArrayList<String> selected;
	private int maxSelect;
	private boolean selectMode;

	public static void startViewPicToChat(Activity context, Bundle bundle) {
		Intent intent = new Intent(context, PublishImgShowActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_activity_img_show);
		Intent intent = getIntent();
		selectMode = CircleConstants.SELECT_SHOW_PIC.equals(intent.getStringExtra(CircleConstants.IMG_SHOW));
		urls = intent.getStringArrayListExtra(selectMode ? CircleConstants.SELECT_SHOW_PIC : CircleConstants.NOTIC_SHOW_PIC);
		if (urls == null) {
			urls = new ArrayList<String>();
		}
		selected = intent.getStringArrayListExtra("selected");
		if (selected == null) {
			selected = new ArrayList<String>();
		}
		maxSelect = intent.getIntExtra("maxSelect", 9);
		pager = (ViewPager) findViewById(R.id.img_show_pager);
		indexView = (TextView) findViewById(R.id.img_show_index);
		selectBox = (CheckBox) findViewById(R.id.img_show_select);
		okButton = (Button) findViewById(R.id.img_show_ok);
		Button saveButton = (Button) findViewById(R.id.img_show_save);
		saveButton.setVisibility(selectMode ? View.GONE : View.VISIBLE);
		selectBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
		okButton.setVisibility(selectMode ? View.VISIBLE : View.GONE);
		saveButton.setOnClickListener(this);
		selectBox.setOnClickListener(this);
		okButton.setOnClickListener(this);
		pager.setAdapter(new ImagePagerAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showState(position);
			}
		});
		int index = intent.getIntExtra(CircleConstants.PIC_INDEX, 0);
		pager.setCurrentItem(index);
		showState(pager.getCurrentItem());
	}

	private void showState(int position) {
		indexView.setText((position + 1) + "/" + urls.size());
		if (selectMode && position < urls.size()) {
			selectBox.setChecked(selected.contains(urls.get(position)));
			okButton.setText(getString(R.string.circle_str_img_done, selected.size(), maxSelect));
		}
	}

	@Override
	public void onClick(View v) {
		int position = pager.getCurrentItem();
		if (position >= urls.size()) {
			return;
		}
		String url = urls.get(position);
		if (v.getId() == R.id.img_show_save) {
			ConcurrenceExcutor.getInstance().addTask(new SaveImageTask(url, this));
		} else if (v.getId() == R.id.img_show_select) {
			if (selected.contains(url)) {
				selected.remove(url);
			} else if (selected.size() < maxSelect) {
				selected.add(url);
			} else {
				BaseToastV.getInstance(this).showToastShort(getString(R.string.circle_str_img_max, maxSelect));
			}
			showState(position);
			sendSelected(false);
		} else if (v.getId() == R.id.img_show_ok) {
			if (selected.isEmpty()) {
				selected.add(url);
			}
			sendSelected(true);
			finish();
		}
	}

	private void sendSelected(boolean isSend) {
		Intent intent = new Intent(SelectPicShowImageActivity.SELECTPIC);
		intent.putStringArrayListExtra("selected", selected);
		intent.putExtra("isSend", isSend);
		sendBroadcast(intent);
	}

	class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView view = new ImageView(PublishImgShowActivity.this);
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoader.getInstance(PublishImgShowActivity.this).load1(view, urls.get(position),
					R.drawable.circle_default_1);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
