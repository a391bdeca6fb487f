/*
 * Lazily created singleton implementing the circle start interface; startCircleActivity passes the
 * caller's context straight to CirclesMainActivity.startActivity, which does the launching.
 */
package com.jh.circle.interfaces;

import android.content.Context;

import com.jh.circle.activity.CirclesMainActivity;
import com.jh.circlecomponentinterface.interfaces.IStartCircleComponentActivity;

public class StartCircleComponentActivity implements IStartCircleComponentActivity {

    public static StartCircleComponentActivity getInstance() {
        if (instance == null) {
            instance = new StartCircleComponentActivity();
        }
        return instance;
    }

    private static StartCircleComponentActivity instance;

    @Override
    public void startCircleActivity(Context context) {
        CirclesMainActivity.startActivity(context);
    }
}
