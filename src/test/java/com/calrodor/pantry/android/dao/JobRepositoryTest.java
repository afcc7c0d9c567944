/*
 * Checks that JobRepository.searchJobs turns StandInServer's search reply into an ItemPage of
 * Recipe items, with keyword positions recorded as highlight ranges.
 */
package com.calrodor.pantry.android.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.calrodor.pantry.android.TestPhone;
import com.calrodor.pantry.android.model.ItemPage;
import com.calrodor.pantry.android.model.Recipe;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class JobRepositoryTest {

    @Test
    public void searchReplyBecomesPageWithHighlightPlaces() {
        StandInServer.startShared();
        Context app = RuntimeEnvironment.getApplication();
        TestPhone.wifi();

        Map<String, Object> reply = JobRepository.searchJobs(app, "软件工程", "北京", 1, 10);
        ItemPage page = (ItemPage) reply.get("retDTO");
        Recipe job = null;
        // The loop keeps the last item whose job id is "10001". If none matches, job stays null
        // and the next assertion fails with a NullPointerException.
        for (Object o : page.getItems())
            if ("10001".equals(((Recipe) o).getJobId()))
                job = (Recipe) o;
        assertEquals("软件工程师", job.getJob());
        assertEquals("北京华信科技有限公司", job.getCompany());
        // the keyword's place in the title; none in the company
        assertArrayEquals(new int[][] { { 0, 4 } }, job.getJobIndex());
        assertEquals(null, job.getCompanyIndex());
    }
}
