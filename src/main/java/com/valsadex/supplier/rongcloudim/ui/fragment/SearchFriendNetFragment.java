/*
 * Looks up users by name over the network and lists the matches; tapping a match opens that user's
 * detail screen unless it is the signed-in user. The search button checks the trimmed input, then
 * searchFriend hides the keyboard, shows a progress dialog and sends a GET request. The listener
 * fills the adapter with the parsed users or shows a not-found dialog, and its OnComplete closes
 * the progress dialog. The HttpUtil and its listener are built on the first search and reused by
 * every later one.
 */
package com.valsadex.supplier.rongcloudim.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valsadex.supplier.R;
import com.valsadex.supplier.adapter.SearchFriendsListAdapter;
import com.valsadex.supplier.application.Preferences;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.UserModel;
import com.valsadex.supplier.rongcloudim.ui.activity.UserDetailActivity;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.ViewUtil;
import com.valsadex.supplier.view.ClearableEditTextWithIcon;
import com.valsadex.supplier.view.DialogUtil;
import com.valsadex.supplier.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchFriendNetFragment extends Fragment {
    /**
     * Request id passed to httpUtil.get; the callbacks receive it back but none of them checks it.
     */
    private static final int REQUEST_ALL_FRIEND = 306;

    private ClearableEditTextWithIcon searchEdit;
    private ListView listView;

    private SearchFriendsListAdapter listAdapter;

    private HttpUtil httpUtil;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.activity_search_friend_net, null);

        findViews(view);

        return view;
    }

    /**
     * Sets searchEdit and listAdapter, which searchFriend and its listener read, so this must run
     * before any search.
     */
    private void findViews(View view) {
        searchEdit = (ClearableEditTextWithIcon) view.findViewById(R.id.search_friend_edit);
        searchEdit.setDeleteImage(R.mipmap.ic_cancel);
        listView = view.findViewById(R.id.listView);
        listAdapter = new SearchFriendsListAdapter(getContext());
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes the results most recently given to the adapter by
                // setFriends.
                UserModel userModel = (UserModel) listAdapter.getItem(i);
                // Compares the tapped user's id with the stored signed-in user's id; a match shows
                // a tip instead of opening the detail screen.
                if (userModel.getId().equals(Preferences.getUserInfo().UserId)) {
                    ToastHelper.showToast(getContext(), R.string.add_friend_self_tip);
                } else {
                    UserDetailActivity.start(getContext(), userModel.getId());
                }
            }
        });

        view.findViewById(R.id.searchBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = searchEdit.getText().toString().trim();
                // This check uses the trimmed text, as searchFriend does, so input of only
                // spaces sends no request.
                if (TextUtils.isEmpty(key)) {
                    ToastHelper.showToast(getContext(), "请输入好友用户名");
                } else {
                    searchFriend();
                }
            }
        });


    }

    private void searchFriend() {
        String url = "https://www.parts-portal.example/api/sealtalk/user/find";
        final String name = searchEdit.getText().toString().trim();
        // The cast requires the fragment to be hosted by an Activity.
        ViewUtil.hideSoftInput((Activity) getContext());

        // Created only once; later searches skip this block and reuse the same client and
        // listener.
        if (httpUtil == null) {
            httpUtil = new HttpUtil(getContext(), new HttpUtil.HttpEventListener() {
                @Override
                public void OnTimeOut(int requestId) {
                    ToastHelper.showToast(getContext(), "请求超时");
                }

                @Override
                public void OnError(int requestId, int errorCode, String info) {
                    ToastHelper.showToast(getContext(), info);
                }

                @Override
                public void OnSuccess(int requestId, String content) {
                    try {
                        ArrayList<UserModel> userModels = DataParser.getFriends(content);
                        if (userModels.size() == 0) {
                            // If the fragment is no longer attached, there is no context to build
                            // the dialog, so the reply is dropped.
                            if (getContext() == null) {
                                return;
                            }

                            DialogUtil.showConfirmAlertDialog(getContext(), getContext().getResources().getString(R.string.user_not_exsit) + ","
                                            + getContext().getResources().getString(R.string.user_tips)
                                    , new DialogInterface.OnClickListener() {
                                        // The button handler is empty, so tapping it only
                                        // dismisses the dialog.
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    });

                        } else {
                            listAdapter.setFriends(userModels);
                        }
                    } catch (HiDataException e) {
                        // Parse failures are handed to DataParser, which decides how to report
                        // them.
                        DataParser.resolveDataException(getContext(), e);
                    }
                }

                @Override
                public void OnComplete(int requestId) {
                    // Closes the progress dialog opened just before httpUtil.get.
                    DialogUtil.closeProgressDlg();
                }
            });
        }


        HashMap<String, Object> params = new HashMap<>();
        params.put("region", "86");
        // The session id comes from the stored user info.
        params.put("SessionId", Preferences.getUserInfo().SessionId);
        params.put("name", name);
        // Shown before the request is sent so that OnComplete has a dialog to close.
        DialogUtil.showProgressDlg(getContext());
        httpUtil.get(url, params, REQUEST_ALL_FRIEND, -1);


    }
}
