// Stand-in for the RongCloud IM SDK (not served by the registry; its cloud cannot be had): the private-chat
// screen: the conversation's messages drawn by the registered providers, a text box that sends, and
// the registered modules' plugins.
package io.rong.imkit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class ConversationActivity extends Activity {

    public static final String EXTRA_TARGET_ID = "targetId";
    public static final String EXTRA_TITLE = "title";

    private String targetId;
    private View header;
    private List<Message> messages = new java.util.ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @SuppressWarnings("unchecked")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Message message = messages.get(position);
            IContainerItemProvider.MessageProvider provider = RongIM.getInstance().getMessageProvider(message.getContent());
            if (provider == null) {
                TextView text = new TextView(ConversationActivity.this);
                text.setText(RongIM.getInstance().getSummary(message.getContent()));
                return text;
            }
            View view = provider.newView(ConversationActivity.this, parent);
            provider.bindView(view, position, message.getContent(), new UIMessage(message));
            return view;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        targetId = getIntent().getStringExtra(EXTRA_TARGET_ID);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        header = RongIM.getInstance().getConversationProvider().newView(this, root);
        header.setId(android.R.id.title);
        root.addView(header);
        ListView list = new ListView(this);
        list.setId(android.R.id.list);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        final EditText input = new EditText(this);
        input.setId(android.R.id.edit);
        root.addView(input);
        Button send = new Button(this);
        send.setId(android.R.id.button1);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (input.length() > 0) {
                    RongIM.getInstance().sendMessage(Message.obtain(targetId, Conversation.ConversationType.PRIVATE,
                            TextMessage.obtain(input.getText().toString())), null, null, null);
                    input.setText("");
                    refresh();
                }
            }
        });
        root.addView(send);
        final RongExtension extension = new RongExtension(targetId);
        for (final IPluginModule plugin : RongIM.getInstance().getPluginModules(Conversation.ConversationType.PRIVATE)) {
            Button button = new Button(this);
            button.setText(plugin.obtainTitle(this));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    plugin.onClick(ConversationActivity.this, extension);
                    refresh();
                }
            });
            root.addView(button);
        }
        setContentView(root);
        refresh();
    }

    /** The conversation's title and last message, drawn by the conversation provider, above the messages. */
    private void refresh() {
        messages = RongIM.getInstance().getMessages(targetId);
        adapter.notifyDataSetChanged();
        MessageContent last = messages.isEmpty() ? TextMessage.obtain("") : messages.get(messages.size() - 1).getContent();
        RongIM.getInstance().getConversationProvider().bindView(header, 0, new UIConversation(getTitle().toString(), last));
    }
}
