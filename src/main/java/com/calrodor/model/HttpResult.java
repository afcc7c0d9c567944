package com.calrodor.model;

import java.io.Serializable;

/**
 * Http请求返回的结果类
 * 
 */
public final class HttpResult implements Serializable {

	/**
	 * http请求返回的StatusCode
	 */
	private int statusCode;

	/**
	 * http请求返回的Body
	 */
	private String body;

	/**
	 * 取得HttpResult的StatusCode
	 * @return
	 * 		statusCode
	 */
	public int getStatusCode() {
		// Stays 0 when the request threw before any response arrived.
		return statusCode;
	}

	/**
	 * 设置HttpResult的StatusCode
	 * @param statusCode
	 * 		statusCode
	 */
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * 设置HttpResult的body
	 * @param body
	 * 		body
	 */
	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * 取得HttpResult的body
	 * @return
	 * 		body
	 */
	public String getBody() {
		// Null unless the status was 200 and the entity was read.
		return body;
	}
}
