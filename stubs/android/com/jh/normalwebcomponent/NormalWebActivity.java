/*
 * Stand-in for the web page component (com.jh.normalwebcomponent), which is outside this program:
 * the screen CircleUtils.startBrowse finds by name and starts with a CusTomTable; it shows the
 * page's title and loads its address in a WebView.
 */
package com.jh.normalwebcomponent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.paymentcomponentinterface.model.CusTomTable;

public class NormalWebActivity extends Activity {

	public static void startNormalActivity(Context context, CusTomTable table) {
		Intent intent = new Intent(context, NormalWebActivity.class);
		intent.putExtra("url", table.getHrefUrl());
		intent.putExtra("title", table.getName());
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra("title"));
		title.setTextSize(18);
		title.setPadding(20, 20, 20, 20);
		WebView web = new WebView(this);
		web.setWebViewClient(new WebViewClient());
		root.addView(title);
		root.addView(web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		String url = getIntent().getStringExtra("url");
		if (url != null) {
			web.loadUrl(url);
		}
	}
}
