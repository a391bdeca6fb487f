/*
 * Holds the component name "startpage" as a static field.
 */
package com.jh.startpageInterface.constants;

public class StartpageConstants {
	public static String STARTPAGE_COMPONENT_NAME = "startpage";
}
