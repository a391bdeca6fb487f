package com.jh.circle.activity;

import android.app.Activity;

/**
 * 长链接文字的全文页面；本页面自身的功能属于后续任务，这里只有推荐列表用到的部分
 */
public class NoticeTextLinkActivity extends Activity {
}
