package com.calrodor.pantry.android.model;

/**
 * Holds a name with a count; count stays 0 until setCount is called.
 */
public final class Region {

	/** 名称 */
	private String name;

	/** 个数 */
	private int count;

	/**
	 * @return 名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置个数
	 * 
	 * @param arg0
	 *            个数
	 */
	public void setCount(final int arg0) {
		count = arg0;
	}

	/**
	 * 设置名称
	 * 
	 * @param arg0
	 *            名称
	 */
	public void setName(final String arg0) {
		name = arg0;
	}

	/**
	 * @return 个数
	 */
	public int getCount() {
		return count;
	}

}
