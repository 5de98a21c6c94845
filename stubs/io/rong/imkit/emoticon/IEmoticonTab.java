// Stand-in for the RongCloud IM SDK (not served by the registry; its cloud cannot be had): a tab of emoticons in the extension bar.
package io.rong.imkit.emoticon;

public interface IEmoticonTab {
}
