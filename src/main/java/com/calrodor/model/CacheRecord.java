package com.calrodor.model;

import java.io.Serializable;

/**
 * 缓存记录类
 * 
 */
public final class CacheRecord implements Serializable {

	/**
	 * 缓存Key
	 */
	private String key;

	/**
	 * 缓存Value
	 */
	private String value;

	/**
	 * 缓存数据类型
	 */
	private String type;

	/**
	 * 时间戳
	 */
	private long timestamp;

	/**
	 * 缓存数据版本号
	 */
	private int version;

	/**
	 * 取得CacheRecord的Key
	 * @return
	 * 		key
	 */
	public String getKey() {
		// This is a plain holder: values are stored as given, with no checks. Strings default to
		// null and numbers to 0.
		return key;
	}

	/**
	 * 设置CacheRecord的版本号
	 * @param version
	 * 		version
	 */
	public void setVersion(int version) {
		// The version is stored as given; nothing here compares or increments it.
		this.version = version;
	}

	/**
	 * 设置CacheRecord的时间
	 * @param timestamp
	 * 		timestamp
	 */
	public void setTimestamp(long timestamp) {
		// No unit is enforced for the timestamp here, so callers must agree on one.
		this.timestamp = timestamp;
	}

	/**
	 * 设置CacheRecord的key
	 * @param key
	 * 		key
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * 取得CacheRecord的value
	 * @return
	 * 		value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * 设置CacheRecord的value
	 * @param value
	 * 		value
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * 取得CacheRecord的type
	 * @return
	 * 		type
	 */
	public String getType() {
		return type;
	}

	/**
	 * 设置CacheRecord的type
	 * @param type
	 * 		type
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 取得CacheRecord的Timestamp
	 * @return
	 * 		timestamp
	 */
	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * 取得CacheRecord的Version
	 * @return
	 * 		version
	 */
	public int getVersion() {
		return version;
	}

}
