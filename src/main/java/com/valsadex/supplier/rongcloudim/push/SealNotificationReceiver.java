/*
 * Handles push callbacks from the RongIM SDK: on each arriving push it saves the push in static
 * fields, plays a sound, refreshes the launcher badge and, on Android O and later, posts its own
 * notification through show(). That notification's tap sends a broadcast to
 * MySealNotificationReceiver, which reads the saved push back from the intent extras and passes it
 * to onNotificationMessageClicked. The click handler then opens the friend-request list or the
 * main screen. The static fields tie the arrival and the tap together, so show() must run after
 * they are set.
 */
package com.valsadex.supplier.rongcloudim.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.igexin.sdk.message.GTTransmitMessage;
import com.valsadex.supplier.R;
import com.valsadex.supplier.application.HiApplication;
import com.valsadex.supplier.application.Preferences;
import com.valsadex.supplier.event.SessionUnreadRefresh;
import com.valsadex.supplier.MainActivity;
import com.valsadex.supplier.rongcloudim.ui.activity.NewFriendListActivity;
import com.valsadex.supplier.service.BackGroundMusic;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import java.io.UnsupportedEncodingException;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;

public class SealNotificationReceiver extends PushMessageReceiver {

    // 通知未开启时跳转到系统设置页并返回 false
    private boolean intent(Context context) {
        // Returns true only when notifications are enabled for this app; otherwise it opens a
        // settings screen and returns false, so show() posts nothing. On O and later it opens the
        // app's details page for this package, and on Lollipop through N the notification settings
        // action with package and uid extras.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
            }
            context.startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * Posts a high-importance notification only on O and later, and only when intent() reports
     * notifications enabled.
     */
    public void show(Context context, String title, String content) {
        if (intent(context)) {
            NotificationManager mNotificationManager;
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Each call gets a fresh id from the current time, so new notifications are added
                // rather than replacing older ones; the int cast keeps only the low 32 bits, so
                // the id can be negative.
                int notifyId = (int) System.currentTimeMillis();
                String CHANNEL_ONE_NAME = "dev.voicecloud";
                String CHANNEL_ONE_ID = "16010000";
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                        CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription("");
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                // Creating a channel whose id already exists is allowed, so calling this on every
                // notification is fine; it does not reset importance or vibration the user may
                // have changed.
                mNotificationManager.createNotificationChannel(notificationChannel);
                //推送通知内容意图
                NotificationCompat.Builder nbuilder = new NotificationCompat.Builder(context, CHANNEL_ONE_ID);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    nbuilder.setSmallIcon(R.mipmap.push_larget);
                } else {
                    nbuilder.setSmallIcon(R.mipmap.push_small_trans2);
                    nbuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.push_larget));
                }

                //消息通知栏
                Intent huixinIntent = new Intent(context, MySealNotificationReceiver.class);
                // The extras carry whatever push the latest arrival stored. The request code is
                // the current time in whole seconds, and with FLAG_UPDATE_CURRENT, pushes at 5.2 s
                // and 5.9 s both map to code 5 and share one PendingIntent. The later extras then
                // replace the earlier ones.
                huixinIntent.putExtra("pushType", lastPushType);
                huixinIntent.putExtra("pushMessage", lastPushNotificationMessage);
                //PendingIntent：跳转动作包装
                PendingIntent contentIntent = PendingIntent.getBroadcast(context,
                        (int) (System.currentTimeMillis()/1000L), huixinIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                nbuilder.setContentTitle(title).setContentText(content);
                nbuilder.setAutoCancel(true);
                nbuilder.setContentIntent(contentIntent);
                mNotificationManager.notify(notifyId, nbuilder.build());
            }
        }
    }

    // 通知点击后转交给最近一次收到推送的接收器处理
    public static class MySealNotificationReceiver extends BroadcastReceiver {
        /**
         * Builds a fresh receiver just to reuse the click routing, which depends only on its
         * arguments and not on instance state.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Tapping uses the push carried in the notification's intent extras.
            PushType pushType = (PushType) intent.getSerializableExtra("pushType");
            PushNotificationMessage message = intent.getParcelableExtra("pushMessage");
            new SealNotificationReceiver().onNotificationMessageClicked(context, pushType, message);
        }
    }

    /**
     * Static so the push saved by one receiver instance is visible when show() builds the tap
     * intent; each arrival overwrites it.
     */
    public static PushNotificationMessage lastPushNotificationMessage;
    public static PushType lastPushType;

    /**
     * The sound is skipped entirely when the speech preference is off.
     */
    private void playSound(Context context, int raw) {
        if (!Preferences.isOpenedSpeech()) {
            return;
        }
        BackGroundMusic.start(context, raw);
    }

    /**
     * On O and later this posts its own notification and returns true. Below O it returns false,
     * leaving display to the SDK. The stored fields are written first, because show() reads them.
     */
    @Override
    public boolean onNotificationMessageArrived(final Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        // Keep the push so show() can put it in the custom notification's intent for a later tap.
        lastPushType = pushType;
        lastPushNotificationMessage = pushNotificationMessage;
        playSound(context, R.raw.msg);

        // The unread total arrives asynchronously, possibly after this method has returned. The
        // badge adds the locally stored count, so 3 IM unread plus 2 stored shows 5, while the
        // event carries code 415 and only the IM count.
        RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer s) {
                ShortcutBadger.applyCount(context, s + Preferences.getUnreadCount());
//      未读数变化通知
                EventBus.getDefault().post(new SessionUnreadRefresh(415, s));
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            show(context, pushNotificationMessage.getTargetUserName(), pushNotificationMessage.getPushContent());
            return true;
        }
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        // Pushes sent from the admin source get no custom routing and go straight back to the SDK.
        if (pushNotificationMessage.getSourceType().equals(PushNotificationMessage.PushSourceType.FROM_ADMIN)) {
            return false;
        }
//        10000 为好友请求的id
        if (pushNotificationMessage.getTargetId() != null && pushNotificationMessage.getTargetId().equals("10000")) {
            Intent intent = new Intent(context, NewFriendListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent main = new Intent(context, MainActivity.class);
            main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // startActivities stacks the friend list on top of MainActivity, so going back lands
            // on the main screen.
            context.startActivities(new Intent[]{main, intent});
            return true;
        }
        // For every other push the main screen opens, and false lets the SDK also run its own page
        // routing.
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // false 走融云跳转页面逻辑
        return false;
    }

    @Override
    public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
        // Only delegates to the SDK's default handling.
        super.onThirdPartyPushState(pushType, action, resultCode);
    }

    /**
     * Posts a notification with fixed title and text on the "chat" channel with id 1, so each call
     * replaces the previous one. It uses the application's NotificationManager, and the message
     * argument is not read.
     */
    private void showNotification(Context context, GTTransmitMessage message) throws UnsupportedEncodingException {
        ((NotificationManager) HiApplication.application.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(1,
                new NotificationCompat.Builder(context, "chat")
                .setContentTitle("\u6536\u5230\u4e00\u6761\u804a\u5929\u6d88\u606f")
                .setContentText("\u4eca\u5929\u4e2d\u5348\u5403\u4ec0\u4e48\uff1f").setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.push_small).setAutoCancel(true).build());
    }
}
