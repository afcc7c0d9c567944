package com.calrodor.pantry.android.model;

import java.io.Serializable;

/**
 * Serializable, so it can travel in Intent extras; keywordId defaults to 0 until set, while keyword and
 * createDate stay null.
 */
public final class Channel implements Serializable {

	/** 搜索词ID */
	private int keywordId;
	/** 搜索词 */
	private String keyword;
	/** 创建日期 */
	private String createDate;

	/**
	 * @return keywordId
	 */
	public int getKeywordId() {
		return keywordId;
	}

	/**
	 * @param keywordId
	 *            要设置的 keywordId
	 */
	public void setKeywordId(int keywordId) {
		this.keywordId = keywordId;
	}

	/**
	 * @param keyword
	 *            要设置的 keyword
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * @return keyword
	 */
	public String getKeyword() {
		return keyword;
	}

	/**
	 * @param createDate
	 *            要设置的 createDate
	 */
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	/**
	 * @return createDate
	 */
	public String getCreateDate() {
		return createDate;
	}

}
