/*
 * Shows one job record passed in the launching intent and lets the user favourite it into a local
 * SQLite table, delete it, edit its remark, or recommend it to contacts by SMS. onCreate reads the
 * screen size, loads contacts into contactList, reads the action and the serialized job, and fills
 * the detail views. It then calls refreshJobState, which reads the stored row to choose between
 * the favourite and delete buttons and to show the remark. Favouriting writes the row, passes the
 * id and remark to the bound PantryService when one is connected, and then reruns refreshJobState.
 * The recommend dialog and several listener classes receive this activity and read or write its
 * package-visible fields, and onCreate binds the service and registers the SMS receiver that
 * onDestroy releases.
 */
package com.calrodor.pantry.android.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TabHost;
import android.widget.TextView;

import com.calrodor.pantry.android.dao.JobRepository;
import com.calrodor.pantry.android.model.Recipe;
import com.calrodor.pantry.android.service.PantryService;
import com.calrodor.pantry.android.util.AppUtils;
import com.calrodor.pantry.android.util.ContactLoader;
import com.calrodor.pantry.android.util.PantryDatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JobDetailActivity extends BaseActivity {
	
	/**
	 * Detail labels; most are filled in onCreate by appending job values to the text their layout
	 * already holds.
	 */
	private TextView jobTv,updateTimeTv,originTv,companyTv,jobTypeTv,salaryTv,jobClassTv,professionalTv,jobAddressTv,
	industryTv,educationTv,peopleNumTv,ageTv,sexTv,homeAddressTv,experienceTv,languageTv,computerLevelTv,workTitleTv,reqDetailTv,remarkTv,
	remarkBkTv,remarkNumTv;
	TextView firstRowRemarkTv,remarkContentTv;
	private ImageButton delBtn,favBtn,editRemarkBtn,webviewBtn;
	ImageButton recommendBtn;
	private LinearLayout firstRowRemarkLayout;
	private SlidingDrawer slidingDrawer;
	LayoutInflater inflater;
	ListView contactListView;
	EditText phoneNumberEt;
	EditText messageEt;
	TextView messageLengthTv;
	Button sendBtn;
	private JobRepository jobDao;
	/**
	 * The job shown, taken from the "jobVo" serializable extra; when it is null, none of the
	 * detail views or buttons get bound.
	 */
	Recipe job;
	/**
	 * Intent action naming the screen that launched this one; goBack and onResume branch on it,
	 * and the remark editor is passed it.
	 */
	private String action;
	/**
	 * Pixel size of the default display, read in onCreate; only showRecommendDialog uses these to
	 * size its contents.
	 */
	int screenWidth,screenHeight;
	private SlidingDrawer remarkDrawer;
	/**
	 * Broadcast action that sentSmsReceiver is registered for in onCreate.
	 */
	private String sentSmsAction="SENT_SMS_ACTION";
	boolean firstLaunch=true;
	int unusedCounter=0;
	/**
	 * ContactItem entries built by loadContacts; showRecommendDialog clears each one's checked
	 * flag before each use.
	 */
	List contactList;
	/**
	 * Holds the value returned by AppUtils.sendSms, stored by sendRecommendSms.
	 */
	int contactCount = 0;
	ProgressDialog progressDialog;
	/**
	 * Starts null; jobDetailFavBtnOnClick calls the service only once this is non-null.
	 */
	PantryService pantryService = null;
    /**
     * Created along with the activity, so the same instance is bound in onCreate and unbound in
     * onDestroy.
     */
    private ServiceConnection serviceConnection = new JobServiceConnection(this);
    /**
     * Created along with the activity, so the receiver registered in onCreate is the one
     * unregistered in onDestroy.
     */
    private BroadcastReceiver sentSmsReceiver = new SmsSentReceiver(this);
    
	/**
	 * Deletes the stored row for jobId from the detail table with a fresh helper and closes the
	 * database afterwards. An empty id skips the delete. Being static, it works with any Context
	 * rather than only this activity.
	 */
	public static void deleteJob(Context context,String jobId){
		if(!"".equals(jobId)){
			PantryDatabaseHelper dbHelper=new PantryDatabaseHelper(context,"t_job");
			SQLiteDatabase db=dbHelper.getWritableDatabase();
			db.delete(PantryDatabaseHelper.jobDetailTable, "job_id=?", new String[]{jobId});
			db.close();
		}
	}
	
	/**
	 * Builds and shows the recommend dialog with two tabs, a contact list and a typed phone
	 * number. Every checked flag is reset first so that an earlier selection does not carry over.
	 * The views found here are stored back on the activity, so the watcher, adapter and listeners
	 * created below can reach them through it.
	 */
	static void showRecommendDialog(JobDetailActivity activity, Recipe job){
		Iterator it = activity.contactList.iterator();
		while(it.hasNext()){
			((ContactItem) it.next()).checked = 0;
		}
		LinearLayout dialogLayout=(LinearLayout) activity.getLayoutInflater().inflate(R.layout.job_detail_recommend_layout, null);
		// Labels read "address book" and "enter number"; label i pairs with tabContentIds[i], so
		// the address-book tab shows layout2 and the number tab shows layout1.
		String[] tabLabels={"通讯录","输入号码"};
		View[] tabViews={null,null};
		int[] tabContentIds={R.id.dialog_tabwidget_layout2,R.id.dialog_tabwidget_layout1};
		AlertDialog.Builder builder=new AlertDialog.Builder(activity);
		builder.setTitle("推荐给好友");
		activity.phoneNumberEt=(EditText) dialogLayout.findViewById(R.id.recommend_phenume_et);
		LinearLayout tabLayout1=(LinearLayout) dialogLayout.findViewById(R.id.dialog_tabwidget_layout1);
		LinearLayout tabLayout2=(LinearLayout) dialogLayout.findViewById(R.id.dialog_tabwidget_layout2);
		// 按屏幕高度设置对话框内容的高度
		if(activity.screenHeight<=320){
			FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 150);
			tabLayout1.setLayoutParams(params);
			tabLayout2.setLayoutParams(params);
		}else if(activity.screenHeight>320&&activity.screenHeight<=480){
			FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 160);
			tabLayout1.setLayoutParams(params);
			tabLayout2.setLayoutParams(params);
			LinearLayout.LayoutParams etParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 160);
			activity.phoneNumberEt.setLayoutParams(etParams);
		}else if(activity.screenHeight==854){
			FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 300);
			tabLayout1.setLayoutParams(params);
			tabLayout2.setLayoutParams(params);
			LinearLayout.LayoutParams etParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300);
			activity.phoneNumberEt.setLayoutParams(etParams);
		}else if(activity.screenHeight>854&&activity.screenHeight<960){
			FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 400);
			tabLayout1.setLayoutParams(params);
			tabLayout2.setLayoutParams(params);
			LinearLayout.LayoutParams etParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400);
			activity.phoneNumberEt.setLayoutParams(etParams);
		}else if(activity.screenHeight==960){
			FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 350);
			tabLayout1.setLayoutParams(params);
			tabLayout2.setLayoutParams(params);
			LinearLayout.LayoutParams etParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 350);
			activity.phoneNumberEt.setLayoutParams(etParams);
		}else if(activity.screenHeight==1280){
			FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 720);
			tabLayout1.setLayoutParams(params);
			tabLayout2.setLayoutParams(params);
			LinearLayout.LayoutParams etParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 720);
			activity.phoneNumberEt.setLayoutParams(etParams);
		}else{
			FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 300);
			tabLayout1.setLayoutParams(params);
			tabLayout2.setLayoutParams(params);
			LinearLayout.LayoutParams etParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300);
			activity.phoneNumberEt.setLayoutParams(etParams);
		}
		TabHost tabHost=(TabHost) dialogLayout.findViewById(R.id.tabhost);
		// setup must run before addTab because this TabHost comes from an inflated layout and not
		// from a TabActivity.
		tabHost.setup();
		// 小屏幕时缩小标签和内容的高度
		if(activity.screenWidth==240&&activity.screenHeight<=320){
			for(int i=0;i<tabViews.length;i++){
				tabViews[i]=LayoutInflater.from(activity).inflate(R.layout.job_detail_dialog_tabmini, null);
				((TextView) tabViews[i].findViewById(R.id.tab_label)).setText(tabLabels[i]);
				tabHost.addTab(tabHost.newTabSpec(tabLabels[i]).setIndicator(tabViews[i]).setContent(tabContentIds[i]));
				tabHost.getTabWidget().getChildAt(i).getLayoutParams().height=30;
			}
			tabHost.getTabContentView().getLayoutParams().height=65;
			activity.phoneNumberEt.getLayoutParams().height=60;
		}else{
			for(int i=0;i<tabViews.length;i++){
				tabViews[i]=LayoutInflater.from(activity).inflate(R.layout.job_detail_dialog_tabmini, null);
				((TextView) tabViews[i].findViewById(R.id.tab_label)).setText(tabLabels[i]);
				tabHost.addTab(tabHost.newTabSpec(tabLabels[i]).setIndicator(tabViews[i]).setContent(tabContentIds[i]));
			}
		}
		activity.contactListView=(ListView) dialogLayout.findViewById(R.id.recommend_contact_lv);
		activity.contactListView.setDivider(null);
		activity.messageEt=(EditText) dialogLayout.findViewById(R.id.recommend_msg_et);
		// Default SMS text naming the company and the job; a null company appears as the text
		// "null".
		String message=String.valueOf(job.getCompany())+"的"+job.getJob()+"蛮适合你的,有空去茶水间看一下.http://www.app-site.example";
		activity.messageLengthTv=(TextView) dialogLayout.findViewById(R.id.recommend_msg_length_tv);
		// The watcher is attached before setText, so it also sees the initial message and not just
		// later edits.
		activity.messageEt.addTextChangedListener(new JobDetailRecommendTextWatcher(activity));
		activity.messageEt.setText(message);
		activity.sendBtn=(Button) dialogLayout.findViewById(R.id.job_detail_send_btn);
		// The adapter receives the activity and so works from its contactList.
		activity.contactListView.setAdapter(new ContactAdapter(activity));
		AlertDialog dialog=builder.create();
		dialog.setView(dialogLayout, 0, 0, 0, 0);
		dialog.show();
		dialog.setOnDismissListener(new RecommendDialogDismissListener(activity));
		// The send listener gets the dialog as well as the activity, so it can act on the dialog
		// after sending.
		activity.sendBtn.setOnClickListener(new RecommendSendClickListener(activity, dialog));
	}
	
	/**
	 * Passes list through to AppUtils.sendSms unchanged and keeps its return value in
	 * contactCount.
	 */
	static void sendRecommendSms(JobDetailActivity activity, List list){
		activity.contactCount = AppUtils.sendSms(activity, list);
	}
	
	/**
	 * Reads the stored row for jobId through jobDao and syncs the buttons and remark views with
	 * it. onCreate calls it after binding the views and jobDao, and every favourite save calls it
	 * again; without those bindings it cannot run.
	 */
	final void refreshJobState(String jobId){
		Recipe savedJob = jobDao.loadJobDetail(this, jobId);
		// A stored status of "0" or "2" counts as favourited and shows the delete button. Any
		// other value, or no stored row (savedJob is null), shows the favourite button instead.
		if(savedJob!=null&&(savedJob.getStatus().equals("0")||savedJob.getStatus().equals("2"))){
			//已收藏,显示删除按钮，隐藏收藏按钮
			delBtn.setVisibility(View.VISIBLE);
			delBtn.setEnabled(true);
			favBtn.setVisibility(View.INVISIBLE);
			favBtn.setEnabled(false);
		}else{
			//未收藏,显示收藏按钮，隐藏删除按钮
			delBtn.setVisibility(View.INVISIBLE);
			delBtn.setEnabled(false);
			favBtn.setVisibility(View.VISIBLE);
			favBtn.setEnabled(true);
		}
		// The remark appears only when it is non-null and not blank after trimming. The count
		// uses the untrimmed length, so a remark "ab " gives "备注(3)字" with "3" in red.
		if(savedJob!=null&&savedJob.getRemark()!=null&&!"".equals(savedJob.getRemark().trim())){
			slidingDrawer.setVisibility(View.VISIBLE);
			firstRowRemarkLayout.setVisibility(View.VISIBLE);
			// The digits are passed as the part of fullRemark that highlightText colours in both
			// count labels.
			String remarkLen=String.valueOf(savedJob.getRemark().length());
			String fullRemark="备注(";
			fullRemark += remarkLen;
			fullRemark+=")字";
			AppUtils.highlightText(firstRowRemarkTv, fullRemark, remarkLen, Color.RED);
			AppUtils.highlightText(remarkNumTv, fullRemark, remarkLen, Color.RED);
			remarkContentTv.setText(savedJob.getRemark());
			remarkTv.setText(savedJob.getRemark());
			// Copies the stored remark into job, so a later favourite save or remark edit carries
			// it.
			job.setRemark(savedJob.getRemark());
		}else{
			slidingDrawer.setVisibility(View.INVISIBLE);
			firstRowRemarkLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Reopens FavoriteActivity or JobRecommendActivity when action names one of them. For any
	 * other or null action, this screen just finishes and the screen below it in the back stack
	 * shows.
	 */
	final void goBack(){
		if(action!=null&&action.equals("FavoriteActivity")){
			Intent intent=new Intent();
			intent.setClass(this, FavoriteActivity.class);
			startActivity(intent);
		}else if(action!=null&&action.equals("JobRecommendActivity")){
			Intent intent=new Intent();
			intent.setClass(this, JobRecommendActivity.class);
			startActivity(intent);
		}
		finish();
	}
	
	/**
	 * Each map from ContactLoader is read as one entry: its first key becomes the number and that
	 * key's value the name, and any further keys are ignored. An empty result gives an empty
	 * contactList.
	 */
	private void loadContacts(){
    	List list = ContactLoader.getInstance().getContacts(this);
    	contactList = new ArrayList();
    	Iterator it = list.iterator();
    	while(it.hasNext()){
    		Map map = (Map) it.next();
    		ContactItem item = new ContactItem(this);
    		item.number = (String) map.keySet().iterator().next();//设置号码
    		item.name = (String) map.get(item.number);//设置联系人名字
    		contactList.add(item);
    	}
    }
	
	/**
	 * 对用户进行确认
	 */
	public void jobDetailDelBtnOnClick(View view){
		// The delete itself is left to JobDetailConfirmClickListener on the positive button; the
		// negative button has no listener, so it only closes the dialog.
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("确定要删除吗？");
		builder.setPositiveButton("确定", new JobDetailConfirmClickListener(this));
		builder.setNegativeButton("取消", null);
		builder.show();
	}
	
	/**
	 * Hands the current job, including any remark copied in by refreshJobState, and the launch
	 * action to the remark editor. This screen then finishes, so the user comes back through the
	 * editor.
	 */
	public void jobDetailEditRemarkBtnOnClick(View view){
        Intent intent=new Intent();
        intent.setClass(this, JobDetailRemarkActivity.class);
        intent.putExtra("jobVo", job);
        intent.setAction(action);
        startActivity(intent);
        finish();
	}
	
	/**
	 * Upserts job into the detail table. An existing row keeps its fields and gets a new timestamp
	 * and status "0"; otherwise every field is inserted. Errors are only printed, and the service
	 * call, the refresh and the success toast still run afterwards.
	 */
	public void jobDetailFavBtnOnClick(View view){
		SQLiteDatabase db=null;
		Cursor cursor=null;
		PantryDatabaseHelper dbHelper=null;
		Recipe job=this.job;
		// Local time with a literal T separator and no zone, used for create_date in both
		// branches.
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		try{
			dbHelper=new PantryDatabaseHelper(this,"t_job");
			db=dbHelper.getWritableDatabase();
			// job.getJobId() is used as the job_id key. An existing row is re-stamped and
			// set back to status "0" rather than inserted again.
			cursor=db.query(PantryDatabaseHelper.jobDetailTable, new String[]{"job_id"}, "job_id=?", new String[]{job.getJobId()}, null, null, null);
			// The query selects only job_id, so the cursor serves only to test whether a row
			// exists.
			if(cursor.moveToNext()){
				// 更新记录的状态
				ContentValues values=new ContentValues();
				values.put("create_date", dateFormat.format(new Date()));
				values.put("status", "0");
				db.update(PantryDatabaseHelper.jobDetailTable, values, "job_id=?", new String[]{job.getJobId()});
			}else{
				// 插入详情表
				ContentValues values=new ContentValues();
				values.put("job_id", job.getJobId());
				values.put("job", job.getJob());
				values.put("create_date", dateFormat.format(new Date()));
				values.put("updateTime", job.getUpdateTime());
				values.put("origin", job.getOrigin());
				values.put("url", job.getUrl());
				values.put("company", job.getCompany());
				values.put("salary", job.getSalary());
				values.put("job_type", job.getJobType());
				values.put("job_class", job.getJobClass());
				values.put("professional", job.getProfessional());
				values.put("job_address", job.getJobAddress());
				values.put("industry", job.getIndustry());
				values.put("education", job.getEducation());
				values.put("people_num", job.getPeopleNum());
				values.put("age", job.getAge());
				values.put("sex", job.getSex());
				values.put("homeAddress", job.getHomeAddress());
				values.put("experience", job.getExperience());
				values.put("language", job.getLanguage());
				values.put("computer_level", job.getComputerLevel());
				values.put("workTitle", job.getWorkTitle());
				values.put("specific_requirements", job.getContent());
				values.put("expired", job.getExpired());
				// Status "0" is one of the two values that refreshJobState treats as favourited,
				// so the refresh below switches to the delete button.
				values.put("status", "0");
				
				db.insert("job_detail", null, values);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// The cursor, the database and then the helper are closed, whether or not the write
			// failed.
			if(cursor!=null){
				cursor.close();
			}
			if(db!=null){
				db.close();
			}
			if(dbHelper!=null){
				dbHelper.close();
			}
		}
		// The local save comes first; the service gets the id and remark only while it is
		// connected.
		if(pantryService!=null){
			pantryService.saveFavorites(this.job.getJobId(), this.job.getRemark());
		}
		refreshJobState(this.job.getJobId());
		AppUtils.showToast(this, "搜藏成功!");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			// The display size is read before the layout is set; only the recommend dialog uses
			// it.
			DisplayMetrics dm = new DisplayMetrics();     
			getWindowManager().getDefaultDisplay().getMetrics(dm);    
			screenWidth = dm.widthPixels; 
			screenHeight = dm.heightPixels;
			this.setContentView(R.layout.job_detail_layout);
			com.norvavel.statistic.StatisticManager.getInstance(this).initIfNeeded();
			// Contacts load here, before the intent is read, so contactList is filled before the
			// recommend button gets its listener.
			loadContacts();
			Intent intent=this.getIntent();
			action=intent.getAction();
			job=(Recipe) intent.getSerializableExtra("jobVo");
			
			inflater=LayoutInflater.from(this);
			// 设置标题
			TextView titleTextView=(TextView) this.findViewById(R.id.pantry_title_tv);
			titleTextView.setText(R.string.job_detail);
			// 隐藏右边按钮，设置左边按钮
			this.hideViews(new int[]{R.id.pantry_title_right_btn});
			Button backBtn=(Button) this.findViewById(R.id.pantry_title_left_btn);
			backBtn.setText(R.string.go_back_btn);
			backBtn.setOnClickListener(new HideKeyboardClickListener(this));
			
			webviewBtn=(ImageButton) this.findViewById(R.id.webview);
			webviewBtn.setOnClickListener(new OpenResumeClickListener(this));
			// Without a job, the detail views, buttons and jobDao stay unbound, but the drawer
			// setup below still runs.
			if(job!=null){
				jobTv=(TextView) this.findViewById(R.id.job_detail_job_tv);
				updateTimeTv=(TextView) this.findViewById(R.id.job_detail_updateTimeTv);
				originTv=(TextView) this.findViewById(R.id.job_detail_origin);
				remarkTv=(TextView) this.findViewById(R.id.job_detail_remark_tv);
				firstRowRemarkLayout=(LinearLayout) this.findViewById(R.id.first_row_remark_lay);
				firstRowRemarkTv=(TextView) this.findViewById(R.id.first_row_remark_tv2);
				remarkContentTv=(TextView) this.findViewById(R.id.remark_content_first_row_tv);
				remarkNumTv=(TextView) this.findViewById(R.id.remark_num_tv);
				delBtn=(ImageButton) this.findViewById(R.id.job_detail_del_btn);
				favBtn=(ImageButton) this.findViewById(R.id.job_detail_fav_btn);
				recommendBtn=(ImageButton) this.findViewById(R.id.job_detail_recommend_btn);
				recommendBtn.setOnClickListener(new JobDetailRecommendClickListener(this));
				editRemarkBtn=(ImageButton) this.findViewById(R.id.job_detail_edit_remark_btn);
				// 设置信息到控件
				jobTv.setText(job.getJob()==null?"":job.getJob());
				updateTimeTv.setText(job.getUpdateTime()==null?"":job.getUpdateTime());
				originTv.setText(job.getOrigin()==null?"":job.getOrigin());
				companyTv=(TextView)findViewById(R.id.jobdetail_company_tv);
				jobTypeTv=(TextView)findViewById(R.id.jobdetail_job_type_tv);
				salaryTv=(TextView)findViewById(R.id.jobdetail_salary_tv);
				jobClassTv=(TextView)findViewById(R.id.jobdetail_job_class_tv);
				professionalTv=(TextView)findViewById(R.id.jobdetail_professional_tv);
				jobAddressTv=(TextView)findViewById(R.id.jobdetail_job_address_tv);
				industryTv=(TextView)findViewById(R.id.jobdetail_industry_tv);
				educationTv=(TextView)findViewById(R.id.jobdetail_education_tv);
				peopleNumTv=(TextView)findViewById(R.id.jobdetail_people_num_tv);
				ageTv=(TextView)findViewById(R.id.jobdetail_age_tv);
				sexTv=(TextView)findViewById(R.id.jobdetail_sex_tv);
				homeAddressTv=(TextView)findViewById(R.id.jobdetail_home_address_tv);
				experienceTv=(TextView)findViewById(R.id.jobdetail_experience_tv);
				languageTv=(TextView)findViewById(R.id.jobdetail_language_tv);
				computerLevelTv=(TextView)findViewById(R.id.jobdetail_computer_level_tv);
				workTitleTv=(TextView)findViewById(R.id.jobdetail_work_title_tv);
				reqDetailTv=(TextView)findViewById(R.id.jobdetail_req_detail_tv);
				slidingDrawer=(SlidingDrawer)this.findViewById(R.id.slidingdrawer);
				// jobDao must exist before refreshJobState, which reads through it.
				this.jobDao=new JobRepository();
				refreshJobState(job.getJobId());
				if(job!=null){
					if(isValidText(job.getCompany())){
						// Values are appended to each TextView's existing layout text. Only
						// the company is trimmed. A field that fails isValidText hides its row
						// entirely.
						companyTv.append(job.getCompany().trim());
					}
					else
						companyTv.setVisibility(View.GONE);
					if(isValidText(job.getJobType())){
						jobTypeTv.append(job.getJobType());
					}
					else
						jobTypeTv.setVisibility(View.GONE);
					if(isValidText(job.getSalary())){
						salaryTv.append(job.getSalary());
					}
					else
						salaryTv.setVisibility(View.GONE);
					if(isValidText(job.getJobClass())){
						jobClassTv.append(job.getJobClass());
					}
					else
						jobClassTv.setVisibility(View.GONE);
					if(isValidText(job.getProfessional())){
						professionalTv.append(job.getProfessional());
					}
					else
						professionalTv.setVisibility(View.GONE);
					// The job address builds its whole text instead of appending, and
					// highlightText colours the label prefix dark grey.
					if(isValidText(job.getJobAddress())){
						String text="工作地区 :"+job.getJobAddress();
						AppUtils.highlightText(jobAddressTv, text, "工作地区 :", 0xff333333);
					}
					else
						jobAddressTv.setVisibility(View.GONE);
					if(isValidText(job.getIndustry())){
						industryTv.append(job.getIndustry());
					}
					else
						industryTv.setVisibility(View.GONE);
					if(isValidText(job.getEducation())){
						educationTv.append(job.getEducation());
					}
					else
						educationTv.setVisibility(View.GONE);
					if(isValidText(job.getPeopleNum()))
						peopleNumTv.append(job.getPeopleNum());
					else
						peopleNumTv.setVisibility(View.GONE);
					if(isValidText(job.getAge())){
						ageTv.append(job.getAge());
					}
					else
						ageTv.setVisibility(View.GONE);
					if(isValidText(job.getSex())){
						sexTv.append(job.getSex());
					}
					else
						sexTv.setVisibility(View.GONE);
					if(isValidText(job.getHomeAddress())){
						homeAddressTv.append(job.getHomeAddress());
					}else
						homeAddressTv.setVisibility(View.GONE);
					if(isValidText(job.getExperience())){
						experienceTv.append(job.getExperience());
					}else
						experienceTv.setVisibility(View.GONE);
					if(isValidText(job.getWorkTitle()))
						workTitleTv.append(job.getWorkTitle());
					else
						workTitleTv.setVisibility(View.GONE);
					if(isValidText(job.getLanguage()))
						languageTv.append(job.getLanguage());
					else
						languageTv.setVisibility(View.GONE);
					if(isValidText(job.getComputerLevel())){
						computerLevelTv.append(job.getComputerLevel());
					}else
						computerLevelTv.setVisibility(View.GONE);
					if(isValidText(job.getContent()))
						reqDetailTv.append(job.getContent());
					else
						reqDetailTv.setVisibility(View.GONE);
				}
			}
			
			// 备注拉出拉取..
			firstRowRemarkLayout=(LinearLayout) this.findViewById(R.id.first_row_remark_lay);
			// slidingDrawer and remarkDrawer are found by the same view id, so both refer to one
			// drawer; firstRowRemarkLayout is found again here, so it is bound even when job is
			// null.
			remarkBkTv=(TextView) this.findViewById(R.id.remark_bk_tv);
			remarkDrawer=(SlidingDrawer)this.findViewById(R.id.slidingdrawer);
			remarkDrawer.setOnDrawerOpenListener(new JobDetailDrawerOpenListener(this));
			remarkDrawer.setOnDrawerCloseListener(new JobDetailDrawerCloseListener(this));
			
			// BIND_AUTO_CREATE creates the service if it is not already running; pantryService
			// stays null until the connection provides it.
			bindService(new Intent(this, PantryService.class), serviceConnection, Context.BIND_AUTO_CREATE);
			// Registers for the SENT_SMS_ACTION broadcast named in sentSmsAction.
			registerReceiver(sentSmsReceiver, new IntentFilter(sentSmsAction));
			
		}catch(Exception e){
			Log.i("JobDetailActivity", Log.getStackTraceString(e));
		}
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the service binding and the receiver that onCreate set up, through the same
		// instances.
		if(serviceConnection != null){
            unbindService(serviceConnection);
        }
		if(sentSmsReceiver != null){
            unregisterReceiver(sentSmsReceiver);
        }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{ 
	    // The back key is consumed and routed through goBack; every other key gets the default
	    // handling.
	    switch(keyCode) 
	    { 
	        case KeyEvent.KEYCODE_BACK: 
	        	Log.i("jobDetail", "KEYCODE_BACK");
	        	goBack();
	            return true;
	        default: 
	            return super.onKeyDown(keyCode, event);
	    } 
	} 
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.i("jobDetail", "onPause");
		// Ends the statistics page that onResume started, so each pause closes the page opened by
		// the resume before it.
		com.norvavel.statistic.StatisticManager.getInstance(this).onPageEnd(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		Log.i("jobDetail","onResume");
		// The channel name follows action: favourites, resume web view, or search for any other
		// non-null action. A null action leaves it empty. The page start is reported with the
		// application context and the job-detail title.
		String channelName = "";
		if(action!=null){
			if("FavoriteActivity".equals(action)){
				channelName = getString(R.string.chanel_name_favorite);
			}else if("ResumeWebActivity".equals(action)){
				channelName = getString(R.string.chanel_name_resume_web);
			}else{
				channelName = getString(R.string.chanel_name_search);
			}
		}
		com.norvavel.statistic.StatisticManager.getInstance(getApplicationContext()).onPageStart(this, channelName, this.getClass().getSimpleName(), null, getString(R.string.job_detail));
    }
}
