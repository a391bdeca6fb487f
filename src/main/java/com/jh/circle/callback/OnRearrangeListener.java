/*
 * Receives an item's old and new position after a reorder.
 */
package com.jh.circle.callback;

public interface OnRearrangeListener {
	void onRearrange(int oldPos, int newPos);
}
