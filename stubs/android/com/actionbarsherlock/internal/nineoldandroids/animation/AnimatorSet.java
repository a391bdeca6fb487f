/*
 * Stands in for ActionBarSherlock's bundled copy of nineoldandroids (AnimatorSet): hands on to
 * the nineoldandroids library.
 */
package com.actionbarsherlock.internal.nineoldandroids.animation;

public class AnimatorSet {
	private final com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();

	public void playTogether(ObjectAnimator... items) {
		com.nineoldandroids.animation.Animator[] animators = new com.nineoldandroids.animation.Animator[items.length];
		for (int i = 0; i < items.length; i++) {
			animators[i] = items[i].animator;
		}
		set.playTogether(animators);
	}

	public AnimatorSet setDuration(long duration) {
		set.setDuration(duration);
		return this;
	}

	public void start() {
		set.start();
	}
}
