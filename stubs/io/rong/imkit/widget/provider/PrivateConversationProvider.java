// Stand-in for the RongCloud IM SDK (not served by the registry; its cloud cannot be had): draws a private conversation in the conversation list: its title and last message.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;

public class PrivateConversationProvider implements IContainerItemProvider {

    @Override
    public View newView(Context context, ViewGroup group) {
        return new TextView(context);
    }

    public void bindView(View v, int position, UIConversation data) {
        ((TextView) v).setText(data.getUIConversationTitle() + "\n" + RongIM.getInstance().getSummary(data.getMessageContent()));
    }
}
