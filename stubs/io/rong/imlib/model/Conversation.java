// Stand-in for the RongCloud IM SDK (not served by the registry; its cloud cannot be had): conversation types.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE, GROUP, SYSTEM
    }
}
