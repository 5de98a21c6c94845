/*
 * Carries an order card between chat users as six strings. encode puts them into one JSON object
 * and sends its UTF-8 bytes. The byte constructor parses those bytes and reads each key back, so
 * both sides must use the same key names. ProPriceQuesMessage reuses both directions unchanged.
 */
package com.valsadex.supplier.rongcloudim.im.message;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.model.MessageContent;

/**
 * An order card sent in a chat: title, description, payment, price, state and order id, carried as JSON.
 */
public class OrderMsgMessage extends MessageContent {

    private String title;
    private String description;
    private String paymentName;
    private String price;
    private String status;
    private String orderId;

    public OrderMsgMessage(String title, String description, String paymentName, String price, String status, String orderId) {
        this.title = title;
        this.description = description;
        this.paymentName = paymentName;
        this.price = price;
        this.status = status;
        this.orderId = orderId;
    }

    /**
     * Bytes that do not parse as JSON give an empty object, so every field becomes an empty string
     * instead of raising an error.
     */
    public OrderMsgMessage(byte[] data) {
        JSONObject json;
        try {
            json = new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            json = new JSONObject();
        }
        // optString gives an empty string for a missing key, so {"title":"A"} decodes to title A
        // and five empty strings.
        title = json.optString("title");
        description = json.optString("description");
        paymentName = json.optString("paymentName");
        price = json.optString("price");
        status = json.optString("status");
        orderId = json.optString("orderId");
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // put with a null value removes the key, so a null field is left out and decodes as an
            // empty string on the other side.
            json.put("title", title).put("description", description).put("paymentName", paymentName)
                    .put("price", price).put("status", status).put("orderId", orderId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public String getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }

    public String getOrderId() {
        return orderId;
    }
}
