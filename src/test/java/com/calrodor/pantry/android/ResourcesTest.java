package com.calrodor.pantry.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void jobDetailLayoutHoldsTheViewsJobDetailActivityLooksUp() {
        View root = LayoutInflater.from(context).inflate(R.layout.job_detail_layout, null);

        assertTrue(root.findViewById(R.id.pantry_title_left_btn) instanceof android.widget.Button);
        assertTrue(root.findViewById(R.id.webview) instanceof ImageButton);
        assertTrue(root.findViewById(R.id.job_detail_fav_btn) instanceof ImageButton);
        assertTrue(root.findViewById(R.id.first_row_remark_lay) instanceof LinearLayout);
        assertTrue(root.findViewById(R.id.slidingdrawer) instanceof SlidingDrawer);
        // 标签后面由 JobDetailActivity 追加内容；工作地区整行由代码写入
        TextView company = (TextView) root.findViewById(R.id.jobdetail_company_tv);
        company.append("某公司");
        assertEquals("公司名称 :某公司", company.getText().toString());
        assertEquals("", ((TextView) root.findViewById(R.id.jobdetail_job_address_tv)).getText().toString());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.job_detail_del_btn).getVisibility());
    }

    @Test
    public void regexStringsSurviveResourceEscaping() {
        assertTrue(Pattern.matches(context.getString(R.string.phone_number_reg), "13812345678"));
        assertFalse(Pattern.matches(context.getString(R.string.phone_number_reg), "12812345678"));
        assertTrue(Pattern.matches(context.getString(R.string.email_reg), "li.ming@example.com"));
        assertFalse(Pattern.matches(context.getString(R.string.email_reg), "li.ming@"));
        assertEquals("java工程师", "【java】工程师!".replaceAll(context.getString(R.string.replace_reg), ""));
    }
}
