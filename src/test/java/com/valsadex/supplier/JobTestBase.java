package com.valsadex.supplier;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsadex.supplier.application.Preferences;
import com.valsadex.supplier.rongcloudim.im.IMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * Runs a job against the backend stand-in, started in this JVM on a free port, with the app's
 * environment setting pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        Preferences.setDomain(server.getUrl());
    }

    @After
    public void stopServer() throws InterruptedException {
        // Answers still on their way belong to this test: let them arrive before the server goes.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        server.stop();
        IMManager.getInstance().logout();
        // The screens of this test stay subscribed: a fresh bus keeps them from the next test's events.
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        // Each test has folders of its own: the file provider reads its roots anew.
        org.robolectric.util.ReflectionHelpers.setStaticField(androidx.core.content.FileProvider.class, "sCache", new java.util.HashMap<>());
        for (String query : server.queries) {
            // Passwords go in the body, not in an address that logs and proxies keep.
            assertFalse(query, query.matches("(?i).*password=[^&].*"));
        }
    }

    /** Logs in as the login screen does, keeping the server's reply as the stored login. */
    protected void login(String userName, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getUrl() + "/api/SupplierHandler.ashx").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(("action=Login&userName=" + URLEncoder.encode(userName, "UTF-8")
                + "&passWord=" + URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            Preferences.setUserInfo(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        Preferences.setRongyunToken(Preferences.getUserInfo() == null ? "" : Preferences.getUserInfo().getRongCloudToken());
    }

    /** Runs the main thread until the condition holds: the answers of HttpUtil arrive there. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    /** Lets the other answers a screen asked for arrive too. */
    protected static void settle() throws InterruptedException {
        Thread.sleep(300);
        waitFor(() -> true);
    }

    /** Waits for the activity to start the screen (other intents, e.g. permission requests, are passed over). */
    protected static Intent waitForStarted(android.app.Activity from, Class<?> screen) throws InterruptedException {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The rows of the list, without its header and footer views; -1 before it has an adapter. */
    protected static int rows(android.widget.AbsListView list) {
        if (list.getAdapter() == null) {
            return -1;
        }
        int extra = list instanceof android.widget.ListView ? ((android.widget.ListView) list).getHeaderViewsCount()
                + ((android.widget.ListView) list).getFooterViewsCount() : 0;
        return list.getAdapter().getCount() - extra;
    }

    /** Taps the list's first row after its header views. */
    protected static void tapFirst(android.widget.ListView list) {
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(first, null, list), first, 0);
    }

    /** A photo chosen in the picker the screen opened for the request code, once uploaded. */
    protected static void pickPhoto(android.app.Activity screen, int requestCode) throws Exception {
        java.io.File photo = new java.io.File(screen.getCacheDir(), "car.jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        java.util.ArrayList<String> paths = new java.util.ArrayList<>();
        paths.add(photo.getAbsolutePath());
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(screen, "onActivityResult", org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, requestCode),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, android.app.Activity.RESULT_OK),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, new Intent().putStringArrayListExtra(com.zhihu.matisse.Matisse.EXTRA_RESULT_SELECTION_PATH, paths)));
    }

    /** Confirms the dialog last shown. */
    protected static void confirm() {
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Waits for the activity to start the screen, then builds that screen from its intent. */
    protected static <T extends android.app.Activity> T open(android.app.Activity from, Class<T> screen) throws InterruptedException {
        return org.robolectric.Robolectric.buildActivity(screen, waitForStarted(from, screen)).setup().get();
    }

    /**
     * Opens the reply screen of the enquiry, adds the parts named, types a price for each part's first
     * kind and replies.
     */
    protected static ReplyEnquiryActivity replyWithPrice(String id, String price, String... added) throws Exception {
        ReplyEnquiryActivity reply = org.robolectric.Robolectric.buildActivity(ReplyEnquiryActivity.class,
                new Intent().putExtra("orderId", id)).setup().get();
        ViewGroup parts = reply.findViewById(R.id.partGrid);
        waitFor(() -> parts.getChildCount() > 0);
        for (String name : added) {
            int before = parts.getChildCount();
            reply.findViewById(R.id.addPartBtn).performClick();
            waitFor(() -> parts.getChildCount() == before + 1);
            ((android.widget.EditText) parts.getChildAt(before).findViewById(R.id.titleText)).setText(name);
        }
        for (int i = 0; i < parts.getChildCount(); i++) {
            ViewGroup kinds = parts.getChildAt(i).findViewById(R.id.typeGrid);
            waitFor(() -> kinds.getChildCount() > 0);
            ((android.widget.EditText) kinds.getChildAt(0).findViewById(R.id.priceEdit)).setText(price);
        }
        reply.findViewById(R.id.replyBtn).performClick();
        return reply;
    }

    /** Runs the push services the SDK started, as the system would; returns the other services started. */
    protected static Intent deliverPushes() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Intent other = null;
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (next.getComponent().getClassName().equals(com.valsadex.supplier.GT.GTPushIntentService.class.getName())) {
                org.robolectric.Robolectric.buildService(com.valsadex.supplier.GT.GTPushIntentService.class, next).create().startCommand(0, 1);
            } else if (next.getComponent().getClassName().equals(com.valsadex.supplier.service.BackGroundMusic.class.getName())) {
                other = next;
            }
        }
        return other;
    }

    /** The texts of the shown text views under the view, one a line. */
    public static String visibleTexts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
