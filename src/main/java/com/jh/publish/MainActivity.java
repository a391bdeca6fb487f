/*
 * A screen with four buttons, each opening a different publish activity. Each launch passes three
 * fixed id strings and a type constant. Only the list button checks login first and sends a
 * logged-out user to a login screen for a result. Any result then shows a short toast.
 */
package com.jh.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jh.app.util.BaseToastV;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.publish.activity.PublishCardActivity;
import com.jh.publish.activity.PublishForumActivity;
import com.jh.publish.activity.PublishImageCollectionsActivity;
import com.jh.publish.activity.PublishListActivity;
import com.jh.publish.utils.Constants;
import com.jinher.commonlib.R;

public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * onClick picks the target activity by comparing the clicked view to these references.
	 */
	private Button publish_list, publish_card, publish_pics, publish_forum;
	/**
	 * Set just before each launch and passed to the started activity.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Must follow setContentView, because findViewById only finds views in the content already
		// set.
		initView();

	}

	private void initView() {
		publish_list = (Button) findViewById(R.id.bt_publish_list);
		publish_card = (Button) findViewById(R.id.bt_publish_card);
		publish_pics = (Button) findViewById(R.id.bt_publish_pics);
		publish_forum = (Button) findViewById(R.id.bt_publish_forum);

	}

	@Override
	public void onClick(View v) {
		if (v == publish_list) {
			// 测试代码
			if (!ILoginService.getIntance().isUserLogin()) {
				// Request code 1000 comes back to onActivityResult, which does not check it.
				LoginActivity.startLoginForResult(this, 1000);
				// Returning here keeps the list screen from opening until the user has logged in.
				return;
			}
			type = Constants.TYPE_LIST_LEFT;
			// The first of the three ids is the same in all four launches, and the others differ
			// per target.
			PublishListActivity.startPublishListActivity(
					this,
					"2010e3d7-305e-4f46-b23d-cf15852f63df",
					"b7c0ffe2-08b0-4dfb-ba7f-f3b2c4bff142",
					"2b2b6576-397c-40cf-a857-f659a9bcac19", type);
		} else if (v == publish_card) {
			type = Constants.TYPE_IMAGE_CARD;
			PublishCardActivity.startPublishCardActivity(
					this,
					"2010e3d7-305e-4f46-b23d-cf15852f63df",
					"bc8268cb-383b-4c73-aa1f-27c2d5266c00",
					"89d8e00e-0b61-4943-b739-100ecb101134", type);
		} else if (v == publish_pics) {

			type = Constants.TYPE_IMAGE_COLLECTIONS;
			PublishImageCollectionsActivity.startPublishImageCollectionsActivity(
					this,
					"2010e3d7-305e-4f46-b23d-cf15852f63df",
					"fa253840-a650-4f81-9f7f-c3417eaf0f4b",
					"2a0101ab-6e06-4f66-9321-14c54e14ae97", type);
		} else if (v == publish_forum) {

			type = Constants.TYPE_FORUM;
			PublishForumActivity.startPublishForumActivity(this,
					"2010e3d7-305e-4f46-b23d-cf15852f63df",
					"9abc7545-2345-4d51-9fc9-cb691449e381",
					"667a3c81-91b5-417d-be40-4131868925db", type);
		}
	}
	
	@Override
	protected void onActivityResult ( int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Shown for every result, including a cancelled login, whatever the request code.
		BaseToastV.getInstance(this).showToastShort("hahahhah");
	}
}
