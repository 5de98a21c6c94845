/*
 * Carries a product card of four strings as JSON. encode writes title, description, price and
 * imageUrl into one object as UTF-8 bytes, and the byte constructor reads the same four keys back.
 */
package com.valsadex.supplier.rongcloudim.im.message;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.model.MessageContent;

/**
 * A product a customer asks about: title, description, price and picture, carried as JSON.
 */
public class ProDescriMessage extends MessageContent {

    private String title;
    private String description;
    private String price;
    private String imageUrl;

    public ProDescriMessage(String title, String description, String price, String imageUrl) {
        this.title = title;
        this.description = description;
        this.price = price;
        this.imageUrl = imageUrl;
    }

    public ProDescriMessage(byte[] data) {
        JSONObject json;
        try {
            // Unparsable bytes yield an empty object, so all four fields become empty strings.
            json = new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            json = new JSONObject();
        }
        title = json.optString("title");
        description = json.optString("description");
        price = json.optString("price");
        // A missing key reads as an empty string, so {"price":"9"} gives price 9 and three empty
        // strings.
        imageUrl = json.optString("imageUrl");
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // put drops a null field from the object, and it comes back as an empty string.
            json.put("title", title).put("description", description).put("price", price).put("imageUrl", imageUrl);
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

    public String getPrice() {
        return price;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
