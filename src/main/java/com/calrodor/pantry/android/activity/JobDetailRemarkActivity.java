/*
 * Lets the user edit the remark of one job, and optionally one profile field, then writes both to
 * the local SQLite database and reopens the job detail screen with the updated job. onCreate reads
 * the job from the "jobVo" extra and asks the repository for the profile map. It shows only the
 * first key it finds from a fixed list, and it binds PantryService. jobDetailSaveRemarkBtn checks
 * the remark and that field, updates the profile table, and then updates or inserts the job_detail
 * row before navigating back. After navigating, it hands the remark to the service only if the
 * service is connected. Because onPause always calls finish, leaving the screen for any reason
 * discards it, including any unsaved edits.
 */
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
    private TextView cardFieldLabel;

    /** The user info field layout. */
    private RelativeLayout cardFieldLayout;

    /** The user info field edit text. */
    private EditText cardFieldEdit;

    /** The remark edit text. */
    EditText remarkEdit;

    /** The length text view. */
    TextView lengthView;

    /** The remark is changed. */
    boolean remarkChanged = false;

    /** The job repository. */
    private JobRepository userInfoStore;

    /** The user info field key. */
    private String cardFieldKey = "";

    /** The service. */
    PantryService service = null;

    /** The service connection. */
    private ServiceConnection serviceConnection = new RemarkServiceConnection(this);

    /** The job. */
    private Recipe job;

    /**
     * 备注已被编辑(首次由载入的文字触发,之后的编辑才提示字数已满)
     */
    final void markRemarkChanged() {
        remarkChanged = true;
    }

    /**
     * Closes this screen and starts the detail screen with the job, which carries the current
     * remark. The original intent action is passed on, and onResume here uses that same value to
     * choose the statistics channel.
     */
    final void returnToJobDetail() {
        finish();
        Intent intent = new Intent();
        intent.setClass(this, JobDetailActivity.class);
        intent.putExtra("jobVo", job);
        intent.setAction(this.getIntent().getAction());
        this.startActivity(intent);
    }

    /**
     * Job detail save remark btn.
     * 
     * @param v the v
     */
    public void jobDetailSaveRemarkBtn(View v) {
        // A blank or whitespace-only remark stops the save before anything is written or
        // validated.
        String remark = this.remarkEdit.getText().toString();
        if (remark == null || "".equals(remark.trim())) {
            Toast.makeText(JobDetailRemarkActivity.this, "备注为空!", Toast.LENGTH_LONG).show();
            return;
        }
        // The remark is set on the in-memory job before the profile field is checked, so a failed
        // check leaves the job changed but not stored.
        job.setRemark(remark);

        boolean passVal = true;
        // An empty key means onCreate hid the profile field, so the profile step is skipped and
        // only the remark is saved.
        if (!"".equals(this.cardFieldKey)) {
            String value = this.cardFieldEdit.getText().toString().trim();
            // An empty value always passes, and it is still written below, which replaces the
            // stored field with an empty string.
            if ("".equals(value.trim())) {
                passVal = true;
            } else if (this.cardFieldKey.equals("nick_name")) {
                passVal = true;
            } else if (this.cardFieldKey.equals("mail")) {
                // Pattern.matches needs the whole value to match the pattern from resources. On a
                // mismatch a toast is shown, and the method returns before either table is
                // touched.
                if (!Pattern.matches(getString(R.string.email_reg), value)) {
                    AppUtils.showNetErrorToast(JobDetailRemarkActivity.this,
                            R.string.user_info_email_validate_failure);
                    passVal = false;
                } else {
                    passVal = true;
                }
            } else if (this.cardFieldKey.equals("telephone")) {
                if (!Pattern.matches(getString(R.string.phone_number_reg), value)) {
                    AppUtils.showNetErrorToast(JobDetailRemarkActivity.this,
                            R.string.user_info_phone_number_validate_failure);
                    passVal = false;
                } else {
                    passVal = true;
                }
            } else if (this.cardFieldKey.equals("city") || this.cardFieldKey.equals("job")) {
                passVal = true;
            } else if (this.cardFieldKey.equals("company")) {
                passVal = true;
            }

            // Only mail and telephone can set passVal to false, because every other key passes.
            if (passVal) {
                // store the user info field
                PantryDatabaseHelper fieldHelper = null;
                SQLiteDatabase fieldDb = null;
                try {
                    fieldHelper = new PantryDatabaseHelper(this, "t_job");
                    fieldDb = fieldHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    // The column name is the selected key itself, so the key must be a real column
                    // of the profile table.
                    values.put(this.cardFieldKey, value);
                    // A null where clause updates every row of that table, and this step has no
                    // transaction with the remark step that follows.
                    fieldDb.update(PantryDatabaseHelper.microCardTable, values, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showNetErrorToast(JobDetailRemarkActivity.this, R.string.user_info_save_failure);
                    // Returning on failure skips the remark save, the success toast and the
                    // navigation, while finally still closes the database.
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
            // Looking up by job_id decides between the two branches: an existing row gets only its
            // remark and create_date overwritten.
            cursor = database.rawQuery("select * from job_detail where job_id=?",
                    new String[]{String.valueOf(this.job.getJobId())});
            if (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("remark", this.job.getRemark());
                values.put("create_date", format.format(new Date()));
                database.update(PantryDatabaseHelper.jobDetailTable, values, "job_id=?",
                        new String[]{this.job.getJobId()});
            } else {
                // A job not stored yet is written as a full snapshot of the job object, with
                // status "0" and the new remark.
                ContentValues values = new ContentValues();
                values.put("job_id", this.job.getJobId());
                values.put("job", this.job.getJob());
                values.put("create_date", format.format(new Date()));
                values.put("updateTime", this.job.getUpdateTime());
                values.put("origin", this.job.getOrigin());
                values.put("url", this.job.getUrl());
                values.put("company", this.job.getCompany());
                values.put("salary", this.job.getSalary());
                values.put("job_type", this.job.getJobType());
                values.put("job_class", this.job.getJobClass());
                values.put("professional", this.job.getProfessional());
                values.put("job_address", this.job.getJobAddress());
                values.put("industry", this.job.getIndustry());
                values.put("education", this.job.getEducation());
                values.put("people_num", this.job.getPeopleNum());
                values.put("age", this.job.getAge());
                values.put("sex", this.job.getSex());
                values.put("homeAddress", this.job.getHomeAddress());
                values.put("experience", this.job.getExperience());
                values.put("language", this.job.getLanguage());
                values.put("computer_level", this.job.getComputerLevel());
                values.put("workTitle", this.job.getWorkTitle());
                values.put("specific_requirements", this.job.getContent());
                values.put("expired", this.job.getExpired());
                values.put("status", "0");
                values.put("remark", this.job.getRemark());
                // insertOrThrow raises an exception on a constraint failure, so that failure
                // reaches the catch below and shows the save-failure toast.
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
        // Only reached when both database steps succeeded, so the success toast never appears
        // after a failed write.
        Toast.makeText(JobDetailRemarkActivity.this, "保存成功!", Toast.LENGTH_LONG).show();
        returnToJobDetail();
        // service starts out null, and if no connection has set it yet the favorites call is
        // skipped, while the local save still stands.
        if (service != null) {
            service.saveFavorites(this.job.getJobId(), this.job.getRemark());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception during setup is only logged, so the screen can stay partly set up. For
        // example, cardFieldKey keeps its initial empty value.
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

            this.cardFieldLayout = (RelativeLayout) findViewById(R.id.remark_edit_nicheng_rel);
            this.cardFieldLabel = (TextView) findViewById(R.id.remark_edit_nicheng_tv);

            this.cardFieldEdit = (EditText) findViewById(R.id.remark_edit_nicheng_et);
            this.jobTypeView = (TextView) findViewById(R.id.remark_edit_job_type_tv);
            this.lengthView = (TextView) findViewById(R.id.editremark__length_tv);
            this.remarkEdit = (EditText) findViewById(R.id.editremark_remark_et);
            this.remarkEdit.addTextChangedListener(new RemarkTextWatcher(this));
            // The extra may be absent, and the two null checks below then leave the remark and
            // title views empty.
            job = (Recipe) this.getIntent().getSerializableExtra("jobVo");
            if (job != null && job.getRemark() != null) {
                // Filling the box fires RemarkTextWatcher as well, just as typing would.
                this.remarkEdit.setText(job.getRemark());
            }
            if (job != null && job.getJob() != null) {
                this.jobTypeView.setText(job.getJob());
            }

            Intent serviceIntent = new Intent(JobDetailRemarkActivity.this, PantryService.class);
            // Only one profile field is offered, the first key present in this order. For example,
            // a map holding "mail" and "company" selects "mail". The key "city" is never chosen
            // here, although the save method accepts it.
            Map<String, String> microCard = userInfoStore.loadMicroCard(this);
            if (microCard.containsKey("nick_name")) {
                this.cardFieldKey = "nick_name";
                this.cardFieldLabel.setText(R.string.user_info_nice_name);
            } else if (microCard.containsKey("mail")) {
                this.cardFieldKey = "mail";
                this.cardFieldLabel.setText(R.string.user_info_email);
            } else if (microCard.containsKey("telephone")) {
                this.cardFieldKey = "telephone";
                this.cardFieldLabel.setText(R.string.user_info_phone_num);
            } else if (microCard.containsKey("job")) {
                this.cardFieldKey = "job";
                this.cardFieldLabel.setText(R.string.user_info_position);
            } else if (microCard.containsKey("company")) {
                this.cardFieldKey = "company";
                this.cardFieldLabel.setText(R.string.user_info_company);
            } else {
                // Hiding the row and clearing the key together make the save method skip the
                // profile step.
                this.cardFieldLayout.setVisibility(View.GONE);
                this.cardFieldKey = "";
            }
            // BIND_AUTO_CREATE starts the service if needed, and the connection arrives later, so
            // service may still be null during an early save.
            this.bindService(serviceIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);

        } catch (Exception e) {
            Log.i("JobDetailRemarkActivity", Log.getStackTraceString(e));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // serviceConnection is set when the object is created and never cleared in this class, so
        // this check always passes.
        if (this.serviceConnection != null) {
            this.unbindService(serviceConnection);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press opens the detail screen, and the event is still passed on to the default
        // key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.returnToJobDetail();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticManager.getInstance(this).onPageEnd(this);
        // Finishing on every pause means this screen never stays in the back stack under another
        // screen.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The action "FavoriteActivity" selects the favorites channel, and any other action
        // selects search. A missing action leaves the channel empty.
        String action = this.getIntent().getAction();
        String channelName = "";
        if (action != null) {
            if (action.equals("FavoriteActivity")) {
                channelName = getString(R.string.chanel_name_favorite);
            } else {
                channelName = getString(R.string.chanel_name_search);
            }
        }

        StatisticManager.getInstance(getApplicationContext()).onPageStart(this, channelName,
                this.getClass().getSimpleName(), null, getString(R.string.remark));
    }
}
