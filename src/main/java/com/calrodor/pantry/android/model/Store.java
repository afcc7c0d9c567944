package com.calrodor.pantry.android.model;

import java.io.Serializable;

/**
 * Serializable, so a store can be passed in Intent extras; every field is a String that stays null
 * until set.
 */
public final class Store implements Serializable {

	/**
	 * code is a String here, unlike the int code in Channel, so compare it with equals, not ==.
	 */
	private String code;
	private String name;
	private String address;
	private String phone;
	private String hours;
	private String website;
	private String imageUrl;
	/**
	 * Coordinates are kept as text; whoever uses them must parse them and handle null or
	 * non-numeric values.
	 */
	private String latitude;
	private String longitude;

	/**
	 * @return longitude
	 */
	public String getLongitude() {
		return longitude;
	}

	/**
	 * @param longitude
	 *            要设置的 longitude
	 */
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/**
	 * @return latitude
	 */
	public String getLatitude() {
		return latitude;
	}

	/**
	 * @param latitude
	 *            要设置的 latitude
	 */
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * @return imageUrl
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * @param imageUrl
	 *            要设置的 imageUrl
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * @return code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @param code
	 *            要设置的 code
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            要设置的 name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @param address
	 *            要设置的 address
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * @return phone
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * @param phone
	 *            要设置的 phone
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * @return hours
	 */
	public String getHours() {
		return hours;
	}

	/**
	 * @param hours
	 *            要设置的 hours
	 */
	public void setHours(String hours) {
		this.hours = hours;
	}

	/**
	 * @return website
	 */
	public String getWebsite() {
		return website;
	}

	/**
	 * @param website
	 *            要设置的 website
	 */
	public void setWebsite(String website) {
		this.website = website;
	}

}
