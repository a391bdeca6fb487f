package com.jh.circle.interfaces;

import android.app.Application;

import com.jh.component.AppInit;

/**
 * At app start the component initializes its image pipeline (Fresco) through CircleAppInit.
 */
public class CircleComponentApp implements AppInit {
    @Override
    public void initApp(Application app, String appId) {
        CircleAppInit.getInstance().initializeFresco(app);
    }
}
