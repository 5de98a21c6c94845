/*
 * Drives the launch and sign-in screens end to end under Robolectric against the test server from
 * JobTestBase: splash routing, the update prompt and its download, privacy consent, and password
 * login. Each test builds real activities, presses their views or dialog buttons, then reads the
 * outcome from the next started Intent, the latest dialog or the latest toast. State passes
 * between steps through Preferences, which holds the privacy flag and the stored user info, and
 * through server.store, whose data the tests fill before the splash screen is built.
 */
package com.valsadex.supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;
import com.joanzapata.pdfview.PDFView;
import com.valsadex.supplier.application.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartJobsTest extends JobTestBase {

    @Test
    public void launchRoutesToLoginWithNobodyLoggedInAndHomeWithAStoredLogin() throws Exception {
        waitForStarted(Robolectric.buildActivity(SplashActivity.class).setup().get(), UserLoginActivity.class);
        // The order of these three calls is the test: with no login stored the splash leads to
        // UserLoginActivity, and after login(...) a second splash must lead to MainActivity.
        login("supplier01", "123456");
        waitForStarted(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
    }

    @Test
    public void aNewerVersionIsOfferedAndLaterGoesOn() throws Exception {
        // A latestVersion of "3.10" is put in the server data before the splash is built, and the
        // update dialog waited for below depends on it.
        server.store.data.add("latestVersion", new JsonPrimitive("3.10"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        // The negative button must let the splash go on to the login screen, just as it would with
        // no update on offer.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForStarted(splash, UserLoginActivity.class);
    }

    @Test
    public void aNewerPackageIsDownloadedAndHandedToTheInstallerThroughTheProvider() throws Exception {
        // Both storage permissions are granted and external storage is set to mounted before the
        // splash starts, ahead of the download that the positive button begins.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server.store.data.add("latestVersion", new JsonPrimitive("3.10"));
        // downUrl points back at the test server's /uploads path, and the three bytes stored under
        // supplier.wgt are the body that path serves.
        server.store.data.add("downUrl", new JsonPrimitive(server.getUrl() + "/uploads/supplier.wgt"));
        server.store.uploads.put("supplier.wgt", new byte[]{1, 2, 3});
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Each poll takes the next started Intent off the queue into the one-slot array, so any
        // earlier start whose action is not ACTION_VIEW is passed over.
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(splash).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        // A content: URI with the read-grant flag shows the package reaches the installer through
        // a provider; a file: URI shared with another app is rejected on newer Android versions.
        assertEquals("content", install[0].getData().getScheme());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void privacyConsentIsAskedFirstAndThePolicyOpens() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // With privacy not yet agreed, building the login screen at once starts
        // AgreeDialogActivity, and that Intent is fed back to Robolectric to build the dialog.
        Intent agree = shadowOf(login).getNextStartedActivity();
        assertEquals(AgreeDialogActivity.class.getName(), agree.getComponent().getClassName());

        AgreeDialogActivity dialog = Robolectric.buildActivity(AgreeDialogActivity.class, agree).setup().get();
        // Tapping messageText1 opens the policy screen, whose PDFView must hold a one-page
        // document.
        dialog.findViewById(R.id.messageText1).performClick();
        Intent policy = shadowOf(dialog).getNextStartedActivity();
        PrivacyAgreementActivity policyScreen = Robolectric.buildActivity(PrivacyAgreementActivity.class, policy).setup().get();
        assertEquals(1, ((PDFView) policyScreen.findViewById(R.id.pdfView)).getPageCount());

        // The flag must stay false after the policy is opened and turn true only when confirmBtn
        // is pressed.
        assertFalse(Preferences.isAgreePrivacy());
        dialog.findViewById(R.id.confirmBtn).performClick();
        assertTrue(Preferences.isAgreePrivacy());
    }

    @Test
    public void loginRefusesEmptyAccountEmptyPasswordAndWrongPasswordThenOpensTheHome() throws Exception {
        // Consent is set first so the login screen does not divert to the consent dialog, as it
        // does in the test above.
        Preferences.setAgreePrivacy(true);
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        EditText account = login.findViewById(R.id.accountEdit);
        EditText password = login.findViewById(R.id.pwdEdit);
        TextView loginBtn = login.findViewById(R.id.account_login_btn);

        // The empty-account and empty-password toasts are asserted at once, while the
        // wrong-password toast is waited for because it comes only after the request.
        loginBtn.performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        account.setText("supplier01");
        loginBtn.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        password.setText("wrong");
        loginBtn.performClick();
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        password.setText("123456");
        loginBtn.performClick();
        waitForStarted(login, MainActivity.class);
        // The stored user info must now hold UserId 1001, the id the test server's account for
        // supplier01 carries.
        assertEquals("1001", Preferences.getUserInfo().UserId);
    }
}
