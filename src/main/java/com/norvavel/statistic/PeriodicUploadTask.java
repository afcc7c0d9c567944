/*
 * Each run asks the strategy endpoint whether to upload now and, if so, calls the service's
 * upload. An "interval" reply uploads once the time since the stored uploadTime reaches the given
 * milliseconds. A "dataRows" reply uploads when StatisticDatabase.countAll exceeds the given
 * count. Any other type, or a reply that cannot be parsed as the expected JSON, uploads at once.
 */
package com.norvavel.statistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.util.Log;

import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

final class PeriodicUploadTask extends TimerTask
{
  /**
   * Used only to reach the service.
   */
  final FirstUploadTask task;

  PeriodicUploadTask(FirstUploadTask task)
  {
    this.task = task;
  }

  @Override
  public final void run() {
    Log.d("upLoadService", "peroidUploadTimer Runable");
    try {

      String strategy = HttpClient.get("http://ctrack.stats.example/statlog/servlet/strategy.do?t=json");
      JSONObject json = new JSONObject(strategy);
      String type = json.getString("type");
      if (type.equalsIgnoreCase("interval")) {
        long interval = json.getLong("time");
        // A zero or negative time falls back to one day, 86400000 ms.
        if (interval <= 0L) {
          interval = DateUtils.DAY_IN_MILLIS;
        }
        SharedPreferences sharedPreferences = this.task.service.getApplicationContext().getSharedPreferences("StatisticService", Context.MODE_PRIVATE);
        long prevTime = sharedPreferences.getLong("uploadTime", -1L);
        // With no stored time, the current time is stored and prevTime stays -1, so the check
        // below uploads on this run.
        if (prevTime == -1L) {
          try {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putLong("uploadTime", System.currentTimeMillis());
            edit.commit();
          } catch (Exception e) { e.printStackTrace(); }
        }
        Log.d(getClass().getSimpleName(), "prevUploadTime:" + prevTime);
        Log.d(getClass().getSimpleName(), "毫秒数:" + System.currentTimeMillis());
        Log.d(getClass().getSimpleName(), "current-preTime:" + (System.currentTimeMillis() - prevTime));
        // For example, with an interval of 3600000 and 1800000 ms elapsed since prevTime, this run
        // does not upload.
        if ((prevTime == -1L) || (System.currentTimeMillis() - prevTime >= interval)) {
          this.task.service.upload();
        }
      } else if (type.equalsIgnoreCase("dataRows")) {
        int rows = json.getInt("count");
        // A zero or negative count falls back to 1000 rows.
        if (rows <= 0) {
          rows = 1000;
        }
        int dataCount = StatisticDatabase.getInstance(this.task.service.getApplicationContext()).countAll();
        if (dataCount > rows)
          this.task.service.upload();
      }
      else {
          this.task.service.upload();
      }
    } catch (JSONException e) {
        this.task.service.upload();
        e.printStackTrace();
    }
  }
}
