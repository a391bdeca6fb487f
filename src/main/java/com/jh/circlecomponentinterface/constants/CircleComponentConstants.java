/*
 * Holds one string constant naming the circle component.
 */
package com.jh.circlecomponentinterface.constants;

public interface CircleComponentConstants {
	public static final String CircleComponent = "circlecomponent";
}
