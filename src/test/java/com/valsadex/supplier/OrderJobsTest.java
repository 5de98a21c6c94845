/*
 * Drives the supplier's order screens against the server store. One test lists orders by status
 * and ships an order from its detail; the other agrees to an after-sales return and then receives
 * its goods. Each step acts through the screen and then reads the stored order or service record
 * to see what the server kept. find and text are small readers shared by both tests.
 */
package com.valsadex.supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class OrderJobsTest extends JobTestBase {

    /**
     * Scans the named list in order and returns the first object whose field equals id, or null
     * when none does. An entry lacking the field makes get return null, and the call then throws.
     */
    private JsonObject find(String list, String key, String id) {
        for (JsonElement e : server.store.list(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void ordersAreListedByStateAndAnOrderAwaitingShipmentIsShipped() throws Exception {
        login("supplier01", "123456");
        // Status 2 selects the orders awaiting shipment; exactly one is expected.
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra("status", 2)).setup().get();
        ListView rows = list.findViewById(R.id.listView);
        waitFor(() -> rows(rows) == 1);

        // The order awaiting shipment offers shipping from its detail.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("orderId", "O20261201002")).setup().get();
        // The ship button appears only after the detail has loaded an order awaiting shipment, so
        // the test waits for it.
        waitFor(() -> detail.findViewById(R.id.dispatchBtn).isShown());
        detail.findViewById(R.id.dispatchBtn).performClick();
        DispatchDialogActivity ship = open(detail, DispatchDialogActivity.class);
        ((EditText) ship.findViewById(R.id.companyEdit)).setText("顺丰速运");
        ((EditText) ship.findViewById(R.id.shipNumEdit)).setText(" SF1234567890 ");
        // The tracking number was typed with spaces around it; the store must receive it trimmed.
        ship.findViewById(R.id.confirmBtn).performClick();
        waitFor(ship::isFinishing);
        // After shipping, the order listed under status 2 is stored with status 3.
        JsonObject order = find("orders", "OrderId", "O20261201002");
        assertEquals("3", order.get("OrderStatus").getAsString());
        assertEquals("SF1234567890", order.get("ShipOrderNumber").getAsString());
        // The shipping screen's progress dialog is closed with the answer.
        assertFalse(((AlertDialog) org.robolectric.util.ReflectionHelpers.getField(ship, "alertDialog")).isShowing());
    }

    /**
     * Agreeing moves the service record's Statu to 3, which brings up the receive button.
     * Confirming receipt moves it to 5.
     */
    @Test
    public void aReturnIsShownAgreedAndItsGoodsReceived() throws Exception {
        login("supplier01", "123456");
        AfterSalesDetailActivity detail = Robolectric.buildActivity(AfterSalesDetailActivity.class,
                new Intent().putExtra("orderId", "R3001")).setup().get();
        // Waiting on the refund text ensures the record has loaded before the agree button is
        // used.
        waitFor(() -> text(detail, R.id.priceText).equals("应退金额：¥15.00"));
        detail.findViewById(R.id.agreeBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The record is looked up once and polled in place, so these waits see only changes the
        // store makes to this same object.
        JsonObject service = find("afterSales", "ServiceOrderId", "R3001");
        waitFor(() -> service.get("Statu").getAsInt() == 3);
        waitFor(() -> detail.findViewById(R.id.receiveBtn).getVisibility() == View.VISIBLE);

        detail.findViewById(R.id.receiveBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> service.get("Statu").getAsInt() == 5);
    }
}
