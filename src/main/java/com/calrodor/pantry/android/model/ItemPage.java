package com.calrodor.pantry.android.model;

import java.util.List;

public final class ItemPage {

	/**
	 * 总数
	 */
	private int count;

	/**
	 * 时间戳
	 */
	private long timestamp;

	/**
	 * 当前页数据
	 */
	private List items;

	/**
	 * @return count
	 */
	public int getCount() {
		return count;
	}

	/**
	 * @param i
	 *            要设置的 count
	 */
	public void setCount(final int i) {
		count = i;
	}

	/**
	 * @param l
	 *            要设置的 timestamp
	 */
	public void setTimestamp(final long l) {
		timestamp = l;
	}

	/**
	 * @param list
	 *            要设置的 items
	 */
	public void setItems(final List list) {
		items = list;
	}

	/**
	 * @return items
	 */
	public List getItems() {
		return items;
	}

}
