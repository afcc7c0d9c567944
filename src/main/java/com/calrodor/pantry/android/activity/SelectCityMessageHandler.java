/*
 * Shows a city received from LocationReceiver in the second child of cityListLayout, and makes it
 * tappable with the activity as click listener and the city name as its tag.
 */
package com.calrodor.pantry.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

final class SelectCityMessageHandler extends Handler
{
  final SelectCityActivity selectCityActivity;

  SelectCityMessageHandler(SelectCityActivity activity)
  {
    this.selectCityActivity = activity;
  }

  public final void handleMessage(Message msg)
  {
    TextView cityView = null;
    Bundle data = msg.getData();
    if (data != null)
    {
      String city = data.getString("city");
      if (city != null)
      {
        if ("全国".equals(city))
        {
          // For "全国" the two children starting at index 2 are removed: removeViewAt(2) twice drops
          // the former children 2 and 3, since the list shifts after the first removal.
          this.selectCityActivity.cityListLayout.removeViewAt(2);
          this.selectCityActivity.cityListLayout.removeViewAt(2);
        }
        // The cast requires child 1 to be a TextView.
        cityView = (TextView)this.selectCityActivity.cityListLayout.getChildAt(1);
        cityView.setText(city);
        cityView.setTag(city);
        cityView.setOnClickListener(this.selectCityActivity);
      }
    }
  }
}
