/*
 * Sets up the activity's location client, then runs a looper on its own thread so LocationReceiver
 * callbacks can arrive there until the receiver quits it.
 */
package com.calrodor.pantry.android.activity;

import android.os.Looper;

final class LocationThread extends Thread
{
  final SelectCityActivity selectCityActivity;

  Looper looper;

  LocationThread(SelectCityActivity activity)
  {
    this.selectCityActivity = activity;
  }

  public final void run()
  {
    try
    {
      this.selectCityActivity.locationClient.a(SelectCityActivity.createLocationClient());
      this.selectCityActivity.locationClient.c();
      // prepare must come before myLooper, otherwise looper would be null and the receiver's quit
      // call would fail.
      Looper.prepare();
      this.looper = Looper.myLooper();
      this.selectCityActivity.locationClient.b(new LocationReceiver(this));
      Looper.loop();
      return;
    }
    catch (Exception e)
    {
    }
  }
}
