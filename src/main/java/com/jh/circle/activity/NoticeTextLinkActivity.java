package com.jh.circle.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.jh.circle.common.CircleUtils;
import com.jh.circle.common.EmojiUtil;
import com.jinher.commonlib.R;

import java.util.regex.Matcher;

/**
 * 长链接文字的全文页面：显示分享的全部文字（extra "content"），其中的链接打开网页
 */
public class NoticeTextLinkActivity extends CircleBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_activity_text_link);
		mActionBar.setTitle(R.string.circle_str_text_link_title);
		String content = getIntent().getStringExtra("content");
		if (content == null) {
			content = "";
		}
		SpannableString text = EmojiUtil.getInstace(this).getEmoji(this, content);
		Matcher m = Patterns.WEB_URL.matcher(content);
		while (m.find()) {
			final String url = m.group();
			text.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					CircleUtils.startBrowse(mContext, url, url);
				}
			}, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		TextView tv = (TextView) findViewById(R.id.tv_text_link_content);
		tv.setText(text);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
