/*
 * Moves the guide's point indicator as pages change, and leaves the guide for HomeActivity once
 * the last page is selected.
 */
package com.calrodor.pantry.android.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * 引导页翻页监听
 * 
 */
final class GuidePageListener implements OnPageChangeListener {

	/**
	 * GuideActivity
	 */
	private final GuideActivity activity;

	/**
	 * 构造函数
	 * 
	 * @param activity
	 *            GuideActivity
	 */
	GuidePageListener(final GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(final int index) {
		activity.pointWidget.selectPoint(index);
		// With 4 pages, selecting index 3 starts HomeActivity; the call to finish then takes the
		// guide off the back stack.
		if (index == activity.pages.size() - 1) {
			final Intent mainIntent = new Intent();
			mainIntent.setClass(activity, HomeActivity.class);
			activity.startActivity(mainIntent);
			activity.finish();
		}
	}

}
