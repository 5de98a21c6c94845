// Stand-in for the RongCloud IM SDK (not served by the registry; its cloud cannot be had): an IM push: who it is from and what it says.
package io.rong.push.notification;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries only the target, sender name, content and source type, while the RongCloud SDK's class
 * holds more of the push, such as its conversation type and sender id.
 */
public class PushNotificationMessage implements Parcelable {

    public enum PushSourceType {
        FROM_MESSAGE, FROM_ADMIN
    }

    private final String targetId;
    private final String targetUserName;
    private final String pushContent;
    private final PushSourceType sourceType;

    public PushNotificationMessage(String targetId, String targetUserName, String pushContent, PushSourceType sourceType) {
        this.targetId = targetId;
        this.targetUserName = targetUserName;
        this.pushContent = pushContent;
        this.sourceType = sourceType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public String getPushContent() {
        return pushContent;
    }

    public PushSourceType getSourceType() {
        return sourceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(targetId);
        out.writeString(targetUserName);
        out.writeString(pushContent);
        out.writeString(sourceType.name());
    }

    public static final Creator<PushNotificationMessage> CREATOR = new Creator<PushNotificationMessage>() {
        @Override
        public PushNotificationMessage createFromParcel(Parcel in) {
            return new PushNotificationMessage(in.readString(), in.readString(), in.readString(), PushSourceType.valueOf(in.readString()));
        }

        @Override
        public PushNotificationMessage[] newArray(int size) {
            return new PushNotificationMessage[size];
        }
    };
}
