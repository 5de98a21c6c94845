// Stand-in for the RongCloud IM SDK (not served by the registry; its cloud cannot be had): where a push came from.
package io.rong.push;

public enum PushType {
    RONG
}
