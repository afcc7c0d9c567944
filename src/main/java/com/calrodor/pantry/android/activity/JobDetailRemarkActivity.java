package com.calrodor.pantry.android.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrodor.pantry.android.R;
import com.calrodor.pantry.android.dao.JobRepository;
import com.calrodor.pantry.android.model.Recipe;
import com.calrodor.pantry.android.service.PantryService;
import com.calrodor.pantry.android.util.AppUtils;
import com.calrodor.pantry.android.util.PantryDatabaseHelper;
import com.norvavel.statistic.StatisticManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The Class JobDetailRemarkActivity.
 */
public class JobDetailRemarkActivity extends BaseActivity {

    /** The job type text view. */
    private TextView jobTypeView;

    /** The user info field label. */
    private TextView nickNameLabel;

    /** The user info field layout. */
    private RelativeLayout nickNameLayout;

    /** The user info field edit text. */
    private EditText nickNameEdit;

    /** The remark edit text. */
    EditText remarkEdit;

    /** The length text view. */
    TextView lengthView;

    /** The remark is changed. */
    boolean remarkChanged = false;

    /** The job repository. */
    private JobRepository userInfoStore;

    /** The user info field key. */
    private String remarkKey = "";

    /** The service. */
    PantryService service = null;

    /** The service connection. */
    private ServiceConnection serviceConnection = new RemarkServiceConnection(this);

    /** The job vo. */
    private Recipe jobVo;

    /**
     * 备注已被编辑(首次由载入的文字触发,之后的编辑才提示字数已满)
     */
    final void refreshRemarkState() {
        remarkChanged = true;
    }

    final void returnToJobDetail() {
        finish();
        Intent intent = new Intent();
        intent.setClass(this, JobDetailActivity.class);
        intent.putExtra("jobVo", jobVo);
        intent.setAction(this.getIntent().getAction());
        this.startActivity(intent);
    }

