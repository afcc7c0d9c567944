/*
 * Keeps FavoriteEditActivity.pantryService in step with the service binding: it is set from the
 * binder on connect and cleared to null on disconnect, which is why callers check it for null.
 */
package com.calrodor.pantry.android.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.calrodor.pantry.android.service.ServiceBinder;

final class FavoriteEditServiceConnection
  implements ServiceConnection
{
  final FavoriteEditActivity favoriteEditActivity;

  FavoriteEditServiceConnection(FavoriteEditActivity activity)
  {
    this.favoriteEditActivity = activity;
  }

  public final void onServiceConnected(ComponentName name, IBinder service)
  {
    // The cast requires the bound service to return a ServiceBinder; any other binder throws
    // ClassCastException here.
    this.favoriteEditActivity.pantryService = ((ServiceBinder)service).getService();
  }

  public final void onServiceDisconnected(ComponentName name)
  {
    this.favoriteEditActivity.pantryService = null;
  }
}
