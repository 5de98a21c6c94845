/*
 * Exercises the web page screen and its helpers under Robolectric: the JavaScript bridge, the file
 * chooser, tel: links, Bluetooth printing, the notification sound service and the server query for
 * the IM switch. Pages are built through page(), which clears the kept printer first, and the
 * bridge is the object the page's HiWebView registered under the name android. Outcomes are read
 * from started Intents, the latest dialog, Preferences and Robolectric shadows, with waitFor
 * wherever the app answers later.
 */
package com.valsadex.supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.valsadex.supplier.application.Preferences;
import com.valsadex.supplier.cashierUtils.BluetoothPrint;
import com.valsadex.supplier.cashierUtils.JSInterface;
import com.valsadex.supplier.service.BackGroundMusic;
import com.valsadex.supplier.utils.CommonRequest;
import com.valsadex.supplier.view.HiWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

public class WebJobsTest extends JobTestBase {

    private WebViewActivity page(String url) {
        // The printer is kept once made; each test has a Bluetooth of its own.
        ReflectionHelpers.setStaticField(BluetoothPrint.class, "bluetoothPrint", null);
        // The URL travels in the INTENT_PARAM_URL extra, and setup() takes the activity through
        // create, start and resume, so the web view and bridge exist when the test reads them.
        return Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra(WebViewActivity.INTENT_PARAM_URL, url)).setup().get();
    }

    private static JSInterface bridge(WebViewActivity page) {
        HiWebView web = page.findViewById(R.id.web_wvView);
        // The cast expects a JSInterface under the name android; any other registered object
        // throws ClassCastException here.
        return (JSInterface) shadowOf(web).getJavascriptInterface("android");
    }

    @Test
    public void aPageReachesTheScreenThroughItsBridgeAndUploadsAFile() throws Exception {
        login("supplier01", "123456");
        WebViewActivity page = page("http://www.shop.example/appshop/MemberCoupons.aspx?usedType=1");
        JSInterface js = bridge(page);
        // The bridge must give the page the session of the user logged in just above.
        assertEquals(Preferences.getUserInfo().SessionId, js.getSessionId());
        // share takes a JSON string, and its href must arrive at ShareDialogActivity as the href
        // extra.
        js.share("{\"title\":\"店铺\",\"content\":\"欢迎\",\"href\":\"http://www.shop.example/s\",\"pictures\":\"\"}");
        assertEquals("http://www.shop.example/s", waitForStarted(page, ShareDialogActivity.class).getStringExtra("href"));

        HiWebView web = page.findViewById(R.id.web_wvView);
        // The chooser answers through the callback, so the one-slot array captures what the page
        // would receive.
        Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> chosen[0] = value;
        // FileChooserParams is abstract, so the test supplies one asking for a single image, with
        // createIntent giving the image picker Intent.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        // Returning true means the client keeps the callback and will call it; the picker it
        // starts is then answered with RESULT_OK and the Uri of a one-byte file.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, params));
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        File photo = new File(page.getCacheDir(), "shop.jpg");
        Files.write(photo.toPath(), new byte[]{1});
        shadowOf(page).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(Uri.fromFile(photo), chosen[0][0]);

        // goBack through the bridge must end with the activity finishing.
        js.goBack();
        waitFor(page::isFinishing);
    }

    @Test
    public void aTelLinkAsksThenDials() throws Exception {
        login("supplier01", "123456");
        WebViewActivity page = page("http://www.shop.example/appshop/Contact.aspx");
        HiWebView web = page.findViewById(R.id.web_wvView);
        // Returning true keeps the web view from loading the tel: URL itself; the app asks first
        // with a dialog, and only its positive button places the call.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel://4008001234"));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] call = new Intent[1];
        waitFor(() -> (call[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CALL, call[0].getAction());
        assertEquals("tel:4008001234", call[0].getDataString());
    }

    @Test
    public void aPagePrintsOnThePrinterFoundNearby() throws Exception {
        login("supplier01", "123456");
        WebViewActivity page = page("http://www.shop.example/appshop/OrderPrint.aspx");
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        bridge(page).print("订单 E20261201001");
        // print with no printer saved must start discovery; the found-device and
        // discovery-finished broadcasts are then sent by hand, because the shadow adapter finds no
        // devices by itself.
        assertTrue(bluetooth.isDiscovering());

        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:AA:BB");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        page.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        page.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        // The bonded device reported during discovery must end up saved as the Bluetooth device id
        // in Preferences.
        waitFor(() -> "00:11:22:33:AA:BB".equals(Preferences.getBlueDeviceId()));
    }

    @Test
    public void aSecondPageLooksForAPrinterWhenOnlyAHeadsetIsPairedAndShowsTheSearchItself() throws Exception {
        login("supplier01", "123456");
        BluetoothDevice headset = ShadowBluetoothDevice.newInstance("00:11:22:33:CC:DD");
        // BluetoothClass has no public constructor, so reflection builds one with the headphones
        // class; this paired headset must not count as a printer.
        shadowOf(headset).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES)));
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setBondedDevices(java.util.Collections.singleton(headset));
        Intent open = new Intent().putExtra(WebViewActivity.INTENT_PARAM_URL, "https://www.shop.example/appshop/OrderPrint.aspx");
        // A first page is built and finished before the second, so the search dialog must belong
        // to the second page and not to an activity that is gone.
        page("https://www.shop.example/appshop/OrderPrint.aspx").finish();
        WebViewActivity second = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();

        bridge(second).print("订单 E20261201001");
        assertTrue(bluetooth.isDiscovering());
        // The DISCOVERY_STARTED broadcast brings up the searching dialog, which is read once the
        // looper has settled.
        second.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        settle();
        Dialog searching = ShadowDialog.getLatestDialog();
        // An AlertDialog's context is a ContextWrapper around the activity, so its base context
        // must be the second page itself.
        assertSame(second, ((ContextWrapper) searching.getContext()).getBaseContext());
    }

    @Test
    public void aNotificationSoundPlaysWithAudioFocusAndStopsWhenDone() {
        // Every media source gets a 500 ms duration and no preparation delay, so the player can
        // prepare and start within the test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        BackGroundMusic music = Robolectric.buildService(BackGroundMusic.class,
                new Intent().putExtra(BackGroundMusic.INTENT_PARAMS_RESOURCE, R.raw.reply)).create().startCommand(0, 1).get();
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, shadowOf(audio).getLastAudioFocusRequest().durationHint);
        // The player is read from the service's private mediaPlayer field; firing its completion
        // listener must make the service stop itself.
        android.media.MediaPlayer player = ReflectionHelpers.getField(music, "mediaPlayer");
        assertTrue(shadowOf(player).isReallyPlaying());
        shadowOf(player).invokeCompletionListener();
        assertTrue(shadowOf(music).isStoppedBySelf());
    }

    @Test
    public void theImSwitchIsAskedOfTheServer() throws Exception {
        login("supplier01", "123456");
        String[] answer = new String[1];
        // Each outcome writes a different value into the slot: "open" for a true status, the
        // server message for a false one and an "error" prefix for failures, so one assert tells
        // them apart.
        CommonRequest.OnRequestCompletedListener listener = new CommonRequest.OnRequestCompletedListener() {
            public void onHasTrueStatus(int requestCode) { answer[0] = "open"; }
            public void onHasFalseStatus(int requestCode, String message) { answer[0] = message; }
            public void onError(int requestCode, String message) { answer[0] = "error " + message; }
        };
        CommonRequest.getHasOpenYunXin(RuntimeEnvironment.getApplication(), listener);
        waitFor(() -> answer[0] != null);
        // With YunXin unset on account 1001 the server gives a false status whose message is 未开启.
        assertEquals("未开启", answer[0]);
        // Setting YunXin to true on the same account must change the answer to open; the slot is
        // cleared first so waitFor waits for the new reply rather than the old one.
        server.store.account("UserId", "1001").data.addProperty("YunXin", true);
        answer[0] = null;
        CommonRequest.getHasOpenYunXin(RuntimeEnvironment.getApplication(), listener);
        waitFor(() -> answer[0] != null);
        assertEquals("open", answer[0]);
    }
}
