/*
 * Adds an Accept-Charset: UTF-8 header to every request that passes through a client this
 * interceptor is registered on.
 */
package com.calrodor.net;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * 请求拦截器：告诉服务器按UTF-8返回数据（响应体都按UTF-8读取）
 * 
 */
public class RequestInterceptor implements HttpRequestInterceptor {

	@Override
	public void process(HttpRequest request, HttpContext context) {
		request.setHeader("Accept-Charset", "UTF-8");
	}
}
