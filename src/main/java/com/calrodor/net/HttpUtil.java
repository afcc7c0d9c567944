package com.calrodor.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calrodor.model.HttpResult;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 用于向服务器发起HttpRequest
 * 
 */
public final class HttpUtil {

	/**
	 * 声明HttpParams
	 */
	private static final HttpParams params = new BasicHttpParams();
	/**
	 * One client is shared by all calls, so the timeouts and the interceptor set below apply to
	 * every request.
	 */
	private static DefaultHttpClient client;
	static {
		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
		// Both the connect timeout and the read timeout are 30 seconds (30 * 1000 ms).
		HttpConnectionParams.setSoTimeout(params, 30 * 1000);
		client = new DefaultHttpClient(params);// 声明HttpClient
		client.addRequestInterceptor(new RequestInterceptor());// 拦截请求
	}

	/**
	 * 用于向服务器发起HTTP请求，取得服务器响应的数据
	 * 
	 * @param url
	 *            地址
	 * @return 响应的数据
	 */
	public static HttpResult fetchUrl(String url) {

		HttpResult result = new HttpResult();// 响应数据
		try {
			// 声明HttpGet，读取服务器数据
			HttpGet httpGet = new HttpGet(url);
			HttpResponse httpResponse = client.execute(httpGet);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// The body is kept only on 200; on any other status it is read and discarded, the
			// result's body stays null, and the code is still recorded.
			if (HttpStatus.SC_OK == statusCode) {
				result.setBody(EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8"));
			} else {
				// 读完响应体，释放共用client的连接
				EntityUtils.consume(httpResponse.getEntity());
			}
			// If execute throws, this line is skipped, so the result keeps status code 0 and a
			// null body.
			result.setStatusCode(statusCode);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 检查网络可用状况
	 * 
	 * @param ctx
	 *            The application context or the activity calling the function
	 * @return true if a network connection is available, false otherwise
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// Returns false when there is no active network at all.
		return networkInfo != null && networkInfo.isAvailable();
	}
}
