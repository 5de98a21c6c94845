/*
 * Receives igexin push callbacks and turns them into app actions. A pass-through payload is
 * decoded as UTF-8 text and split on commas into an order id and an optional type, and the type
 * picks which activity to open. When a notification arrives, the service plays a sound chosen from
 * its text, posts a RefreshEvent and adds one to a stored unread counter. When a notification is
 * clicked, it takes one from that counter. In both cases the launcher badge shows the counter plus
 * Rong IM's total unread count, or the counter alone if that query fails.
 */
package com.valsadex.supplier.GT;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.valsadex.supplier.MyEnquiryDetailActivity;
import com.valsadex.supplier.OrderDetailActivity;
import com.valsadex.supplier.R;
import com.valsadex.supplier.ReplyEnquiryActivity;
import com.valsadex.supplier.ReplyQuickEnquiryActivity;
import com.valsadex.supplier.application.Preferences;
import com.valsadex.supplier.event.RefreshEvent;
import com.valsadex.supplier.service.BackGroundMusic;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.UnsupportedEncodingException;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承 GTIntentService 接收来自个推的消息, 所有消息在线程中回调, 如果注册了该服务, 则务必要在 AndroidManifest中声明, 否则无法接受消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */

public class GTPushIntentService extends GTIntentService {

  @Override
  public void onReceiveMessageData(Context context, GTTransmitMessage msg) {

    // The activity is started as soon as the message arrives, straight from this service, so no
    // notification is shown first.
    clickMessage(msg);
  }

  @Override
  public void onReceiveClientId(Context context, String clientid) {
    Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
    Preferences.setClientId(clientid);
  }

  @Override
  public void onReceiveOnlineState(Context context, boolean online) {
  }

