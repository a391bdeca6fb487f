/*
 * Contract with one method that starts the circle activity from a Context. InterfaceName holds the
 * interface's name.
 */
package com.jh.circlecomponentinterface.interfaces;

import android.content.Context;

public interface IStartCircleComponentActivity {
	public static final String InterfaceName = "IStartCircleComponentActivity";
    void startCircleActivity(Context context);
}
