package com.calrodor.pantry.android.model;

import java.io.Serializable;

/**
 * Serializable, so a micro card can be passed in Intent extras; every field is a String that stays null
 * until set.
 */
public final class Store implements Serializable {

	/**
	 * deviceId is a String here, unlike the int keywordId in Channel, so compare it with equals, not ==.
	 */
	private String deviceId;
	private String imgPath;
	private String nickName;
	private String mail;
	private String telephone;
	private String city;
	private String company;
	private String password;
	private String job;

	/**
	 * @return job
	 */
	public String getJob() {
		return job;
	}

	/**
	 * @param job
	 *            要设置的 job
	 */
	public void setJob(String job) {
		this.job = job;
	}

	/**
	 * @return password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password
	 *            要设置的 password
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return company
	 */
	public String getCompany() {
		return company;
	}

	/**
	 * @param company
	 *            要设置的 company
	 */
	public void setCompany(String company) {
		this.company = company;
	}

	/**
	 * @return deviceId
	 */
	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * @param deviceId
	 *            要设置的 deviceId
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * @return imgPath
	 */
	public String getImgPath() {
		return imgPath;
	}

	/**
	 * @param imgPath
	 *            要设置的 imgPath
	 */
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	/**
	 * @return nickName
	 */
	public String getNickName() {
		return nickName;
	}

	/**
	 * @param nickName
	 *            要设置的 nickName
	 */
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * @return mail
	 */
	public String getMail() {
		return mail;
	}

	/**
	 * @param mail
	 *            要设置的 mail
	 */
	public void setMail(String mail) {
		this.mail = mail;
	}

	/**
	 * @return telephone
	 */
	public String getTelephone() {
		return telephone;
	}

	/**
	 * @param telephone
	 *            要设置的 telephone
	 */
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	/**
	 * @return city
	 */
	public String getCity() {
		return city;
	}

	/**
	 * @param city
	 *            要设置的 city
	 */
	public void setCity(String city) {
		this.city = city;
	}

}
