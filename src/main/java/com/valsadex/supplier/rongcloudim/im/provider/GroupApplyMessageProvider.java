/*
 * Binds private-conversation list items and replaces the title with a group notification string
 * when the latest content is a GroupApplyMessage whose JSON data parses into
 * GroupApplyMessageData. The title is set on the UIConversation before the standard private
 * provider binds the view, so that binding already sees the new title.
 */
package com.valsadex.supplier.rongcloudim.im.provider;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valsadex.supplier.R;
import com.valsadex.supplier.rongcloudim.im.message.GroupApplyMessage;
import com.valsadex.supplier.rongcloudim.model.GroupApplyMessageData;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.PrivateConversationProvider;

/**
 * 用于单聊里接受群组邀请消息
 */
@ConversationProviderTag(centerInHorizontal = true, conversationType = "private")
public class GroupApplyMessageProvider extends PrivateConversationProvider {

    @Override
    public void bindView(View v, int position, UIConversation data) {
        if (data.getMessageContent() instanceof GroupApplyMessage) {
            GroupApplyMessage contactNtfMessage = (GroupApplyMessage) data.getMessageContent();
            // Null or empty data skips parsing, leaving the title unchanged.
            if (!TextUtils.isEmpty(contactNtfMessage.getData())) {
                try {
                    // Only a non-null result matters here; none of the parsed fields are read.
                    GroupApplyMessageData group = new Gson().fromJson(contactNtfMessage.getData(), GroupApplyMessageData.class);
                    if (group != null) {
                        data.setUIConversationTitle(v.getContext().getString(R.string.seal_conversation_notification_group));
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is only logged, so the item still binds with its original
                    // title.
                    e.printStackTrace();
                }
            }
        }
        // Runs for every message type, not only group applications, and after any title change.
        super.bindView(v, position, data);
    }
}
