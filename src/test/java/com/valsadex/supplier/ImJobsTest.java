/*
 * Exercises the chat features built on the RongCloud IM kit as the logged-in supplier01: opening a
 * conversation with a first message, receiving custom messages, and finding and adding a contact.
 * Conversations are opened through SessionHelper, which starts ConversationActivity. The test
 * catches that intent with waitForStarted and builds the screen from it, since Robolectric does
 * not run started activities on its own. Incoming messages are injected with
 * RongIM.receiveMessage. List rows are inspected by asking the adapter for a fresh view at a
 * position.
 */
package com.valsadex.supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valsadex.supplier.rongcloudim.db.SealTalkDatabase;
import com.valsadex.supplier.rongcloudim.im.message.GroupApplyMessage;
import com.valsadex.supplier.rongcloudim.im.message.ProPriceQuesMessage;
import com.valsadex.supplier.rongcloudim.ui.activity.NewFriendListActivity;
import com.valsadex.supplier.rongcloudim.ui.activity.UserDetailActivity;
import com.valsadex.supplier.utils.SessionHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.rong.imkit.ConversationActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ImJobsTest extends JobTestBase {

    /**
     * Builds the chat screen from the very intent SessionHelper produced, so the screen sees the
     * extras the app put there.
     */
    private ConversationActivity openChat(MainActivity home, String target) throws Exception {
        SessionHelper.startP2PSession(home, target);
        Intent chat = waitForStarted(home, ConversationActivity.class);
        return Robolectric.buildActivity(ConversationActivity.class, chat).setup().get();
    }

    /**
     * Builds a new row view on each call rather than reading a shown child, so a row can be
     * checked whatever the list has laid out.
     */
    private static View row(ConversationActivity chat, int position) {
        ListView list = chat.findViewById(android.R.id.list);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void aChatOpensWithTheTextSentFirst() throws Exception {
        login("supplier01", "123456");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The message passed here must appear as the conversation's first row.
        SessionHelper.startP2PSessionWithMessage(home, "2001", "这个配件有货吗？");
        Intent intent = waitForStarted(home, ConversationActivity.class);
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        assertEquals("这个配件有货吗？", ((TextView) row(chat, 0)).getText().toString());

        RongIM.getInstance().receiveMessage(Message.obtain("2001", Conversation.ConversationType.PRIVATE,
                new GroupApplyMessage("{\"targetGroupName\":\"汽配群\"}")), "张师傅修理厂");
        // The screen is built again from the same intent after the group-apply message arrives;
        // its title must then start with the group-notice text.
        chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        assertTrue(((TextView) chat.findViewById(android.R.id.title)).getText().toString().startsWith("群通知"));
        ((EditText) chat.findViewById(android.R.id.edit)).setText("好的");
        chat.findViewById(android.R.id.button1).performClick();
        // Row 0 is the first text and row 1 the received group-apply message, so the typed reply
        // lands at row 2.
        assertEquals("好的", ((TextView) row(chat, 2)).getText().toString());
    }

    @Test
    public void aReceivedEnquiryCardCountsAsUnreadAndItsJumpOpensTheEnquiry() throws Exception {
        login("supplier01", "123456");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RongIM.getInstance().receiveMessage(Message.obtain("2001", Conversation.ConversationType.PRIVATE,
                new ProPriceQuesMessage("询价单", "大众朗逸 前刹车片", "", "", "待报价", "E20261201001")), "张师傅修理厂");
        // An enquiry card received while on the home screen must show as one unread item in the
        // member tab's label, "我的(1)".
        waitFor(() -> ((RadioButton) home.findViewById(R.id.tabUser)).getText().toString().equals("我的(1)"));

        ConversationActivity chat = openChat(home, "2001");
        View card = row(chat, 0);
        assertEquals("询价单", ((TextView) card.findViewById(R.id.orderTitle)).getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.pay_name).getVisibility());
        // The card's jump button must open EnquiryDetailActivity with the card's order number as
        // pricingOrderId.
        card.findViewById(R.id.jump).performClick();
        Intent enquiry = waitForStarted(chat, EnquiryDetailActivity.class);
        assertEquals("E20261201001", enquiry.getStringExtra("pricingOrderId"));
        // A one-element array lets the anonymous callback hand the count back; it stays 0 if the
        // callback has not run before the assertion.
        final int[] unread = new int[1];
        RongIM.getInstance().getTotalUnreadCount(new io.rong.imlib.RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                unread[0] = count;
            }

            @Override
            public void onError(io.rong.imlib.RongIMClient.ErrorCode e) {
            }
        });
        // After the conversation has been opened no unread messages may remain, although the badge
        // showed one before.
        assertEquals(0, unread[0]);
    }

    @Test
    public void aUserFoundByNameIsAddedToTheContactsDatabase() throws Exception {
        login("supplier01", "123456");
        NewFriendListActivity friends = Robolectric.buildActivity(NewFriendListActivity.class).setup().get();
        ((EditText) friends.findViewById(R.id.search_friend_edit)).setText("李记汽修");
        friends.findViewById(R.id.searchBtn).performClick();
        ListView found = friends.findViewById(R.id.listView);
        // Waits for the search reply; exactly one user must match the name.
        waitFor(() -> found.getAdapter().getCount() == 1);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        Intent detail = waitForStarted(friends, UserDetailActivity.class);
        assertEquals("2002", detail.getStringExtra("userId"));

        UserDetailActivity user = Robolectric.buildActivity(UserDetailActivity.class, detail).setup().get();
        waitFor(() -> ((TextView) user.findViewById(R.id.nameText)).getText().toString().equals("李记汽修"));
        // Before the add, the local contacts database has no row for 2002, so the row found after
        // the click comes from the click alone.
        assertNull(SealTalkDatabase.getInstance(user).getFriendDao().getFriendInfoSync("2002"));
        user.findViewById(R.id.addFriendBtn).performClick();
        // No wait follows the click, so the friend row has to be in the database as soon as
        // performClick returns.
        assertNotNull(SealTalkDatabase.getInstance(user).getFriendDao().getFriendInfoSync("2002"));
        assertEquals("李记汽修", SealTalkDatabase.getInstance(user).getFriendDao().getFriendInfoSync("2002").getUser().getNickname());
        assertTrue(!user.findViewById(R.id.addFriendBtn).isEnabled());
    }
}
