// Stand-in for the RongCloud IM SDK (not served by the registry; its cloud cannot be had): a conversation as the conversation list shows it: its title and last message.
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

public class UIConversation {

    private String title;
    private final MessageContent messageContent;

    public UIConversation(String title, MessageContent messageContent) {
        this.title = title;
        this.messageContent = messageContent;
    }

    public MessageContent getMessageContent() {
        return messageContent;
    }

    public String getUIConversationTitle() {
        return title;
    }

    public void setUIConversationTitle(String title) {
        this.title = title;
    }
}
