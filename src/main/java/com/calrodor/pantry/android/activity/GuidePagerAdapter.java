/*
 * Feeds the activity's pages list to a ViewPager, and each page View also serves as its own item
 * key.
 */
package com.calrodor.pantry.android.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 引导页适配器
 * 
 */
final class GuidePagerAdapter extends PagerAdapter {

	/**
	 * 引导页Activity
	 */
	private final GuideActivity activity;

	/**
	 * 引导页适配器
	 * 
	 * @param activity
	 *            引导页Activity
	 */
	GuidePagerAdapter(final GuideActivity activity) {
		this.activity = activity;
	}

	/**
	 * The view to remove is looked up by position in pages, not taken from the object argument.
	 */
	@Override
	public void destroyItem(final View container, final int position,
			final Object object) {
		((ViewPager) container).removeView((View) activity.pages.get(position));
	}

	@Override
	public int getCount() {
		return activity.pages.size();
	}

	@Override
	public Object instantiateItem(final View container, final int position) {
		((ViewPager) container).addView((View) activity.pages.get(position));
		return activity.pages.get(position);
	}

	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		// Identity comparison works because instantiateItem returns the same View object it added
		// to the container.
		return view == object;
	}

}
