/*
 * Checks navigation: the guide pager's indicator dots and its hand-off to HomeActivity, and the
 * four tab buttons that each BaseActivity screen carries. Neither test launches the next screen.
 * Both read the started intent from the activity's shadow and check that the current activity
 * finishes.
 */
package com.calrodor.pantry.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.calrodor.pantry.android.TestPhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The guide pages, and the tab bar that leads between the four main screens. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void swipingMovesThePointAndTheLastPageOpensHome() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        PointWidget points = (PointWidget) guide.findViewById(R.id.litu_welcome_ponit);
        // There are three dots, for pages 0 to 2, and the enabled dot marks the current page.
        assertEquals(3, points.getChildCount());
        assertTrue(points.getChildAt(0).isEnabled());

        pager.setCurrentItem(1);
        assertFalse(points.getChildAt(0).isEnabled());
        assertTrue(points.getChildAt(1).isEnabled());
        pager.setCurrentItem(2);
        assertTrue(points.getChildAt(2).isEnabled());
        // Page 2 is the last page that has a dot, but it starts nothing yet.
        assertNull(shadowOf(guide).getNextStartedActivity());

        // Moving to item 3, past the last dot, starts HomeActivity and finishes the guide.
        pager.setCurrentItem(3);
        assertEquals(HomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void tabBarMovesBetweenTheFourScreens() {
        TestPhone.setUp();
        int[] tabs = { R.id.base_home_btn, R.id.base_my_search_btn, R.id.base_my_favorite_btn, R.id.base_more_btn };
        @SuppressWarnings("unchecked")
        Class<? extends BaseActivity>[] screens = new Class[] { HomeActivity.class, KeyWordActivity.class,
                FavoriteActivity.class, MoreActivity.class };
        for (int i = 0; i < tabs.length; i++) {
            // each tab, pressed on the screen of the next one
            BaseActivity screen = Robolectric.buildActivity(screens[(i + 1) % 4]).setup().get();
            screen.findViewById(tabs[i]).performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // The intent must carry exactly FLAG_ACTIVITY_CLEAR_TOP and no other flag.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
            assertTrue(screen.isFinishing());
        }
    }
}
