package com.calrodor.pantry.android.activity;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.calrodor.pantry.android.dao.JobRepository;
import com.calrodor.pantry.android.util.PantryDatabaseHelper;

final class DeleteFavoriteDialogListener
  implements DialogInterface.OnClickListener
{
  final FavoriteEditActivity favoriteEditActivity;
  private final String jobId;
  private final int position;

  DeleteFavoriteDialogListener(FavoriteEditActivity paramFavoriteEditActivity, int paramInt, String paramString)
  {
    this.favoriteEditActivity = paramFavoriteEditActivity;
    this.position = paramInt;
    this.jobId = paramString;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    SQLiteDatabase localSQLiteDatabase = null;
    this.favoriteEditActivity.favorites.remove(this.position);
    this.favoriteEditActivity.listView.setAdapter(this.favoriteEditActivity.adapter);
    if (this.favoriteEditActivity.pantryService != null)
      this.favoriteEditActivity.pantryService.deleteFavorite(this.jobId);
    JobRepository localJobRepository = this.favoriteEditActivity.favoriteStore;
    FavoriteEditActivity localFavoriteEditActivity = this.favoriteEditActivity;
    String str = this.jobId;
    PantryDatabaseHelper localPantryDatabaseHelper = null;
    try
    {
      localPantryDatabaseHelper = new PantryDatabaseHelper(localFavoriteEditActivity, "t_job");
      localSQLiteDatabase = localPantryDatabaseHelper.getWritableDatabase();
      localSQLiteDatabase.execSQL("delete from job_detail where job_id=?", new Object[] { str });
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      if (localSQLiteDatabase != null)
        localSQLiteDatabase.close();
      if (localPantryDatabaseHelper != null)
        localPantryDatabaseHelper.close();
    }
  }
}
