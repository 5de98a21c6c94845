package com.valsadex.supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zhihu.matisse.Matisse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

public class RepairJobsTest extends JobTestBase {

    /** A photo chosen in the picker the screen opened for the request code, once uploaded. */
    private static void pickPhoto(Activity screen, int requestCode) throws Exception {
        File photo = new File(screen.getCacheDir(), "car.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        ReflectionHelpers.callInstanceMethod(screen, "onActivityResult", ClassParameter.from(int.class, requestCode),
                ClassParameter.from(int.class, Activity.RESULT_OK),
                ClassParameter.from(Intent.class, new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths)));
    }

    @Test
    public void aCustomerVehicleIsRegisteredAndItsPartsAreSentAsAnEnquiry() throws Exception {
        login("supplier01", "123456");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.repairsBtn).performClick();
        RepairsRecordActivity book = Robolectric.buildActivity(RepairsRecordActivity.class,
                waitForStarted(home, RepairsRecordActivity.class)).setup().get();
        book.findViewById(R.id.addBtn).performClick();
        AddCarInfoActivity add = Robolectric.buildActivity(AddCarInfoActivity.class,
                waitForStarted(book, AddCarInfoActivity.class)).setup().get();
        // The contact is filled in from the shop, then the brand is picked.
        Intent pick = waitForStarted(add, PickBrandDialogActivity.class);
        assertEquals("13800138000", ((EditText) add.findViewById(R.id.cellphoneEdit)).getText().toString());
        PickBrandDialogActivity brands = Robolectric.buildActivity(PickBrandDialogActivity.class, pick).setup().get();
        GridView grid = brands.findViewById(R.id.brandGrid);
        waitFor(() -> grid.getAdapter().getCount() == 3);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        brands.findViewById(R.id.confirmBtn).performClick();
        shadowOf(add).receiveResult(pick, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());

        ((EditText) add.findViewById(R.id.vinEdit)).setText("LSVAU0335J1234567");
        ((EditText) add.findViewById(R.id.licenceNumEdit)).setText("沪A12345");
        add.findViewById(R.id.saveBtn).performClick();
        assertEquals(add.getString(R.string.toast_invalid_vehicle_img), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        pickPhoto(add, 205);
        GridView photos = add.findViewById(R.id.imgsLayout);
        waitFor(() -> photos.getAdapter().getCount() >= 1);
        GridView parts = add.findViewById(R.id.partsLayout);
        ((EditText) parts.getAdapter().getView(0, null, parts).findViewById(R.id.partsEdit)).setText("前刹车片");
        add.findViewById(R.id.inquiryBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent send = waitForStarted(add, InquiryDialogActivity.class);
        JsonObject vehicle = server.store.list("vehicles").get(0).getAsJsonObject();
        assertEquals("沪A12345", vehicle.get("License").getAsString());

        InquiryDialogActivity dialog = Robolectric.buildActivity(InquiryDialogActivity.class, send).setup().get();
        GridView items = dialog.findViewById(R.id.partsLayout);
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 1);
        dialog.findViewById(R.id.submitBtn).performClick();
        assertEquals("请选择询价配件", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((CheckBox) items.getAdapter().getView(0, null, items).findViewById(R.id.nameCheck)).setChecked(true);
        dialog.findViewById(R.id.submitBtn).performClick();
        waitFor(dialog::isFinishing);
        // Sent to every other supplier, and kept as the shop's own enquiry for their quotes.
        JsonObject sent = server.store.list("enquiries").get(3).getAsJsonObject();
        assertEquals("1002", sent.get("SupplierId").getAsString());
        assertEquals("前刹车片", sent.getAsJsonArray("Items").get(0).getAsJsonObject().get("GoodsName").getAsString());
        assertEquals(sent.get("FromOrderId"), server.store.list("myEnquiries").get(1).getAsJsonObject().get("PricingOrderId"));
    }
}
