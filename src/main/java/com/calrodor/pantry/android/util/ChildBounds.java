/*
 * Holds one child's left, top, right and bottom as computed by AutoWarpView.onMeasure.
 */
package com.calrodor.pantry.android.util;

final class ChildBounds {
	private final AutoWarpView view;
	
	ChildBounds(AutoWarpView view) {
		this.view = view;
	}


	int left;
	int top;
	int right;
	int bottom;
}
