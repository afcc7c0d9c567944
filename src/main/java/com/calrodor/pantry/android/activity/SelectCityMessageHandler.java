package com.calrodor.pantry.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

final class SelectCityMessageHandler extends Handler
{
  final SelectCityActivity selectCityActivity;

  SelectCityMessageHandler(SelectCityActivity paramSelectCityActivity)
  {
    this.selectCityActivity = paramSelectCityActivity;
  }

  public final void handleMessage(Message paramMessage)
  {
    TextView localTextView = null;
    Bundle localBundle = paramMessage.getData();
    if (localBundle != null)
    {
      String str = localBundle.getString("city");
      if (str != null)
      {
        if ("全国".equals(str))
        {
          this.selectCityActivity.cityListLayout.removeViewAt(2);
          this.selectCityActivity.cityListLayout.removeViewAt(2);
        }
        localTextView = (TextView)this.selectCityActivity.cityListLayout.getChildAt(1);
        localTextView.setText(str);
        localTextView.setTag(str);
        localTextView.setOnClickListener(this.selectCityActivity);
      }
    }
  }
}
