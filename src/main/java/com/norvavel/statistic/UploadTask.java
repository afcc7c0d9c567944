/*
 * Runs service.upload off the main thread. running is true from onPreExecute until onPostExecute,
 * and UploadReceiver reads it so it does not start a second task while one is in progress.
 */
package com.norvavel.statistic;

import android.os.AsyncTask;

final class UploadTask extends AsyncTask
{
    final StatisticService service;
    protected Boolean running = false;

    UploadTask(StatisticService service)
    {
        this.service = service;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        this.service.upload();
        return null;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
         super.onPostExecute(result);
         this.running = false;
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        this.running = true;
    }
}
