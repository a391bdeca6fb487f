/*
 * Static helpers for the soft keyboard and for opening a web page. The keyboard helpers go through
 * InputMethodManager. startBrowse looks up a web activity class by name through DependencyManage.
 * When found, it invokes that class's startNormalActivity with a CusTomTable carrying the URL as
 * href and the title as name.
 */
package com.jh.circle.common;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jh.dependencyManage.DependencyManage;
import com.jh.paymentcomponentinterface.model.CusTomTable;

import java.lang.reflect.Method;

public class CircleUtils {
    public static void hideSoftInputMethod(Context con) {
        // The context is cast to Activity, so callers must pass an Activity; with no focused view
        // there is nothing to hide.
        if (con != null && ((Activity) con).getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) con
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            IBinder binder = ((Activity) con).getCurrentFocus()
                    .getWindowToken();
            // A focused view that is not yet attached has no window token, so the hide request is
            // skipped.
            if (binder != null) {
                imm.hideSoftInputFromWindow(binder,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public static void showSoftInputMethod(Context con, View view) {
        if (con != null && view != null) {
            InputMethodManager imm = (InputMethodManager) con
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flags 0 makes a plain show request for the given view.
            imm.showSoftInput(view, 0);
        }
    }

    public static void startBrowse(Context context, String url,String title) {
        Class<?> cs = DependencyManage.newInstance().getClass(
                "com.jh.normalwebcomponent.NormalWebActivity");
        // If the web activity class is not available at runtime, the call does nothing and nothing
        // is reported.
        if (cs != null) {
            Method method = DependencyManage.newInstance().getMethod(
                    "com.jh.normalwebcomponent.NormalWebActivity",
                    "startNormalActivity", new Class<?>[] { Context.class, CusTomTable.class });
            CusTomTable ct = new CusTomTable();
            ct.setHrefUrl(url);
            ct.setName(title);
            DependencyManage.newInstance().execute(cs, method, context, ct);
        }
    }
}