  @Override
  public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
  }


  @Override
  public void onNotificationMessageArrived(final Context context, GTNotificationMessage msg) {
    String content = msg.getContent();
    // getSoundName splits the content, so the notification must carry non-null text.
    playSound(getSoundName(msg.getContent()));
    EventBus.getDefault().post(new RefreshEvent(415));
    // The count comes back asynchronously, and both callbacks add one to the stored counter, so
    // each arrival adds exactly one. For example, stored 3 and Rong 5 become stored 4 and a badge
    // of 9.
    RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
      @Override
      public void onSuccess(Integer integer) {
        int unreadCount = Preferences.getUnreadCount();
        unreadCount += 1;
        Preferences.setUnreadCount(unreadCount);
        ShortcutBadger.applyCount(GTPushIntentService.this, (unreadCount + integer));
      }

      @Override
      public void onError(RongIMClient.ErrorCode e) {
        int unreadCount = Preferences.getUnreadCount();
        unreadCount += 1;
        Preferences.setUnreadCount(unreadCount);
        ShortcutBadger.applyCount(GTPushIntentService.this, unreadCount);
      }
    });

  }

  @Override
  public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    // This mirrors the arrival handler but subtracts one. For example, stored 4 and Rong 5 become
    // stored 3 and a badge of 8.
    RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
      @Override
      public void onSuccess(Integer integer) {
        int unreadCount = Preferences.getUnreadCount();
        unreadCount -= 1;
        Preferences.setUnreadCount(unreadCount);
        ShortcutBadger.applyCount(GTPushIntentService.this, (unreadCount + integer));
      }

      @Override
      public void onError(RongIMClient.ErrorCode e) {
        int unreadCount = Preferences.getUnreadCount();
        unreadCount -= 1;
        Preferences.setUnreadCount(unreadCount);
        ShortcutBadger.applyCount(GTPushIntentService.this, unreadCount);
      }
    });
  }

  private void playSound(int resId) {
    // When the speech setting in Preferences is off, nothing plays at all.
    if (!Preferences.isOpenedSpeech()) {
      return;
    }
    BackGroundMusic.start(this, resId);
  }

  /**
   * Both branches pick the reply sound for any text that contains "委托单", because a two-part split
   * needs the longer marker. For example, "新委托单号：12" gives reply, and "新订单" keeps order.
   */
  private int getSoundName(String content) {
    String[] split = content.split("委托单号：");
    int num = R.raw.order;
    if (split.length == 2) {
      num = R.raw.reply;
    } else {
      if (content.contains("委托单")) {
        num = R.raw.reply;
      }
    }

    return num;
  }


  private void clickMessage(GTTransmitMessage msg) {

    try {
      // For example, "123,1" opens ReplyEnquiryActivity for id 123, and "123" opens
      // OrderDetailActivity. String.split drops trailing empty parts, so "123,1," still gives two
      // elements.
      String[] strings = getMessage(msg).split(",");
      // Any type other than "1", "2" or "3", or a payload with more than one comma, opens nothing.
      if (strings.length == 2) {
        String orderType = strings[1];
        String orderId = strings[0];
        if (orderType.equals("1")) {
          ReplyEnquiryActivity.start(this, orderId);
        } else if (orderType.equals("2")) {
          MyEnquiryDetailActivity.start(this, orderType, orderId);
        } else if (orderType.equals("3")) {
          ReplyQuickEnquiryActivity.start(this, orderId);
        }
      } else if (strings.length == 1) {
        OrderDetailActivity.start(this, strings[0]);
      }
    } catch (UnsupportedEncodingException e) {
      // The exception is only logged, and no activity is opened.
      e.printStackTrace();
    }
  }


  private void showNotification(Context context, GTTransmitMessage msg) throws UnsupportedEncodingException {
    if (msg.getPayload() == null) return;
    Intent intent = new Intent(context, NotificationClickedReceiver.class);
    intent.putExtra("message", msg);
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    NotificationManager mNotifyManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    String title = getMessageTitle(msg);
    String message = getMessageAlert(msg);
    //创建一个Notification
    Notification.Builder builder = new Notification.Builder(context)
            .setContentTitle(title)
            .setContentText(message)
            .setSmallIcon(R.mipmap.push_small);
    builder.setContentIntent(pendingIntent);

    // Android Oreo 必须设置渠道
    if (Build.VERSION.SDK_INT >= 26) {
      String CHANNEL_ID = getPackageName();
      NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "notification", NotificationManager.IMPORTANCE_LOW);
      mNotifyManager.createNotificationChannel(notificationChannel);
      builder.setChannelId(CHANNEL_ID);
    }

    Notification mNotification = builder.build();
    mNotification.when = System.currentTimeMillis();
    mNotification.flags = Notification.FLAG_AUTO_CANCEL;
    mNotification.defaults = Notification.DEFAULT_SOUND;
    mNotifyManager.notify((int) (System.currentTimeMillis() / 1000), mNotification);
  }

  /**
   * Static so the click receiver can reuse it. It returns null instead of throwing when the text
   * is not a JSON object, but the encoding exception still reaches the caller.
   */
  public static JSONObject getMessageObject(GTTransmitMessage msg)
          throws UnsupportedEncodingException {
    try {
      return new JSONObject(getMessage(msg));
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }

  }

  /**
   * Decodes the whole payload byte array as UTF-8 and logs it with the task id. The payload must
   * not be null.
   */
  public static String getMessage(GTTransmitMessage msg)
          throws UnsupportedEncodingException {
    String message = new String(msg.getPayload(), 0, msg.getPayload().length, "UTF-8");
    Log.i("GTIntentService", "onReceiveMessageData: " + message);
    Log.i("GTIntentService", "taskId: " + msg.getTaskId());
    return message;
  }

  private String getMessageAlert(GTTransmitMessage msg)
          throws UnsupportedEncodingException {
    String message = "您有一条新消息";
    return message;
  }

  private String getMessageTitle(GTTransmitMessage msg)
          throws UnsupportedEncodingException {
    String message = "云配商城";
    return message;
  }

  @Override
  public void onReceiveServicePid(Context context, int pid) {
  }
}
