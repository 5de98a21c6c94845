// Stand-in for the RongCloud IM SDK (not served by the registry; its cloud cannot be had): a message as the chat screen shows it.
package io.rong.imkit.model;

import io.rong.imlib.model.Message;

public class UIMessage {

    private final Message message;

    public UIMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
