/*
 * Runs a background bind request for the user shown in UserInfoActivity. It builds a GET URL from
 * the configured "Binding" base, the service's device id and the non-empty profile fields, sends
 * it, and reads the status from the JSON reply's "results" object. Up to three attempts are made.
 * The outcome reaches the activity only through its handler: what 1 on a "SUCCESS" status, or what
 * 0 after the third failure.
 */
package com.calrodor.pantry.android.activity;

import android.util.Log;

import com.calrodor.pantry.android.dao.JobRepository;
import com.calrodor.pantry.android.model.UserInfo;
import com.calrodor.pantry.android.service.PantryService;
import com.calrodor.pantry.android.util.AppUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

final class BindMemberThread extends Thread
{
  final UserInfoActivity userInfoActivity;

  BindMemberThread(UserInfoActivity activity)
  {
    this.userInfoActivity = activity;
  }

  public final void run()
  {
    String lastStatus = "";
    // At most three attempts; the i == 2 check in the finally block marks the last one, so
    // changing the bound means changing that check too.
    for (int i = 0; i < 3; i++)
    {
      // a failed attempt keeps the status of the previous attempt
      String status = lastStatus;
      try
      {
        String bindingUrl = AppUtils.getConfig("Binding");
        String deviceId = PantryService.deviceId;
        UserInfo userInfo = this.userInfoActivity.userInfo;
        String result = "";
        // With no userInfo, or with a null or empty email, result stays "" and the attempt counts
        // as a failure and is retried.
        if (userInfo != null)
        {
          String email = userInfo.getEmail();
          String phone = userInfo.getPhone();
          String nickName = userInfo.getNickName();
          String jobAddress = userInfo.getJobAddress();
          String password = userInfo.getPassword();
          String job = userInfo.getJob();
          String company = userInfo.getCompany();
          if ((email != null) && (!"".equals(email)))
          {
            // Every parameter is appended with '&', so the configured base is expected to already
            // carry a query string.
            StringBuilder url = new StringBuilder(bindingUrl);
            url.append("&deviceId=" + deviceId);
            url.append("&email=" + URLEncoder.encode(email, "utf-8"));
            if ((phone != null) && (!"".equals(phone)))
              url.append("&phone=" + phone);
            if ((nickName != null) && (!"".equals(nickName)))
              url.append("&nickName=" + JobRepository.urlEncode(nickName));
            if ((password != null) && (!"".equals(password)))
              url.append("&password=" + URLEncoder.encode(password, "utf-8"));
            if ((job != null) && (!"".equals(job)))
              url.append("&job=" + JobRepository.urlEncode(job));
            if ((jobAddress != null) && (!"".equals(jobAddress)))
              url.append("&jobAddress=" + JobRepository.urlEncode(jobAddress));
            if ((company != null) && (!"".equals(company)))
              url.append("&company=" + JobRepository.urlEncode(company));
            AppUtils.httpGet(url.toString());
            result = AppUtils.getResponseBody();
            // A reply without a "results" object makes getJSONObject throw, which lands in the
            // catch and keeps the previous status; a null or absent "status" leaves result holding
            // the raw body.
            if (result != null)
            {
              JSONObject results = new JSONObject(result).getJSONObject("results");
              if ((results != null) && (!results.isNull("status")))
                result = results.getString("status");
            }
          }
        }
        status = result;
      }
      catch (Exception e)
      {
        Log.i("bindMember", Log.getStackTraceString(e));
      }
      finally
      {
        // Runs after every attempt, failed or not: a "SUCCESS" status posts what 1 and returns,
        // ending the loop early.
        if ((status != null) && (status.equals("SUCCESS")))
        {
          this.userInfoActivity.handler.sendEmptyMessage(1);
          Log.i("bindMember", "绑定成功");
          return;
        }
        // The failure message is posted only after the third attempt, so the activity is told
        // once.
        if (i == 2)
        {
          this.userInfoActivity.handler.sendEmptyMessage(0);
          Log.i("bindMember", "绑定失败");
        }
      }
      lastStatus = status;
    }
  }
}
