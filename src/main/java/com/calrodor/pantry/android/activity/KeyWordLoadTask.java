/*
 * Loads the saved search keywords for KeyWordActivity and binds them to its list. doInBackground
 * returns null and does nothing, so all of the work runs in onPostExecute on the UI thread.
 */
package com.calrodor.pantry.android.activity;

import android.os.AsyncTask;

import com.calrodor.pantry.android.dao.JobRepository;

final class KeyWordLoadTask extends AsyncTask {
    
    /** The activity.  */
    final KeyWordActivity activity;
    
    /**
     * Instantiates a new key word load task.
     *
     * @param nowActivity the now activity
     */
    KeyWordLoadTask(KeyWordActivity nowActivity) {
        activity = nowActivity;
    }
    
    /* (non-Javadoc)
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected final Object doInBackground(Object... params) {
        return null;
    }
    
    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);

        activity.keywords = JobRepository.loadSearchKeywords(activity.getBaseContext(), "1");
        // A null result leaves keywordCount at its previous value, and KeyWordScrollListener
        // compares that value with the list's item count.
        if (activity.keywords != null) {
            activity.keywordCount = activity.keywords.size();
        }

        // A null divider removes the lines between rows.
        activity.keywordListView.setDivider(null);

        activity.populateAdapter();
        activity.keywordListView.setAdapter(activity.keywordAdapter);
    }
}
