/*
 * Drives the repair book end to end against the test server that JobTestBase holds in server. Each
 * test logs in, builds screens with Robolectric, taps views and then waits on the JSON kept in
 * server.store. The first test edits a vehicle's contact and one repair record, then adds a
 * record. The second registers a customer vehicle and sends its parts as an enquiry, which another
 * supplier then answers. Screens started by a tap are picked up with open or waitForStarted, and
 * results between them are handed back by hand, so the steps must run in the order written.
 */
package com.valsadex.supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;


public class RepairJobsTest extends JobTestBase {

    @Test
    public void aVehiclesContactAndRepairRecordsAreEditedAndAdded() throws Exception {
        login("supplier01", "123456");
        // Built directly rather than reached from the home screen; the wait below expects exactly
        // one vehicle row from the server's data.
        RepairsRecordActivity book = Robolectric.buildActivity(RepairsRecordActivity.class).setup().get();
        android.widget.ListView vehicles = book.findViewById(R.id.listView);
        waitFor(() -> rows(vehicles) == 1);
        tapFirst(vehicles);
        VehicleDetailActivity detail = open(book, VehicleDetailActivity.class);
        android.widget.ListView records = detail.findViewById(R.id.listView);
        waitFor(() -> rows(records) == 1);
        // The test keeps this reference and later waits on its fields changing, so it relies on
        // the server updating the stored object in place rather than replacing it.
        JsonObject vehicle = server.store.list("vehicles").get(0).getAsJsonObject();
        // The contact opens read-only under the edit word; the first tap starts editing, the next saves.
        assertTrue(!detail.findViewById(R.id.contactEdit).isEnabled());
        assertEquals(detail.getString(R.string.btn_edit), ((android.widget.Button) detail.findViewById(R.id.saveBtn)).getText().toString());
        detail.findViewById(R.id.saveBtn).performClick();
        ((EditText) detail.findViewById(R.id.contactEdit)).setText("王师傅");
        detail.findViewById(R.id.saveBtn).performClick();
        // A wait rather than an assert, because the save is answered after the click returns.
        waitFor(() -> vehicle.get("Contact").getAsString().equals("王师傅"));

        // A record is edited: its description and parts.
        tapFirst(records);
        EditRepairsRecordActivity edit = open(detail, EditRepairsRecordActivity.class);
        // The record screen loads its description from the server, so the read-only check is made
        // only once that text has arrived.
        waitFor(() -> ((EditText) edit.findViewById(R.id.markEdit)).getText().toString().equals("常规保养"));
        assertTrue(!edit.findViewById(R.id.markEdit).isEnabled());
        assertEquals(edit.getString(R.string.btn_edit), ((android.widget.Button) edit.findViewById(R.id.saveBtn)).getText().toString());
        edit.findViewById(R.id.saveBtn).performClick();
        ((EditText) edit.findViewById(R.id.markEdit)).setText("保养并更换刹车片");
        edit.findViewById(R.id.saveBtn).performClick();
        // Read after the save click; as with the vehicle, the wait below sees the new description
        // only because the record object is changed where it lies.
        JsonObject record = vehicle.getAsJsonArray("RecordData").get(0).getAsJsonObject();
        waitFor(() -> record.get("Des").getAsString().equals("保养并更换刹车片"));

        // A new record with a photo and a part.
        detail.findViewById(R.id.addBtn).performClick();
        AddRepairsRecordActivity add = open(detail, AddRepairsRecordActivity.class);
        // Saving with no photo yet is refused with a toast asking for the exterior photo.
        add.findViewById(R.id.saveBtn).performClick();
        assertEquals("请上传外观照片", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // An enquiry asked for before the photo is refused the same way; the later plain save only saves.
        add.findViewById(R.id.inquiryBtn).performClick();
        confirm();
        assertEquals("请上传外观照片", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // After the photo is picked, the photo grid must hold at least one cell before the form is
        // filled in.
        pickPhoto(add, 0x24);
        GridView photos = add.findViewById(R.id.imgsLayout);
        waitFor(() -> photos.getAdapter().getCount() >= 1);
        ((EditText) add.findViewById(R.id.distanceEdit)).setText("60000");
        // The part name is typed into the view the adapter builds for row 0 of the parts grid.
        GridView parts = add.findViewById(R.id.partsLayout);
        ((EditText) parts.getAdapter().getView(0, null, parts).findViewById(R.id.partsEdit)).setText("雨刮片");
        add.findViewById(R.id.saveBtn).performClick();
        // The vehicle held one record, so a count of two puts the new one at index 1, where the
        // text "60000" is read back as the number 60000.0.
        waitFor(() -> vehicle.getAsJsonArray("RecordData").size() == 2);
        assertEquals(60000.0, vehicle.getAsJsonArray("RecordData").get(1).getAsJsonObject().get("Mileage").getAsDouble(), 0);
        settle();
        // Each call to getNextStartedActivity removes the intent it returns, so this loop drains
        // every screen the add screen started. It checks that none is the enquiry dialog, so the
        // refused enquiry was not sent later by the plain save.
        for (Intent next; (next = shadowOf(add).getNextStartedActivity()) != null; ) {
            assertTrue(!new android.content.ComponentName(add, InquiryDialogActivity.class).equals(next.getComponent()));
        }
    }

    @Test
    public void aCustomerVehicleIsRegisteredAndItsPartsAreSentAsAnEnquiry() throws Exception {
        login("supplier01", "123456");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.repairsBtn).performClick();
        RepairsRecordActivity book = open(home, RepairsRecordActivity.class);
        book.findViewById(R.id.addBtn).performClick();
        AddCarInfoActivity add = open(book, AddCarInfoActivity.class);
        // The contact is filled in from the shop, then the brand is picked.
        Intent pick = waitForStarted(add, PickBrandDialogActivity.class);
        // The add screen starts the brand picker by itself, and by then the phone field already
        // holds the shop's number.
        assertEquals("13800138000", ((EditText) add.findViewById(R.id.cellphoneEdit)).getText().toString());
        PickBrandDialogActivity brands = Robolectric.buildActivity(PickBrandDialogActivity.class, pick).setup().get();
        GridView grid = brands.findViewById(R.id.brandGrid);
        // Three brands come from the server; the first is picked and confirmed.
        waitFor(() -> grid.getAdapter().getCount() == 3);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        brands.findViewById(R.id.confirmBtn).performClick();
        // Robolectric does not carry a result between activities built separately, so the picker's
        // result code and intent are fed back to the add screen here.
        shadowOf(add).receiveResult(pick, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());

        ((EditText) add.findViewById(R.id.vinEdit)).setText("LSVAU0335J1234567");
        ((EditText) add.findViewById(R.id.licenceNumEdit)).setText("沪A12345");
        add.findViewById(R.id.saveBtn).performClick();
        // With a VIN and a plate but no photo, the save is refused with the vehicle-photo toast.
        assertEquals(add.getString(R.string.toast_invalid_vehicle_img), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        pickPhoto(add, 205);
        GridView photos = add.findViewById(R.id.imgsLayout);
        waitFor(() -> photos.getAdapter().getCount() >= 1);
        GridView parts = add.findViewById(R.id.partsLayout);
        ((EditText) parts.getAdapter().getView(0, null, parts).findViewById(R.id.partsEdit)).setText("前刹车片");
        // The enquiry first asks for confirmation in an AlertDialog. Its positive button leads to
        // the enquiry dialog being started and the vehicle being stored, as the next lines check.
        add.findViewById(R.id.inquiryBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent send = waitForStarted(add, InquiryDialogActivity.class);
        // Index 1 is the vehicle just added after the one already stored.
        JsonObject vehicle = server.store.list("vehicles").get(1).getAsJsonObject();
        assertEquals("沪A12345", vehicle.get("License").getAsString());

        InquiryDialogActivity dialog = Robolectric.buildActivity(InquiryDialogActivity.class, send).setup().get();
        GridView items = dialog.findViewById(R.id.partsLayout);
        // The adapter is set only once the parts load, so it is checked for null before counting.
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 1);
        dialog.findViewById(R.id.submitBtn).performClick();
        // Submitting with no part ticked is refused with a toast.
        assertEquals("请选择询价配件", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((CheckBox) items.getAdapter().getView(0, null, items).findViewById(R.id.nameCheck)).setChecked(true);
        dialog.findViewById(R.id.submitBtn).performClick();
        waitFor(dialog::isFinishing);
        // Sent to every other supplier, and kept as the shop's own enquiry for their quotes.
        JsonObject sent = server.store.list("enquiries").get(3).getAsJsonObject();
        // Index 3 is the enquiry appended after the three already stored. It goes to account 1002,
        // the other supplier, because the sender is account 1001.
        assertEquals("1002", sent.get("SupplierId").getAsString());
        assertEquals("前刹车片", sent.getAsJsonArray("Items").get(0).getAsJsonObject().get("GoodsName").getAsString());
        // The sent enquiry's FromOrderId equals the PricingOrderId of the shop's own enquiry at
        // index 1, which is the link the quotes follow back.
        assertEquals(sent.get("FromOrderId"), server.store.list("myEnquiries").get(1).getAsJsonObject().get("PricingOrderId"));
        // With no source chosen, the item's SourceType is the unrestricted value.
        assertEquals("不限", sent.getAsJsonArray("Items").get(0).getAsJsonObject().get("SourceType").getAsString());

        // The supplier it reached replies with prices, which come back to the shop as quotes.
        server.store.account("UserId", "1002").set("ExpireDay", "30");
        // The receiving account is given an expiry and one free reply before the test logs in as
        // it, so that it can reply.
        server.store.account("UserId", "1002").set("FreeReplies", 1);
        login("supplier02", "888888");
        // Replies to the enquiry with a price of 90; confirm then accepts the dialog that the
        // reply raises.
        replyWithPrice(sent.get("PricingOrderId").getAsString(), "90");
        confirm();
        // The quote lands on the shop's own enquiry at index 1, linked by the ids checked above.
        com.google.gson.JsonArray quotes = server.store.list("myEnquiries").get(1).getAsJsonObject().getAsJsonArray("Quotes");
        waitFor(() -> quotes.size() == 1);
    }
}
