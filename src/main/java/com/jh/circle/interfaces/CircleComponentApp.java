package com.jh.circle.interfaces;

import android.app.Application;

import com.jh.component.AppInit;

/**
 * The component needs no work at app start, so initApp is left empty.
 */
public class CircleComponentApp implements AppInit {
    @Override
    public void initApp(Application app, String appId) {
    }
}
