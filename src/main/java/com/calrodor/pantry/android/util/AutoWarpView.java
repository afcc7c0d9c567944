/*
 * Arranges child views left to right in rows, starting a new row when a child's right edge would
 * reach the width allowed by the parent. onMeasure works out each child's rectangle and stores it
 * in childBounds, keyed by the child view. onLayout only reads that table, so a child gets a
 * position only if the latest measure pass saw it. Children are spaced by spacing both within a
 * row and between rows, and the measured height is the bottom of the lowest child.
 */
package com.calrodor.pantry.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Hashtable;

public class AutoWarpView extends RelativeLayout {

	/**
	 * Gap between neighbouring children in a row and between rows.
	 */
	int spacing = 5;
	int overflowCount = 0;
	/**
	 * Maps each child View to its ChildBounds; cleared and refilled on every onMeasure and read by
	 * onLayout.
	 */
	Hashtable childBounds = new Hashtable();

	public AutoWarpView(Context context) {
		super(context);
	}

	public AutoWarpView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoWarpView(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
	}

	// 计算当前行中位于第curNum个子视图之前的lastRowNum个子视图的宽度之和（含间距）
	private int sumWidthBefore(int lastRowNum, int curNum) {
		// Adds the widths of the lastRowNum children just before curNum, each followed by spacing;
		// e.g. sumWidthBefore(2, 5) = width(3) + width(4) + 2 * spacing, and 0 when lastRowNum is
		// 0.
		if (lastRowNum > 0) {
			return sumWidthBefore(lastRowNum - 1, curNum - 1)
					+ getChildAt(curNum - 1).getMeasuredWidth() + spacing;
		} else {
			return 0;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		int count = getChildCount();
		for (int i = 0; i < count; i++) {

			final View child = getChildAt(i);
			ChildBounds cb = (ChildBounds) childBounds.get(child);
			if (cb != null) {
				// Bounds are relative to this view's top-left corner, which is what child.layout
				// expects.
				child.layout(cb.left, cb.top, cb.right, cb.bottom);

			} else {
				// A child with no stored bounds is left where it was, not placed.
				Log.i("MyLayout", "error");
			}
		}

	}

	/**
	 * Working rectangle of the child being placed; only meaningful while onMeasure runs.
	 */
	int curLeft;
	int curRight;
	int curTop;
	int curBottom;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// RelativeLayout's measure pass measures the children, so getMeasuredWidth and
		// getMeasuredHeight below have values.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);

		curLeft = 0;
		curRight = 0;
		curTop = 0;
		curBottom = 0;
		int lastRowNum = 0;
		int maxBottom = 0;
		int count = getChildCount();
		childBounds.clear();

		for (int i = 0; i < count; i++) {

			ChildBounds newBounds = new ChildBounds(this);
			final View child = getChildAt(i);
			// i - lastRowNum children come before i in the current row; e.g. a row starting at
			// child 3 puts child 5 at width(3) + width(4) + 2 * spacing.
			curLeft = sumWidthBefore(i - lastRowNum, i);
			curRight = curLeft + child.getMeasuredWidth();

			// 超出宽度时换行；一行的第一个子视图不换行
			if (curRight >= maxWidth && i > lastRowNum) {
				overflowCount++;
				lastRowNum = i;
				// lastRowNum now equals i, so this is sumWidthBefore(0, i) = 0 and the child
				// starts at the left edge.
				curLeft = sumWidthBefore(i - lastRowNum, i);
				curRight = curLeft + child.getMeasuredWidth();
				// A new row starts below the tallest child of the rows above, plus spacing.
				curTop = maxBottom + spacing;
				overflowCount = 0;
			}
			// curTop changes only on a wrap, so the children of a row share the same top edge.
			curBottom = curTop + child.getMeasuredHeight();
			maxBottom = Math.max(maxBottom, curBottom);

			newBounds.left = curLeft;
			newBounds.top = curTop;
			newBounds.right = curRight;
			newBounds.bottom = curBottom;
			childBounds.put(child, newBounds);
		}

		// Height is the lowest child's bottom; with no children it is 0.
		setMeasuredDimension(maxWidth, maxBottom); 
	}

}
