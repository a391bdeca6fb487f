package com.jh.templateinterface.interfaces;

import android.support.v4.app.Fragment;

/**
 * 模板中各栏目碎片的基类
 */
public abstract class BaseFragment_ extends Fragment {
}
