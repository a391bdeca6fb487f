/*
 * Stand-in for the audio record component's record control: called members only.
 */
package com.jinher.audiorecordinterface.interfaces;

public interface IRecordAudioView {
}
