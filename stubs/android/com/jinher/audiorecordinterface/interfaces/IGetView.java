/*
 * Stand-in for the audio record component's view factory (the component is absent from the
 * registry, so no class implements it here): called members only.
 */
package com.jinher.audiorecordinterface.interfaces;

import android.content.Context;

public interface IGetView {
	IRecordAudioView getRecordAudioView(Context context);

	IPlayAudioView getPlayAudioView(Context context);
}
