/*
 * Builds a static "about us" screen. After loading the layout and starting the statistics manager,
 * it picks a background image for the flipper by screen height, marks the "more" tab as selected
 * in the bottom bar and sets the title. It also hides the title bar's right button and turns the
 * left one into a back button through AboutCloseListener. All setup runs in one try block, so a
 * failure at any step skips the steps after it and only logs the exception message.
 */
package com.calrodor.pantry.android.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

/**
 * 关于我们Activity
 */
public class AboutActivity extends BaseActivity
{
	/**
	 * Set in onCreate and used only there, to carry the background image chosen for the screen
	 * size.
	 */
	private ViewFlipper flipper;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			setContentView(R.layout.about);
			com.norvavel.statistic.StatisticManager.getInstance(this).initIfNeeded();
			flipper = (ViewFlipper) findViewById(R.id.about_sv);

			flipper.setVerticalScrollBarEnabled(false);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Height is in pixels of the default display. Up to 480 gets about_small, 481 to 800
			// gets about_d, and anything taller gets about_big. For example, 800 picks about_d and
			// 854 picks about_big.
			if (dm.heightPixels <= 480)
			{
				flipper.setBackgroundResource(R.drawable.about_small);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				flipper.setLayoutParams(layoutParams);
			}
			else if (dm.heightPixels > 480 && dm.heightPixels <= 800)
			{
				flipper.setBackgroundResource(R.drawable.about_d);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				flipper.setLayoutParams(layoutParams);
			}
			else
			{
				flipper.setBackgroundResource(R.drawable.about_big);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				flipper.setLayoutParams(layoutParams);
			}
			// 绘制更多按钮底线
			TextView textView = (TextView) findViewById(R.id.sel_spiltline_tv04);
			textView.setBackgroundResource(R.drawable.nav_xian2);
			TextView moreLoadTv = (TextView) findViewById(R.id.base_more_tv);
			moreLoadTv.setBackgroundResource(R.drawable.nav_bot7);
			// 设置标题
			TextView titleTv = (TextView) findViewById(R.id.pantry_title_tv);
			titleTv.setText(R.string.about_us);
			// 隐藏标题栏Right按钮
			hideViews(new int[] { R.id.pantry_title_right_btn });
			// 绑定返回
			Button backButton = (Button) findViewById(R.id.pantry_title_left_btn);
			backButton.setText(R.string.go_back_btn);
			backButton.setOnClickListener(new AboutCloseListener(this));

		}
		catch (Exception e)
		{
			Log.e("AboutActivity-error", e.getMessage());
		}
	}

}
