/*
 * Confirms a keyword deletion in KeyWordEditActivity. It removes the keyword at the given position
 * from the activity's list and rebinds the adapter. If the service is connected, it tells the
 * service to drop the keyword. It then sets status 1 on the matching hot-key row in the database.
 * Database errors are printed and swallowed, and the list change stays either way.
 */
package com.calrodor.pantry.android.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.calrodor.pantry.android.util.PantryDatabaseHelper;

/**
 * 搜索词编辑删除按钮单击事件
 */
final class KeyWordDeleteListener implements DialogInterface.OnClickListener {

    KeyWordDeleteListener(KeyWordEditActivity keyWordEditActivity,
            int position, String keyWord) {
        this.activity = keyWordEditActivity;
        this.position = position;
        this.keyWord = keyWord;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        SQLiteDatabase database = null;
        // position must still point at the same keyword when the button is pressed, because remove
        // shifts every later item down by one.
        activity.keyWords.remove(position);
        // Setting the adapter again makes the ListView redraw from the shortened list.
        activity.keyWordListView.setAdapter(activity.keyWordAdapter);

        // service连接存在，执行删除操作
        if (activity.pantryService != null) {

            activity.pantryService.removeKeyWord(keyWord);
        }

        // 更新数据库中该搜索词的状态
        PantryDatabaseHelper helper = null;
        try {
            helper = new PantryDatabaseHelper(activity, "t_job");
            database = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("status", 1);
            // Only rows with type '1' and exactly this keyword are updated; if no row matches, the
            // table is left unchanged.
            database.update(PantryDatabaseHelper.hotKeyTable, values,
                    "key_word=? and type='1'", new String[] { keyWord });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the database and the helper even when the update throws.
            if (database != null) {
                database.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    private final KeyWordEditActivity activity;
    private final int position;
    private final String keyWord;
}
