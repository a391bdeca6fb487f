/*
 * A clickable span for topic keywords in text: a tap opens TopicDetailsActivity for its keyword,
 * and it draws in the notice_username_blue colour with no underline.
 */
package com.jh.circle.common;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.jh.circle.activity.TopicDetailsActivity;
import com.jinher.commonlib.R;

public class KeywordClickablieSpan extends ClickableSpan {
	private String keyword;
	private Context context;

	public KeywordClickablieSpan(String keyword, Context context) {
		this.keyword = keyword;
		this.context = context;
	}

	
	@Override
	public void onClick(View widget) {
		TopicDetailsActivity.startActivity(context, keyword);
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		// Replaces the default link styling: the colour comes from resources and the underline is
		// turned off.
		ds.setColor(context.getResources().getColor(R.color.notice_username_blue));
		ds.setUnderlineText(false);
	}
}
