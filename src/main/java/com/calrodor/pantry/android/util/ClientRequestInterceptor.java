package com.calrodor.pantry.android.util;

import com.calrodor.net.RequestInterceptor;

/**
 * AppUtils.httpGet用的请求拦截器，与HttpUtil的相同
 */
public class ClientRequestInterceptor extends RequestInterceptor {
}
