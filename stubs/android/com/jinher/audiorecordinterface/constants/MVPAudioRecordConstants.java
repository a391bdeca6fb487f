/*
 * Stand-in for the audio record component's constants (the component is not part of this
 * program): only what the publish code reads.
 */
package com.jinher.audiorecordinterface.constants;

public class MVPAudioRecordConstants {
	/** 录音组件名 */
	public static final String MVPAudioRecord = "MVPAudioRecord";
}
