/*
 * Handles a tap on a recommended job. It takes the Recipe at the tapped position in jobCache and
 * starts JobDetailActivity with it as the jobVo extra. It then sets the Recipe's read flag in
 * memory and, after startActivity, writes a read row for its job id on the calling thread.
 */
package com.calrodor.pantry.android.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrodor.pantry.android.R;
import com.calrodor.pantry.android.model.Recipe;
import com.calrodor.pantry.android.util.PantryDatabaseHelper;

/**
 * Opens the tapped recommended job's detail screen and records the job as read in the local read
 * table.
 */
final class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
    
    /** The activity.  */
    final JobRecommendActivity activity;
    
    /**
     * Instantiates a new search result item click listener.
     *
     * @param nowActivity the now activity
     */
    SearchResultItemClickListener(JobRecommendActivity nowActivity) {
        activity = nowActivity;
    }
    
    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position is used directly as the jobCache index, so jobCache must be in the same
        // order as the list's rows.
        Recipe jobModel = (Recipe) activity.jobCache.get(position);
        Intent jobDetailIntent = new Intent();
        jobDetailIntent.setAction("SearchResultActivity");
        jobDetailIntent.setClass(activity, JobDetailActivity.class);
        jobDetailIntent.putExtra("jobVo", jobModel);
        // 设置sort_order为1表示已读
        jobModel.setReadFlag(1);
        activity.startActivity(jobDetailIntent);

        // 将职位的Id保存到阅读表中
        activity.statusView = (TextView) view.findViewById(R.id.read_tv);
        String jobId = jobModel.getJobId();
        PantryDatabaseHelper dbHelper = new PantryDatabaseHelper(activity, "t_job");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Looks up an existing row for this job id and inserts one only when none is found, so
            // tapping the same job twice leaves a single row.
            cursor = db.query(PantryDatabaseHelper.readTable, null, "job_id=?",
                new String[]{jobId}, null, null, null);
            if (!cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("job_id", jobId);
                values.put("read_flag", Integer.valueOf(1));
                db.insert(PantryDatabaseHelper.readTable, null, values);
            }
        } catch (Exception e) {
            // A failed query or insert is printed and dropped, and the detail screen has already
            // been started by then.
            e.printStackTrace();
        } finally {
            // The cursor stays null if the query threw, so it is closed only when one was
            // returned; the database and the helper are closed in every case.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            dbHelper.close();
        }
    }
}
