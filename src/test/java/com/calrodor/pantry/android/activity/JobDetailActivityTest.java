package com.calrodor.pantry.android.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.calrodor.pantry.android.TestPhone;
import com.calrodor.pantry.android.dao.JobRepository;
import com.calrodor.pantry.android.model.ItemPage;
import com.calrodor.pantry.android.model.Recipe;
import com.calrodor.pantry.android.service.PantryService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class JobDetailActivityTest {

    @Before
    public void setUp() {
        // Clearing the server means favourite checks start from an empty map.
        TestPhone.setUp().clear();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    /** The phone's contacts store: two people with a mobile number, one with only a home number (type 1). */
    public static class Contacts extends ContentProvider {
        /**
         * Each row holds contact id, display name, phone number and phone type (data2). Only the
         * first two have type 2.
         */
        private static final String[][] ROWS = {{"1", "张三", "138-0013-8000", "2"}, {"2", "李四", "+8613912345678", "2"}, {"3", "王五", "075588888888", "1"}};

        @Override
        public boolean onCreate() {
            return true;
        }

        /** Contacts, or the phones matching "contact_id = N and data2=T" as the app asks for them. */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The URI path chooses between the phones table and the contacts table.
            boolean phones = uri.getPath().startsWith("/data/phones");
            MatrixCursor cursor = new MatrixCursor(phones ? new String[] {"contact_id", "data1", "data2"} : new String[] {"_id", "display_name"});
            for (String[] r : ROWS) {
                if (!phones) {
                    cursor.addRow(new Object[] {r[0], r[1]});
                } else if (selection.replace(" ", "").equals("contact_id=" + r[0] + "anddata2=" + r[3])) {
                    cursor.addRow(new Object[] {r[0], r[2], r[3]});
                }
            }
            return cursor;
        }

        /**
         * Only query serves data; the write and type operations return null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The i-th job that the stand-in finds for 软件工程, as the search screen gets it. */
    static Recipe searchJob(int i) {
        // The call asks for page 1 with 10 items and an empty second filter, then reads the
        // ItemPage from the map under "retDTO".
        ItemPage page = (ItemPage) JobRepository.searchJobs(RuntimeEnvironment.getApplication(), "软件工程", "", 1, 10).get("retDTO");
        return (Recipe) page.getItems().get(i);
    }

    static JobDetailActivity open(Recipe job) {
        return Robolectric.buildActivity(JobDetailActivity.class, new Intent("SearchResultActivity").putExtra("jobVo", job)).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheJobsFieldsHidingEmptyOnes() {
        JobDetailActivity a = open(searchJob(0));
        View v = a.getWindow().getDecorView();
        assertEquals("软件工程师", text(v, R.id.job_detail_job_tv));
        assertEquals("2025-12-08T09:30:00", text(v, R.id.job_detail_updateTimeTv));
        assertEquals("智联招聘", text(v, R.id.job_detail_origin));
        assertTrue(text(v, R.id.jobdetail_company_tv).endsWith(":北京华信科技有限公司"));
        assertEquals("工作地区 :北京市海淀区中关村大街27号", text(v, R.id.jobdetail_job_address_tv));
        assertTrue(text(v, R.id.jobdetail_salary_tv).endsWith("10000-15000"));
        // A job field that has no value is hidden with GONE, so it takes no space.
        assertEquals(View.GONE, v.findViewById(R.id.jobdetail_work_title_tv).getVisibility());
    }

    @Test
    public void favouriteIsStoredAndSentAndDeleteAsksThenRemovesIt() {
        // The favourite checks below read this shared server, keyed by PantryService.deviceId.
        StandInServer server = StandInServer.startShared();
        Recipe job = searchJob(0);
        JobDetailActivity a = open(job);
        View fav = a.findViewById(R.id.job_detail_fav_btn), del = a.findViewById(R.id.job_detail_del_btn);
        // Delete stays INVISIBLE until the job is a favourite. After favouriting, the two buttons
        // swap.
        assertEquals(View.INVISIBLE, del.getVisibility());
        fav.performClick();
        assertEquals("搜藏成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, del.getVisibility());
        assertEquals(View.INVISIBLE, fav.getVisibility());
        assertNotNull(JobRepository.loadJobDetail(a, job.getJobId()));
        // The local save is checked at once. The server copy arrives asynchronously, so the test
        // waits for it.
        TestPhone.waitUntil(() -> server.favorites(PantryService.deviceId).containsKey(job.getJobId()));

        del.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling the confirm dialog must leave the stored job in place. The main looper is
        // idled so that any posted work runs before the check.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(JobRepository.loadJobDetail(a, job.getJobId()));
        del.performClick();
        // Confirming removes the job locally, shows the favourite button again, and later empties
        // the server's favourites.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(JobRepository.loadJobDetail(a, job.getJobId()));
        assertEquals(View.VISIBLE, fav.getVisibility());
        TestPhone.waitUntil(() -> server.favorites(PantryService.deviceId).isEmpty());
    }

    /** Taps the detail's web-page button and opens the page it starts. */
    private static ResumeWebActivity openWebPage(JobDetailActivity a) {
        a.findViewById(R.id.webview).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ResumeWebActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ResumeWebActivity.class, next).setup().get();
    }

    @Test
    public void webButtonOpensTheJobsPageFromResultsAndFromFavourites() {
        JobDetailActivity a = open(searchJob(0));
        ResumeWebActivity web = openWebPage(a);
        // Both paths must load the same job page, and the web screen's title is the job name.
        assertEquals("http://jobs.example/job/10001.html", shadowOf((WebView) web.findViewById(R.id.more_wv)).getLastLoadedUrl());
        assertEquals("软件工程师", text(web.getWindow().getDecorView(), R.id.pantry_title_tv));

        a.findViewById(R.id.job_detail_fav_btn).performClick();
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        // Row 0 of the favourites list is the job just favourited. Its detail is rebuilt from the
        // intent that the favourites screen started.
        favorites.adapter.getView(0, null, favorites.listView).performClick();
        JobDetailActivity again = Robolectric.buildActivity(JobDetailActivity.class, shadowOf(favorites).getNextStartedActivity()).setup().get();
        web = openWebPage(again);
        assertEquals("http://jobs.example/job/10001.html", shadowOf((WebView) web.findViewById(R.id.more_wv)).getLastLoadedUrl());
    }

    @Test
    public void recommendSendsAnSmsToEachCheckedAndTypedNumber() throws Exception {
        JobDetailActivity a = open(searchJob(0));
        a.recommendBtn.performClick();
        // The recommend button stays unclickable while the dialog is open, and becomes clickable
        // again after a send.
        assertFalse(a.recommendBtn.isClickable());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowTabHost tabs = shadowOf((TabHost) dialog.findViewById(R.id.tabhost));
        assertEquals("通讯录", text(shadowOf(tabs.getSpecByTag("通讯录")).getIndicatorAsView(), R.id.tab_label));
        // The contacts tab shows layout2 and the typed-number tab shows layout1.
        assertEquals(R.id.dialog_tabwidget_layout2, shadowOf(tabs.getSpecByTag("通讯录")).getContentViewId());
        assertEquals(R.id.dialog_tabwidget_layout1, shadowOf(tabs.getSpecByTag("输入号码")).getContentViewId());
        ListView contacts = (ListView) dialog.findViewById(R.id.recommend_contact_lv);
        // Only the two contacts with a type-2 number are listed; the third has only type 1.
        assertEquals(2, contacts.getAdapter().getCount());
        View first = contacts.getAdapter().getView(0, null, contacts);
        assertEquals("张三", text(first, R.id.contact_name_tv));
        // The number is shown without its dashes: "138-0013-8000" becomes "13800138000".
        assertEquals("13800138000", text(first, R.id.contact_num_tv));
        String message = "北京华信科技有限公司的软件工程师蛮适合你的,有空去茶水间看一下.http://www.app-site.example";
        assertEquals(message, a.messageEt.getText().toString());
        // The counter shows the message length against a limit of 140.
        assertEquals(message.length() + "/140", a.messageLengthTv.getText().toString());

        a.sendBtn.performClick();
        // Sending with no contact checked and no number typed only shows a toast, and the dialog
        // stays open.
        assertEquals("请选择联系人或输入手机号码!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        first.findViewById(R.id.sel_contact_cb).performClick();
        // One contact is checked, and the same number plus one more is typed. Three entries give a
        // contactCount of 2, because the repeated number is counted once.
        a.phoneNumberEt.setText("13800138000,+8615012345678");
        a.sendBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(a.recommendBtn.isClickable());
        assertEquals(2, a.contactCount);
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        // The last message goes to the typed number with its +86 prefix removed.
        assertEquals("15012345678", sms.getDestinationAddress());
        assertEquals(message, sms.getText());
        // Each send of the sent intent with RESULT_OK reports one delivered message. After the
        // first of two, the progress dialog is still showing. After the second, it closes and the
        // success toast appears.
        sms.getSentIntent().send(a, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.progressDialog.isShowing());
        sms.getSentIntent().send(a, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.progressDialog.isShowing());
        assertEquals("推荐成功!", ShadowToast.getTextOfLatestToast());
    }
}
