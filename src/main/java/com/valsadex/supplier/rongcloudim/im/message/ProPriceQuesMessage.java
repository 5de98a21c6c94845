package com.valsadex.supplier.rongcloudim.im.message;

/**
 * An enquiry or order card (told apart by its title) with a jump to the enquiry or the order.
 */
public class ProPriceQuesMessage extends OrderMsgMessage {

    public ProPriceQuesMessage(String title, String description, String paymentName, String price, String status, String orderId) {
        super(title, description, paymentName, price, status, orderId);
    }

    public ProPriceQuesMessage(byte[] data) {
        super(data);
    }
}
