/*
 * Hosts TopicDetailsFragment in the topicdetail_fragment container, with a back button and a
 * button that opens the publish screen. Callers open it through startActivity, which passes the
 * topic as the "keyword" extra.
 */
package com.jh.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.jh.circle.common.ListRefreshManager;
import com.jh.circle.fragment.TopicDetailsFragment;
import com.jh.common.collect.BaseCollectFragmentActivity;
import com.jinher.commonlib.R;

/**
 * 话题详情页面
 */
public class TopicDetailsActivity extends BaseCollectFragmentActivity {

	private Fragment mContent;

	private Button backButton;
	private Button submitButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topicdetailsactivitylayout);

		backButton = (Button) findViewById(R.id.topicdetail_btnBack);
		submitButton = (Button) findViewById(R.id.topicdetail_btnSubmit);

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clears the shared list refresh status before closing.
				ListRefreshManager.getInstance().clearRefreshStatus();
				TopicDetailsActivity.this.finish();
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CirclePublishActivity.startActivity(TopicDetailsActivity.this);
			}
		});

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (mContent != null) {
			ft.detach(mContent);
		}

		// After recreation the fragment manager may already hold the fragment under this tag, so
		// it is reattached instead of being added a second time.
		TopicDetailsFragment fragment = (TopicDetailsFragment) getSupportFragmentManager()
				.findFragmentByTag("TopicDetailsFragment");
		if (fragment == null) {
			fragment = (TopicDetailsFragment) Fragment.instantiate(this,
					TopicDetailsFragment.class.getName());
			ft.add(R.id.topicdetail_fragment, fragment, "TopicDetailsFragment");
		} else {
			ft.attach(fragment);
		}

		mContent = fragment;

		// State loss is allowed for this commit, and pending transactions run at once so the
		// fragment is in place when onCreate returns.
		ft.commitAllowingStateLoss();
		getSupportFragmentManager().executePendingTransactions();
	}

	/**
	 * 跳转到话题详情
	 * 
	 * @param baseActivity
	 * @param keyword
	 *            话题
	 */
	public static void startActivity(Context baseActivity, String keyword) {
		// The keyword is passed as given, e.g. "#news#" from the hot-topic list.
		Intent intent = new Intent(baseActivity, TopicDetailsActivity.class);
		intent.putExtra("keyword", keyword);
		baseActivity.startActivity(intent);
	}

}
