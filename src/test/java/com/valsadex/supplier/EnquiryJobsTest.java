/*
 * These are Robolectric tests of the enquiry screens. Each test logs a supplier in, builds
 * activities from Intents, taps views, waits until the screen or the test server's store reaches
 * the expected state, and then checks the records in that store. Screens are chained by taking the
 * Intent an activity started and building the next activity from it, and results are passed back
 * by hand with receiveResult. Helpers such as login, waitFor, replyWithPrice, confirm and
 * pickPhoto come from JobTestBase.
 */
package com.valsadex.supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


public class EnquiryJobsTest extends JobTestBase {

    /**
     * Reads the text of a TextView by its id; it fails with a cast error if the id names another
     * kind of view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A linear scan of the store's enquiries returns the first one whose PricingOrderId matches,
     * or null when none does, so a chained get then throws.
     */
    private JsonObject enquiry(String id) {
        for (com.google.gson.JsonElement e : server.store.list("enquiries")) {
            if (e.getAsJsonObject().get("PricingOrderId").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void enquiriesAreListedByStateAndShownWithTheFreeCallCheck() throws Exception {
        login("supplier01", "123456");
        EnquiryListActivity list = Robolectric.buildActivity(EnquiryListActivity.class,
                new Intent().putExtra("status", 2)).setup().get();
        ListView rows = list.findViewById(R.id.listView);
        waitFor(() -> rows(rows) == 2);

        EnquiryDetailActivity open = Robolectric.buildActivity(EnquiryDetailActivity.class,
                new Intent().putExtra("pricingOrderId", "E20261201001").putExtra("type", 1)).setup().get();
        // The same detail screen shows the user name in full for one enquiry and masked as *** for
        // the other, so the masking depends on each enquiry's own data.
        waitFor(() -> text(open, R.id.userNameText).equals("用户名：zhangsf"));
        EnquiryDetailActivity paid = Robolectric.buildActivity(EnquiryDetailActivity.class,
                new Intent().putExtra("pricingOrderId", "E20261201002").putExtra("type", 1)).setup().get();
        waitFor(() -> text(paid, R.id.userNameText).equals("用户名：***"));
        // The phone tap shows the toast saying the free-call quota is used up; the assertion reads
        // the latest toast with no waiting, so the toast must appear within performClick.
        paid.findViewById(R.id.phoneText).performClick();
        assertEquals("您好，本次拨打免费名额已满，请注意回复速度", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReplyWithPricesIsSavedAndUsesAFreeReply() throws Exception {
        login("supplier01", "123456");
        // After the reply is filled in and confirmed, State becomes "1"; the refusal tests below
        // expect it to stay "0".
        replyWithPrice("E20261201001", "120", "刹车油");
        confirm();
        waitFor(() -> enquiry("E20261201001").get("State").getAsString().equals("1"));
        // The typed price is on the first reply entry and the goods name on the third; FreeReplies
        // reads 1 afterwards.
        assertEquals(120.0, enquiry("E20261201001").getAsJsonArray("Replies").get(0).getAsJsonObject().get("Price").getAsDouble(), 0);
        assertEquals("刹车油", enquiry("E20261201001").getAsJsonArray("Replies").get(2).getAsJsonObject().get("GoodsName").getAsString());
        assertEquals(1.0, server.store.account("UserId", "1001").getDouble("FreeReplies"), 0);
    }

    @Test
    public void aReplyPastTheQuotaIsRefused() throws Exception {
        server.store.account("UserId", "1001").set("FreeReplies", 0);
        login("supplier01", "123456");
        replyWithPrice("E20261201001", "120");
        confirm();
        // Unlike the expired-shop case, this refusal comes only after confirm and is awaited;
        // String.valueOf turns a missing toast into "null", so polling cannot throw.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("您好，本次回复报价已满"));
        // State stays "0", so a refused reply leaves the enquiry unanswered.
        assertEquals("0", enquiry("E20261201001").get("State").getAsString());
    }

    @Test
    public void anExpiredShopCannotReply() throws Exception {
        server.store.account("UserId", "1001").set("ExpireDay", "-1");
        login("supplier01", "123456");
        replyWithPrice("E20261201001", "120");
        // The expiry toast is checked right after replyWithPrice, with no confirm and no waiting,
        // so the expiry check runs before the confirmation step.
        assertEquals("您的店铺已经过期，暂时无法使用此功能，请联系客服或者自主后台续费", ShadowToast.getTextOfLatestToast());
        assertEquals("0", enquiry("E20261201001").get("State").getAsString());
    }

    @Test
    public void aQuickEnquiryIsRepliedWithAPriceAndAPhoto() throws Exception {
        login("supplier01", "123456");
        QuickEnquiryListActivity list = Robolectric.buildActivity(QuickEnquiryListActivity.class,
                new Intent().putExtra("status", 6)).setup().get();
        ListView rows = list.findViewById(R.id.listView);
        waitFor(() -> rows(rows) == 1);

        ReplyQuickEnquiryActivity reply = Robolectric.buildActivity(ReplyQuickEnquiryActivity.class,
                new Intent().putExtra("orderId", "Q3001")).setup().get();
        waitFor(() -> text(reply, R.id.userNameText).contains("李记汽修"));
        // The picture comes back from the picker the screen opens for request 315.
        pickPhoto(reply, 315);
        android.widget.GridView pictures = reply.findViewById(R.id.imgsGrid);
        // The uploaded photo and the add button.
        waitFor(() -> pictures.getAdapter().getCount() == 2);
        ((EditText) reply.findViewById(R.id.orderPriceEdit)).setText("260");
        reply.findViewById(R.id.replyBtn).performClick();
        confirm();
        // The first stored quick enquiry is fetched once before waiting, so IsReply can only turn
        // "True" if the store updates that same JsonObject in place.
        JsonObject quick = server.store.list("quickEnquiries").get(0).getAsJsonObject();
        waitFor(() -> quick.get("IsReply").getAsString().equals("True"));
        assertEquals("260", quick.get("TotalPrice").getAsString());
        assertTrue(quick.get("Pictures").getAsString().endsWith(".jpg"));
    }

    @Test
    public void aVinIsDecodedAndAnInvalidOneRefused() throws Exception {
        login("supplier01", "123456");
        VinSearchActivity search = Robolectric.buildActivity(VinSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.vinEdit)).setText("LSVAU03351234567O");
        search.findViewById(R.id.confirmBtn).performClick();
        assertEquals("请输入有效VIN码", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.vinEdit)).setText("LSVAU0335J1234567");
        search.findViewById(R.id.confirmBtn).performClick();
        ListView rows = search.findViewById(R.id.listView);
        // The valid VIN gives four decoded rows; rows 1 and 3 carry the maker and the model year.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);
        assertTrue(JobTestBase.visibleTexts(rows.getAdapter().getView(1, null, rows)).contains("上汽大众"));
        assertTrue(JobTestBase.visibleTexts(rows.getAdapter().getView(3, null, rows)).contains("2018"));
    }

    @Test
    public void aPreciseEnquiryStartsFromATypedVinAndCollectsParts() throws Exception {
        login("supplier01", "123456");
        // Each Intent from waitForStarted is used to build the next screen, so every step gets
        // exactly the extras the previous one sent.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.tabInquiry).performClick();
        EditText vin = home.findViewById(R.id.vinEdit);
        vin.setText("LSVAU0335J1234567");
        // Sending IME_ACTION_SEARCH to the field runs the same search as the keyboard's search
        // key.
        vin.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        ListView vehicles = home.findViewById(R.id.vehicleResultLy);
        waitFor(() -> vehicles.getAdapter() != null && vehicles.getAdapter().getCount() == 2);
        vehicles.performItemClick(vehicles.getAdapter().getView(0, null, vehicles), 0, 0);
        home.findViewById(R.id.accurateInquiryBtn).performClick();
        Intent parts = waitForStarted(home, AddVehiclePartActivity.class);

        AddVehiclePartActivity add = Robolectric.buildActivity(AddVehiclePartActivity.class, parts).setup().get();
        android.widget.AbsListView common = add.findViewById(R.id.commonPartsGridView);
        // Each tap on a common part adds it to the draft, which the store keeps under drafts
        // together with the chosen vehicle.
        waitFor(() -> common.getAdapter().getCount() == 4);
        common.performItemClick(common.getAdapter().getView(0, null, common), 0, 0);
        waitFor(() -> text(add, R.id.partsCountText).equals("已添加配件(1)"));
        common.performItemClick(common.getAdapter().getView(1, null, common), 1, 1);
        waitFor(() -> text(add, R.id.partsCountText).equals("已添加配件(2)"));
        JsonObject draft = server.store.list("drafts").get(0).getAsJsonObject();
        assertEquals("朗逸 2018款 1.6L 自动舒适版", draft.getAsJsonObject("Vehicle").get("VehicleName").getAsString());
        assertEquals("前刹车片", draft.getAsJsonArray("Parts").get(0).getAsJsonObject().get("StdPartName").getAsString());

        // A part's remark, from a long press on it.
        ListView selected = add.findViewById(R.id.selectedPartsListView);
        android.view.View row = selected.getAdapter().getView(0, null, selected);
        // The long-press listener is called directly because performItemClick only triggers the
        // click listener.
        selected.getOnItemLongClickListener().onItemLongClick(selected, row, 0, 0);
        Intent remark = waitForStarted(add, UpdatePartRemarkActivity.class);
        UpdatePartRemarkActivity part = Robolectric.buildActivity(UpdatePartRemarkActivity.class, remark).setup().get();
        waitFor(() -> text(part, R.id.titleText).startsWith("前刹车片"));
        ((EditText) part.findViewById(R.id.markEdit)).setText("要原厂");
        part.findViewById(R.id.saveBtn).performClick();
        // This polls the draft object fetched earlier, so the remark must be written into that
        // same stored object.
        waitFor(() -> draft.getAsJsonArray("Parts").get(0).getAsJsonObject().get("Remark").getAsString().equals("要原厂"));
        // The second part is taken off again.
        selected.performItemClick(selected.getAdapter().getView(1, null, selected), 1, 0);
        waitFor(() -> text(add, R.id.partsCountText).equals("已添加配件(1)"));

        // Next takes the order's vehicle on to the quick form, which sends the parts with its quality and photos.
        add.findViewById(R.id.nextBtn).performClick();
        Intent next = waitForStarted(add, QuickInquiryActivity.class);
        QuickInquiryActivity form = Robolectric.buildActivity(QuickInquiryActivity.class, next).setup().get();
        ViewGroup quick = form.findViewById(R.id.quickInquiryLy);
        ListView vehicle = quick.findViewById(R.id.vehicleResultLy);
        // The quick form gets the vehicle chosen on the first screen and shows it as the first
        // vehicle row.
        assertTrue(visibleTexts(vehicle.getAdapter().getView(0, null, vehicle)).contains("朗逸 2018款 1.6L 自动舒适版"));
        ((android.widget.RadioButton) ((android.widget.RadioGroup) quick.findViewById(R.id.qualityRadioGroup)).getChildAt(0)).setChecked(true);
        pickPhoto(form, 769);
        android.widget.GridView photos = quick.findViewById(R.id.imagesGrid);
        waitFor(() -> photos.getAdapter().getCount() == 2);
        quick.findViewById(R.id.quickInquiryBtn).performClick();
        // Sending empties the drafts list, and the new own enquiry is read from index 1 of
        // myEnquiries.
        waitFor(() -> server.store.list("drafts").size() == 0);
        JsonObject own = server.store.list("myEnquiries").get(1).getAsJsonObject();
        assertTrue(own.get("img").getAsString().contains("/uploads/"));
        // The supplier-side enquiry id is the own enquiry's PricingOrderId with an "E" prefix; the
        // enquiry went to supplier 1002 and kept the remark typed on the part.
        JsonObject sent = enquiry("E" + own.get("PricingOrderId").getAsString());
        assertEquals("1002", sent.get("SupplierId").getAsString());
        assertEquals("要原厂", sent.getAsJsonArray("Items").get(0).getAsJsonObject().get("Remark").getAsString());

        // The supplier it reached finds its part.
        login("supplier02", "888888");
        // Logged in as the other supplier, the detail screen for that id lists just the one
        // remaining part.
        EnquiryDetailActivity received = Robolectric.buildActivity(EnquiryDetailActivity.class,
                new Intent().putExtra("pricingOrderId", sent.get("PricingOrderId").getAsString()).putExtra("type", 1)).setup().get();
        android.widget.AbsListView partsGrid = received.findViewById(R.id.partsGrid);
        waitFor(() -> partsGrid.getAdapter() != null && partsGrid.getAdapter().getCount() == 1);
        assertTrue(visibleTexts(partsGrid.getAdapter().getView(0, null, partsGrid)).contains("前刹车片"));
    }

    @Test
    public void anOwnEnquiryOpensFromItsNotificationAndTheChosenQuoteGoesToCheckout() throws Exception {
        login("supplier01", "123456");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        deliverPushes();
        // The payload carries the order id that later appears in the checkout URL.
        com.igexin.sdk.PushManager.getInstance().receiveTransmit(app, "t1", "M20261110001,2".getBytes("UTF-8"));
        deliverPushes();
        Intent opened = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        MyEnquiryDetailActivity detail = Robolectric.buildActivity(MyEnquiryDetailActivity.class, opened).setup().get();
        ListView parts = detail.findViewById(R.id.listView);
        // The test waits for three rows and the VIN; submitting with nothing ticked is refused
        // with the select-parts toast.
        waitFor(() -> parts.getAdapter().getCount() == 3 && text(detail, R.id.vinText).endsWith("LSVAU033512345678"));
        detail.findViewById(R.id.submitBtn).performClick();
        assertEquals("请选择配件", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // Two of the first quote for the brake pads, which two suppliers quoted.
        android.widget.GridView quotes = parts.getAdapter().getView(1, null, parts).findViewById(R.id.gridView);
        assertEquals(2, quotes.getAdapter().getCount());
        android.view.View quote = quotes.getAdapter().getView(0, null, quotes);
        // addBtn raises the quote's quantity, which the store holds as 2 at the end, and ticking
        // checkBtn selects the quote.
        quote.findViewById(R.id.addBtn).performClick();
        ((android.widget.CheckBox) quote.findViewById(R.id.checkBtn)).setChecked(true);
        // The screen's own total, not a quote's price of the same id.
        assertEquals("￥360.0", ((TextView) ReflectionHelpers.getField(detail, "priceText")).getText().toString());
        detail.findViewById(R.id.submitBtn).performClick();
        Intent checkout = waitForStarted(detail, WebViewActivity.class);
        // The checkout URL carries the order id and the chosen quote's reply id.
        assertTrue(checkout.getStringExtra(WebViewActivity.INTENT_PARAM_URL).endsWith("orderId=M20261110001&replyIds=7001"));
        assertEquals(2, server.store.list("myEnquiries").get(0).getAsJsonObject().getAsJsonArray("Quotes")
                .get(0).getAsJsonObject().get("Quantity").getAsInt());
    }

    @Test
    public void aQuickEnquiryNeedsAVehicleAndAQualityAndIsSent() throws Exception {
        login("supplier01", "123456");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.tabInquiry).performClick();
        // After item2 is tapped, the quick form is found, and submitting it empty is refused first
        // for the missing vehicle.
        home.findViewById(R.id.item2).performClick();
        ViewGroup quick = home.findViewById(R.id.quickInquiryLy);
        quick.findViewById(R.id.quickInquiryBtn).performClick();
        assertEquals("选择车型", ShadowToast.getTextOfLatestToast());

        EditText vin = quick.findViewById(R.id.searchEdit);
        vin.setText("LVGBE40K8KG123456");
        vin.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        ListView vehicles = quick.findViewById(R.id.vehicleResultLy);
        waitFor(() -> vehicles.getAdapter() != null && vehicles.getAdapter().getCount() == 1);
        vehicles.performItemClick(vehicles.getAdapter().getView(0, null, vehicles), 0, 0);
        // Choosing the vehicle writes a History entry on the account; waiting for that entry makes
        // sure the choice is stored before the next submit.
        waitFor(() -> server.store.account("UserId", "1001").data.has("History"));
        quick.findViewById(R.id.quickInquiryBtn).performClick();
        assertEquals("请选择品质类型", ShadowToast.getTextOfLatestToast());

        android.widget.RadioGroup quality = quick.findViewById(R.id.qualityRadioGroup);
        ((android.widget.RadioButton) quality.getChildAt(0)).setChecked(true);
        // With both a vehicle and a quality, the form is sent and the list screen opens with
        // status 2; the stored enquiry keeps the quality label and the vehicle name.
        quick.findViewById(R.id.quickInquiryBtn).performClick();
        Intent list = waitForStarted(home, EnquiryListActivity.class);
        assertEquals(2, list.getIntExtra("status", 0));
        JsonObject sent = server.store.list("myQuickEnquiries").get(0).getAsJsonObject();
        assertEquals("原厂件", sent.get("type").getAsString());
        assertEquals("雷凌 2019款 1.2T", sent.get("vehicleName").getAsString());
    }

    /** Taps the item of the grid inside the first row of the list. */
    private static void tapInFirstRow(ListView list, int item) {
        // getView inflates a new row instead of using the one on screen, so the tap works only
        // because the adapter sets the grid's click listener as it builds each row.
        android.widget.GridView grid = list.getAdapter().getView(0, null, list).findViewById(R.id.brandsGrid);
        grid.performItemClick(grid.getAdapter().getView(item, null, grid), item, item);
    }

    @Test
    public void aVehicleChosenFromTheCatalogueComesBackWithItsBrand() throws Exception {
        login("supplier01", "123456");
        ChooseVehicleActivity choose = Robolectric.buildActivity(ChooseVehicleActivity.class).setup().get();
        ListView brands = choose.findViewById(R.id.brandListView);
        // The hot brands, then the brands by letter: B, G, J, S.
        waitFor(() -> brands.getAdapter().getCount() == 5);
        tapInFirstRow(brands, 0);
        ListView series = choose.findViewById(R.id.seriesListView);
        waitFor(() -> series.getAdapter().getCount() == 1);
        tapInFirstRow(series, 0);
        ListView vehicles = choose.findViewById(R.id.modelListView);
        waitFor(() -> vehicles.getAdapter().getCount() == 1);
        vehicles.performItemClick(vehicles.getAdapter().getView(0, null, vehicles), 0, 0);
        // The model tap sets a result Intent that holds the vehicle id and its brand id.
        Intent chosen = org.robolectric.Shadows.shadowOf(choose).getResultIntent();
        assertEquals("V1001", chosen.getStringExtra("vehicleId"));
        assertEquals("11", chosen.getStringExtra("brandId"));
    }

    @Test
    public void aBrandThenItsSeriesYearAndStyleArePicked() throws Exception {
        login("supplier01", "123456");
        PickBrandDialogActivity brands = Robolectric.buildActivity(PickBrandDialogActivity.class).setup().get();
        android.widget.GridView grid = brands.findViewById(R.id.brandGrid);
        waitFor(() -> grid.getAdapter().getCount() == 3);
        // Picking the second of three brands and confirming returns that brand as a parcelable
        // AppBrands.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        brands.findViewById(R.id.confirmBtn).performClick();
        com.valsadex.supplier.model.AppBrands brand = (com.valsadex.supplier.model.AppBrands) org.robolectric.Shadows.shadowOf(brands)
                .getResultIntent().getParcelableExtra(PickBrandDialogActivity.INTENT_RESULT_BRAND);
        assertEquals("广汽丰田", brand.getName());

        PickModelDialogActivity models = Robolectric.buildActivity(PickModelDialogActivity.class,
                new Intent().putExtra(PickModelDialogActivity.INTENT_PARAMS_BRAND_ID, brand.getId())).setup().get();
        // For each of the series, year and style lists, the test waits for its single row and taps
        // it, which fills the next list.
        for (int list : new int[]{R.id.seriesListView, R.id.yearListView, R.id.styleListView}) {
            ListView rows = models.findViewById(list);
            waitFor(() -> rows.getAdapter().getCount() == 1);
            rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        }
        Intent picked = org.robolectric.Shadows.shadowOf(models).getResultIntent();
        assertEquals("雷凌", picked.getStringExtra(PickModelDialogActivity.INTENT_RESULT_SERIES));
        assertEquals("2019", picked.getStringExtra(PickModelDialogActivity.INTENT_RESULT_YEAR));
        assertEquals("V2001", picked.getStringExtra(PickModelDialogActivity.INTENT_RESULT_MODEL_ID));
    }

    @Test
    public void aScannedVinThatIsNotRecognisedIsTypedOnTheManualScreen() throws Exception {
        login("supplier01", "123456");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.tabInquiry).performClick();
        home.findViewById(R.id.scanBtn1).performClick();
        Intent scan = waitForStarted(home, com.ocr.camera.CameraActivity.class);

        com.ocr.camera.CameraActivity camera = Robolectric.buildActivity(com.ocr.camera.CameraActivity.class, scan).setup().get();
        // The test taps the first child of the camera screen's first content child, which starts
        // the capture activity for a result.
        ViewGroup buttons = (ViewGroup) camera.findViewById(android.R.id.content);
        ((ViewGroup) buttons.getChildAt(0)).getChildAt(0).performClick();
        Intent capture = org.robolectric.Shadows.shadowOf(camera).getNextStartedActivityForResult().intent;
        // The capture returns RESULT_OK with no data, and the recognition result is the empty
        // string.
        org.robolectric.Shadows.shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        org.robolectric.shadows.ShadowActivity engine = org.robolectric.Shadows.shadowOf(camera);
        assertEquals("", engine.getResultIntent().getStringExtra("RecogResult"));

        // The camera's result is handed to the home screen by hand; an empty result sends it to
        // the manual VIN screen.
        org.robolectric.Shadows.shadowOf(home).receiveResult(scan, engine.getResultCode(), engine.getResultIntent());
        Intent manual = waitForStarted(home, OCRResultActivity.class);
        OCRResultActivity typed = Robolectric.buildActivity(OCRResultActivity.class, manual).setup().get();
        ViewGroup letters = typed.findViewById(R.id.inputLayout);
        String vin = "LSVAU0335J1234567";
        // Each input box gets one character; more than 17 boxes would make substring throw.
        for (int i = 0; i < letters.getChildCount(); i++) {
            ((EditText) letters.getChildAt(i)).setText(vin.substring(i, i + 1));
        }
        typed.findViewById(R.id.confirmBtn).performClick();
        org.robolectric.shadows.ShadowActivity entry = org.robolectric.Shadows.shadowOf(typed);
        // The typed VIN goes back to the home screen, which searches it and lists two vehicles.
        org.robolectric.Shadows.shadowOf(home).receiveResult(manual, entry.getResultCode(), entry.getResultIntent());
        ListView vehicles = home.findViewById(R.id.vehicleResultLy);
        waitFor(() -> vehicles.getAdapter() != null && vehicles.getAdapter().getCount() == 2);
    }
}
