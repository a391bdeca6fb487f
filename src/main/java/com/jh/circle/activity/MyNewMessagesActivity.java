package com.jh.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jh.circle.adapter.MyNewsMessageAdapter;
import com.jh.circle.entity.NoticeMessage;
import com.jh.circle.localcache.MyMessagesDAO;
import com.jh.common.bean.ContextDTO;
import com.jinher.commonlib.R;

import java.util.List;

/**
 * 新消息列表：别人对我的分享的评论和赞；打开即标为已读，推荐页的横幅随之清除。点一条进入该分享的详情去回复
 */
public class MyNewMessagesActivity extends CircleBaseActivity {
	private List<NoticeMessage> messages;

	public static void startActivity(Context context) {
		context.startActivity(new Intent(context, MyNewMessagesActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_activity_new_messages);
		mActionBar.setTitle(getString(R.string.circle_str_my_new_messages));
		MyMessagesDAO messagesDAO = new MyMessagesDAO(this);
		String userId = ContextDTO.getCurrentUserId();
		messages = messagesDAO.getNoitceMessage(userId);
		messagesDAO.updateNoticeMessageStatus(userId);

		ListView listView = (ListView) findViewById(R.id.list_view);
		listView.setAdapter(new MyNewsMessageAdapter(this, messages));
		if (messages.isEmpty()) {
			findViewById(R.id.tv_no_data_hint).setVisibility(View.VISIBLE);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NoticeMessage message = messages.get(position);
				// 详情页以 noticeMessage 作回复对象的 id
				Intent intent = new Intent(mContext, NoticeDetailsActivity.class);
				intent.putExtra("noticeId", message.getNoticeid());
				intent.putExtra("noticeMessage", message.getUserid());
				startActivity(intent);
			}
		});
	}
}
