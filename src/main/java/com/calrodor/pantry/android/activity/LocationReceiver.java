/*
 * Receives a location result and passes the city name to SelectCityActivity's handler in a Bundle
 * under "city". After the first non-empty city it calls the client's c(this) and d() when b() is
 * true. It then quits LocationThread's looper, ending that thread.
 */
package com.calrodor.pantry.android.activity;

import android.os.Bundle;
import android.os.Message;

final class LocationReceiver
  implements com.baidu.location.c
{
  final LocationThread locationThread;

  LocationReceiver(LocationThread thread)
  {
    this.locationThread = thread;
  }

  public final void a(com.baidu.location.a location)
  {
    // A null location or empty city changes nothing, so the looper keeps running until a later
    // result carries a city.
    if (location != null)
    {
      String city = location.b.b;
      if ((city != null) && (!"".equals(city)))
      {
        Message message = new Message();
        Bundle data = new Bundle();
        data.putString("city", city);
        message.setData(data);
        // Sending through the handler moves the city onto the handler's thread, which updates the
        // views.
        this.locationThread.selectCityActivity.handler.sendMessage(message);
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
