/*
 * Adds a poke button to chat: titled 拍一拍, it sends the plain text 拍了拍你 to the conversation the
 * extension is showing.
 */
package com.valsadex.supplier.rongcloudim.im.plugin;

import android.app.Activity;
import android.content.Context;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * The poke button of a chat: tells the other side "拍了拍你".
 */
public class PokePlugin implements IPluginModule {

    @Override
    public String obtainTitle(Context context) {
        return "拍一拍";
    }

    @Override
    public void onClick(Activity activity, RongExtension extension) {
        // The three nulls pass no push content, no push data and no send callback.
        RongIM.getInstance().sendMessage(Message.obtain(extension.getTargetId(), extension.getConversationType(),
                TextMessage.obtain("拍了拍你")), null, null, null);
    }
}
