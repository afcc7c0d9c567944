/*
 * Lets the user pick a city from a list of rows built in code, with a search box that filters it.
 * onCreate adds a header and a placeholder row for the located city, starts a LocationThread, then
 * loads all regions from JobRepository and appends one row per region. The first two rows must
 * stay at child positions 0 and 1, because a search removes every row after them and appends the
 * matches. Tapping a city row passes its name to setRegion and closes the screen.
 */
package com.calrodor.pantry.android.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrodor.pantry.android.dao.JobRepository;
import com.calrodor.pantry.android.model.Region;
import com.calrodor.pantry.android.util.AppUtils;
import com.norvavel.statistic.StatisticManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectCityActivity extends BaseActivity implements View.OnClickListener{
	private JobRepository cityDao;
	LinearLayout cityListLayout;
	/**
	 * Full region list loaded in onCreate; searches filter this list, not the rows on screen.
	 */
	List cityList;
	EditText searchEditText;
	
	private Thread locationThread;
	 com.baidu.location.e locationClient;
	public final String tag = "SelectCityActivity";
	
	Handler handler = new SelectCityMessageHandler(this);
	
	/**
	 * Shifts a base height in pixels by screen width: 240 or less subtracts 4, up to 320 keeps it,
	 * up to 480 adds 15, up to 540 adds 20, up to 800 adds 25, wider adds 30; e.g. 30 on a
	 * 480-wide screen gives 45.
	 */
	private int adjustForScreen(int height){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		//根据屏幕大小调整调整高度
		if(screenWidth<=240){
			height-=4;
		}else if(screenWidth<=320){
			
		}else if(screenWidth<=480){
			height+=15;
		}else if(screenWidth<=540){
			height+=20;
		}else if(screenWidth<=800){
			height+=25;
		}else{
			height+=30;
		}
		return height;
	}
	
	/**
	 * Type 1 is a dark header row, type 2 a clickable city row tagged with its name, type 3 a
	 * plain message row. Heights go through adjustForScreen, and text size steps from 14 to 28
	 * using the same width thresholds.
	 */
	private TextView createItemView(int type,String text){
		TextView returnTv = new TextView(this);
		LinearLayout.LayoutParams optionListTvParam = null;
		switch(type){
		case 1:{
			optionListTvParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,adjustForScreen(30));
			returnTv.setBackgroundColor(0xff414141);
			returnTv.setPadding(10, 0, 0, 0);
			returnTv.setTextColor(Color.WHITE);
			break;
		}
		case 2:{
			optionListTvParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,adjustForScreen(38));
			returnTv.setBackgroundColor(Color.WHITE);
			returnTv.setPadding(12, 0, 0, 0);
			returnTv.setTextColor(0xff414141);
			// This tag is what onClick's default branch passes to setRegion.
			returnTv.setTag(text);
			returnTv.setOnClickListener(this);
			break;
		}
		case 3:{
			optionListTvParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,adjustForScreen(38));
			returnTv.setBackgroundColor(Color.WHITE);
			returnTv.setPadding(12, 0, 0, 0);
			returnTv.setTextColor(0xff414141);
			break;
		}
		}
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		//根据屏幕大小调整字体大小
		if(screenWidth<=240){
			returnTv.setTextSize(14);
		}else if(screenWidth<=320){
			returnTv.setTextSize(16);
		}else if(screenWidth<=480){
			returnTv.setTextSize(18);
		}else if(screenWidth<=540){
			returnTv.setTextSize(19);
		}else if(screenWidth<=800){
			returnTv.setTextSize(20);
		}else{
			returnTv.setTextSize(28);
		}
		
		returnTv.setLayoutParams(optionListTvParam);
		returnTv.setGravity(Gravity.CENTER_VERTICAL);
		returnTv.setText(text);
		return returnTv;
	}
	
	void addCityItems(List cityList){
		if(cityList!=null&&cityList.size()>0){
			for(Iterator it =cityList.iterator();it.hasNext();){
				Region city = (Region)it.next();
				int type = city.getType();
				cityListLayout.addView(this.createItemView(type, city.getName()));
				// Only city rows get a 2-pixel separator line below them.
				if(type==2){
					TextView lineTv = new TextView(this);
					lineTv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,2));
					lineTv.setBackgroundResource(R.drawable.xian);
					cityListLayout.addView(lineTv);
				}
			}
			
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.pantry_title_left_btn:{
			this.finish();
			break;
		}
		case R.id.city_select_search_btn:{
			String key =searchEditText.getText().toString().trim();
			if(!"".equals(key)){
				// Keeps the current-location header and row at positions 0 and 1 and removes
				// everything after them.
				cityListLayout.removeViews(2, cityListLayout.getChildCount()-2);
				cityListLayout.addView(this.createItemView(1, "城市列表"));
				List searchCityList = new ArrayList();
				for(Iterator it=cityList.iterator();it.hasNext();){
					Region city = (Region)it.next();
					if(city.getType()==2){
						// Plain substring match on the name, and only type 2 entries are checked,
						// so headers never match.
						if(city.getName().contains(key)){
							searchCityList.add(city);
						}
					}
				}
				if(searchCityList.size()==0){
					cityListLayout.addView(this.createItemView(3, "没有找到相关城市"));
				}else{
					addCityItems(searchCityList);
				}
			}else{
				AppUtils.showToast(this, "请输入城市!");
			}
			break;
		}
		default:{
			// Reached by city rows, whose tag is their name; a null tag would become the text
			// "null".
			this.setRegion(""+v.getTag());
			this.finish();
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			setContentView(R.layout.select_city_layout);
			
			locationClient = new com.baidu.location.e(this);
			StatisticManager.getInstance(this).initIfNeeded();
			
			int viewIds[] = {R.id.pantry_title_right_btn};
			hideViews(viewIds);
			
			cityDao = new JobRepository();
			
			cityListLayout = (LinearLayout)findViewById(R.id.city_select_list_lay);
			// Added before the region rows so they occupy the two positions that a search keeps.
			cityListLayout.addView(this.createItemView(1, "当前定位城市"));
			cityListLayout.addView(this.createItemView(3, "正在定位当前所在城市..."));
				
			// The location thread is started before the regions are loaded.
			this.locationThread= new LocationThread(this);
			this.locationThread.start();
			cityList = cityDao.loadRegions(this);
			
			addCityItems(cityList);
			
			Button backBtn = (Button)findViewById(R.id.pantry_title_left_btn);
			backBtn.setText(R.string.go_back_btn);
			backBtn.setOnClickListener(this);
			
			Button searchBtn =(Button)findViewById(R.id.city_select_search_btn);
			searchBtn.setOnClickListener(this);
			
			searchEditText =  (EditText)findViewById(R.id.city_select_search_et);
			
			TextWatcher textWatcher = new CitySearchTextWatcher(this);
			searchEditText.addTextChangedListener(textWatcher);
		}catch(Exception e){
			Log.i("SelectCityActivity", Log.getStackTraceString(e));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(this.locationClient!=null&&this.locationClient.b()){
			this.locationClient.d();
			this.locationClient =null;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatisticManager.getInstance(this).onPageEnd(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Always reports the main channel, unlike the search result screen, which picks the
		// channel from the intent action.
		StatisticManager.getInstance(getApplicationContext()).onPageStart(this, getString(R.string.chanel_name_main), getClass().getSimpleName(), null,getString(R.string.sel_city));
	}
}
