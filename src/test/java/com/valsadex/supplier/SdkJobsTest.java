/*
 * Exercises the bundled instant-messaging SDK parts and the face-pay client the way a host app
 * calls them, with NimServer as the in-process backend. Futures are read through answer, which
 * sets a callback and runs the main looper so that a result or a failure code is in place on
 * return. Face-pay calls go through zoloz, which waits for the callback's map instead. Before each
 * test, init clears the server's documents and tokens and marks the client logged out. The
 * face-pay tests also reset the Zoloz singleton so that each one binds anew.
 */
package com.valsadex.supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.alipay.zoloz.smile2pay.service.Smile2PayService;
import com.alipay.zoloz.smile2pay.service.Zoloz;
import com.alipay.zoloz.smile2pay.service.ZolozCallback;
import com.netease.nimlib.LoginStatusHolder;
import com.netease.nimlib.document.DMService;
import com.netease.nimlib.document.DocData;
import com.netease.nimlib.mixpush.model.MixPushToken;
import com.netease.nimlib.net.packet.marshal.Property;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.server.NimServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK pieces of the first commit, called as a host app would.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {

    /** The answer a future gives: its result, or the failure code. */
    private static Object[] answer(InvocationFuture<?> future) {
        // Slot 0 holds the result and slot 1 the failure code, so a caller reads whichever slot
        // the call was expected to fill; a slot left null means that path was not taken.
        final Object[] answer = new Object[2];
        // The cast lets one Object callback serve futures of any result type.
        @SuppressWarnings("unchecked")
        InvocationFuture<Object> f = (InvocationFuture<Object>) future;
        f.setCallback(new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                // A successful call with a null result is recorded as "ok", so that calls without
                // a value, such as delete, can still be asserted.
                answer[0] = result == null ? "ok" : result;
            }

            @Override
            public void onFailed(int code) {
                answer[1] = code;
            }
        });
        // Runs the tasks queued on the main looper, where the callback is expected to be
        // delivered, before the array is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    /**
     * Builds a stored document as a tagged property set. The assertions below read tag 2 back as
     * the name and tag 7 as the page count, and the list query filters on tag 12 as the session.
     */
    private static Property doc(String id, String name, String session) {
        Property doc = new Property();
        doc.putString(1, id);
        doc.putString(2, name);
        doc.putInteger(7, 3);
        doc.putString(12, session);
        return doc;
    }

    @Before
    public void init() {
        NIMClient.init(RuntimeEnvironment.getApplication());
        // Clearing the shared server and setting the status to unlogged keeps each test from
        // seeing documents, tokens or a login left by another test.
        NimServer.getInstance().documents.clear();
        NimServer.getInstance().tokens.clear();
        LoginStatusHolder.setStatus(StatusCode.UNLOGIN);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aDocumentIsListedFetchedAndDeletedThroughTheDocumentService() {
        NimServer.getInstance().documents.put("d1", doc("d1", "报价单.pdf", "s1"));
        NimServer.getInstance().documents.put("d2", doc("d2", "发票.pdf", "s1"));
        NimServer.getInstance().documents.put("d3", doc("d3", "其他.pdf", "s2"));
        DMService documents = NIMClient.getService(DMService.class);

        // Two of the three documents belong to session s1, so the list holds two, the second being
        // the one inserted second; a limit of 1 cuts the list to one.
        List<DocData> list = (List<DocData>) answer(documents.queryDocDataList("s1", 10))[0];
        assertEquals(2, list.size());
        assertEquals("发票.pdf", list.get(1).getName());
        assertEquals(1, ((List<DocData>) answer(documents.queryDocDataList("s1", 1))[0]).size());

        DocData one = (DocData) answer(documents.querySingleDocData("d1"))[0];
        assertEquals("报价单.pdf", one.getName());
        assertEquals(3, one.getPageCount());

        // Delete answers with a null result, read as "ok", after which fetching the same id fails
        // with code 404.
        assertEquals("ok", answer(documents.delete("d1"))[0]);
        assertEquals(404, answer(documents.querySingleDocData("d1"))[1]);
    }

    @Test
    public void mixPushIsRefusedOfflineAndWithoutAPlatformAndSavesTheTokenOnline() {
        MixPushService mixPush = NIMClient.getService(MixPushService.class);
        // While logged out, enabling is refused with code 1.
        assertEquals(1, answer(mixPush.enable(true))[1]);

        LoginStatusHolder.setStatus(StatusCode.LOGINED);
        // Logged in but with a manufacturer name that has no push platform, the failure code is 2.
        ShadowBuild.setManufacturer("Robolectric");
        assertEquals(2, answer(mixPush.enable(true))[1]);

        // With a recognised manufacturer the call succeeds and the server holds a token under key
        // 5. The saved token then reads as that key, a colon and the token.
        ShadowBuild.setManufacturer("Xiaomi");
        assertNull(MixPushToken.saved());
        assertEquals("ok", answer(mixPush.enable(true))[0]);
        assertNotNull(NimServer.getInstance().tokens.get(5));
        assertEquals("5:" + NimServer.getInstance().tokens.get(5), MixPushToken.saved());

        // Disabling succeeds and removes the saved token.
        assertEquals("ok", answer(mixPush.enable(false))[0]);
        assertNull(MixPushToken.saved());
    }

    /**
     * Hands the call a callback that stores the result map, then waits until the map is set, since
     * face-pay answers are not read through the main looper as futures are.
     */
    private static Map zoloz(java.util.function.Consumer<ZolozCallback> call) throws InterruptedException {
        final Map[] answer = new Map[1];
        call.accept(result -> answer[0] = result);
        JobTestBase.waitFor(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void anUnbindableFacePayServiceGivesZ1071() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the singleton makes getInstance build a new client that binds again, instead of
        // reusing one from another test.
        ReflectionHelpers.setStaticField(Zoloz.class, "sInstance", null);
        // With the service action unbindable, the meta-info request answers through the callback
        // with code Z1071.
        shadowOf(app).declareActionUnbindable(Zoloz.SMILE2PAY_SERVICE);
        assertEquals("Z1071", zoloz(cb -> Zoloz.getInstance(app).zolozGetMetaInfo(new HashMap(), cb)).get("code"));
    }

    @Test
    public void facePayAnswersMetaInfoAndAVerifyResultThroughTheCallback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(Zoloz.class, "sInstance", null);
        Smile2PayService service = Robolectric.setupService(Smile2PayService.class);
        // Routes a bind to the service action inside the service package to the binder of the
        // service built by Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(Zoloz.SMILE2PAY_SERVICE).setPackage(Zoloz.SMILE2PAY_PACKAGE),
                new ComponentName(Zoloz.SMILE2PAY_PACKAGE, Smile2PayService.class.getName()), service.binder);
        Zoloz zoloz = Zoloz.getInstance(app);
        Map merchant = new HashMap();
        merchant.put("merchantId", "2088001");
        zoloz.zolozInstall(merchant);
        // The install waits for the connection on its own thread: let it start waiting first.
        Thread.sleep(200);
        // Waits until the install's running flag, read by reflection, is cleared, so the later
        // calls find the connection made.
        JobTestBase.waitFor(() -> !((java.util.concurrent.atomic.AtomicBoolean) ReflectionHelpers.getField(zoloz, "mRunning")).get());

        Map meta = zoloz(cb -> zoloz.zolozGetMetaInfo(new HashMap(), cb));
        // Code 1000 marks success, and the meta info carries the merchant id given at install.
        assertEquals("1000", meta.get("code"));
        assertTrue(((String) meta.get("metainfo")).contains("2088001"));
        Map verified = zoloz(cb -> zoloz.zolozVerify("zim-1", new HashMap(), cb));
        assertEquals("1000", verified.get("code"));
        // The verify answer echoes back the zimId it was called with.
        assertEquals("zim-1", verified.get("zimId"));
    }
}
