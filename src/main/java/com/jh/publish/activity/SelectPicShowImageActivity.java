/*
 * Shows one folder's image paths in a grid, lets the user tick some of them up to a limit, and
 * returns the ticked paths to the caller. The intent supplies the folder name, the path list, the
 * limit and the extras forwarded to SelectPicChildAdapter. The adapter receives mSelectList
 * itself, and the send button later turns the positions stored there back into paths.
 * setActionBarTitle refreshes the button from the current selection, and startImageShow opens a
 * viewer on one path.
 */
package com.jh.publish.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.jh.common.image.imageswitch.ImageShowActivity;
import com.jh.publish.adapter.SelectPicChildAdapter;
import com.jh.publish.domain.CompressImageBean;
import com.jinher.commonlib.R;

import java.util.ArrayList;

/**
 * 相册中的图片：勾选后以 "path" 返回所选图片
 */
public class SelectPicShowImageActivity extends Activity {
	/**
	 * Image paths in grid order; positions in mSelectList and the index given to startImageShow
	 * both refer to this list.
	 */
	private ArrayList<String> list;
	/** 所选的位置（十进制字符串），与 adapter 共用 */
	private ArrayList<String> mSelectList = new ArrayList<String>();
	/**
	 * Upper bound shown on the button; it is PublishBaseActivity.MAX_PIC when the intent carries
	 * no MAX_SELECT.
	 */
	private int maxSelect;
	private Button btnSend;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_activity_selectpic_show_image);
		Intent intent = getIntent();
		((TextView) findViewById(R.id.tv_folder_name)).setText(intent.getStringExtra("folderName"));
		list = intent.getStringArrayListExtra("data");
		maxSelect = intent.getIntExtra("MAX_SELECT", PublishBaseActivity.MAX_PIC);
		GridView grid = (GridView) findViewById(R.id.child_grid);
		grid.setAdapter(new SelectPicChildAdapter(this,
				(ArrayList<CompressImageBean>) intent.getSerializableExtra("PUBLISH_PIC"),
				(ArrayList<CompressImageBean>) intent.getSerializableExtra("UPLOAD_PIC"), list,
				maxSelect, mSelectList, intent.getIntExtra("newsPartType", 0),
				intent.getIntExtra("SELECT_PIC_TYPE", 0)));
		btnSend = (Button) findViewById(R.id.bt_send);
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> paths = new ArrayList<String>();
				// Each entry is a decimal position string, e.g. "3" yields list.get(3); the result
				// keeps mSelectList's order, not grid order.
				for (String position : mSelectList) {
					paths.add(list.get(Integer.parseInt(position)));
				}
				setResult(RESULT_OK, new Intent().putStringArrayListExtra("path", paths));
				finish();
			}
		});
		// Must run after btnSend is assigned because setActionBarTitle dereferences it; with
		// nothing selected the button starts disabled.
		setActionBarTitle();
	}

	/**
	 * 按所选数量更新确定按钮
	 */
	public void setActionBarTitle() {
		// Sending stays disabled while no image is selected.
		btnSend.setEnabled(!mSelectList.isEmpty());
		// E.g. two selected with a limit of 9 shows 确定(2/9).
		btnSend.setText("确定(" + mSelectList.size() + "/" + maxSelect + ")");
	}

	/**
	 * Sends the whole path list with the tapped path so the viewer can page through the folder;
	 * position must be a valid index into list.
	 */
	public void startImageShow(int position) {
		Intent intent = new Intent(this, ImageShowActivity.class);
		intent.putExtra("image", list.get(position));
		intent.putStringArrayListExtra("paths", list);
		startActivity(intent);
	}
}
