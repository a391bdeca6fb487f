package com.jh.circle.interfaces;

import android.app.Application;

import com.jh.circle.messagecenter.CircleMessageHandler;
import com.jh.common.messagecenter.MessageCenter;
import com.jh.component.AppInit;

/**
 * At app start the component initializes its image pipeline (Fresco) through CircleAppInit and
 * registers its push message handler (comments and praises on the user's notices).
 */
public class CircleComponentApp implements AppInit {
    @Override
    public void initApp(Application app, String appId) {
        CircleAppInit.getInstance().initializeFresco(app);
        MessageCenter.getInstance().registerHandler(CircleMessageHandler.getInstance());
    }
}
