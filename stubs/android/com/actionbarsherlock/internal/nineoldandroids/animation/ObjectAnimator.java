/*
 * Stands in for ActionBarSherlock's bundled copy of nineoldandroids (ObjectAnimator): hands on to
 * the nineoldandroids library.
 */
package com.actionbarsherlock.internal.nineoldandroids.animation;

public class ObjectAnimator {
	final com.nineoldandroids.animation.ObjectAnimator animator;

	private ObjectAnimator(com.nineoldandroids.animation.ObjectAnimator animator) {
		this.animator = animator;
	}

	public static ObjectAnimator ofFloat(Object target, String propertyName, float... values) {
		return new ObjectAnimator(com.nineoldandroids.animation.ObjectAnimator.ofFloat(target,
				propertyName, values));
	}
}
