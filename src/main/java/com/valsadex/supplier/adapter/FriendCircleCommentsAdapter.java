/*
 * Renders the comments on a friend-circle post as single text rows. A top-level comment shows the
 * name, a "：" separator and the content, with the separator and content coloured. A reply shows
 * the commenter, the Chinese word for reply, the target name and the content through HTML, with
 * the connecting text and content in grey. Recycled views are reused, but the text view is looked
 * up again on each bind because no holder is kept.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.model.FriendsCircleCommentList;

import java.util.ArrayList;

public class FriendCircleCommentsAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<FriendsCircleCommentList> comments;
    public FriendCircleCommentsAdapter(Context context) {
        this.context = context;
    }

    public void setComments(ArrayList<FriendsCircleCommentList> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (comments != null) {
            return comments.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ly_circle_comment_list_item, null);
        }

        TextView nameText = (TextView) convertView.findViewById(R.id.nameText);

        FriendsCircleCommentList model = (FriendsCircleCommentList) getItem(position);

        String name = model.getUserName();
        // A positive toUserId marks a reply; zero or a negative value means a top-level comment.
        if (model.getToUserId() > 0) {
            // user-supplied parts are escaped so they cannot inject markup
            name = TextUtils.htmlEncode(String.valueOf(name)) + "<font color='#333333'> 回复 </font>"
                    + TextUtils.htmlEncode(String.valueOf(model.getToUserName())) + "<font color='#333333'>："
                    + TextUtils.htmlEncode(String.valueOf(model.getContent())) + "</font>";
            // Html.fromHtml turns the font tags into colour spans, so only the reply word and the
            // content turn grey, while both names keep the default colour.
            nameText.setText(Html.fromHtml(name));
        } else {
            // The span starts right after the name and runs to the end, covering the separator and
            // the content. For example, name "Li" and content "ok" give "Li：ok" with the colour on
            // indices 2 to 5, which is "：ok".
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.normalText));
            String newName = name + "：" + model.getContent();
            SpannableString spannableString = new SpannableString(newName);
            // The start is measured on name as it appears in newName, so a null name counts as
            // "null".
            spannableString.setSpan(foregroundColorSpan, String.valueOf(name).length(), newName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            nameText.setText(spannableString);
        }

        return convertView;
    }

}
