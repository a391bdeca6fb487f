/*
 * Keeps a per-user has-message flag and message count in a private SharedPreferences file, and
 * forwards message handler registration to CircleMessageHandler.
 */
package com.jh.circle.interfaces;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.circle.messagecenter.CircleMessageHandler;
import com.jh.circlecomponentinterface.callback.IMessageHandler;
import com.jh.circlecomponentinterface.interfaces.IRedPointManager;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;

public class RedPointManager implements IRedPointManager {

    private static RedPointManager manager;

    public static RedPointManager getInstance() {
        if (manager == null) {
            manager = new RedPointManager();
            // sp is assigned only here, on the first getInstance call, so the instance methods
            // rely on the object coming from getInstance.
            sp = AppSystem.getInstance().getContext().getSharedPreferences(KEY_SP_FILENAME, Context.MODE_PRIVATE);
        }
        return manager;
    }

    private static final String KEY_SP_FILENAME = "redPointManager";
    private final String SP_KEY_EXIST = "sp_key_exist";
    private static SharedPreferences sp;

    public void updateExistStatus(boolean currentStatus) {
        SharedPreferences.Editor edit = sp.edit();
        // Appending the current user id separates users within one file; for user 42 the key is
        // sp_key_exist42.
        edit.putBoolean(SP_KEY_EXIST + ContextDTO.getCurrentUserId(), currentStatus);
        edit.commit();
    }

    private final String SP_KEY_COUNT = "sp_key_count";

    public void setMessageCount(int count) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(SP_KEY_COUNT + ContextDTO.getCurrentUserId(), count);
        edit.commit();
    }

    @Override
    public boolean hasMessage() {
        return sp.getBoolean(SP_KEY_EXIST + ContextDTO.getCurrentUserId(), false);
    }

    @Override
    public int getMessageCount() {
        return sp.getInt(SP_KEY_COUNT + ContextDTO.getCurrentUserId(), 0);
    }

    @Override
    public void setMessageHandler(IMessageHandler handler) {
        CircleMessageHandler.getInstance().registMessage(handler);
    }


    public void clearCache() {
        SharedPreferences.Editor edit = sp.edit();
        // Clears every key in the file, so the flags and counts of all users are dropped, not only
        // the current user's.
        edit.clear();
        edit.commit();
    }
}
