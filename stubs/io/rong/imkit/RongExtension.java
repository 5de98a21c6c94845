// Stand-in for the RongCloud IM SDK (not served by the registry; its cloud cannot be had): the chat screen's extension bar, which knows the conversation it sends to.
package io.rong.imkit;

import io.rong.imlib.model.Conversation;

public class RongExtension {

    private final String targetId;

    public RongExtension(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return Conversation.ConversationType.PRIVATE;
    }
}
