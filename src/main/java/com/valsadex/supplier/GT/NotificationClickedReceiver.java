/*
 * Handles the broadcast sent when a push notification is tapped. It reads the GTTransmitMessage
 * stored under the serializable "message" extra and parses its payload as JSON through
 * GTPushIntentService.getMessageObject. It then routes on the comma-separated "orderid" field, in
 * the same way as the pass-through path in GTPushIntentService.
 */
package com.valsadex.supplier.GT;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;
import com.valsadex.supplier.MyEnquiryDetailActivity;
import com.valsadex.supplier.OrderDetailActivity;
import com.valsadex.supplier.ReplyEnquiryActivity;
import com.valsadex.supplier.ReplyQuickEnquiryActivity;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class NotificationClickedReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    GTTransmitMessage message = (GTTransmitMessage) intent.getSerializableExtra("message");
    JSONObject object;
    try {
      object = GTPushIntentService.getMessageObject(message);
      // payload that is not JSON yields no object
      if (object == null) {
        return;
      }
      // A missing "orderid" gives "", which splits into one empty element; that element opens
      // nothing.
      String[] orderId = object.optString("orderid", "").split(",");
      // For example, {"orderid":"88,3"} opens ReplyQuickEnquiryActivity for 88. Type 2 also passes
      // the type string along with the id.
      if (orderId.length == 2) {
        String orderType = orderId[1];
        if (orderType.equals("1")){
          ReplyEnquiryActivity.start(context, orderId[0]);
        }else if (orderType.equals("2")){
          MyEnquiryDetailActivity.start(context, orderType, orderId[0]);
        } else if (orderType.equals("3")){
          ReplyQuickEnquiryActivity.start(context, orderId[0]);
        }
      } else if (orderId.length == 1 && !orderId[0].isEmpty()) { // 订单详情
        // A bare id such as "88" opens the order detail screen.
        OrderDetailActivity.start(context, orderId[0]);
      }


    } catch (UnsupportedEncodingException e) {
      // A decoding failure is only logged, and no screen is opened.
      e.printStackTrace();
    }
  }
}
