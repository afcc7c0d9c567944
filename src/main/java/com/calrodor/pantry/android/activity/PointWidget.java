/*
 * Horizontal row of page-indicator dots in which the enabled state marks the current dot;
 * addPoints appends dots and selectPoint moves the enabled state to one index.
 */
package com.calrodor.pantry.android.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class PointWidget extends LinearLayout {
	ArrayList points;
	Context context;
	LayoutParams pointParams;
	ImageView pointView;

	public PointWidget(Context context) {
		super(context);
		this.context = context;
		initPoints();
		setOrientation(HORIZONTAL);
	}

	public PointWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPoints();
		setOrientation(HORIZONTAL);
	}

	private void initPoints() {
		pointParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		points = new ArrayList();
	}

	public final void addPoints(int size) {
		for (int i = 0; i < size; i++) {
			pointView = new ImageView(context);
			pointView.setImageResource(R.drawable.point_selector);
			pointView.setPadding(5, 0, 5, 0);
			pointView.setEnabled(false);
			// Every dot shares the same LayoutParams object.
			pointView.setLayoutParams(pointParams);
			
			// Newly added dots start disabled, and after each call the first dot is enabled
			// whatever the loop count.
			if(points.size()==0){
				pointView.setEnabled(true);
			}else{
				((View)points.get(0)).setEnabled(true);
			}
			
			points.add(pointView);
			

			addView(pointView);
		}
	}

	/**
	 * Only the dot at currentItem stays enabled. For example, with 3 dots selectPoint(1) enables
	 * index 1 and disables 0 and 2, and an index outside the list disables all of them.
	 */
	public final void selectPoint(int currentItem) {
		for (int i = 0; i < points.size(); i++) {
			if(i==currentItem){
				((View)points.get(currentItem)).setEnabled(true);
			}else{
				((View)points.get(i)).setEnabled(false);
			}
		}
	}

}
