/*
 * Shows a list of users as single centered lines of their names, using the platform's
 * one-text-view row layout. The caller replaces the whole list through setFriends, which redraws
 * the rows; until then the list is empty.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsadex.supplier.model.UserModel;

import java.util.ArrayList;

public class SearchFriendsListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<UserModel> friends;

    public SearchFriendsListAdapter(Context context) {
        this.context = context;
    }

    public void setFriends(ArrayList<UserModel> friends) {
        this.friends = friends;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return friends != null ? friends.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is and only a missing one is inflated. No holder is kept, so
        // the text view is looked up on every bind.
        View view = convertView;

        if (view == null) {
            view = View.inflate(context, android.R.layout.simple_list_item_1, null);
        }

        UserModel user = (UserModel) getItem(position);
        TextView textView = view.findViewById(android.R.id.text1);
        // Gravity is set on every bind, since the platform layout does not centre its text.
        textView.setGravity(Gravity.CENTER);
        textView.setText(user.getName());
        return view;
    }

}
