// Stand-in for the RongCloud IM SDK (not served by the registry; its cloud cannot be had): the base of every message's content, which travels encoded as bytes.
package io.rong.imlib.model;

public abstract class MessageContent {

    public abstract byte[] encode();
}
