/*
 * Shows user comments with avatar, name, star rating and text, collapsed to the first two until
 * setSpread(true) shows them all. Each getView call inflates a new row. Binding position 0 first
 * puts the longest visible comment into the first row and keeps that row's text view in a field.
 * Binding the last visible position then writes comment 0's own text back into it. The order of
 * getView calls therefore decides what the first row finally shows.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.model.EvaluationData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CommentListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<EvaluationData> comments;
    /**
     * When false, at most two comments are shown; when true, all of them are shown.
     */
    private boolean isSpread = false;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * The placeholder is used while loading, on failure and for an empty URL; images are cached in
     * memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.supplier_default)
            .showImageOnFail(R.drawable.supplier_default)
            .showImageForEmptyUri(R.drawable.supplier_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
    /**
     * This is the text view of the most recent row built for position 0, shared between getView
     * calls.
     */
    private TextView firstContentText;
    /**
     * Counts the binds of position 0 since the last setSpread call.
     */
    private int numFlushTextView = 0;
    public CommentListAdapter(Context context) {
        this.context = context;
    }
    public void setComments(ArrayList<EvaluationData> comments){
        this.comments = comments;
        notifyDataSetChanged();
    }
    /**
     * Resets the bind counter and redraws with the new row count.
     */
    public void setSpread(boolean isSpread){
        this.isSpread = isSpread;
        numFlushTextView = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(comments != null ){
            if(!isSpread){
                // For example, five comments collapsed give 2 rows, and one comment gives 1 row.
                return comments.size() > 2?2:comments.size();
            }else{
                return comments.size();
            }
        }else{
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list is set, instead of failing.
        if(comments != null ){
            return comments.get(position);
        }else{
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = View.inflate(context, R.layout.ly_comment_list_item, null);
        ImageView userLogo = (ImageView) itemView.findViewById(R.id.userLogo);
        TextView userName = (TextView) itemView.findViewById(R.id.userName);
        TextView commentText = (TextView) itemView.findViewById(R.id.commentText);
        RatingBar bar = (RatingBar) itemView.findViewById(R.id.ratingBar);
        EvaluationData data = (EvaluationData) getItem(position);
        imageLoader.displayImage(data.getDoorPictureThum100(), userLogo, options);
        userName.setText(data.getUserName());
        bar.setRating(data.getStar());
        // The first row is filled with the longest comment so it is measured at full height,
        // then reset to its own content once the last row has been bound.
        if (position == 0) {
            int maxPos = 0;
            int maxContentLength = 0;
            // Only visible comments are scanned. The strict comparison keeps the earliest comment
            // on ties, and if all content is empty, maxPos stays 0. For example, when collapsed
            // with lengths 10 and 40 plus a hidden 80, maxPos is 1, so row 0 first shows comment
            // 1's text.
            for (int i = 0; i < getCount(); i++) {
                EvaluationData ed = (EvaluationData) getItem(i);
                int length = ed.getContent().length();
                if (maxContentLength < length) {
                    maxContentLength = length;
                    maxPos = i;
                }
            }
            commentText.setText(((EvaluationData) getItem(maxPos)).getContent());
            numFlushTextView ++ ;
                firstContentText = commentText;
            } else {
            commentText.setText(data.getContent());
        }
        // With one visible comment, the first row is also the last, so its text is reset in the
        // same call; with two, binding row 1 restores row 0 to comment 0.
        if (firstContentText != null && position == (getCount() - 1)) {
            String content = ((EvaluationData) getItem(0)).getContent();
            firstContentText.setText(content);
            }
        return itemView;
    }
}
