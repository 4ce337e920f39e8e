/*
 * Drives GuideActivity under Robolectric. launch builds it and finds its pager. tap clicks the
 * single page, checks that the guide finishes and has stored isInstall as true, and returns the
 * intent it started. The tests cover full screen with one launcher_f page, routing to
 * LoginActivity with toHome, no privacy dialog on the next launcher start, and the routes to
 * MainActivity or SearchOrganizationActivity when isDefaultOpenHome is set.
 */
package com.obnofen.app.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.blankj.utilcode.util.BarUtils;
import com.obnofen.app.R;
import com.obnofen.app.app.config.MyConfig;
import com.obnofen.app.home.mvp.ui.login.activity.LoginActivity;
import com.obnofen.app.home.mvp.ui.main.activity.GuideActivity;
import com.obnofen.app.home.mvp.ui.main.activity.LauncherActivity;
import com.obnofen.app.home.mvp.ui.main.activity.SearchOrganizationActivity;
import com.obnofen.app.home.mvp.ui.main2.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    GuideActivity guide;

    @After
    public void tearDown() {
        // The switch is static and outlives the test, so leaving it on would change routes in
        // later tests.
        MyConfig.isDefaultOpenHome = false;
    }

    ViewPager launch() {
        guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        return (ViewPager) guide.findViewById(R.id.vp_guide);
    }

    Intent tap(ViewPager pager) {
        pager.getChildAt(0).performClick();
        assertTrue(guide.isFinishing());
        // prefs() reads the same "obnofen" file that PreferenceUtil writes.
        assertTrue(LauncherActivityTest.prefs().getBoolean("isInstall", false));
        return shadowOf(guide).getNextStartedActivity();
    }

    @Test
    public void theOnePageShowsFullScreenAndATapEndsTheGuideForGood() {
        ViewPager pager = launch();
        assertFalse(BarUtils.isStatusBarVisible(guide));
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(R.mipmap.launcher_f, shadowOf(pager.getChildAt(0).getBackground()).getCreatedFromResId());

        Intent next = tap(pager);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("toHome", false));

        // Because isInstall is now stored, the launcher skips the privacy dialog, and
        // getLatestDialog stays null.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aTapGoesToMainOrToSearchWithoutTheLogin() {
        MyConfig.isDefaultOpenHome = true;
        assertEquals(MainActivity.class.getName(), tap(launch()).getComponent().getClassName());

        // commit writes synchronously, so the next launch reads both keys.
        LauncherActivityTest.prefs().edit().putBoolean("SearchOrganization", true).putString("oauth_token", "t").commit();
        assertEquals(SearchOrganizationActivity.class.getName(), tap(launch()).getComponent().getClassName());
        // When the route goes to search, the stored token is also cleared.
        assertNull(LauncherActivityTest.prefs().getString("oauth_token", null));
    }
}
