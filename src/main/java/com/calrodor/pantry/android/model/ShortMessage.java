/*
 * Holds one recipient number and its message text. RecommendSendClickListener fills one for each
 * distinct number, all with the same content.
 */
package com.calrodor.pantry.android.model;

/**
 * 一条短信：接收号码和内容（AppUtils.sendSms发送）
 */
public final class ShortMessage {

	/** 手机号码 */
	private String phoneNumber;

	/** 短信内容 */
	private String content;

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
