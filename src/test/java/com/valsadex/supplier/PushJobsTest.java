/*
 * Tests the push integration. The client id from PushManager is saved in Preferences and sent at
 * login, and a transmitted payload opens the enquiry reply screen. Notifications raise the unread
 * badge and play a sound only with the speech switch on, and the push store's runtime table holds
 * values under fixed ids. deliverPushes runs pending push work; here its result is the intent
 * carrying the sound to play, or null when none was started.
 */
package com.valsadex.supplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.igexin.push.core.f;
import com.igexin.push.util.EncryptUtils;
import com.igexin.sdk.PushManager;
import com.valsadex.supplier.application.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;

public class PushJobsTest extends JobTestBase {

    /**
     * The Robolectric application is the context for every push call and for the database.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theClientIdIsStoredAndSentAtLogin() throws Exception {
        deliverPushes();
        // The id is read after the first delivery, once the push service has handed one out, and
        // by then it must already be in Preferences.
        String cid = PushManager.getInstance().getClientid(app);
        assertEquals(cid, Preferences.getClientId());

        Preferences.setAgreePrivacy(true);
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.accountEdit)).setText("supplier01");
        ((EditText) login.findViewById(R.id.pwdEdit)).setText("123456");
        login.findViewById(R.id.account_login_btn).performClick();
        waitForStarted(login, MainActivity.class);
        // The login request carries the id, so the account record keeps it as AppClientId.
        assertEquals(cid, server.store.account("UserId", "1001").get("AppClientId"));
    }

    @Test
    public void aTransmittedPayloadOpensTheReplyScreenOfTheEnquiry() {
        deliverPushes();
        // The payload is the enquiry id and a second field after a comma; only the part before the
        // comma becomes orderId.
        PushManager.getInstance().receiveTransmit(app, "task-1", "E20261201001,1".getBytes(StandardCharsets.UTF_8));
        deliverPushes();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ReplyEnquiryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("E20261201001", opened.getStringExtra("orderId"));
        // FLAG_ACTIVITY_NEW_TASK is required because the screen is started from the application
        // context rather than from an activity.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aNotificationPlaysItsSoundOnlyWithTheSwitchOnAndRaisesTheBadge() {
        deliverPushes();
        Preferences.setOpenSpeech(app, false);
        PushManager.getInstance().receiveNotification(app, "新委托单", "委托单号：E20261201001", false);
        // With speech off nothing is started, yet the unread count still rises to 1.
        assertNull(deliverPushes());
        assertEquals(1, Preferences.getUnreadCount());

        Preferences.setOpenSpeech(app, true);
        PushManager.getInstance().receiveNotification(app, "新订单", "您有一笔新订单", false);
        Intent sound = deliverPushes();
        assertEquals(R.raw.order, sound.getIntExtra("resource", 0));
        assertEquals(2, Preferences.getUnreadCount());

        // The same notification with its last argument true lowers the count from 2 to 1 instead
        // of raising it.
        PushManager.getInstance().receiveNotification(app, "新订单", "您有一笔新订单", true);
        deliverPushes();
        assertEquals(1, Preferences.getUnreadCount());
    }

    @Test
    public void theStoreKeepsEachTaskValueUnderItsKey() {
        SQLiteDatabase db = app.openOrCreateDatabase("pushsdk.db", Context.MODE_PRIVATE, null);
        // IN takes the ids in any order, while ORDER BY fixes the read order to 1, 2, 12, which
        // the three moveToNext calls rely on. Id 1 is compared encrypted; ids 2 and 12 are read as
        // plain UTF-8 text.
        try (Cursor row = db.rawQuery("SELECT id, value FROM runtime WHERE id IN (2, 1, 12) ORDER BY id", null)) {
            row.moveToNext();
            assertArrayEquals(EncryptUtils.getBytesEncrypted(String.valueOf(f.r).getBytes()), row.getBlob(1));
            row.moveToNext();
            assertEquals(PushManager.getInstance().getClientid(app), new String(row.getBlob(1), StandardCharsets.UTF_8));
            row.moveToNext();
            assertEquals(String.valueOf(f.M), new String(row.getBlob(1), StandardCharsets.UTF_8));
        }
    }
}
