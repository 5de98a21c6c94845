/*
 * Shows one user's profile and friend state. initData reads the user id from the intent, sets the
 * add button from the local friend table, and requests the profile over HTTP; OnSuccess parses it,
 * shows the name and stores the user locally. Tapping add writes the user, marked as a friend,
 * plus a friendship row for the id, then refreshes the button; chat opens a one-to-one session
 * under the shown name. HttpUtil delivers its callbacks on the main thread, so they touch views
 * directly.
 */
package com.valsadex.supplier.rongcloudim.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.rongcloudim.db.SealTalkDatabase;
import com.valsadex.supplier.rongcloudim.db.model.FriendInfo;
import com.valsadex.supplier.rongcloudim.db.model.UserInfo;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.SessionHelper;

import java.util.HashMap;

/**
 * An IM user's profile, kept in the contacts database: add as a friend, or chat.
 */
public class UserDetailActivity extends BaseActivity implements HttpUtil.HttpEventListener {

    /**
     * Passed to HttpUtil and echoed back in each callback; this screen sends a single request, so
     * the callbacks never check it.
     */
    private static final int REQUEST_PROFILE = 0x1f8;
    private static final String INTENT_PARAMS_USER_ID = "userId";

    private TextView nameText;
    private Button addFriendBtn;
    private String userId;
    private UserInfo user;

    public static void start(Context context, String userId) {
        context.startActivity(new Intent(context, UserDetailActivity.class).putExtra(INTENT_PARAMS_USER_ID, userId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
    }

    @Override
    protected void initViews() {
        nameText = findViewById(R.id.nameText);
        addFriendBtn = findViewById(R.id.addFriendBtn);
        addFriendBtn.setOnClickListener(this);
        findViewById(R.id.chatBtn).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Must be read before showFriendship, which looks this id up in the friend table.
        userId = getIntent().getStringExtra(INTENT_PARAMS_USER_ID);
        // The button reflects the local table before the network answers, so it shows the right
        // state even if the request fails.
        showFriendship();
        // sessionId comes from the base class; the timeout of -1 makes HttpUtil fall back to its
        // 15-second default.
        httpUtil = new HttpUtil(this, this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.parts-portal.example/api/sealtalk/friendship/" + userId + "/profile", params, REQUEST_PROFILE, -1);
    }

    private void showFriendship() {
        // A synchronous database read on the calling thread; any friend row for the id counts as
        // friendship, whatever it holds.
        boolean isFriend = SealTalkDatabase.getInstance(this).getFriendDao().getFriendInfoSync(userId) != null;
        addFriendBtn.setEnabled(!isFriend);
        // Disabled with the "already friends" label when a row exists, enabled with the "add as
        // friend" label otherwise.
        addFriendBtn.setText(isFriend ? "已是好友" : "加为好友");
    }

    @Override
    public void onClick(View v) {
        // user stays null until the profile request succeeds, so a tap before that, or after a
        // failed request, does nothing.
        if (v.getId() == R.id.addFriendBtn && user != null) {
            // The user row is written again with the friend flag set, then the friendship row;
            // showFriendship re-reads the table, so the button turns disabled.
            user.setIsFriend(true);
            SealTalkDatabase database = SealTalkDatabase.getInstance(this);
            database.getUserDao().insertUser(user);
            FriendInfo friend = new FriendInfo();
            friend.setId(userId);
            database.getFriendDao().insertFriendShip(friend);
            showFriendship();
        } else if (v.getId() == R.id.chatBtn) {
            // Takes the name from the text view, which holds the layout's text until the profile
            // arrives.
            SessionHelper.startP2PSession(this, userId, nameText.getText().toString());
        }
    }

    @Override
    public void OnTimeOut(int requestCode) {
        showToast("请求超时");
    }

    @Override
    public void OnError(int requestCode, int status, String message) {
        showToast(message);
    }

    @Override
    public void OnSuccess(int requestCode, String json) {
        try {
            // DataParser signals data it rejects with HiDataException, and resolveDataException
            // decides how to report it.
            user = DataParser.getFriendInfo(json);
            // When the response omits the id, the intent's id is used instead, so the stored row
            // is keyed on the right user.
            if (user.getId() == null) {
                user.setId(userId);
            }
            nameText.setText(user.getName());
            SealTalkDatabase.getInstance(this).getUserDao().insertUser(user);
        } catch (HiDataException e) {
            DataParser.resolveDataException(this, e);
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        // HttpUtil calls OnComplete after every other callback, so the progress dialog closes on
        // success, error and timeout alike.
        closeProgressDlg();
    }
}
