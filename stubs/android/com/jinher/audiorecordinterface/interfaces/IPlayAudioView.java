/*
 * Stand-in for the audio record component's play control: called members only.
 */
package com.jinher.audiorecordinterface.interfaces;

public interface IPlayAudioView {
	/** 试听 path 的录音 */
	void play(String path, int height);
}
