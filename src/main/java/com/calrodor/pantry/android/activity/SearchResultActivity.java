/*
 * Shows one page of job search results for a search word and city, and lets the user step or jump
 * between pages. onCreate reads the word and city either from a push-message JSON string or from
 * intent extras. It then binds PantryService and starts a SearchResultLoadTask when the word is
 * non-empty. The page state fields (currentPage, totalPages, searchData, pageItems) are
 * package-visible, and the handler, task and listener objects are each given this activity.
 * showSearchResult and updatePageButtons turn that state into the list, the "current/total" label
 * and the arrow buttons. Paging clicks change currentPage first and then start a new load.
 */
package com.calrodor.pantry.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.JsonReader;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calrodor.pantry.android.dao.JobRepository;
import com.calrodor.pantry.android.model.ItemPage;
import com.calrodor.pantry.android.service.PantryService;
import com.calrodor.pantry.android.util.AppUtils;
import com.norvavel.statistic.StatisticManager;

import java.io.StringReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchResultActivity extends BaseActivity{
	//当前页的状态信息
	String searchWord;
	String city;
	/**
	 * 1-based index of the page shown; the previous-page click never lowers it below 1 and the
	 * next-page click never raises it past totalPages.
	 */
	int currentPage =1;
	int pageSize =10;
	/**
	 * Starts at 0; while it is 0 or 1 both arrow buttons stay disabled, and while it is 0 the page
	 * picker does not open.
	 */
	int totalPages =0;
	boolean firstLoad = true;
	
	private Handler handler = new SearchResultHandler(this);
	
	//搜索客户端
	PantryService service = null;
    private ServiceConnection serviceConnection = new SearchResultServiceConnection(this);
    
	JobRepository jobStore;
	List pageItems;
	ItemPage searchData;
	
	LayoutInflater inflater;
	
	EditText pageEditText;
	ListView resultListView;
	
	private Button pageOkButton;
	Button selPageButton;
	Button beforePageButton;
	Button nextPageButton;
	Button researchButton;
	
	TextView emptyText;
	RelativeLayout emptyLayout;
	
	
	List resultList;
	//过度动画
	ProgressDialog progressDialog;
	
	//生成选择页数列表的数据
	static List createPageItems(int pageCount){
		List pages = new ArrayList();
		for(int i=1;i<=pageCount;i++){
			HashMap map = new HashMap();
			map.put("page", "第"+i+"页");
			pages.add(map);
		}
		return pages;
	}
	
	/**
	 * Picks the arrow state from currentPage and totalPages: with 5 pages, page 1 disables
	 * previous, page 5 disables next and page 3 enables both; one page or fewer disables both. A
	 * disabled arrow gets the "3" drawable variant, an enabled one the plain drawable.
	 */
	final void updatePageButtons(){
		//扭转翻页按钮的状态
		if(totalPages >1){
			if(currentPage ==1){
				beforePageButton.setEnabled(false);
				nextPageButton.setEnabled(true);
				Drawable drawable = getResources().getDrawable(R.drawable.jian_left3);
				beforePageButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				
				drawable = getResources().getDrawable(R.drawable.jian_right);
				nextPageButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
			}else if(currentPage == totalPages){
				beforePageButton.setEnabled(true);
				nextPageButton.setEnabled(false);
				Drawable drawable = getResources().getDrawable(R.drawable.jian_right3);
				nextPageButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
				
				drawable = getResources().getDrawable(R.drawable.jian_left);
				beforePageButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			}else{
				beforePageButton.setEnabled(true);
				nextPageButton.setEnabled(true);
				Drawable drawable = getResources().getDrawable(R.drawable.jian_left);
				beforePageButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				
				drawable = getResources().getDrawable(R.drawable.jian_right);
				nextPageButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
			}
		}else{
			beforePageButton.setEnabled(false);
			nextPageButton.setEnabled(false);
			Drawable drawable = getResources().getDrawable(R.drawable.jian_left3);
			beforePageButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			
			drawable = getResources().getDrawable(R.drawable.jian_right3);
			nextPageButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
		}
	}
	//日志输出选择页数列表
	final void printPageItems(){
		Log.i("SearchResultActivity", "pageItems:"+(pageItems==null?0:pageItems.size()));
	}
	// 加载数据
	final void loadSearchResult() {
		// A new task object is made for every load, so each page change starts its own load.
		SearchResultLoadTask task = new SearchResultLoadTask(this);
		task.execute();
	}
	
	void clearFirstLoad(){
		firstLoad = false;
	}
	
	//显示搜索结果，没有结果时提示换个关键字
	void showSearchResult(){
		// The list branch needs both the data object and its item list to be non-null; otherwise
		// the empty-result message is shown and the list adapter is cleared.
		if(searchData!=null&&searchData.getItems()!=null){
			emptyText.setVisibility(View.GONE);
			SearchResultAdapter2 adapter = new SearchResultAdapter2(this, searchData.getItems());
			resultList = searchData.getItems();
			resultListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			((Button)findViewById(R.id.search_result_selpage_btn)).setText(String.valueOf(currentPage)+"/"+String.valueOf(totalPages));
		}else{
			String message = "没有搜索到“"+AppUtils.truncate(searchWord)+"”的相关职位, 换个关键字试试!";
			SpannableStringBuilder builder = new SpannableStringBuilder(message);
			// Colours only the keyword: the span runs from just after the opening quote up to the
			// closing quote, so for the word "java" it covers exactly those four characters.
			builder.setSpan(new ForegroundColorSpan(0xff1c77e8), message.indexOf("“")+1, message.lastIndexOf("”"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			emptyText.setText(builder);
			emptyLayout.setVisibility(View.VISIBLE);
			resultListView.setAdapter(null);
			researchButton.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.VISIBLE);
		}
		// Runs on both branches, so the arrows match the page state even when nothing was found.
		updatePageButtons();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is only logged, so the screen can appear with some views not
		// yet looked up or wired.
		try{
			setContentView(R.layout.search_result_layout);
			StatisticManager.getInstance(this).initIfNeeded();
			//设置页头
			TextView titleTv = (TextView)findViewById(R.id.pantry_title_tv);
			titleTv.setText(R.string.search_result);
			
			int viewIds[] = {R.id.pantry_title_right_btn};
			hideViews(viewIds);
			
			Button backBtn = (Button)findViewById(R.id.pantry_title_left_btn);
			backBtn.setText(R.string.go_back_btn);
			
			emptyText = (TextView)findViewById(R.id.job_list_empty_tv);
			emptyLayout = (RelativeLayout)findViewById(R.id.job_list_empty_lay);
			
			researchButton = (Button)findViewById(R.id.job_list_research_btn);
			researchButton.setOnClickListener(new SearchResultHomeListener(this));
			
			((Button)findViewById(R.id.pantry_title_left_btn)).setOnClickListener(new SearchResultBackListener(this));
			
			
			//如果是推送过来的需要从params里面获取所有的参数
			String params = getIntent().getStringExtra("tompushmsgpageparam");
			// A push message's parameters replace the intent extras. Only the searchword and city
			// entries are used, each URL-decoded as UTF-8, and empty values leave the field null;
			// other entries are read past.
			if(params!=null &&!"".equals(params)){
				// Every value in the object is read with nextString, so a non-string value throws
				// here, and fields read before it keep their values.
				try {
					JsonReader reader = new JsonReader(new StringReader(params));
					reader.beginObject();
					while(reader.hasNext()){
						String name = reader.nextName();
						if("searchword".equals(name)){
							String value = reader.nextString();
							if(value!=null&&!"".equals(value))
								searchWord=URLDecoder.decode(value,"UTF-8");
					    }else if("city".equals(name)){
					    	String value = reader.nextString();
							if(value!=null&&!"".equals(value))
								city=URLDecoder.decode(value,"UTF-8");
					    }else{
					    	reader.nextString();
					    }
					 }
					 reader.endObject();
				} catch (Exception e) {
					
					e.printStackTrace();
				}
			}else{
				searchWord = getIntent().getStringExtra(
						"search_word");
				city = getIntent().getStringExtra("city");
				
			}
			
			// The service is bound whether or not a search runs; onDestroy unbinds it.
			Intent serviceIntent = new Intent(this,PantryService.class);
			bindService(serviceIntent,serviceConnection,Context.BIND_AUTO_CREATE);
			// A missing city or 全国 becomes an empty string before any load starts.
			if(city==null||city.equals("全国")){
				city  = "";
			}
			
			// Loading is skipped for a null or empty search word.
			if (searchWord!=null&&!searchWord.equals(""))
				loadSearchResult();
			
			inflater = LayoutInflater.from(this);
			resultListView = (ListView)findViewById(R.id.search_result_lv);
			resultListView.setDivider(null);
			resultListView.setCacheColorHint(Color.TRANSPARENT);
			resultListView.setOnItemClickListener(new SearchResultItemClickListener2(this));
			
			beforePageButton = (Button)findViewById(R.id.search_result_beforepage_btn);
			nextPageButton = (Button)findViewById(R.id.search_result_nextpage_btn);
			selPageButton = (Button)findViewById(R.id.search_result_selpage_btn);
		}catch(Exception e){
			Log.i("SearchResultActivity", Log.getStackTraceString(e));
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		 if (serviceConnection != null) {
			 unbindService(serviceConnection);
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
		String channelName = "";
		// A null action reports an empty channel name; "HomeActivity" maps to the main channel and
		// any other action to the search channel.
		String action = getIntent().getAction();
		if(action!=null){
			if(action.equals("HomeActivity")){
				channelName = getString(R.string.chanel_name_main);
			}else {
				channelName = getString(R.string.chanel_name_search);
			}
		}
		StatisticManager.getInstance(getApplicationContext()).onPageStart(this, channelName, getClass().getSimpleName(), null,getString(R.string.search_result));
	}
	
	public void searchResultBeforePageBtnClick(View v){
		// On page 1 nothing is loaded, but the button refresh, pressed image and delayed message
		// still run.
		if(currentPage>1){
			currentPage--;
			loadSearchResult();
		}
		
		updatePageButtons();
		// Set after updatePageButtons so this pressed image replaces the one it just set.
		Drawable drawable = getResources().getDrawable(R.drawable.jian_left2);
		beforePageButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		//200毫秒以后把前一页的按钮变回初始状态
		handler.sendEmptyMessageDelayed(10,200);
		
		// Only the previous-page click hides the research button.
		researchButton.setVisibility(View.GONE);
	}
	
	public void searchResultNextPageBtnPage(View v){
		if(currentPage<totalPages){
			currentPage++;
			loadSearchResult();
		}
		updatePageButtons();
		
		Drawable drawable = getResources().getDrawable(R.drawable.jian_right2);
		nextPageButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
		//200毫秒以后把后一页的按钮变回初始状态
		handler.sendEmptyMessageDelayed(20,200);
	}
	public void searchResultSelPageBtnClick(View v){
		// The picker opens only when there is at least one page; the page button is made
		// unclickable while the dialog is up.
		if(totalPages>0){
			selPageButton.setClickable(false);
			
			RelativeLayout pageLayout = (RelativeLayout)inflater.inflate(R.layout.search_result_page_layout, null);
			pageLayout.setGravity(Gravity.CENTER);
			pageEditText = (EditText)pageLayout.findViewById(R.id.search_result_page_sel_page_ed);
			pageOkButton = (Button)pageLayout.findViewById(R.id.search_result_page_sel_page_btn);
			ListView pageListView = (ListView)pageLayout.findViewById(R.id.page_lv);
			pageListView.setDivider(null);
			pageListView.setCacheColorHint(Color.TRANSPARENT);
			
			// Lists pageItems; the "page" key matches the maps built by createPageItems.
			pageListView.setAdapter(new SimpleAdapter(this,pageItems,R.layout.search_result_pagelv_adapter,new String[]{"page"},new int[]{R.id.search_reault_page_tv}));
			
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("选择页数");
			builder.setView(pageLayout);
			
			
			final Dialog pageDialog = builder.show();
			// These listeners are attached after show() because they receive the dialog it
			// returns.
			pageDialog.setOnDismissListener(new SearchResultDismissListener(this));
			
			pageListView.setOnItemClickListener(new SearchResultPageItemListener(this,pageDialog));
			pageOkButton.setOnClickListener(new SearchResultPageJumpListener(this, pageDialog));
		}
	}
}
