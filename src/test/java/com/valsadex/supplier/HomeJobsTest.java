/*
 * Drives the main screen against the test server that JobTestBase starts. Each test logs in as
 * supplier01, builds MainActivity, then clicks tabs and buttons and checks either the screen or
 * the server's store. Server replies land on the main looper, so values that come from them are
 * read only after waitFor. Pure UI changes, such as tab switches, are asserted straight away.
 */
package com.valsadex.supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import com.valsadex.supplier.application.Preferences;
import com.zhihu.matisse.Matisse;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

public class HomeJobsTest extends JobTestBase {

    /**
     * Login must come first, so that Preferences already holds the server's reply when
     * MainActivity is built and sends its first requests.
     */
    private MainActivity home() throws Exception {
        login("supplier01", "123456");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theHomeShowsTheDashboardCountsFromTheServer() throws Exception {
        MainActivity home = home();
        // Waits on one count only; the other three are read right after without waiting.
        waitFor(() -> text(home, R.id.waitingForReplyCount).equals("2"));
        assertEquals("1", text(home, R.id.repliedCount));
        assertEquals("1", text(home, R.id.waitingForPayCount));
        assertEquals("1", text(home, R.id.completedCount));
    }

    @Test
    public void theTabsSwitchBetweenHomeEnquiryCircleAndMemberCentre() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.tabInquiry).performClick();
        // Each tab is a fragment kept under its own tag. The "home" fragment still resolves after
        // the switch and must be hidden, not gone.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("inquiry").isVisible());
        home.findViewById(R.id.tabUser).performClick();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("user").isVisible());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("home").isHidden());
    }

    @Test
    public void theMemberCentreShowsTheShopAndUploadsTheAvatarTogglesSoundAndDials() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.tabUser).performClick();
        waitFor(() -> text(home, R.id.balanceText).equals("余额：1200.00"));
        assertEquals("华东汽配商行", text(home, R.id.nameText));
        assertEquals("保证金金额：0.00", text(home, R.id.depositText));
        assertEquals("店铺有效期：2027-12-31", text(home, R.id.validDateText));

        Switch sound = home.findViewById(R.id.noticeSwitchBtn);
        // Flipping whatever state the switch starts in keeps the check independent of the stored
        // preference, which must follow the new state.
        sound.setChecked(!sound.isChecked());
        assertEquals(sound.isChecked(), Preferences.isOpenedSpeech());

        home.findViewById(R.id.dialogBtn).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());

        // Three bytes are written so the upload can be recognised in the store by its length.
        File picture = new File(home.getCacheDir(), "avatar.jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getAbsolutePath());
        // TabUserCenterFragment asks for the picture with request 15 through the activity.
        home.getSupportFragmentManager().findFragmentByTag("user").onActivityResult(15, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths));
        // Waits until account 1001 on the server holds a picture path ending in .jpg, the suffix
        // of the chosen file.
        waitFor(() -> server.store.account("UserId", "1001").get("Picture").endsWith(".jpg"));
        assertTrue(server.store.uploads.values().iterator().next().length == 3);
    }

    @Test
    public void logoutAndAnExpiredSessionBothReturnToLogin() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.tabUser).performClick();
        waitFor(() -> text(home, R.id.balanceText).startsWith("余额"));
        // The member centre asks twice (created, then shown): both answers come before the logout.
        settle();
        // Logging out clears the stored user with no wait for any reply, and then opens the login
        // screen.
        home.findViewById(R.id.logout_btn).performClick();
        assertNull(Preferences.getUserInfo());
        waitForStarted(home, UserLoginActivity.class);

        MainActivity again = home();
        // With every server session dropped, the requests sent when the member centre opens find
        // no session, and the test waits for the app to clear the stored user.
        server.store.sessions.clear();
        again.findViewById(R.id.tabUser).performClick();
        waitFor(() -> Preferences.getUserInfo() == null);
        // This login screen is started from the application rather than from the activity, so the
        // application's shadow is asked.
        Intent next = shadowOf(again.getApplication()).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
