/*
 * Stand-in for the red packet component's interface library (com.jh.redpaperinterface), which is
 * not part of this program: the component's registry name; called members only (no red packet component is registered).
 */
package com.jh.redpaperinterface.constants;

public class RedpaperConstants {
	public static final String REDPAPERCOMPONENTNAME = "redpaper";
}
