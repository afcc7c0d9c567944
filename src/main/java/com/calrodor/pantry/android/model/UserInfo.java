/*
 * Carries the user details sent when binding membership. UserInfoActivity fills email, phone,
 * nickname, job and company through the setters.
 */
package com.calrodor.pantry.android.model;

/**
 * 微名片（会员绑定时提交的用户信息）
 */
public final class UserInfo {

	private String email;
	private String phone;
	private String nickName;
	/**
	 * jobAddress and password have getters but no setters and are never assigned in this class, so
	 * they read as null.
	 */
	private String jobAddress;
	private String password;
	private String job;
	private String company;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getJobAddress() {
		return jobAddress;
	}

	public String getPassword() {
		return password;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}
}
