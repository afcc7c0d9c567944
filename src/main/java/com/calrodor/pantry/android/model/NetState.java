/*
 * Numeric result codes for network calls; for example, getCode returns 1001 for NET_STATE_OK.
 */
package com.calrodor.pantry.android.model;

/**
 * 网络访问结果状态
 * 
 */
public enum NetState {
	
	NET_STATE_OK(1001), // 访问正常
	NET_STATE_TIMEOUT(2001), // 访问超时
	NET_STATE_ERROR(3001), // 访问发生异常
	NET_STATE_OTHER(4001); // 其他

	private int code;

	private NetState(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
