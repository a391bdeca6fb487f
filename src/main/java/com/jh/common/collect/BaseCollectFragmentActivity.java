package com.jh.common.collect;

import android.support.v4.app.FragmentActivity;

/**
 * 行为采集的 FragmentActivity 基类
 */
public class BaseCollectFragmentActivity extends FragmentActivity {
}
