/*
 * Stand-in for the audio record component's record control (absent from the registry): called
 * members only.
 */
package com.jinher.audiorecordinterface.interfaces;

public interface IRecordAudioView {
}
