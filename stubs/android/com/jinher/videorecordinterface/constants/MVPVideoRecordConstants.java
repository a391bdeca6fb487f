/*
 * Stand-in for the video record component's constants (the component is not part of this
 * program and is absent from the registry): only what the publish code reads.
 */
package com.jinher.videorecordinterface.constants;

public class MVPVideoRecordConstants {
	/** 录像组件名 */
	public static final String MVPVideoRecord = "MVPVideoRecord";
}
