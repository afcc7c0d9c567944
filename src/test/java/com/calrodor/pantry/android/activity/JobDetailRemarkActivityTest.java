/*
 * Tests the remark editor, opened from the job detail's edit button. It reuses
 * JobDetailActivityTest's job search, detail opening and contacts provider. Along with the remark,
 * the editor asks for one card field: nickname, then email, then phone, whichever CardDao's card
 * lacks first. It validates that field and writes it to the card. Saving also stores the job as a
 * local favourite that reaches the server. Saving starts the detail screen again, and the test
 * builds it from the started intent.
 */
package com.calrodor.pantry.android.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrodor.pantry.android.TestPhone;
import com.calrodor.pantry.android.dao.CardDao;
import com.calrodor.pantry.android.dao.JobRepository;
import com.calrodor.pantry.android.model.Recipe;
import com.calrodor.pantry.android.model.Store;
import com.calrodor.pantry.android.service.PantryService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class JobDetailRemarkActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestPhone.setUp();
        // Clearing the server means the favourite it later holds comes only from this test.
        server.clear();
        Robolectric.setupContentProvider(JobDetailActivityTest.Contacts.class, ContactsContract.AUTHORITY);
    }

    /** The remark screen as the detail screen's edit button opens it. */
    private static JobDetailRemarkActivity openRemark(Recipe job) {
        // Going through the detail screen gives the remark screen the same intent the app would
        // pass it.
        JobDetailActivity detail = JobDetailActivityTest.open(job);
        detail.findViewById(R.id.job_detail_edit_remark_btn).performClick();
        return Robolectric.buildActivity(JobDetailRemarkActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void remarkIsSavedSentAndShownOnTheDetail() {
        Recipe job = JobDetailActivityTest.searchJob(0);
        JobDetailRemarkActivity remark = openRemark(job);
        assertEquals("软件工程师", text(remark, R.id.remark_edit_job_type_tv));
        // A fresh card has no nickname, so the nickname is asked first.
        assertEquals("昵称:", text(remark, R.id.remark_edit_nicheng_tv));
        ((EditText) remark.findViewById(R.id.remark_edit_nicheng_et)).setText("小王");
        remark.remarkEdit.setText("下周去面试");
        // The counter counts characters: the 5-character remark shows as 5/140.
        assertEquals("5/140", text(remark, R.id.editremark__length_tv));
        remark.findViewById(R.id.editremark_save_btn).performClick();
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("小王", CardDao.readCard(remark).getNickName());

        JobDetailActivity detail = Robolectric.buildActivity(JobDetailActivity.class, shadowOf(remark).getNextStartedActivity()).setup().get();
        assertEquals("下周去面试", text(detail, R.id.job_detail_remark_tv));
        // The detail screen shows the remark and its length. The saved remark also made the job a
        // favourite, so delete is visible.
        assertEquals("备注(5)字", text(detail, R.id.first_row_remark_tv2));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.job_detail_del_btn).getVisibility());
        // The remark reaches the server asynchronously, as the favourite's value for this job.
        TestPhone.waitUntil(() -> "下周去面试".equals(server.favorites(PantryService.deviceId).get(job.getJobId())));
    }

    @Test
    public void emptyRemarkIsRefusedAndTheCounterWarnsAt140() {
        Recipe job = JobDetailActivityTest.searchJob(0);
        JobDetailRemarkActivity remark = openRemark(job);
        remark.findViewById(R.id.editremark_save_btn).performClick();
        assertEquals("备注为空!", ShadowToast.getTextOfLatestToast());
        // An empty remark starts nothing and stores nothing locally.
        assertNull(shadowOf(remark).getNextStartedActivity());
        assertNull(JobRepository.loadJobDetail(remark, job.getJobId()));

        // new char[139] holds 139 NUL characters, and replacing each gives 139 characters. That is
        // under the limit, so the only toast is still the earlier empty-remark one.
        remark.remarkEdit.setText(new String(new char[139]).replace('\0', '好'));
        assertEquals(1, ShadowToast.shownToastCount());
        remark.remarkEdit.append("!");
        assertEquals("140/140", text(remark, R.id.editremark__length_tv));
        // Appending one character reaches 140, which both fills the counter and shows the warning.
        assertEquals("备注不能超过140个字!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstEmptyMicroCardFieldIsAskedAndChecked() {
        Store card = new Store();
        card.setNickName("小王");
        // With a nickname already on the card, email becomes the first empty field.
        CardDao.updateCard(RuntimeEnvironment.getApplication(), card);
        JobDetailRemarkActivity remark = openRemark(JobDetailActivityTest.searchJob(0));
        assertEquals("邮箱:", text(remark, R.id.remark_edit_nicheng_tv));
        ((EditText) remark.findViewById(R.id.remark_edit_nicheng_et)).setText("wang@");
        remark.remarkEdit.setText("好");
        remark.findViewById(R.id.editremark_save_btn).performClick();
        assertEquals("邮箱格式不正确!", ShadowToast.getTextOfLatestToast());
        // An email without a domain is refused, and nothing is started.
        assertNull(shadowOf(remark).getNextStartedActivity());

        card.setMail("wang@example.com");
        CardDao.updateCard(remark, card);
        remark = openRemark(JobDetailActivityTest.searchJob(0));
        // Once the card has an email, the phone is asked.
        assertEquals("手机:", text(remark, R.id.remark_edit_nicheng_tv));
        EditText phone = (EditText) remark.findViewById(R.id.remark_edit_nicheng_et);
        // Ten digits are refused and eleven are accepted; the accepted number is then written to
        // the card.
        phone.setText("1380013800");
        remark.remarkEdit.setText("好");
        remark.findViewById(R.id.editremark_save_btn).performClick();
        assertEquals("手机号码格式不正确!", ShadowToast.getTextOfLatestToast());
        phone.setText("13800138000");
        remark.findViewById(R.id.editremark_save_btn).performClick();
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("13800138000", CardDao.readCard(remark).getTelephone());
    }
}
