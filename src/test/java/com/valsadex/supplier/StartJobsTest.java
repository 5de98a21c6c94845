package com.valsadex.supplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartJobsTest extends JobTestBase {

    private Intent followSplash() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash.get()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void launchRoutesToLoginWithNobodyLoggedInAndHomeWithAStoredLogin() throws Exception {
        assertEquals(UserLoginActivity.class.getName(), followSplash().getComponent().getClassName());
        login("supplier01", "123456");
        assertEquals(MainActivity.class.getName(), followSplash().getComponent().getClassName());
    }
}
