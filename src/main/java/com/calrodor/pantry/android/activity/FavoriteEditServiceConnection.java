package com.calrodor.pantry.android.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.calrodor.pantry.android.service.ServiceBinder;

final class FavoriteEditServiceConnection
  implements ServiceConnection
{
  final FavoriteEditActivity favoriteEditActivity;

  FavoriteEditServiceConnection(FavoriteEditActivity paramFavoriteEditActivity)
  {
    this.favoriteEditActivity = paramFavoriteEditActivity;
  }

  public final void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder)
  {
    this.favoriteEditActivity.pantryService = ((ServiceBinder)paramIBinder).getService();
  }

  public final void onServiceDisconnected(ComponentName paramComponentName)
  {
    this.favoriteEditActivity.pantryService = null;
  }
}
