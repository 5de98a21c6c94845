/*
 * Walks the shop's screens against the test server from JobTestBase. It covers products, supplier
 * search and pages, ratings, calls, the mall, members, the points store, coupons, banners,
 * sharing, the profile and the member centre. Each test logs in as one of two accounts, builds or
 * opens screens with Robolectric and acts on their views. It then waits for list rows, toasts,
 * started intents or changes to server.store. Results between screens and replies from WeChat are
 * delivered by hand, since the activities are built separately. The camera test turns on a
 * StrictMode check through reflection and turns it off again in a finally block.
 */
package com.valsadex.supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.valsadex.supplier.model.CouponModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class ShopJobsTest extends JobTestBase {

    /**
     * Calls settle before returning, so the tests tap a home screen whose start-up work has run.
     */
    private MainActivity home() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return home;
    }

    @Test
    public void myProductsAreListedBySaleState() throws Exception {
        login("supplier01", "123456");
        MainActivity home = home();
        home.findViewById(R.id.productBtn).performClick();
        ProductListActivity products = open(home, ProductListActivity.class);
        ListView list = products.findViewById(R.id.listView);
        // The default tab shows two of the account's products.
        waitFor(() -> rows(list) == 2);
        // The screen asks for its first page twice (checking its tab asks too): both answers are in first.
        settle();
        // "全部" lists the shop's products of every state.
        ((android.widget.RadioButton) ((android.widget.RadioGroup) products.findViewById(R.id.topTapBar)).getChildAt(2)).setChecked(true);
        // The third radio button is the all-states tab; once it is checked, the list grows to
        // three.
        waitFor(() -> rows(list) == 3);
    }

    @Test
    public void suppliersAreFoundByBrandAndByKeyword() throws Exception {
        login("supplier01", "123456");
        MainActivity home = home();
        home.findViewById(R.id.suppliersBtn).performClick();
        SupplierBrandActivity brands = open(home, SupplierBrandActivity.class);
        AbsListView grid = brands.findViewById(R.id.allBrandGrid);
        // The brand grid holds three brands, and the more button opens a list of three groups.
        waitFor(() -> rows(grid) == 3);
        brands.findViewById(R.id.moreBtn).performClick();
        SingleBrandActivity all = open(brands, SingleBrandActivity.class);
        ListView allGroups = all.findViewById(R.id.listView);
        waitFor(() -> rows(allGroups) == 3);

        brands.findViewById(R.id.searchBtn).performClick();
        open(brands, SearchSupplierActivity.class);
        // The search screen is opened only to check the button. The keyword results are checked on
        // a list screen built directly with the keyword extra.
        SuppliersListActivity byKeyword = Robolectric.buildActivity(SuppliersListActivity.class,
                new Intent().putExtra("INTENT_PARAM_KEYWORD", "丰田")).setup().get();
        ListView found = byKeyword.findViewById(R.id.supplyListView);
        // The keyword finds one supplier. Its row is read at getHeaderViewsCount, since header
        // views come before the data rows.
        waitFor(() -> rows(found) == 1);
        // Each supplier shows its own years on the platform.
        assertTrue(visibleTexts(found.getAdapter().getView(found.getHeaderViewsCount(), null, found)).contains("第6年"));
        // Brand id 21 yields a single supplier, and its row shows both the name and the second
        // year.
        SuppliersListActivity byBrand = Robolectric.buildActivity(SuppliersListActivity.class,
                new Intent().putExtra("INTENT_PARAM_BRAND_ID", 21)).setup().get();
        ListView trucks = byBrand.findViewById(R.id.supplyListView);
        waitFor(() -> rows(trucks) == 1);
        assertTrue(visibleTexts(trucks.getAdapter().getView(trucks.getHeaderViewsCount(), null, trucks)).contains("南方配件行"));
        assertTrue(visibleTexts(trucks.getAdapter().getView(trucks.getHeaderViewsCount(), null, trucks)).contains("第2年"));
    }

    @Test
    public void aSupplierPageCopiesTheWeChatIdAndRefusesChatWhenExpired() throws Exception {
        login("supplier01", "123456");
        SupplierDetailActivity mine = Robolectric.buildActivity(SupplierDetailActivity.class,
                new Intent().putExtra("INTENT_PARAM_SUPPLIER_ID", 1001)).setup().get();
        // Waits for the title to load before checking which rows are shown.
        waitFor(() -> ((TextView) mine.findViewById(R.id.titleText)).getText().toString().contains("华东汽配商行"));
        // Without a second phone only that row is hidden.
        assertTrue(mine.findViewById(R.id.titleText).isShown() && mine.findViewById(R.id.wxText).isShown() && !mine.findViewById(R.id.tel2Text).isShown());
        mine.findViewById(R.id.wxText).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the WeChat row puts the id on the clipboard as the first item of the primary
        // clip.
        assertEquals("hdqp2026", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        SupplierDetailActivity expired = Robolectric.buildActivity(SupplierDetailActivity.class,
                new Intent().putExtra("INTENT_PARAM_SUPPLIER_ID", 1002)).setup().get();
        waitFor(() -> ((TextView) expired.findViewById(R.id.titleText)).getText().toString().contains("南方配件行"));
        // For supplier 1002 the chat button is refused with a toast instead of opening a session.
        expired.findViewById(R.id.onlineBtn).performClick();
        assertEquals("此商家暂未开通此功能，无法进行会话", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRatingIsSavedAndShownOnTheSupplierPage() throws Exception {
        login("supplier01", "123456");
        SupplierCommentDialogActivity rate = Robolectric.buildActivity(SupplierCommentDialogActivity.class,
                new Intent().putExtra("INTENT_PARAM_SUPPLIER_ID", 1002)).setup().get();
        // Submitting before any star is set is refused with a toast asking for the rating.
        rate.findViewById(R.id.submitBtn).performClick();
        assertEquals("请填写评价星级", ShadowToast.getTextOfLatestToast());
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) rate.findViewById(R.id.commentEdit)).setText("发货快");
        rate.findViewById(R.id.submitBtn).performClick();
        // Held before the submit result arrives; the wait relies on the server adding to this same
        // array.
        JsonArray ratings = server.store.account("UserId", "1002").data.getAsJsonArray("Evaluations");
        waitFor(() -> ratings.size() == 1);
        // A new detail page for the same supplier lists the one comment just saved.
        SupplierDetailActivity page = Robolectric.buildActivity(SupplierDetailActivity.class,
                new Intent().putExtra("INTENT_PARAM_SUPPLIER_ID", 1002)).setup().get();
        AbsListView comments = page.findViewById(R.id.commentListView);
        waitFor(() -> rows(comments) == 1);
        assertTrue(visibleTexts(comments.getAdapter().getView(0, null, comments)).contains("发货快"));
    }

    @Test
    public void aCallIsLoggedThenDialledAndListedWithTheCalledSupplier() throws Exception {
        login("supplier01", "123456");
        SupplierTelephoneDialogActivity phones = Robolectric.buildActivity(SupplierTelephoneDialogActivity.class,
                new Intent().putExtra("INTENT_PARAM_SUPPLIER_ID", 1002)).setup().get();
        ListView list = phones.findViewById(R.id.listView);
        waitFor(() -> rows(list) == 1);
        tapFirst(list);
        Intent[] dial = new Intent[1];
        // Each call to getNextStartedActivity removes one intent, so the loop drains started
        // screens until the dial intent turns up and keeps it once found. Any other intent before
        // it is skipped.
        waitFor(() -> {
            Intent next = shadowOf(phones).getNextStartedActivity();
            if (next != null && Intent.ACTION_DIAL.equals(next.getAction())) {
                dial[0] = next;
            }
            return dial[0] != null;
        });
        // The dial intent carries the supplier's phone number as a tel URI.
        assertEquals("tel:13900139000", dial[0].getDataString());

        // After logging in as the called supplier, its call records list the one call just made.
        login("supplier02", "888888");
        PhoneRecordActivity records = Robolectric.buildActivity(PhoneRecordActivity.class).setup().get();
        ListView called = records.findViewById(R.id.listView);
        waitFor(() -> rows(called) == 1);
        // The call is dialled back at the caller's number and opens the caller's detail.
        called.getAdapter().getView(called.getHeaderViewsCount(), null, called).findViewById(R.id.callBtn).performClick();
        // The call button in the first data row dials the caller back; tapping the row itself then
        // opens the caller's member page.
        Intent back = shadowOf(records).getNextStartedActivity();
        assertEquals("tel:13800138000", back.getDataString());
        tapFirst(called);
        MemberDetailActivity caller = open(records, MemberDetailActivity.class);
        waitFor(() -> ((TextView) caller.findViewById(R.id.nameText)).getText().toString().contains("华东汽配商行"));
    }

    @Test
    public void theMallOpensPastTheAuditGateAndFindsProductsByCategoryAndVehicle() throws Exception {
        login("supplier02", "888888");
        // Account supplier02 is sent to the audit screen by the mall button instead of to the
        // mall.
        MainActivity refused = home();
        refused.findViewById(R.id.shopCentreBtn).performClick();
        waitForStarted(refused, AuditingActivity.class);

        login("supplier01", "123456");
        MainActivity home = home();
        home.findViewById(R.id.shopCentreBtn).performClick();
        ShopCentreActivity mall = open(home, ShopCentreActivity.class);
        AbsListView hot = mall.findViewById(R.id.productGrid);
        // Three hot products load. The (?s) flag lets the pattern span line breaks in the row's
        // text, which must contain a bought count of one or more digits.
        waitFor(() -> rows(hot) == 3);
        // The products show their sale counts.
        assertTrue(visibleTexts(hot.getAdapter().getView(0, null, hot)).matches("(?s).*已购\\d+件.*"));
        ProductCategoryActivity categories = Robolectric.buildActivity(ProductCategoryActivity.class).setup().get();
        ListView first = categories.findViewById(R.id.listView);
        waitFor(() -> rows(first) == 3);
        // Category id 1 finds two products in the grid.
        ProductSearchActivity brakes = Robolectric.buildActivity(ProductSearchActivity.class,
                new Intent().putExtra(ProductSearchActivity.INTENT_PARAMS_CATEGORY_ID, 1)).setup().get();
        AbsListView found = brakes.findViewById(R.id.gridView);
        waitFor(() -> rows(found) == 2);

        // A vehicle searched by VIN is in the history, and opens its products.
        com.google.gson.JsonObject vehicle = server.store.list("catalogue").get(0).getAsJsonObject();
        // A fresh History array replaces any earlier one on account 1001 and receives the first
        // catalogue vehicle, so the history list shows exactly that one entry.
        server.store.account("UserId", "1001").data.add("History", new JsonArray());
        server.store.account("UserId", "1001").data.getAsJsonArray("History").add(vehicle);
        mall.findViewById(R.id.historyBtn).performClick();
        VehicleHistoryListActivity history = open(mall, VehicleHistoryListActivity.class);
        ListView vehicles = history.findViewById(R.id.listView);
        waitFor(() -> rows(vehicles) == 1);
        tapFirst(vehicles);
        ProductSearchActivity forVehicle = open(history, ProductSearchActivity.class);
        AbsListView fitting = forVehicle.findViewById(R.id.gridView);
        // Tapping the vehicle opens a product search for it, which fits three products.
        waitFor(() -> rows(fitting) == 3);
    }

    @Test
    public void membersAreFilteredByRegionAndNameAndOpened() throws Exception {
        login("supplier01", "123456");
        MemberStatisticActivity members = Robolectric.buildActivity(MemberStatisticActivity.class).setup().get();
        ListView list = members.findViewById(R.id.listView);
        waitFor(() -> rows(list) == 2);
        // Lets the first load finish before the filter is applied.
        settle();
        members.findViewById(R.id.regionEdit).performClick();
        // The region picker's dialog is accepted as it opens; the screen's confirm button then
        // applies the filter, which leaves one member.
        confirm();
        members.findViewById(R.id.confirmBtn).performClick();
        waitFor(() -> rows(list) == 1);
        tapFirst(list);
        MemberDetailActivity member = open(members, MemberDetailActivity.class);
        // The name line joins the shop name and the contact with two spaces.
        waitFor(() -> ((TextView) member.findViewById(R.id.nameText)).getText().toString().equals("张师傅修理厂  张师傅"));
        assertEquals("主营业务：汽车维修保养", ((TextView) member.findViewById(R.id.majorText)).getText().toString());
        ((EditText) members.findViewById(R.id.userNameEdit)).setText("li");
        // A name filter of "li" matches none of the members.
        members.findViewById(R.id.confirmBtn).performClick();
        waitFor(() -> rows(list) == 0);
    }

    @Test
    public void aGiftIsRedeemedOnlyWithEnoughPointsAndACompleteProfile() throws Exception {
        login("supplier01", "123456");
        MainActivity home = home();
        home.findViewById(R.id.pointsStoreBtn).performClick();
        PointsStoreActivity store = open(home, PointsStoreActivity.class);
        ListView gifts = store.findViewById(R.id.listView);
        // Once gifts load, the points header must show 860, the account's points in the server
        // data.
        waitFor(() -> rows(gifts) > 0);
        // The header shows the points, and a class shows its own gifts only.
        waitFor(() -> ((TextView) store.findViewById(R.id.pointsText)).getText().toString().equals("860"));
        ViewGroup classes = store.findViewById(R.id.categoryView);
        // Finds the class view whose label is the home-goods class and taps it, so that only that
        // class's gifts remain.
        for (int i = 0; i < classes.getChildCount(); i++) {
            TextView name = classes.getChildAt(i).findViewById(R.id.categoryText);
            if (name.getText().toString().equals("生活家居")) {
                name.performClick();
            }
        }
        int first = gifts.getHeaderViewsCount();
        // Waits until the first data row shows the class's gift, then settles before the row count
        // is checked.
        waitFor(() -> visibleTexts(gifts.getAdapter().getView(first, null, gifts)).contains("保温杯"));
        settle();
        // One gift remains, and the other class's gift is not in that row.
        assertEquals(1, rows(gifts));
        assertFalse(visibleTexts(gifts.getAdapter().getView(first, null, gifts)).contains("车载吸尘器"));
        store.findViewById(R.id.pointsRecordBtn).performClick();
        PointsRecordActivity records = open(store, PointsRecordActivity.class);
        ListView history = records.findViewById(R.id.listView);
        // The points record screen lists two entries.
        waitFor(() -> rows(history) == 2);

        GiftDetailActivity dear = Robolectric.buildActivity(GiftDetailActivity.class,
                new Intent().putExtra(GiftDetailActivity.INTENT_PARAMS_GIFT_ID, "32")).setup().get();
        waitFor(() -> ((TextView) dear.findViewById(R.id.pointsText)).getText().length() > 0);
        // Gift 32 keeps its button disabled once its points are shown. Gift 31 enables it, and the
        // button then opens a web page whose address ends in that gift's id.
        assertFalse(dear.findViewById(R.id.submitBtn).isEnabled());
        GiftDetailActivity cheap = Robolectric.buildActivity(GiftDetailActivity.class,
                new Intent().putExtra(GiftDetailActivity.INTENT_PARAMS_GIFT_ID, "31")).setup().get();
        waitFor(() -> ((TextView) cheap.findViewById(R.id.pointsText)).getText().length() > 0 && cheap.findViewById(R.id.submitBtn).isEnabled());
        cheap.findViewById(R.id.submitBtn).performClick();
        assertTrue(waitForStarted(cheap, WebViewActivity.class).getStringExtra(WebViewActivity.INTENT_PARAM_URL).endsWith("giftId=31"));

        // A shop whose profile is incomplete is sent to complete it first.
        login("supplier02", "888888");
        // Account supplier02 can press redeem, but it gets a dialog whose edit button leads to the
        // profile screen.
        GiftDetailActivity unfinished = Robolectric.buildActivity(GiftDetailActivity.class,
                new Intent().putExtra(GiftDetailActivity.INTENT_PARAMS_GIFT_ID, "31")).setup().get();
        waitFor(() -> ((TextView) unfinished.findViewById(R.id.pointsText)).getText().length() > 0 && unfinished.findViewById(R.id.submitBtn).isEnabled());
        unfinished.findViewById(R.id.submitBtn).performClick();
        android.view.View[] edit = new android.view.View[1];
        waitFor(() -> {
            // Searches every shown dialog for the one with an edit button, instead of relying on
            // the latest dialog.
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(R.id.editBtn) != null) {
                    edit[0] = dialog.findViewById(R.id.editBtn);
                }
            }
            return edit[0] != null;
        });
        edit[0].performClick();
        waitForStarted(unfinished, EditInfoActivity.class);
    }

    @Test
    public void aCouponIsClaimedOnlyOnce() throws Exception {
        login("supplier01", "123456");
        // The same coupon is offered twice through fresh dialogs. The second claim is refused with
        // a toast, and the account keeps one coupon.
        for (int time = 0; time < 2; time++) {
            ArrayList<CouponModel> coupons = new ArrayList<>();
            // The stored coupon is copied from Gson into org.json through its text, because
            // CouponModel is built from a JSONObject.
            coupons.add(new CouponModel(new org.json.JSONObject(server.store.list("coupons").get(0).toString())));
            // The coupons and their deadline are both passed as extras.
            CouponsDialogActivity dialog = Robolectric.buildActivity(CouponsDialogActivity.class,
                    new Intent().putParcelableArrayListExtra("coupons", coupons).putExtra("deadline", "2027-01-31")).setup().get();
            ListView list = dialog.findViewById(R.id.listView);
            list.getAdapter().getView(0, null, list).findViewById(R.id.receiveBtn).performClick();
            // Lets the claim finish before the second round or the final checks.
            settle();
        }
        assertEquals("您已领取过该优惠券", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.account("UserId", "1001").data.getAsJsonArray("Coupons").size());
    }

    @Test
    public void aRedPacketRainBannerShowsItsDialogThenThePage() throws Exception {
        login("supplier01", "123456");
        MainActivity home = home();
        // Opening the address of banner 1 leads to the red-packet dialog rather than to a plain
        // page.
        WebViewActivity.start(home, server.store.list("banners").get(1).getAsJsonObject().get("LoctionUrl").getAsString());
        RedpacketRainDialogActivity rain = open(home, RedpacketRainDialogActivity.class);
        rain.findViewById(R.id.packetImgView).performClick();
        // Tapping the packet opens the web page for activity 8 and finishes the dialog.
        assertTrue(waitForStarted(rain, WebViewActivity.class).getStringExtra(WebViewActivity.INTENT_PARAM_URL).endsWith("activityid=8"));
        assertTrue(rain.isFinishing());
    }

    @Test
    public void aPlatformShareIsRewardedOnceADay() throws Exception {
        login("supplier01", "123456");
        MainActivity home = home();
        home.findViewById(R.id.tabUser).performClick();
        settle();
        // The share button sits on the member tab, which is selected and settled first.
        home.findViewById(R.id.shareBtn).performClick();
        PlatformShareDialogActivity platform = open(home, PlatformShareDialogActivity.class);
        platform.findViewById(R.id.shareBtn).performClick();
        ShareDialogActivity share = open(platform, ShareDialogActivity.class);
        share.findViewById(R.id.sessionBtn).performClick();
        // WeChat reports the share back through its entry screen.
        com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp sent = new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp();
        sent.errCode = 0;
        // The response is delivered to a WXEntryActivity built here, as WeChat would deliver it;
        // errCode 0 reports success.
        Robolectric.buildActivity(com.valsadex.supplier.wxapi.WXEntryActivity.class).setup().get().onResp(sent);
        SharedResultDialogActivity reward = open(share, SharedResultDialogActivity.class);
        assertTrue(visibleTexts(reward.getWindow().getDecorView()).contains("10"));
        // The reward dialog shows 10, and the account's points rise from 860 to 870.
        assertEquals(870.0, server.store.account("UserId", "1001").getDouble("Points"), 0);
    }

    @Test
    public void theShopProfileIsSavedWithItsRegionAndPhotoAndTheGiftCouponsOffered() throws Exception {
        login("supplier02", "888888");
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        edit.findViewById(R.id.saveBtn).performClick();
        // With the fields empty, the save is refused with the fill-everything toast.
        assertEquals("信息请填写完整！", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.workshopEdit)).setText("南方配件行");
        ((EditText) edit.findViewById(R.id.communicatorEdit)).setText("王经理");
        ((EditText) edit.findViewById(R.id.addressEdit)).setText("汽配街8号");
        // The province picker opens a dialog whose positive button sets the region that the final
        // RegionId check reads.
        edit.findViewById(R.id.pickProvince).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Without a photo of the shop the profile is not saved.
        edit.findViewById(R.id.saveBtn).performClick();
        // The toast here asks for an image.
        assertEquals("请上传图片！", ShadowToast.getTextOfLatestToast());
        // The logo request code is a private static field read by reflection, so pickPhoto answers
        // the request the screen made.
        pickPhoto(edit, (Integer) org.robolectric.util.ReflectionHelpers.getStaticField(EditInfoActivity.class, "REQUEST_LOGO_IMG"));
        settle();
        edit.findViewById(R.id.saveBtn).performClick();
        waitFor(() -> server.store.account("UserId", "1002").get("CompanyName").equals("南方配件行"));
        // After the save, a dialog with a red-packet button appears; tapping it opens the coupons
        // dialog carrying two coupons.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.redpackage_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.redpackage_btn).performClick();
        Intent coupons = waitForStarted(edit, CouponsDialogActivity.class);
        assertEquals(2, coupons.getParcelableArrayListExtra("coupons").size());
        assertTrue(server.store.account("UserId", "1002").get("RegionId").length() > 0);
    }

    @Test
    public void theShopPhotoIsTakenWithTheCameraAndUploaded() throws Exception {
        login("supplier02", "888888");
        // As Android 7 and later do for the app: a file address handed to another app throws.
        org.robolectric.util.ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
        // The hidden StrictMode method is called by reflection; the finally block undoes it so
        // that later tests run without it.
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
            // The upload image opens the image picker, where the test taps cell 1 to start the
            // camera.
            edit.findViewById(R.id.uploadImg).performClick();
            Intent pick = waitForStarted(edit, ImagePickerActivity.class);
            org.robolectric.android.controller.ActivityController<ImagePickerActivity> choices = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup();
            ((GridView) choices.get().findViewById(R.id.gridView)).performItemClick(null, 1, 1);
            Intent camera = shadowOf(choices.get()).getNextStartedActivity();
            // The capture address must be a content URI, since a file address would throw under
            // the policy set above.
            Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertEquals("content", output.getScheme());
            // Writes the bytes the camera would save into the external cache directory, under the
            // URI's last path segment, where the test expects the picker to find them.
            java.nio.file.Files.write(new java.io.File(edit.getExternalCacheDir(), output.getLastPathSegment()).toPath(), new byte[]{4, 5, 6});
            // The phone is turned while the camera runs, so the picker is made anew before the photo comes back.
            ImagePickerActivity picker = choices.recreate().get();
            shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
            // The picker finishes on the result. Its result intent is passed on to the profile
            // screen, which must then upload the three bytes.
            assertTrue(picker.isFinishing());
            shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
            waitFor(() -> server.store.uploads.values().stream().anyMatch(b -> java.util.Arrays.equals(b, new byte[]{4, 5, 6})));
        } finally {
            org.robolectric.util.ReflectionHelpers.callStaticMethod(StrictMode.class, "disableDeathOnFileUriExposure");
        }
    }

    @Test
    public void theMemberCentreOpensSettingsAndTheAttendanceMenuAndTheLoginScreenTheAgreement() throws Exception {
        login("supplier01", "123456");
        MainActivity home = home();
        home.findViewById(R.id.tabUser).performClick();
        settle();
        home.findViewById(R.id.settingBtn).performClick();
        SettingActivity settings = open(home, SettingActivity.class);
        ListView menu = settings.findViewById(R.id.listView);
        // The settings menu has four rows; row 1 opens the login-password screen.
        assertEquals(4, rows(menu));
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        waitForStarted(settings, SettingLoginPwdActivity.class);
        home.findViewById(R.id.punchCardBtn).performClick();
        open(home, PunchCardActivity.class);

        // Privacy is marked agreed before the login screen is built, so the test starts from the
        // agreed state.
        com.valsadex.supplier.application.Preferences.setAgreePrivacy(true);
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.agreementBtn).performClick();
        AgreementActivity agreement = open(login, AgreementActivity.class);
        android.webkit.WebView page = agreement.findViewById(R.id.contentWebView);
        // The agreement may be loaded with a base URL or as plain data, so either one counts.
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null || shadowOf(page).getLastLoadData() != null);
    }

    @Test
    public void weChatIsBoundFromTheMemberCentre() throws Exception {
        login("supplier01", "123456");
        MainActivity home = home();
        home.findViewById(R.id.tabUser).performClick();
        settle();
        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp resp = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        resp.errCode = 0;
        resp.openId = "wx-openid-9";
        // An auth response with errCode 0 and an openId, delivered through the entry screen, binds
        // that openId to account 1001.
        Robolectric.buildActivity(com.valsadex.supplier.wxapi.WXEntryActivity.class).setup().get().onResp(resp);
        waitFor(() -> server.store.account("UserId", "1001").get("OpenId").equals("wx-openid-9"));
    }
}
