// Stand-in for the RongCloud IM SDK (not served by the registry; its cloud cannot be had): an IM push: who it is from and what it says.
package io.rong.push.notification;

public class PushNotificationMessage {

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
}
