/*
 * Looks up the audio-record component's IGetView implementation through ImplerControl and asks it
 * for a recording view or a playback view bound to a Context. Each method does its own lookup and
 * returns null when the lookup yields null. Callers must therefore handle an absent audio module.
 */
package com.jh.publish.reflection;

import android.content.Context;

import com.jh.component.getImpl.ImplerControl;
import com.jinher.audiorecordinterface.constants.MVPAudioRecordConstants;
import com.jinher.audiorecordinterface.interfaces.IGetView;
import com.jinher.audiorecordinterface.interfaces.IPlayAudioView;
import com.jinher.audiorecordinterface.interfaces.IRecordAudioView;

public class MVPReflection {
    /**
     * 获取录音控件
     * @param activity
     * @return
     */
    public static IRecordAudioView reflectRecordAudioView(Context activity) {
        IRecordAudioView iRecordAudioView = null;
        // The lookup is keyed by the audio-record constant and the interface name string. The
        // result is cast straight to IGetView.
        Object getView = ImplerControl.getInstance().getImpl(MVPAudioRecordConstants.MVPAudioRecord,
                "IGetView", null);
        if (getView != null) {
            iRecordAudioView = ((IGetView) getView).getRecordAudioView(activity);
        }
        return iRecordAudioView;
    }
    /**
     * 获取试听控件
     * @param activity
     * @return
     */
    public static IPlayAudioView reflectPlayAudioView(Context activity) {
        IPlayAudioView iPlayAudioView = null;
        Object getView = ImplerControl.getInstance().getImpl(MVPAudioRecordConstants.MVPAudioRecord, "IGetView",
                null);
        // This is the same lookup as the recording method; only the view requested from IGetView
        // differs.
        if (getView != null) {
            iPlayAudioView = ((IGetView) getView).getPlayAudioView(activity);
        }
        return iPlayAudioView;
    }
}
