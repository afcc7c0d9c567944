package com.calrodor.model;

import java.io.Serializable;

/**
 * 缓存配置对象，对应cache.xml中的各项配置
 * 
 */
public final class CacheConfig implements Serializable {

	/**
	 * CacheConfig的Key
	 */
	private String key;

	/**
	 * CacheConfig的Max-row
	 */
	private int maxRow;

	/**
	 * CacheConfig的Timeout
	 */
	private long timeout;

	/**
	 * CacheConfig的Status
	 */
	private String status;

	/**
	 * 设置CacheConfig的Key
	 * @param key
	 * 		key
	 */
	public void setKey(String key) {
		// Set from the key attribute of a detail element in cache.xml and used as its map key.
		this.key = key;
	}

	/**
	 * 取得CacheConfig的Key
	 * @return
	 * 		key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * 设置CacheConfig的Max-row
	 * @param maxRow
	 * 		maxRow
	 */
	public void setMaxRow(int maxRow) {
		// Parsed with Integer.parseInt from max-row, with no range check.
		this.maxRow = maxRow;
	}

	/**
	 * 取得CacheConfig的Max-row
	 * @return
	 * 		maxRow
	 */
	public int getMaxRow() {
		return maxRow;
	}

	/**
	 * 设置CacheConfig的Timeout
	 * @param timeout
	 * 		timeout
	 */
	public void setTimeout(long timeout) {
		// computeExpiry reads this as milliseconds; zero or less means the entry expires
		// immediately.
		this.timeout = timeout;
	}

	/**
	 * 取得CacheConfig的Timeout
	 * @return
	 * 		timeout
	 */
	public long getTimeout() {
		return timeout;
	}

	/**
	 * 设置CacheConfig的Status
	 * @param status
	 * 		status
	 */
	public void setStatus(String status) {
		// Stored as read; nothing here checks the value.
		this.status = status;
	}

	/**
	 * 取得CacheConfig的Status
	 * @return
	 * 		status
	 */
	public String getStatus() {
		return status;
	}
}
