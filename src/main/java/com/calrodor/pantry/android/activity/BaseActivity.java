/*
 * Shared base for the app's screens. It holds a process-wide region string and provides text
 * validation, view hiding, bottom-tab navigation, registration of an exit broadcast receiver, and
 * back-key handling that shows an exit dialog on the four tab screens. Subclasses call
 * registerExitReceiver in onCreate and unregisterExitReceiver in onDestroy as a pair. The second
 * call unregisters whatever receiver the first one stored in exitReceiver.
 */
package com.calrodor.pantry.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;

import com.calrodor.pantry.android.util.AppUtils;

public class BaseActivity extends Activity
{

	/**
	 * Static, so one value is shared by every activity in the process until setRegion replaces it.
	 */
	private static String region = "全国";
	private static boolean exitReceiverEnabled = true;
	ExitReceiver exitReceiver;

	public static String getRegion()
	{
		return region;
	}

	public static void setRegion(String region)
	{
		BaseActivity.region = region;
	}

	protected static boolean isValidText(String txt)
	{

		// Rejects null, blank text and the literal word null after trimming. For example, " null "
		// returns false and " a " returns true.
		return txt != null && !"".equals(txt.trim()) && !"null".equals(txt.trim());
	}

	protected static com.baidu.location.k createLocationClient()
	{
		com.baidu.location.k lc = new com.baidu.location.k();
		lc.a();
		lc.a("bd09ll");
		lc.b("locSDKDemo2");
		lc.b();
		return lc;
	}

	/*
	 * 隐藏views
	 */
	public void hideViews(int... viewIDs)
	{
		View view;
		for (int viewID : viewIDs)
		{
			// Ids missing from the current layout give null and are skipped instead of failing.
			view = findViewById(viewID);
			if (view != null)
			{
				view.setVisibility(View.GONE);
			}
		}
	}

	/*
	 * 注册广播接收器
	 */
	public final void registerExitReceiver()
	{
		exitReceiver = new ExitReceiver(this);
		IntentFilter filter = new IntentFilter("EXIT");
		registerReceiver(exitReceiver, filter);
	}

	/*
	 * 注销广播接收器
	 */
	public final void unregisterExitReceiver()
	{
		unregisterReceiver(exitReceiver);
	}

	/*
	 * 切换Activity
	 */
	public void navigationBtnClick(View v)
	{
		String className = "";
		switch (v.getId())
		{
		case R.id.base_home_btn:
			className = HomeActivity.class.getName();
			break;
		case R.id.base_my_search_btn:
			className = KeyWordActivity.class.getName();
			break;

		case R.id.base_more_btn:
			className = MoreActivity.class.getName();
			break;
		case R.id.base_my_favorite_btn:
			className = FavoriteActivity.class.getName();
			break;

		default:
			break;
		}
		// An id outside the four tab buttons leaves className empty, so the click does nothing.
		if (!"".equals(className))
		{
			Intent intent = new Intent();
			intent.setClassName(this.getPackageName(), className);
			// CLEAR_TOP removes any activities above an existing instance of the target. finish()
			// below closes the current screen, so tabs do not pile up in the back stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			// overridePendingTransition exists only from API level 5, so devices at DONUT or lower
			// keep the default transition.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT)
			{
				new BaseActivityHolder(this);
				// 设置无动画效果
				overridePendingTransition(0, 0);
			}
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			String className = getClass().getSimpleName();
			// Screens are matched by simple class name, so renaming one of these four activities
			// stops the exit dialog from appearing on it.
			if (className.equals("HomeActivity") || className.equals("FavoriteActivity") || className.equals("MoreActivity") || className.equals("KeyWordActivity"))
			{
				// 弹出对话框
				AppUtils.showExitDialog(this);
				return false;
			}
			else
			{
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
