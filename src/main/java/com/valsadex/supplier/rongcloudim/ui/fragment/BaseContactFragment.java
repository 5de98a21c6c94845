/*
 * Lists the friends from the local database by nickname. onCreateView builds a bare ListView and
 * calls onInitView, which attaches an adapter and observes the friend list. Each change replaces
 * both the friends list and the adapter's names in the same order, keeping positions aligned, so a
 * tap at position n opens the detail of friends[n].
 */
package com.valsadex.supplier.rongcloudim.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.valsadex.supplier.rongcloudim.db.SealTalkDatabase;
import com.valsadex.supplier.rongcloudim.db.model.FriendShipInfo;
import com.valsadex.supplier.rongcloudim.ui.activity.UserDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends kept in the contacts database; a tap opens the friend's detail.
 */
public class BaseContactFragment extends Fragment {

    private ListView listView;
    /**
     * Mirrors the rows behind the adapter, in the same order; item clicks index into it, so it
     * must change together with the adapter.
     */
    private final List<FriendShipInfo> friends = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getContext());
        // Reads the host activity's intent, so the fragment must be attached; onInitView is
        // protected, so a subclass can replace this setup.
        onInitView(savedInstanceState, getActivity().getIntent());
        return listView;
    }

    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserDetailActivity.start(getContext(), friends.get(position).getUser().getId());
            }
        });
        // Observing with the view's lifecycle owner stops updates when the view is destroyed and
        // starts them again for a new view, so returning from the back stack does not pile up
        // observers.
        SealTalkDatabase.getInstance(getContext()).getFriendDao().getAllFriendListDB()
                .observe(getViewLifecycleOwner(), new Observer<List<FriendShipInfo>>() {
                    @Override
                    public void onChanged(List<FriendShipInfo> list) {
                        // Cleared before refilling, so each emission replaces the rows rather than
                        // appending; each adapter add notifies the list by default.
                        friends.clear();
                        friends.addAll(list);
                        adapter.clear();
                        for (FriendShipInfo friend : list) {
                            adapter.add(friend.getUser().getNickname());
                        }
                    }
                });
    }
}
