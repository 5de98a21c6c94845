/*
 * Checks how models fill themselves from a JSONObject. A key is set only when its JSON type fits
 * the setter, and nested arrays become lists of models. Fractional numbers and detail JSON that
 * carries no order info are handled too.
 */
package com.valsadex.supplier.model;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseModelTest {

    @Test
    public void fillsByKeyAndSetterTypeAndLeavesMismatchedKeysUnset() throws Exception {
        HomeModel home = new HomeModel(new JSONObject(
                "{\"SubmitTotal\":5,\"balance\":\"12.50\",\"ExpireDay\":30,\"OrderNum\":\"7\","
                        + "\"Data\":[{\"imageUrl\":\"a.png\"}]}"));

        assertEquals(5, home.getSubmitTotal());
        assertEquals("12.50", home.getBalance());
        // A number where the setter takes a String, and a String where it takes an int: left unset.
        assertEquals("", home.getExpireDay());
        assertEquals(0, home.getOrderNum());
        assertEquals(1, home.getData().size());
        // Each element of Data becomes an AppNavigates, so the list item is cast to read its
        // imageUrl.
        assertEquals("a.png", ((AppNavigates) home.getData().get(0)).getImageUrl());
    }

    @Test
    public void aFractionalStarIsKeptAndADetailWithoutOrderInfoStillBuilds() throws Exception {
        // 4.5 keeps its fraction, and the integer 4 must still come out as 4.0f.
        assertEquals(4.5f, new AppSuppliers(new JSONObject("{\"Star\":4.5}")).getStar(), 0f);
        assertEquals(4f, new AppSuppliers(new JSONObject("{\"Star\":4}")).getStar(), 0f);
        // Only OrderItems and ReplyItems are given, so the constructor must build with no order
        // info.
        EnquiryDetailModel detail = new EnquiryDetailModel(new JSONObject("{\"OrderItems\":[],\"ReplyItems\":[]}"));
        assertEquals(0, detail.getOrderItems().size());
    }
}
