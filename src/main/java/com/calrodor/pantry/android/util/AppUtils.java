/*
 * Static helpers shared across the app: version and manifest metadata lookups, SMS sending,
 * coloured text spans, JSON building, dialogs and toasts, phone-number parsing, relative-time
 * text, and a small HTTP layer. The HTTP layer keeps its state in static fields. detectCmwapProxy
 * sets proxy, and httpGet uses it and writes netState and responseBody. fetchUpdateInfo calls
 * httpGet and reads those fields straight after, so each result must be read before the next
 * httpGet replaces it. URLs and directory names come from client.properties, loaded once when the
 * class initialises. The update and exit dialogs pass their button clicks to listener classes that
 * start the APK download or stop the app.
 */
package com.calrodor.pantry.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.SmsManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.calrodor.net.RequestInterceptor;
import com.calrodor.pantry.android.activity.R;
import com.calrodor.pantry.android.model.NetState;
import com.calrodor.pantry.android.model.ShortMessage;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    /**
     * Holds the NetState code of the latest httpGet; it is 0 before any request has run.
     */
    private static int netState = 0;

    /**
     * Body text of the latest httpGet: null before any request, and "" after a non-200 status or
     * an exception.
     */
    private static String responseBody = null;

    private static final Properties config = new Properties();

    /**
     * Written only by detectCmwapProxy; when non-null, httpGet sends its requests through this
     * host.
     */
    private static HttpHost proxy;

    static {
        // Loaded once at class initialisation from the classpath root; on an IOException the
        // properties stay empty and getConfig returns null for every key.
        try {
            config.load(AppUtils.class
                    .getResourceAsStream("/client.properties"));
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public static int getNetState() {
        return netState;
    }

    public static int getVersionCode(Context ctx) {
        // Returns 0 when the package lookup fails.
        int version = 0;
        PackageManager pm = ctx.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (NameNotFoundException ex) {
            ex.printStackTrace();
        }
        return version;
    }

    // 发送短信，超过70字的内容拆分后逐条发送，返回发送的条数
    public static int sendSms(Context context, List messages) {
        int sentCount = 0;
        // A null or empty list returns 0 without touching SmsManager; all sends share one
        // PendingIntent that broadcasts SENT_SMS_ACTION as each part goes out.
        if (messages != null && messages.size() != 0) {
            Intent sentIntent = new Intent();
            sentIntent.setAction("SENT_SMS_ACTION");
            PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, sentIntent, 0);
            for (ShortMessage message : (List<ShortMessage>) messages) {
                String phoneNumber = message.getPhoneNumber();
                String content = message.getContent();
                SmsManager smsManager = SmsManager.getDefault();
                if (content.length() > 70) {
                    // Each part returned by divideMessage is a separate send and adds one to the
                    // count, so one long message can raise the result by several.
                    for (String part : smsManager.divideMessage(content)) {
                        smsManager.sendTextMessage(phoneNumber, null, part, sentPI, null);
                        sentCount++;
                    }
                } else {
                    smsManager.sendTextMessage(phoneNumber, null, content, sentPI, null);
                    sentCount++;
                }
                Log.i("Powers", "发送手机号：" + phoneNumber);
            }
            return sentCount;
        }
        return sentCount;
    }

    // 红色色值：-65536
    // 黑色色值：-16777216
    // 黄色色值：-256
    // 蓝色色值：-16776961
    public static SpannableStringBuilder applyColorSpans(String str, int[][] positions) {
        // Each row of positions gives [start, end) for one span, always in Color.RED whatever the
        // caller wants. A null or empty row is skipped. A row that makes setSpan throw is dropped
        // silently, such as a one-element row, an end before start, or an index past the text, and
        // the other spans still apply. Example: "Hello world" with {{0,5}} colours "Hello".
        final SpannableStringBuilder style = new SpannableStringBuilder(str);
        if (positions != null && positions.length > 0) {
            for (int i = 0; i < positions.length; i++) {
                int[] pos = positions[i];
                if (pos != null && pos.length > 0) {
                    ForegroundColorSpan span = new ForegroundColorSpan(
                            Color.RED);
                    try {
                        style.setSpan(span, pos[0], pos[1],
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                    }
                }
            }
            return style;
        }
        return style;
    }

    public static String getMetaString(Context context, String name) {
        // Returns "" when the application has no metadata bundle; with a bundle, Bundle.getString
        // gives null for an absent key.
        String metaValue = "";
        Bundle metaData = getMetaDataBundle(context);
        if (metaData != null) {
            metaValue = metaData.getString(name);
        }
        return metaValue;
    }

    public static String buildJsonArray(String name, List values) {
        StringBuilder json = new StringBuilder();

        // Example: name "items" with two JSONObjects yields {"items":[{...},{...}]}; a null or
        // empty list, an element that is not a JSONObject, or any other exception while building
        // leaves the result as "".
        if (values != null && values.size() != 0) {
            try {
                JSONArray array = new JSONArray();
                for (JSONObject obj : (List<JSONObject>) values) {
                    array.put(obj);
                }
                JSONObject parent = new JSONObject();
                parent.put(name, array);
                json.append(parent.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }


    public static Map fetchUpdateInfo(String type, String channel,
            int versionCode) {
        // Every parameter is appended starting with &, so the GetVersion property is expected to
        // already carry a query string.
        StringBuilder httpUrl = new StringBuilder(config.getProperty("GetVersion"));
        httpUrl.append("&type=").append(type);
        httpUrl.append("&channel=").append(channel);
        httpUrl.append("&versionCode=").append(versionCode);
        httpUrl.append("&_type=json");

        Map results = new HashMap(3);
        try {
            httpGet(httpUrl.toString());

            System.out
                    .println("----------httpUrl.toString------>" + httpUrl.toString());
            // "status" always holds this request's netState. The other keys appear only for a 200
            // response whose results.status is SUCCESS. The server's status string is stored under
            // the key "statuCode", spelled that way. A missing JSON key makes org.json throw
            // JSONException, which stops filling the map, but the entries put so far are still
            // returned.
            results.put("status", netState);
            if (NetState.NET_STATE_OK.getCode() == netState && responseBody != null && !"".equals(responseBody)) {
                JSONObject resultObject = new JSONObject(responseBody)
                        .getJSONObject("results");
                if (resultObject != null) {
                    String status = resultObject.getString("status");
                    results.put("statuCode", status);
                    if (!isBlank(status) && "SUCCESS".equals(status)) {
                        JSONObject updateInfo = resultObject.getJSONObject("updateVO");
                        if (updateInfo != null) {
                            results.put("createDate",
                                    updateInfo.getString("createDate"));
                            results.put("createUser",
                                    updateInfo.getString("createUser"));
                            results.put("modifyDate",
                                    updateInfo.getString("modifyDate"));
                            results.put("modifyUser",
                                    updateInfo.getString("modifyUser"));
                            results.put("updateContent",
                                    updateInfo.getString("updateContent"));
                            results.put("updateId", updateInfo.getString("updateId"));
                            results.put("updateUrl", updateInfo.getString("updateUrl"));
                            results.put("versionCode",
                                    updateInfo.getString("versionCode"));
                            results.put("version", updateInfo.getString("version"));
                        }
                    }
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return results;
    }

    public static void showExitDialog(Activity activity) {
        Log.i("showDialog", "start");
        // The positive button hands off to ExitClickListener; the negative button has no listener,
        // so it only closes the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("确定要退出程序吗?")
                .setPositiveButton("确定", new ExitClickListener(activity))
                .setNegativeButton("取消", null);
        dialog.create().show();
    }

    public static void showUpdateDialog(Activity activity, int versionCode, String version, String updateUrl) {
        // If the installed versionCode is equal to or newer than the server's, an informational
        // dialog is shown. If it is older and updateUrl is blank, nothing is shown. Otherwise
        // confirming passes the URL to DownloadClickListener.
        if (AppUtils.getVersionCode(activity) >= versionCode) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                    .setTitle("更新")
                    .setMessage("茶水间" + version + " for Android, 已经是最新版本!")
                    .setNeutralButton("确定", new EmptyClickListener());
            dialog.create().show();
        } else {
            if (!AppUtils.isBlank(updateUrl)) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                        .setTitle("更新")
                        .setMessage("茶水间" + version + " for Android, 现在更新? \n")
                        .setPositiveButton("确定", new DownloadClickListener(activity, updateUrl))
                        .setNegativeButton("取消", new DismissClickListener());
                dialog.show();
            }
        }
    }

    public static void showNetErrorToast(Context context, int errorMessageId) {
        // Only 2001, 3001 and 4001 are remapped to message strings; any other value is used
        // directly as a string resource id, which is how ApkDownloadTask passes its R.string
        // values. If getString or the toast throws, the error is printed and no toast appears.
        switch (errorMessageId) {
            case 2001:
                errorMessageId = R.string.net_state_timeout;
                break;
            case 3001:
                errorMessageId = R.string.net_state_error;
                break;
            case 4001:
                errorMessageId = R.string.net_state_other;
                break;
        }

        try {
            Toast.makeText(context, context.getString(errorMessageId), Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void highlightText(TextView textView, String source, String keywords, int color) {
        if (source != null && keywords != null && textView != null) {
            // Matching ignores case under English rules, and only the first occurrence is
            // coloured, over keywords.length() characters. Example: source "Green Tea" with
            // keywords "tea" gives start 6 and a span from 6 to 9. With no match or a null
            // argument the TextView keeps its current text.
            if (source.toLowerCase(Locale.ENGLISH).contains(keywords.toLowerCase(Locale.ENGLISH))) {
                int start = source.toLowerCase(Locale.ENGLISH)
                        .indexOf(keywords.toLowerCase(Locale.ENGLISH));
                SpannableStringBuilder style = new SpannableStringBuilder(source);
                style.setSpan(new ForegroundColorSpan(color), start, start
                        + keywords.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(style);
            }
        }
    }

    public static void httpGet(String url) {
        HttpGet httpget = new HttpGet(url);
        HttpParams httpParameters = new BasicHttpParams();

        // 设置代理
        if (proxy != null) {
            // proxy comes from the static field set by detectCmwapProxy, so that method must run
            // first for an APN proxy to be used.
            httpParameters.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
        // Set the timeout in milliseconds until a connection is established. 30秒
        // The default value is zero, that means the timeout is not used.
        int timeoutConnection = 30000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        // Set the default socket timeout (SO_TIMEOUT) in milliseconds which is
        // the timeout for waiting for data. 30秒
        int timeoutSocket = 30000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

        // Each call builds a new client with these parameters, and the finally block shuts its
        // connection manager down, so no connection is kept between calls.
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

        httpClient.addRequestInterceptor(new RequestInterceptor());

        try {
            HttpResponse response = httpClient.execute(httpget);
            StatusLine status = response.getStatusLine();
            int statusCode = status.getStatusCode();

            // Only status 200 counts as OK, and its body is read as UTF-8; any other status maps
            // to NET_STATE_OTHER with an empty body.
            if (statusCode == HttpStatus.SC_OK) {
                netState = NetState.NET_STATE_OK.getCode();
                HttpEntity httpEntity = response.getEntity();
                responseBody = EntityUtils.toString(httpEntity, "UTF-8");
            } else {
                netState = NetState.NET_STATE_OTHER.getCode();
                responseBody = "";
            }
        } catch (SocketTimeoutException e) {
            Log.v("SocketTimeoutException 超时", e.toString());
            // A SocketTimeoutException, as raised when no data arrives within the 30 s socket
            // timeout, sets NET_STATE_TIMEOUT; every other failure falls to NET_STATE_ERROR below.
            netState = NetState.NET_STATE_TIMEOUT.getCode();
            responseBody = "";
        } catch (Exception e) {
            Log.v("Exception", e.toString());
            netState = NetState.NET_STATE_ERROR.getCode();
            responseBody = "";
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Returns the body stored by the latest httpGet; read it before another call overwrites it.
     */
    public static String getResponseBody() {
        return responseBody;
    }

    public static String getVersionName(Context ctx) {
        // Stays null when the package lookup fails.
        String version = null;
        PackageManager pm = ctx.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (NameNotFoundException ex) {
            ex.printStackTrace();
        }
        return version;
    }

    /**
     * Returns null for a key absent from client.properties.
     */
    public static String getConfig(String key) {
        return config.getProperty(key);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static int getChannel(Context context) {
        int channel = 0;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(
                            "com.calrodor.pantry.android.activity", PackageManager.GET_META_DATA);
            // Reads the int meta-data "channel" from the fixed package name given above, not the
            // context's package. It returns 0 when that package is not found, when it has no
            // metadata bundle (the NullPointerException is caught), or when the key is absent,
            // since Bundle.getInt defaults to 0.
            channel = appInfo.metaData.getInt("channel");
        } catch (NameNotFoundException ex) {
            ex.printStackTrace();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        return channel;
    }

    public static String truncate(String name) {
        // Example: "  abcdefghijkl " becomes "abcdefghij..."; a string of 10 or fewer characters
        // after trimming is returned trimmed, with no dots.
        if (name.trim().length() > 10){
            name = name.trim().substring(0, 10) + "...";
        }
        name = name.trim();
        return name;
    }

    /**
     * True only in the read-write mounted state; a read-only mount counts as not mounted.
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    // 有可用网络时返回true；cmwap连接时读取APN代理设置
    public static boolean detectCmwapProxy(Context context) {
        // Returns false only when there is no active network at all. proxy ends up non-null only
        // on a mobile connection whose extra info is cmwap and whose preferred APN lists a proxy.
        boolean isConnected = true;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // 每次检测重新决定代理，离开cmwap后不再使用旧代理
        proxy = null;
        if (info == null) {
            isConnected = false;
        } else {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                if ("cmwap".equalsIgnoreCase(info.getExtraInfo())) {
                    Cursor cursor = null;
                    try {
                        cursor = context.getContentResolver().query(
                                Uri.parse("content://telephony/carriers/preferapn"),
                                null, null, null, null);
                        // Every row of the preferred-APN query is read, and each non-empty proxy
                        // overwrites the one before, so the last such row wins. A port that does
                        // not parse as an integer throws into the catch, leaving proxy as earlier
                        // rows set it, or null.
                        while (cursor != null && cursor.moveToNext()) {
                            String proxyStr = cursor.getString(cursor
                                    .getColumnIndex("proxy"));
                            String proxyPort = cursor.getString(cursor
                                    .getColumnIndex("port"));
                            if (proxyStr != null && !"".equals(proxyStr)) {
                                proxy = new HttpHost(proxyStr, Integer.valueOf(proxyPort),
                                        HttpHost.DEFAULT_SCHEME_NAME);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }
        }
        return isConnected;
    }

    public static boolean isBlank(String str) {
        // The literal text "null" also counts as blank, so "  null " returns true, as do null and
        // whitespace-only strings.
        return (str == null || "".equals(str.trim()) || "null".equals(str
                .trim()));
    }

    // 取Meta
    private static Bundle getMetaDataBundle(Context context) {
        // Stays null when the package lookup fails, which getMetaString turns into "".
        Bundle metaInfo = null;
        try {
            // 当context为activity时，getPackageName()会取得当前应用的包名
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            metaInfo = appInfo.metaData;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaInfo;
    }

    public static boolean isMobileNumber(String phoneNO){  
        // Accepts exactly 11 digits in three forms: 13 followed by any digit, 15 followed by any
        // digit except 4, or 18 followed by 0 or 5 to 9. For example, 154 plus eight digits fails,
        // while 150 plus eight digits passes.
        Pattern pattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
             
        Matcher matcher = pattern.matcher(phoneNO);  
        if(matcher.matches()){ 
            return true;  
        }else{
            return false;  
        }
    }
    
     public static ArrayList parsePhoneNumbers(String phoneNumber) {
         
         String numbersText = phoneNumber.trim();
         numbersText = numbersText.replace("，", ",");
         
         // 1、将手机号码处理到只允许英文逗号做为分隔符号（将全角逗号转换到半角逗号）
         String[] phoneNumbers = numbersText.split(",");
         
         // 2、处理每个手机号码（去掉+86或者86，结果再次核查是否重复）
         
         ArrayList<String> phoneArray = new ArrayList();
         // Empty pieces, as produced by ",,", are skipped. Duplicates are judged after the prefix
         // is stripped, and first-seen order is kept, so "8613800000000,+8613800000000" yields the
         // single entry "13800000000".
         for (String phone : phoneNumbers) {
             if (phone.length() == 0) {
                 Log.i("Powers","空号码(隔离)：" + phone);
             } else {
                 Log.i("Powers", phone + ".indexOf(+86):" + (phone.indexOf("+86") == 0));
                 if (phone.indexOf("＋86") == 0) {
                     phone = phone.replace("＋86", "");
                 } else if (phone.indexOf("+86") == 0) {
                     phone = phone.replace("+86", "");
                 } else if (phone.indexOf("86") == 0) {
                     phone = phone.substring(2);
                 }
                 
                 if (phoneArray.contains(phone)) {
                     continue;
                 } else {
                     phoneArray.add(phone);
                 }
             }
         }
         
         return phoneArray;
     }
    
    /* 
     * 日期类型的转换，显示用户所希望的格式(距现在多少天,多少小时,多少分钟)
     */
    public static String formatRelativeTime(String date) { 
      StringBuffer sb = new StringBuffer(0);
      Date before;
      // A null or unparsable date throws into the catch, which only logs, so the caller gets ""
      // rather than an exception.
      try {
          //2011-12-01T12:37:29
          
           before = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date.replace("T", " "));
         
          sb = new StringBuffer(0);        
        
          if(date != null && !"".equals(date)){        
              double now = new Date().getTime();
              // The gap is taken as an absolute value, so future times read like past ones.
              // Example: 7,200,000 ms is over 60 s and over 60 minutes, but its 2 hours are not
              // over 24, giving "2小时前". Any gap above 365 days shows "365天前". A gap of exactly 60
              // s still shows "60秒前".
              long between = (long) Math.abs((now - before.getTime()));
              
              if((between / 1000) > 60){           
      
                  if((between/60000)>60){            
      
                      if((between/3600000)>24) {                
      
                          if((between/(3600000*24))>365){ 
                              sb.append("365天前");
                          } else {
                              sb.append((int)(between/(3600000*24)) + "天前");
                          }        
      
                      }else {            
                          sb.append((int)(between/3600000) + "小时前");
                      }        
      
                  }else{            
                      sb.append((int)(between/60000) + "分钟前");
                  }           
              }else{            
                  sb.append((int)(between/1000) + "秒前");
              }        
              
              if(sb.length() == 0){
                  sb.append("1秒前");
              }        
          }else{        
              sb.append("1秒前");
          }
      } catch (Exception e) {
          Log.e("日期转换错误PowerTools-calTime", e.toString()); 
      } 
        return sb.toString();
    }
}
