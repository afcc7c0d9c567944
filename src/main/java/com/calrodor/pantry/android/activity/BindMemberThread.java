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

  BindMemberThread(UserInfoActivity paramUserInfoActivity)
  {
    this.userInfoActivity = paramUserInfoActivity;
  }

  public final void run()
  {
    String str1 = "";
    for (int i = 0; i < 3; i++)
    {
      // a failed attempt keeps the status of the previous attempt
      String str2 = str1;
      try
      {
        String str3 = AppUtils.getConfig("Binding");
        String str4 = PantryService.deviceId;
        UserInfo localUserInfo = this.userInfoActivity.userInfo;
        String str5 = "";
        if (localUserInfo != null)
        {
          String str6 = localUserInfo.getEmail();
          String str7 = localUserInfo.getPhone();
          String str8 = localUserInfo.getNickName();
          String str9 = localUserInfo.getJobAddress();
          String str10 = localUserInfo.getPassword();
          String str11 = localUserInfo.getJob();
          String str12 = localUserInfo.getCompany();
          if ((str6 != null) && (!"".equals(str6)))
          {
            StringBuilder localStringBuilder = new StringBuilder(str3);
            localStringBuilder.append("&deviceId=" + str4);
            localStringBuilder.append("&email=" + URLEncoder.encode(str6, "utf-8"));
            if ((str7 != null) && (!"".equals(str7)))
              localStringBuilder.append("&phone=" + str7);
            if ((str8 != null) && (!"".equals(str8)))
              localStringBuilder.append("&nickName=" + JobRepository.urlEncode(str8));
            if ((str10 != null) && (!"".equals(str10)))
              localStringBuilder.append("&password=" + URLEncoder.encode(str10, "utf-8"));
            if ((str11 != null) && (!"".equals(str11)))
              localStringBuilder.append("&job=" + JobRepository.urlEncode(str11));
            if ((str9 != null) && (!"".equals(str9)))
              localStringBuilder.append("&jobAddress=" + JobRepository.urlEncode(str9));
            if ((str12 != null) && (!"".equals(str12)))
              localStringBuilder.append("&company=" + JobRepository.urlEncode(str12));
            AppUtils.httpGet(localStringBuilder.toString());
            str5 = AppUtils.getResponseBody();
            if (str5 != null)
            {
              JSONObject localJSONObject = new JSONObject(str5).getJSONObject("results");
              if ((localJSONObject != null) && (!localJSONObject.isNull("status")))
                str5 = localJSONObject.getString("status");
            }
          }
        }
        str2 = str5;
      }
      catch (Exception localException)
      {
        Log.i("bindMember", Log.getStackTraceString(localException));
      }
      finally
      {
        if ((str2 != null) && (str2.equals("SUCCESS")))
        {
          this.userInfoActivity.handler.sendEmptyMessage(1);
          Log.i("bindMember", "绑定成功");
          return;
        }
        if (i == 2)
        {
          this.userInfoActivity.handler.sendEmptyMessage(0);
          Log.i("bindMember", "绑定失败");
        }
      }
      str1 = str2;
    }
  }
}
