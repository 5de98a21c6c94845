/*
 * Adds a PokePlugin to the chat extension's plugin list for private and group conversations only,
 * while leaving every lifecycle and message callback empty and supplying no emoticon tabs.
 */
package com.valsadex.supplier.rongcloudim.im.plugin;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class PokeExtensionModule implements IExtensionModule {

    @Override
    public void onInit(String s) {
    }

    @Override
    public void onConnect(String s) {
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void onReceivedMessage(Message message) {
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // Each call builds a new list holding a new PokePlugin, so no plugin instance is shared
        // between calls.
        if (conversationType ==  Conversation.ConversationType.PRIVATE
                || conversationType == Conversation.ConversationType.GROUP) {//会话类型为单聊/群聊时
            List<IPluginModule> pluginModules = new ArrayList<>();
            pluginModules.add(new PokePlugin()); //添加拍一拍插件
            return pluginModules;
        }
        // Any other conversation type gets null rather than an empty list.
        return null;
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        // Always null, so this module supplies no emoticon tab list.
        return null;
    }

    @Override
    public void onAttachedToExtension(RongExtension rongExtension) {
    }

    @Override
    public void onDetachedFromExtension() {
    }
}
