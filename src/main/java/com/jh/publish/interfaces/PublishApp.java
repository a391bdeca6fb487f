/*
 * Component entry point whose app initialization hook does nothing when called.
 */
package com.jh.publish.interfaces;

import android.app.Application;

import com.jh.component.AppInit;

public class PublishApp implements AppInit {

    @Override
    public void initApp(Application paramApplication, String arg) {
    }
}
