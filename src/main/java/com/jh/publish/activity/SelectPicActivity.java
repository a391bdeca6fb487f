/*
 * Picture picker: it scans the public DCIM and Pictures folders recursively, groups image files by
 * the folder that directly holds them, and lists each folder with its count. Tapping a folder
 * opens SelectPicShowImageActivity with that folder's paths and the extras this screen was started
 * with. The paths it returns are compressed one by one on the main thread and sent back to the
 * caller as a list of beans under "beans".
 */
package com.jh.publish.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jh.publish.domain.CompressImageBean;
import com.jh.publish.domain.CompressImageUtill2;
import com.jh.publish.view.PublishPicView;
import com.jinher.commonlib.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 选择图片：列出相册（DCIM、Pictures 下含图片的目录），在相册中选图，
 * 压缩后以 "beans"（CompressImageBean 列表）返回
 */
public class SelectPicActivity extends Activity {
	private static final int SHOW_IMAGE = 1;
	/**
	 * Insertion order keeps folders in scan order, DCIM first; each key is the absolute path of
	 * the folder holding the files.
	 */
	private Map<String, ArrayList<String>> folders = new LinkedHashMap<String, ArrayList<String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_activity_selectpic);
		findPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
		findPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		final ArrayList<String> names = new ArrayList<String>();
		for (Map.Entry<String, ArrayList<String>> folder : folders.entrySet()) {
			// The label is the folder's last name and its count, e.g. Camera (42).
			names.add(new File(folder.getKey()).getName() + " (" + folder.getValue().size() + ")");
		}
		// paths keeps the same order as names, so a list position maps to its folder.
		final ArrayList<String> paths = new ArrayList<String>(folders.keySet());
		ListView folderList = (ListView) findViewById(R.id.lv_folders);
		// With no image folders found, the empty view shows instead.
		folderList.setEmptyView(findViewById(R.id.tv_no_pic));
		folderList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Copying the incoming intent forwards PUBLISH_PIC, UPLOAD_PIC and the other
				// extras to the image grid.
				Intent intent = new Intent(getIntent());
				intent.setClass(SelectPicActivity.this, SelectPicShowImageActivity.class);
				intent.putExtra("folderName", new File(paths.get(position)).getName());
				intent.putStringArrayListExtra("data", folders.get(paths.get(position)));
				startActivityForResult(intent, SHOW_IMAGE);
			}
		});
	}

	private void findPictures(File dir) {
		// Null for a missing or unreadable directory, which is then skipped.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// The extension match ignores case, so IMG.JPG counts.
			String name = file.getName().toLowerCase();
			if (file.isDirectory()) {
				findPictures(file);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
					|| name.endsWith(".gif") || name.endsWith(".bmp")) {
				// A folder entry is created on its first image, so folders without images never
				// appear.
				ArrayList<String> pictures = folders.get(dir.getAbsolutePath());
				if (pictures == null) {
					pictures = new ArrayList<String>();
					folders.put(dir.getAbsolutePath(), pictures);
				}
				pictures.add(file.getAbsolutePath());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SHOW_IMAGE && resultCode == RESULT_OK) {
			ArrayList<CompressImageBean> beans = new ArrayList<CompressImageBean>();
			// Each path is compressed with the same quality and size limit as camera photos, then
			// marked pre so the publish screen uploads it.
			for (String path : data.getStringArrayListExtra("path")) {
				CompressImageBean bean = new CompressImageUtill2().compressImage(path,
						PublishImageCollectionsActivity.COMPRESS, PublishImageCollectionsActivity.MIN);
				bean.setUploadStatus(PublishPicView.UploadStatus.pre);
				bean.setUploadType(PublishPicView.PublishAttachType.TYPE_PIC);
				beans.add(bean);
			}
			// Results go back only on OK; a cancel leaves this screen open.
			setResult(RESULT_OK, new Intent().putExtra("beans", beans));
			finish();
		}
	}
}
