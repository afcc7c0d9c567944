package com.calrodor.pantry.android.util;

import android.content.Context;

/**
 * 即PantryDatabaseHelper（搜索结果页以此名称打开同一个数据库）
 */
public final class DatabaseHelper extends PantryDatabaseHelper {

    public DatabaseHelper(Context context, String name) {
        super(context, name);
    }
}
