package com.calrodor.pantry.android.model;

import java.util.List;

public final class ItemPage {

	/**
	 * 总数
	 */
	private int totalCount;

	/**
	 * 时间戳
	 */
	private long timestamp;

	/**
	 * 当前页数据
	 */
	private List items;

	/**
	 * @return totalCount
	 */
	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * @param totalCount
	 *            要设置的 totalCount
	 */
	public void setTotalCount(final int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * @param timestamp
	 *            要设置的 timestamp
	 */
	public void setTimestamp(final long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * @param items
	 *            要设置的 items
	 */
	public void setItems(final List items) {
		this.items = items;
	}

	/**
	 * @return items
	 */
	public List getItems() {
		return items;
	}

}
