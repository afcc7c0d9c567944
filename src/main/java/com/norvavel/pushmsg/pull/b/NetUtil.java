/*
 * Handles the HTTP side. sendAlter and sendInfo post a request's XML body through postRequest.
 * postRequest picks a proxy from the preferred APN unless WiFi is connected, and returns either
 * the trimmed body or an error line. sendInfo then passes the reply to the request's parse. toInt
 * and toStringOr are lenient converters used by parse that return 0 or a default instead of
 * throwing.
 */
package com.norvavel.pushmsg.pull.b;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.norvavel.pushmsg.pull.a.MsgPushAlter;
import com.norvavel.pushmsg.pull.a.MsgPushInfoRequest;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class NetUtil {

	/**
	 * Trims before parsing, so " 42 " gives 42. null, "4.2" and out-of-range values all give 0.
	 */
	public static final int toInt(Object value) {
		int number = 0;
		if (value != null) {
			try {
				number = Integer.parseInt(value.toString().trim());
			} catch (RuntimeException e) {
			}
		}
		return number;
	}

	/**
	 * 获取当前网络接入类型.wap net,读取当前选用apn类型名字，
	 * 
	 * @return
	 */
	private static ApnType getApnType(Context ctx) {
		ApnType apnType = null;
		Cursor curAPN = null;
		try {
			// If the query returns null, moveToFirst throws. The catch below then returns Unknow.
			Uri preferApn = Uri.parse("content://telephony/carriers/preferapn");
			curAPN = ctx.getContentResolver().query(preferApn,
					new String[] { "_id", "name", "apn", "proxy", "port" },
					null, null, null);
			curAPN.moveToFirst();
			// An empty cursor, meaning no preferred APN row, gives Unknow.
			if (curAPN.isAfterLast()) {
				apnType = ApnType.Unknow;
			} else {
				String name = curAPN.getString(1);
				String apn = curAPN.getString(2);
				String proxy = curAPN.getString(3);
				String port = curAPN.getString(4);
				// Each check matches when apn or name equals the label, ignoring case. WAP labels
				// also need both proxy and port non-blank, and NET labels need both blank. Checks
				// run in the order CTWAP, CTNET, CMWAP, CMNET, 3GWAP, 3GNET. For example, apn
				// "cmwap" with a blank proxy fails every check and ends as Unknow. A null apn or
				// name throws and also gives Unknow.
				if ((!"CTWAP".equals(apn.toUpperCase()) && !"CTWAP"
						.equals(name.toUpperCase())) || isBlank(proxy)
						|| isBlank(port)) {
					if ((!"CTNET".equals(apn.toUpperCase()) && !"CTNET"
							.equals(name.toUpperCase())) || !isBlank(proxy)
							|| !isBlank(port)) {
						if ((!"CMWAP".equals(apn.toUpperCase()) && !"CMWAP"
								.equals(name.toUpperCase())) || isBlank(proxy)
								|| isBlank(port)) {
							if ((!"CMNET".equals(apn.toUpperCase()) && !"CMNET"
									.equals(name.toUpperCase()))
									|| !isBlank(proxy) || !isBlank(port)) {
								if ((!"3GWAP".equals(apn.toUpperCase()) && !"3GWAP"
										.equals(name.toUpperCase()))
										|| isBlank(proxy) || isBlank(port)) {
									if ((!"3GNET".equals(apn.toUpperCase()) && !"3GNET"
											.equals(name.toUpperCase()))
											|| !isBlank(proxy)
											|| !isBlank(port)) {
										apnType = ApnType.Unknow;
									} else {
										apnType = ApnType._3GNET;
									}
								} else {
									apnType = ApnType._3GWAP;
								}
							} else {
								apnType = ApnType.CMNET;
							}
						} else {
							apnType = ApnType.CMWAP;
						}
					} else {
						apnType = ApnType.CTNET;
					}
				} else {
					apnType = ApnType.CTWAP;
				}
			}
		} catch (Exception ex) {
			apnType = ApnType.Unknow;
		} finally {
			if (curAPN != null)
				curAPN.close();
		}
		return apnType;
	}

	private static boolean isBlank(String str) {
		if (str == null || "".equals(str.trim())) {
			return true;
		}
		return false;
	}

	/**
	 * Trims the value, so a non-null string of only spaces returns "" and not defaultValue.
	 */
	public static final String toStringOr(Object value, String defaultValue) {
		if (null != value) {
			try {
				return value.toString().trim();
			} catch (RuntimeException e) {
			}
		}
		return defaultValue;
	}
	
	/**
	 * The body is sent as UTF-8. Network failures propagate to the caller after the client has
	 * been shut down.
	 */
	private static final String postRequest(String url,String xmlText,Context ctx) throws Exception {
		String result = "";
		StringEntity reqEntity = new StringEntity(xmlText, "utf-8");
		
		ApnType apnType = getApnType(ctx);
		
		HttpHost proxy = null;
		
		// A proxy is set only for CTWAP and CMWAP. All other types connect directly.
		if (ApnType.CTWAP.equals(apnType)) {
			proxy = new HttpHost("10.0.0.200", Integer.parseInt("80"));
		} else if (ApnType.CMWAP.equals(apnType)) {
			proxy = new HttpHost("10.0.0.172", Integer.parseInt("80"));
		}
		
		HttpParams params = new BasicHttpParams();
		// Both the connection timeout and the read timeout are 10 seconds.
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 10000);
		HttpClient httpClient = new DefaultHttpClient(params);

		ConnectivityManager conn = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 检查网络
		NetworkInfo info = conn.getActiveNetworkInfo();
		// 已连接WiFi时不使用代理
		boolean useProxy = true;
		// useProxy stays true unless the background data setting is on and the active network is
		// WiFi that is connected or connecting.
		if (info != null && conn.getBackgroundDataSetting()) {
			if (ConnectivityManager.TYPE_WIFI == info.getType()) {
				useProxy = !info.isConnectedOrConnecting();
			}
		}
		
		if (useProxy && proxy != null) {
			httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}

		try {
			URL postUrl = new URL(url);
			// The multi-argument URI constructor quotes characters that are illegal in the path
			// and query. Any fragment is dropped.
			URI uri = new URI(postUrl.getProtocol(), postUrl.getAuthority(), postUrl.getPath(), postUrl.getQuery(), null);
			
			HttpPost req = new HttpPost(uri);
			req.setEntity(reqEntity);
			HttpResponse resp = httpClient.execute(req);
			
			int statusCode = resp.getStatusLine().getStatusCode();

			// A non-200 status returns an "Error Response:" line instead of throwing. When
			// sendInfo parses that text, it is not XML, so parse logs a SAXException.
			if (statusCode == HttpURLConnection.HTTP_OK) {
				result = EntityUtils.toString(resp.getEntity());
				Logger.debug("ResponseStrResult:" + result);
				result = result.trim();
			} else {
				result = "Error Response: " + resp.getStatusLine().toString();
			}
		} finally {
			// Shutdown runs whether the request succeeds or throws.
			httpClient.getConnectionManager().shutdown();
		}
		
		return result;
	}

	/**
	 * Posts the alter request and logs the result.
	 * @param ctx
	 * @param postUrl
	 * @param request
	 */
	public static final void sendAlter(Context ctx,String postUrl,MsgPushAlter request){
		// Any failure is printed and not rethrown. The reply is only logged.
		try{
			String result = postRequest(postUrl,request.toString(), ctx);
			Logger.debug("result is : "+result);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	

	
	/**
	 * Posts the info request and parses the reply into it.
	 * @param ctx
	 * @param postUrl
	 * @param request
	 */
	public static final void sendInfo(Context ctx,final String postUrl,final MsgPushInfoRequest request){
		try{
			String customData = new StringBuilder().append(request.buildParams()).append("&requestStrEntity=").append(request.toString()).toString();
			
			// The posted body is the request's toString XML.
			String result = postRequest(postUrl,request.toString(), ctx);
			
			Logger.debug("TomLogResult:::+"+result);
			
			String customResult = "";
			try{
				customResult = new StringBuilder().append(customResult).append("hasReturn=").append(true).append("&result=").append(result.substring(25,70)).toString();
			}catch(IndexOutOfBoundsException e){
				customResult = new StringBuilder().append(customResult).append("hasReturn=true&result=indexOutofBounds").toString();
			}
			customResult = new StringBuilder().append(customResult).append("&time=").append(System.currentTimeMillis()).toString();
			
			// getBytes uses the platform default charset. parse fills the request's fields and
			// pendingMessages, and any exception is printed rather than passed to the caller.
			request.parse(new DataInputStream(new ByteArrayInputStream(result.getBytes())));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
}
