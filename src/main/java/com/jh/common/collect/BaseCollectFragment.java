package com.jh.common.collect;

import android.support.v4.app.Fragment;

/**
 * 行为采集的 Fragment 基类
 */
public class BaseCollectFragment extends Fragment {
}
