/*
 * Stand-in for the audio record component's view factory (the registry names the plain
 * stand-in com.jinher.audiorecord.AudioRecordGetView): called members only.
 */
package com.jinher.audiorecordinterface.interfaces;

import android.content.Context;

public interface IGetView {
	IRecordAudioView getRecordAudioView(Context context);

	IPlayAudioView getPlayAudioView(Context context);
}
