/*
 * Confirms deletion of one favorite. It removes the favorite from FavoriteEditActivity's in-memory
 * list and refreshes the list view. It asks the bound service to delete it when that service is
 * connected, and deletes its row from the local job_detail table.
 */
package com.calrodor.pantry.android.activity;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.calrodor.pantry.android.util.PantryDatabaseHelper;

final class DeleteFavoriteDialogListener
  implements DialogInterface.OnClickListener
{
  final FavoriteEditActivity favoriteEditActivity;
  private final String jobId;
  private final int position;

  DeleteFavoriteDialogListener(FavoriteEditActivity activity, int position, String jobId)
  {
    this.favoriteEditActivity = activity;
    this.position = position;
    this.jobId = jobId;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    SQLiteDatabase db = null;
    // position must still match the item's index in favorites at click time.
    this.favoriteEditActivity.favorites.remove(this.position);
    // Setting the same adapter again makes the list redraw from the shortened favorites.
    this.favoriteEditActivity.listView.setAdapter(this.favoriteEditActivity.adapter);
    // pantryService is null until FavoriteEditServiceConnection connects; in that window the
    // remote delete is skipped while the local one still runs.
    if (this.favoriteEditActivity.pantryService != null)
      this.favoriteEditActivity.pantryService.deleteFavorite(this.jobId);
    PantryDatabaseHelper dbHelper = null;
    try
    {
      dbHelper = new PantryDatabaseHelper(this.favoriteEditActivity, "t_job");
      db = dbHelper.getWritableDatabase();
      db.execSQL("delete from job_detail where job_id=?", new Object[] { this.jobId });
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      // The database and the helper are both closed even if the delete throws.
      if (db != null)
        db.close();
      if (dbHelper != null)
        dbHelper.close();
    }
  }
}
