package com.valsadex.supplier;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valsadex.supplier.application.Preferences;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/**
 * The start: runs the backend stand-in, points the app's environment setting at it, launches the
 * app at SplashActivity under Robolectric, follows it to the screen it opens, and prints that screen's
 * activity and visible texts. -Dport=N puts the server on port N (a free one by default).
 */
public class Launch {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {

        @Test
        public void launch() throws Exception {
            BackendServer server = BackendServer.start(Integer.getInteger("port", 0));
            try {
                Preferences.setDomain(server.getUrl());
                System.out.println("Backend stand-in: " + server.getUrl());
                Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
                final Intent[] next = new Intent[1];
                JobTestBase.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
                Class<? extends Activity> screen = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(screen, next[0]).setup().get();
                JobTestBase.waitFor(() -> true);
                System.out.println("Screen: " + screen.getName());
                System.out.print(JobTestBase.visibleTexts(activity.getWindow().getDecorView()));
            } finally {
                server.stop();
            }
        }
    }
}
