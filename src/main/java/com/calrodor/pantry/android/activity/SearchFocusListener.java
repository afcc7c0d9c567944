/*
 * Hides the soft keyboard through the view's window token when the home search box loses focus.
 * Gaining focus leaves the keyboard to the system.
 */
package com.calrodor.pantry.android.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 首页搜索框焦点监听: 失去焦点时隐藏键盘
 */
final class SearchFocusListener implements View.OnFocusChangeListener
{
	final HomeActivity activity;

	SearchFocusListener(HomeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if (!hasFocus)
		{
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}
