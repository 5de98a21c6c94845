/*
 * Sets up the RongCloud IM once and connects it if a token is stored. init registers the poke
 * extension, starts RongIM with the app key, registers the four custom message types and then
 * their display templates, and finally calls LoginHelper.loginRongCloud if Preferences holds a
 * token. logout disconnects through RongIM. A single instance is built when the class loads.
 */
package com.valsadex.supplier.rongcloudim.im;

import android.content.Context;

import com.valsadex.supplier.application.Preferences;
import com.valsadex.supplier.rongcloudim.im.message.GroupApplyMessage;
import com.valsadex.supplier.rongcloudim.im.message.OrderMsgMessage;
import com.valsadex.supplier.rongcloudim.im.message.ProDescriMessage;
import com.valsadex.supplier.rongcloudim.im.message.ProPriceQuesMessage;
import com.valsadex.supplier.rongcloudim.im.plugin.PokeExtensionModule;
import com.valsadex.supplier.rongcloudim.im.provider.GroupApplyMessageProvider;
import com.valsadex.supplier.rongcloudim.im.provider.OrderMsgItemProvider;
import com.valsadex.supplier.rongcloudim.im.provider.ProDesItemProvider;
import com.valsadex.supplier.rongcloudim.im.provider.ProDesQuesItemProvider;
import com.valsadex.supplier.utils.LoginHelper;

import io.rong.imkit.RongIM;

/**
 * Starts the IM: the app's message cards, their providers and the poke plugin, then the connection
 * with the stored token.
 */
public class IMManager {

    private static final String APP_KEY = "supplier";
    private static final IMManager INSTANCE = new IMManager();

    public static IMManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The extension module is registered before RongIM.init; the templates go through
        // RongIM.getInstance(), so they come after init.
        RongIM.registerExtensionModule(new PokeExtensionModule());
        RongIM.init(context, APP_KEY);
        RongIM.registerMessageType(OrderMsgMessage.class);
        RongIM.registerMessageType(ProDescriMessage.class);
        RongIM.registerMessageType(ProPriceQuesMessage.class);
        RongIM.registerMessageType(GroupApplyMessage.class);
        RongIM.getInstance().registerMessageTemplate(new OrderMsgItemProvider());
        RongIM.getInstance().registerMessageTemplate(new ProDesItemProvider());
        RongIM.getInstance().registerMessageTemplate(new ProDesQuesItemProvider());
        RongIM.getInstance().registerConversationTemplate(new GroupApplyMessageProvider());
        // With an empty stored token, no connection is attempted here.
        if (!Preferences.getRongyunToken().isEmpty()) {
            LoginHelper.loginRongCloud(context, new LoginHelper.OnLoginSuccessListener() {
                // The listener does nothing, so init neither waits for the connection nor reacts
                // to it.
                @Override
                public void onLoginSuccess() {
                }
            });
        }
    }

    public void logout() {
        RongIM.getInstance().logout();
    }
}
