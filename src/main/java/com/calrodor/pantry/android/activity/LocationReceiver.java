package com.calrodor.pantry.android.activity;

import android.os.Bundle;
import android.os.Message;

final class LocationReceiver
  implements com.baidu.location.c
{
  final LocationThread locationThread;

  LocationReceiver(LocationThread paramLocationThread)
  {
    this.locationThread = paramLocationThread;
  }

  public final void a(com.baidu.location.a paramLocation)
  {
    if (paramLocation != null)
    {
      String str = paramLocation.b.b;
      if ((str != null) && (!"".equals(str)))
      {
        Message localMessage = new Message();
        Bundle localBundle = new Bundle();
        localBundle.putString("city", str);
        localMessage.setData(localBundle);
        this.locationThread.selectCityActivity.handler.sendMessage(localMessage);
        if ((this.locationThread.selectCityActivity.locationClient != null) && (this.locationThread.selectCityActivity.locationClient.b()))
        {
          this.locationThread.selectCityActivity.locationClient.c(this);
          this.locationThread.selectCityActivity.locationClient.d();
        }
        this.locationThread.looper.quit();
      }
    }
  }
}
