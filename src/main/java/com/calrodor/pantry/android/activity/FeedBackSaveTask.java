/*
 * Submits two feedback strings to the server off the UI thread while a progress dialog is shown.
 * onPreExecute stores the dialog in the activity's progressDialog field, and onPostExecute later
 * dismisses it from there, so the two callbacks share that field. submitFeedback turns the server
 * reply into either a string resource id or a raw status code, and onPostExecute shows that
 * through AppUtils.showNetErrorToast. The activity is closed only when the success id comes back.
 */
package com.calrodor.pantry.android.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.calrodor.pantry.android.dao.CardDao;
import com.calrodor.pantry.android.model.NetState;
import com.calrodor.pantry.android.util.AppUtils;

import java.util.Map;

/**
 * 提交反馈异步任务
 * 
 */
final class FeedBackSaveTask extends AsyncTask {

	private final FeedBackActivity activity;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            执行反馈的Activity
	 */
	FeedBackSaveTask(final FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(final Object... params) {
		// The two parameters given to execute arrive here and are forwarded as params[0] and
		// params[1].
		return submitFeedback((String) params[0], (String) params[1]);
	}

	@Override
	protected void onPostExecute(final Object result) {
		// The result is null when submitFeedback threw; then the save failure is told.
		final Integer r = (Integer) result;
		super.onPostExecute(r);
		activity.progressDialog.dismiss();
		if (r != null) {
			AppUtils.showNetErrorToast(activity, r);
			// Only the success id finishes the activity; the failure id or a raw status code
			// leaves it open.
			if (R.string.feed_back_save_success == r) {
				activity.finish();
			}
		} else {
			AppUtils.showNetErrorToast(activity, R.string.feed_back_save_failure);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog has an empty title and is kept on the activity so onPostExecute can reach it.
		activity.progressDialog = ProgressDialog
				.show(activity, "", activity
						.getString(R.string.feed_back_submiting));
	}
	
	/**
	 * 提交反馈
	 * 
	 * @param params
	 *            提交的两个参数
	 * @return 提示文字资源ID或网络状态码，出错时为null
	 */
	private static Integer submitFeedback(final String... params) {
		try {
			final CardDao dao = new CardDao();
			final Map resultMap = dao
					.submitFeedback(params[0], params[1]);
			// Concatenating with "" turns a missing "status" key into "null", and Integer.valueOf
			// then throws NumberFormatException; the catch below turns that into a null result.
			final int status = Integer.valueOf(resultMap.get("status") + "");
			final String msg = resultMap.get("msg") + "";
			if (status == NetState.NET_STATE_OK.getCode()) {
				// The match on "SUCCESS" is exact and case-sensitive, so any other msg counts as a
				// failure even when status is 1001.
				if ("SUCCESS".equals(msg)) {
					return R.string.feed_back_save_success;
				} else {
					return R.string.feed_back_save_failure;
				}
			} else {
				// A status other than 1001, such as 2001, is returned as it is, and that number
				// reaches showNetErrorToast in place of a resource id.
				return status;
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
