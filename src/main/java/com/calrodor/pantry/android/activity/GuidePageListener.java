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
	 * @param a
	 *            GuideActivity
	 */
	GuidePageListener(final GuideActivity a) {
		activity = a;
	}

	@Override
	public void onPageScrollStateChanged(final int index) {
	}

	@Override
	public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
	}

	@Override
	public void onPageSelected(final int index) {
		// The indicator point follows the selected page index.
		activity.pointWidget.selectPoint(index);
		// Selecting the last page opens HomeActivity and finishes the guide, so Back does not
		// return to it.
		if (index == activity.pages.size() - 1) {
			final Intent mainIntent = new Intent();
			mainIntent.setClass(activity, HomeActivity.class);
			activity.startActivity(mainIntent);
			activity.finish();
		}
	}

}
