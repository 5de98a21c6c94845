// Stand-in for the RongCloud IM SDK (not served by the registry; its cloud cannot be had): keeps the
// conversations and messages on this device, counts the unread ones, connects by token, sends, opens
// the private-chat screen, and draws messages through the registered providers and modules. With no
// cloud, other users' messages come in through receiveMessage, which hands each to the app's push receiver.
package io.rong.imkit;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.PrivateConversationProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;
import io.rong.push.notification.PushMessageReceiver;

/**
 * Keeps every conversation and message in memory on this device and reaches no server, unlike the
 * RongCloud SDK, which sends and receives through its cloud; here, messages from other users
 * arrive only through receiveMessage.
 */
public class RongIM {

    private static final RongIM INSTANCE = new RongIM();

    private Context context;
    private String token;
    private final Map<String, List<Message>> conversations = new LinkedHashMap<>();
    private final List<Class<? extends MessageContent>> messageTypes = new ArrayList<>();
    private final Map<Class<?>, IContainerItemProvider.MessageProvider> providers = new LinkedHashMap<>();
    private final List<IExtensionModule> modules = new ArrayList<>();
    private PrivateConversationProvider conversationProvider = new PrivateConversationProvider();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String appKey) {
        INSTANCE.context = context.getApplicationContext();
        for (IExtensionModule module : INSTANCE.modules) {
            module.onInit(appKey);
        }
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        if (!INSTANCE.messageTypes.contains(type)) {
            INSTANCE.messageTypes.add(type);
        }
    }

    public static void registerExtensionModule(IExtensionModule module) {
        if (!INSTANCE.modules.contains(module)) {
            INSTANCE.modules.add(module);
        }
    }

    public void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        providers.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    public void registerConversationTemplate(PrivateConversationProvider provider) {
        conversationProvider = provider;
    }

    public PrivateConversationProvider getConversationProvider() {
        return conversationProvider;
    }

    /**
     * Any non-empty token succeeds at once, on the caller's thread, with no server check, whereas
     * the RongCloud SDK hands the token to its cloud, which refuses a token it did not issue.
     */
    public void connect(String token, RongIMClient.ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            callback.onError(RongIMClient.ErrorCode.RC_CONN_TOKEN_INCORRECT);
            return;
        }
        this.token = token;
        for (IExtensionModule module : modules) {
            module.onConnect(token);
        }
        callback.onSuccess(token);
    }

    public boolean isConnected() {
        return token != null;
    }

    public void logout() {
        token = null;
        conversations.clear();
        for (IExtensionModule module : modules) {
            module.onDisconnect();
        }
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        for (Message message : messages(targetId)) {
            message.setRead(true);
        }
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra(ConversationActivity.EXTRA_TARGET_ID, targetId);
        intent.putExtra(ConversationActivity.EXTRA_TITLE, title);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The message is only added to this device's list for its target and reaches no one, and
     * pushContent and pushData are ignored, whereas the RongCloud SDK delivers it through its
     * cloud and uses those two for the receiver's push notification.
     */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        if (callback != null) {
            callback.onAttached(message);
        }
        if (!isConnected() || !messageTypes.contains(message.getContent().getClass()) && !(message.getContent() instanceof TextMessage)) {
            if (callback != null) {
                callback.onError(message, RongIMClient.ErrorCode.NOT_CONNECTED);
            }
            return;
        }
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setRead(true);
        messages(message.getTargetId()).add(message);
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    /**
     * The receive path: keeps another user's message unread, tells the modules, and hands it to the
     * app's push receivers as the push service would.
     */
    public void receiveMessage(Message message, String senderName) {
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        messages(message.getTargetId()).add(message);
        for (IExtensionModule module : modules) {
            module.onReceivedMessage(message);
        }
        Intent intent = new Intent(PushMessageReceiver.ACTION_ARRIVED).setPackage(context.getPackageName());
        intent.putExtra("targetId", message.getTargetId());
        intent.putExtra("targetUserName", senderName);
        intent.putExtra("pushContent", getSummary(message.getContent()).toString());
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            context.sendBroadcast(new Intent(intent).setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name)));
        }
    }

    public void getTotalUnreadCount(RongIMClient.ResultCallback<Integer> callback) {
        int count = 0;
        for (List<Message> list : conversations.values()) {
            for (Message message : list) {
                if (!message.isRead()) {
                    count++;
                }
            }
        }
        callback.onSuccess(count);
    }

    public List<Message> getMessages(String targetId) {
        return new ArrayList<>(messages(targetId));
    }

    @SuppressWarnings("unchecked")
    public CharSequence getSummary(MessageContent content) {
        IContainerItemProvider.MessageProvider provider = providers.get(content.getClass());
        if (provider != null) {
            return provider.getContentSummary(content);
        }
        return content instanceof TextMessage ? ((TextMessage) content).getContent() : "";
    }

    public IContainerItemProvider.MessageProvider getMessageProvider(MessageContent content) {
        return providers.get(content.getClass());
    }

    public List<IPluginModule> getPluginModules(Conversation.ConversationType type) {
        List<IPluginModule> plugins = new ArrayList<>();
        for (IExtensionModule module : modules) {
            List<IPluginModule> list = module.getPluginModules(type);
            if (list != null) {
                plugins.addAll(list);
            }
        }
        return plugins;
    }

    private List<Message> messages(String targetId) {
        List<Message> list = conversations.get(targetId);
        if (list == null) {
            list = new ArrayList<>();
            conversations.put(targetId, list);
        }
        return list;
    }
}
