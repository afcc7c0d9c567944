package com.calrodor.pantry.android.model;

/**
 * Holds a name with a type (1 province, 2 city); type stays 0 until setType is called.
 */
public final class Region {

	/** 名称 */
	private String name;

	/** 类型 */
	private int type;

	/**
	 * @return 名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置类型
	 * 
	 * @param type
	 *            类型
	 */
	public void setType(final int type) {
		this.type = type;
	}

	/**
	 * 设置名称
	 * 
	 * @param name
	 *            名称
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * @return 类型
	 */
	public int getType() {
		return type;
	}

}
