/*
 * Builds ready-to-run translate animations that move a view between two pixel offsets over a set
 * duration, after an optional delay.
 */
package com.jh.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 广告动画
 */
public class AdvertisetiseAnimationFactory {

	/**
	 * 平移动画：duration 毫秒，延迟 startOffset 毫秒开始，从 (fromX, fromY) 移到 (toX, toY)，停在终点
	 */
	public static Animation createTranslateAnimation(int duration, int startOffset, float fromXDelta,
			float toXDelta, float fromYDelta, float toYDelta) {
		TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		animation.setDuration(duration);
		animation.setStartOffset(startOffset);
		// Without fill-after, the view would jump back to its start offset when the animation
		// ends.
		animation.setFillAfter(true);
		return animation;
	}
}
