package com.valsadex.supplier.application;

public class AppConfig {

    public static final String API_DeleteMySecondHandCar = "https://www.shop.example/api/SendSecondHandCar/deleteMySecondHandCar";

    /**
     * The page that turns the chosen replies of an enquiry into an order.
     */
    public static String WEB_SubmitPricingOrder(String orderId, String replyIds) {
        return "https://www.parts-shop.example/appshop/SubmitPricingOrder.aspx?orderId=" + orderId + "&replyIds=" + replyIds;
    }
}