    /**
     * Job detail save remark btn.
     * 
     * @param v the v
     */
    public void jobDetailSaveRemarkBtn(View v) {
        String mark = this.remarkEdit.getText().toString();
        if (mark == null || "".equals(mark.trim())) {
            Toast.makeText(JobDetailRemarkActivity.this, "备注为空!", Toast.LENGTH_LONG).show();
            return;
        }
        jobVo.setRemark(mark);

        boolean passVal = true;
        if (!"".equals(this.remarkKey)) {
            String value = this.nickNameEdit.getText().toString().trim();
            if ("".equals(value.trim())) {
                passVal = true;
            } else if (this.remarkKey.equals("nick_name")) {
                passVal = true;
            } else if (this.remarkKey.equals("mail")) {
                if (!Pattern.matches(getString(R.string.email_reg), value)) {
                    AppUtils.showNetErrorToast(JobDetailRemarkActivity.this,
                            R.string.user_info_email_validate_failure);
                    passVal = false;
                } else {
                    passVal = true;
                }
            } else if (this.remarkKey.equals("telephone")) {
                if (!Pattern.matches(getString(R.string.phone_number_reg), value)) {
                    AppUtils.showNetErrorToast(JobDetailRemarkActivity.this,
                            R.string.user_info_phone_number_validate_failure);
                    passVal = false;
                } else {
                    passVal = true;
                }
            } else if (this.remarkKey.equals("city") || this.remarkKey.equals("job")) {
                passVal = true;
            } else if (this.remarkKey.equals("company")) {
                passVal = true;
            }

            if (passVal) {
                // store the user info field
                PantryDatabaseHelper fieldHelper = null;
                SQLiteDatabase fieldDb = null;
                try {
                    fieldHelper = new PantryDatabaseHelper(this, "t_job");
                    fieldDb = fieldHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put(this.remarkKey, value);
                    fieldDb.update(PantryDatabaseHelper.microCardTable, values, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showNetErrorToast(JobDetailRemarkActivity.this, R.string.user_info_save_failure);
                    return;
                } finally {
                    if (fieldDb != null) {
                        fieldDb.close();
                    }
                    if (fieldHelper != null) {
                        fieldHelper.close();
                    }
                }
            } else {
                return;
            }
        }

        // store the remark; the whole job is inserted when it is not saved yet
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        PantryDatabaseHelper helper = null;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            helper = new PantryDatabaseHelper(this, "t_job");
            database = helper.getWritableDatabase();
            cursor = database.rawQuery("select * from job_detail where job_id=?",
                    new String[]{String.valueOf(this.jobVo.getJobId())});
            if (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("remark", this.jobVo.getRemark());
                values.put("create_date", format.format(new Date()));
                database.update(PantryDatabaseHelper.jobDetailTable, values, "job_id=?",
                        new String[]{this.jobVo.getJobId()});
            } else {
                ContentValues values = new ContentValues();
                values.put("job_id", this.jobVo.getJobId());
                values.put("job", this.jobVo.getJob());
                values.put("create_date", format.format(new Date()));
                values.put("updateTime", this.jobVo.getUpdateTime());
                values.put("origin", this.jobVo.getOrigin());
                values.put("url", this.jobVo.getUrl());
                values.put("company", this.jobVo.getCompany());
                values.put("salary", this.jobVo.getSalary());
                values.put("job_type", this.jobVo.getJobType());
                values.put("job_class", this.jobVo.getJobClass());
                values.put("professional", this.jobVo.getProfessional());
                values.put("job_address", this.jobVo.getJobAddress());
                values.put("industry", this.jobVo.getIndustry());
                values.put("education", this.jobVo.getEducation());
                values.put("people_num", this.jobVo.getPeopleNum());
                values.put("age", this.jobVo.getAge());
                values.put("sex", this.jobVo.getSex());
                values.put("homeAddress", this.jobVo.getHomeAddress());
                values.put("experience", this.jobVo.getExperience());
                values.put("language", this.jobVo.getLanguage());
                values.put("computer_level", this.jobVo.getComputerLevel());
                values.put("workTitle", this.jobVo.getWorkTitle());
                values.put("specific_requirements", this.jobVo.getContent());
                values.put("expired", this.jobVo.getExpired());
                values.put("status", "0");
                values.put("remark", this.jobVo.getRemark());
                database.insertOrThrow("job_detail", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showNetErrorToast(JobDetailRemarkActivity.this, R.string.user_info_save_failure);
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        Toast.makeText(JobDetailRemarkActivity.this, "保存成功!", Toast.LENGTH_LONG).show();
        returnToJobDetail();
        if (service != null) {
            service.saveFavorites(this.jobVo.getJobId(), this.jobVo.getRemark());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.job_detail_remark_layout);
            StatisticManager.getInstance(this).initIfNeeded();
            this.userInfoStore = new JobRepository();
            TextView remarkTitleView = (TextView) this.findViewById(R.id.pantry_title_tv);
            remarkTitleView.setText(R.string.remark);
            this.hideViews(R.id.pantry_title_right_btn);
            Button titleLeftBtn = (Button) findViewById(R.id.pantry_title_left_btn);
            titleLeftBtn.setText(R.string.go_back_btn);
            titleLeftBtn.setOnClickListener(new RemarkSubmitClickListener(this));

            this.nickNameLayout = (RelativeLayout) findViewById(R.id.remark_edit_nicheng_rel);
            this.nickNameLabel = (TextView) findViewById(R.id.remark_edit_nicheng_tv);

            this.nickNameEdit = (EditText) findViewById(R.id.remark_edit_nicheng_et);
            this.jobTypeView = (TextView) findViewById(R.id.remark_edit_job_type_tv);
            this.lengthView = (TextView) findViewById(R.id.editremark__length_tv);
            this.remarkEdit = (EditText) findViewById(R.id.editremark_remark_et);
            this.remarkEdit.addTextChangedListener(new RemarkTextWatcher(this));
            jobVo = (Recipe) this.getIntent().getSerializableExtra("jobVo");
            if (jobVo != null && jobVo.getRemark() != null) {
                this.remarkEdit.setText(jobVo.getRemark());
            }
            if (jobVo != null && jobVo.getJob() != null) {
                this.jobTypeView.setText(jobVo.getJob());
            }

            Intent service = new Intent(JobDetailRemarkActivity.this, PantryService.class);
            Map<String, String> microCard = userInfoStore.loadMicroCard(this);
            if (microCard.containsKey("nick_name")) {
                this.remarkKey = "nick_name";
                this.nickNameLabel.setText(R.string.user_info_nice_name);
            } else if (microCard.containsKey("mail")) {
                this.remarkKey = "mail";
                this.nickNameLabel.setText(R.string.user_info_email);
            } else if (microCard.containsKey("telephone")) {
                this.remarkKey = "telephone";
                this.nickNameLabel.setText(R.string.user_info_phone_num);
            } else if (microCard.containsKey("job")) {
                this.remarkKey = "job";
                this.nickNameLabel.setText(R.string.user_info_position);
            } else if (microCard.containsKey("company")) {
                this.remarkKey = "company";
                this.nickNameLabel.setText(R.string.user_info_company);
            } else {
                this.nickNameLayout.setVisibility(View.GONE);
                this.remarkKey = "";
            }
            this.bindService(service, this.serviceConnection, Context.BIND_AUTO_CREATE);

        } catch (Exception e) {
            Log.i("JobDetailRemarkActivity", Log.getStackTraceString(e));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.serviceConnection != null) {
            this.unbindService(serviceConnection);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.returnToJobDetail();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticManager.getInstance(this).onPageEnd(this);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String action = this.getIntent().getAction();
        String chanelName = "";
        if (action != null) {
            if (action.equals("FavoriteActivity")) {
                chanelName = getString(R.string.chanel_name_favorite);
            } else {
                chanelName = getString(R.string.chanel_name_search);
            }
        }

        StatisticManager.getInstance(getApplicationContext()).onPageStart(this, chanelName,
                this.getClass().getSimpleName(), null, getString(R.string.remark));
    }
}
