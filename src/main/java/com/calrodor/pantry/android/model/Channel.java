package com.calrodor.pantry.android.model;

import java.io.Serializable;

/**
 * Serializable, so it can travel in Intent extras; code defaults to 0 until set, while title and
 * imageUrl stay null.
 */
public final class Channel implements Serializable {

	/** 渠道ID */
	private int code;
	/** 渠道名称 */
	private String title;
	/** 渠道图片地址 */
	private String imageUrl;

	/**
	 * @return code
	 */
	public int getCode() {
		return code;
	}

	/**
	 * @param code
	 *            要设置的 code
	 */
	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * @param title
	 *            要设置的 title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param imageUrl
	 *            要设置的 imageUrl
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * @return imageUrl
	 */
	public String getImageUrl() {
		return imageUrl;
	}

}
