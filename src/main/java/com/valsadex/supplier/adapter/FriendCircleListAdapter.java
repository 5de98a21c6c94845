/*
 * Feeds a ListView of social-feed posts, each row showing the author, text, a picture grid, likes
 * and a nested comments grid, and turns taps into calls on one registered
 * OnFriendCircleEventsListener. Rows are recycled through a ViewHolder kept in the view's tag, and
 * getView rebinds it with setModel on every call, so any per-row state has to be reset there.
 * Apart from removeItemAt, the adapter changes no data: liking, commenting and deleting are passed
 * to the listener with the post's current index in dataList. A visible change after those taps
 * therefore comes only from the caller updating the list and refreshing.
 */
package com.valsadex.supplier.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.application.Preferences;
import com.valsadex.supplier.model.FriendCircleModel;
import com.valsadex.supplier.model.FriendsCircleCommentList;
import com.valsadex.supplier.utils.ViewUtil;
import com.valsadex.supplier.view.DialogUtil;
import com.valsadex.supplier.view.MyGridView;
import com.valsadex.supplier.view.roundedImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FriendCircleListAdapter extends BaseAdapter {

    /**
     * Held as an Activity; it inflates the rows and is handed to DialogUtil for the confirm dialog
     * and to ViewUtil for the soft keyboard.
     */
    private Activity context;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Used only for the author logo: the same default drawable stands in while loading, on failure
     * and for an empty URI, and images are cached in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.supplier_default)
            .showImageOnFail(R.drawable.supplier_default)
            .showImageForEmptyUri(R.drawable.supplier_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
    /**
     * Kept by reference, not copied, so removeItemAt removes from the caller's own list; every
     * click also looks up a post's index here.
     */
    private ArrayList<FriendCircleModel> dataList;
    private OnFriendCircleEventsListener onFriendCircleEventsListener;

    public FriendCircleListAdapter(Activity context) {
        this.context = context;
    }

    /**
     * Swaps in a new list and redraws; null is allowed and gives an empty list through getCount.
     */
    public void setDataList(ArrayList<FriendCircleModel> dataList) {
        this.dataList = dataList;
        this.notifyDataSetChanged();
    }

    public void setOnFriendCircleEventsListener(OnFriendCircleEventsListener onFriendCircleEventsListener) {
        this.onFriendCircleEventsListener = onFriendCircleEventsListener;
    }

    @Override
    public int getCount() {
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the post's own id, so row ids follow the posts rather than their positions.
        return ((FriendCircleModel) getItem(position)).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FriendCircleModel model = (FriendCircleModel) getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ly_friend_circle_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding on every call, not only when the row is created, keeps a recycled row from
        // showing the previous post.
        holder.setModel(model);
        return convertView;
    }

    /**
     * Removes the post at position and refreshes. A null list or a position at or past the size is
     * ignored; for example, with 3 posts removeItemAt(3) does nothing and removeItemAt(2) drops
     * the last one.
     */
    public void removeItemAt(int position) {
        if (dataList != null && dataList.size() > position) {
            dataList.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Callbacks for every action the adapter does not handle itself. Each int position is
     * dataList.indexOf(model) taken when the tap happens, so it is -1 once the post is no longer
     * in the list.
     */
    public interface OnFriendCircleEventsListener {
        void onLogoImageClicked(FriendCircleModel model);

        void onOnlineButtonClicked(FriendCircleModel model);

        void onCallButtonClicked(FriendCircleModel model);

        void onPraiseButtonClicked(FriendCircleModel model, int position);

        void onCommentButtonClicked(FriendCircleModel model, String comment, FriendsCircleCommentList replyComment, int position);

        void onDeleteButtonClicked(FriendCircleModel model, int position);

        void onCommentDeleteClicked(FriendsCircleCommentList comment, int position);
    }

    /**
     * Caches one row's views, acts as the click handler for all of its buttons, and reads the post
     * it currently shows from model.
     */
    private class ViewHolder implements View.OnClickListener {

        RoundedImageView logoImg;
        ImageView markImg;
        TextView nameText;
        TextView contentText;
        MyGridView picturesGrid;
        ImageView onlineBtn;
        ImageView callBtn;
        ImageView optionsBtn;
        LinearLayout optionsButtons;
        TextView praiseBtn;
        TextView commentBtn;
        TextView deleteBtn;
        TextView commentSendBtn;
        TextView praiseNamesText;
        MyGridView commentGrid;
        TextView timeText;
        View convertView;
        LinearLayout commentInput;
        EditText commentEdit;
        private FriendCircleModel model;
        /**
         * The comment being replied to, or null for a top-level comment; set by showCommentInput
         * and sent with onCommentButtonClicked. It is not cleared after sending, only replaced on
         * the next showCommentInput call.
         */
        FriendsCircleCommentList replyComment;
        /**
         * Created once per row and refilled in setModel, so a recycled row keeps using the same
         * comments adapter.
         */
        FriendCircleCommentsAdapter commentsAdapter;

        public ViewHolder(View convertView) {
            this.convertView = convertView;
            logoImg = convertView.findViewById(R.id.logoImg);
            nameText = convertView.findViewById(R.id.nameText);
            contentText = convertView.findViewById(R.id.contentText);
            onlineBtn = convertView.findViewById(R.id.onlineBtn);
            callBtn = convertView.findViewById(R.id.callBtn);
            markImg = convertView.findViewById(R.id.markImg);
            picturesGrid = convertView.findViewById(R.id.picturesGrid);
            optionsBtn = convertView.findViewById(R.id.optionsBtn);
            praiseBtn = convertView.findViewById(R.id.praiseBtn);
            commentBtn = convertView.findViewById(R.id.commentBtn);
            praiseNamesText = convertView.findViewById(R.id.praiseNamesText);
            commentGrid = convertView.findViewById(R.id.commentsGrid);
            timeText = convertView.findViewById(R.id.timeText);
            deleteBtn = convertView.findViewById(R.id.deleteBtn);
            optionsButtons = convertView.findViewById(R.id.optionButtons);
            commentInput = convertView.findViewById(R.id.commentInput);
            // Looked up inside commentInput rather than the whole row, so both ids have to sit
            // under that container.
            commentEdit = commentInput.findViewById(R.id.commentEdit);
            commentSendBtn = commentInput.findViewById(R.id.commentSendBtn);
            commentsAdapter = new FriendCircleCommentsAdapter(context);
            commentGrid.setAdapter(commentsAdapter);
            commentGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final FriendsCircleCommentList comment = (FriendsCircleCommentList) commentsAdapter.getItem(position);
                    // Own comments can be deleted; others' comments open a reply input
                    if (Preferences.getUserInfo().uid.equals(String.valueOf(comment.getUserId()))) {
                        // The post's index is computed when the dialog is confirmed, not when the
                        // comment was tapped, so a list change in between is taken into account.
                        DialogUtil.showConfirmAlertDialog(context, "要删除您的这条评论吗？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (onFriendCircleEventsListener != null) {
                                    onFriendCircleEventsListener.onCommentDeleteClicked(comment, dataList.indexOf(model));
                                }
                            }
                        });
                    } else {
                        showCommentInput("回复" + comment.getUserName(), comment);
                    }
                }
            });
            logoImg.setOnClickListener(this);
            onlineBtn.setOnClickListener(this);
            callBtn.setOnClickListener(this);
            optionsBtn.setOnClickListener(this);
            praiseBtn.setOnClickListener(this);
            commentBtn.setOnClickListener(this);
            // Set once here; setModel fetches it back by casting the grid's getAdapter.
            MultiPicturesAdapter picturesAdapter = new MultiPicturesAdapter(context);
            picturesGrid.setAdapter(picturesAdapter);
            deleteBtn.setOnClickListener(this);
            commentSendBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Looked up on each click rather than stored at bind time, so removals since binding
            // count and the result is -1 if the post is gone. Only the like, send and delete
            // callbacks use it.
            final int position = dataList.indexOf(model);
            switch (view.getId()) {
                case R.id.logoImg:
                    if (onFriendCircleEventsListener != null) {
                        onFriendCircleEventsListener.onLogoImageClicked(model);
                    }
                    break;
                case R.id.onlineBtn:
                    if (onFriendCircleEventsListener != null) {
                        onFriendCircleEventsListener.onOnlineButtonClicked(model);
                    }
                    break;
                case R.id.callBtn:
                    if (onFriendCircleEventsListener != null) {
                        onFriendCircleEventsListener.onCallButtonClicked(model);
                    }
                    break;
                case R.id.optionsBtn:
                    // Toggles the options panel; it stays open until another tap, a like,
                    // showCommentInput or a rebind closes it.
                    optionsButtons.setVisibility(optionsButtons.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    break;
                case R.id.praiseBtn:
                    optionsButtons.setVisibility(View.GONE);
                    if (onFriendCircleEventsListener != null) {
                        onFriendCircleEventsListener.onPraiseButtonClicked(model, position);
                    }
                    break;
                case R.id.commentBtn:
                    showCommentInput("评论", null);
                    break;
                case R.id.commentSendBtn:
                    ViewUtil.hideSoftInput(context);
                    commentInput.setVisibility(View.GONE);
                    // The text is read here before the field is cleared below, so the listener
                    // gets what was typed, together with replyComment (null for a top-level
                    // comment).
                    if (onFriendCircleEventsListener != null)
                        onFriendCircleEventsListener.onCommentButtonClicked(model, commentEdit.getText().toString(), replyComment, position);
                    commentEdit.setText("");
                    break;
                case R.id.deleteBtn:
                    if (onFriendCircleEventsListener != null)
                        onFriendCircleEventsListener.onDeleteButtonClicked(model, position);
                    break;
            }
        }

        private void showCommentInput(String hint, FriendsCircleCommentList replyComment) {
            // Opens the input either for a new comment (from commentBtn, replyComment null) or for
            // a reply to someone else's comment. The hint shows which, and the options panel is
            // closed so that only one of the two is visible.
            commentInput.setVisibility(View.VISIBLE);
            optionsButtons.setVisibility(View.GONE);
            ViewUtil.showSoftInput(context, commentEdit);
            commentEdit.setHint(hint);
            this.replyComment = replyComment;
        }

        public void setModel(FriendCircleModel model) {
            this.model = model;

            markImg.setVisibility(model.isSupplier() ? View.VISIBLE : View.GONE);
            imageLoader.displayImage(model.getMyPicture(), logoImg, options);
            nameText.setText(model.getUserName());
            // Content stores line breaks as <br/> tags; each one becomes a newline for the
            // TextView.
            contentText.setText(model.getContent().replace("<br/>", "\n"));
            praiseNamesText.setText(model.getFriendsCircleZanListString());
            timeText.setText(model.getCreateDate());
            // Own posts show delete and hide the online and call buttons. The call button is also
            // hidden when the mobile number is empty; for example, another user's post with an
            // empty mobile shows only the online button.
            deleteBtn.setVisibility(model.isMyself() ? View.VISIBLE : View.GONE);
            onlineBtn.setVisibility(model.isMyself() ? View.GONE : View.VISIBLE);
            callBtn.setVisibility((model.getMobile().isEmpty() || model.isMyself()) ? View.GONE : View.VISIBLE);
            praiseBtn.setText(model.isHasZan() ? "取消" : "点赞");
            // A recycled row may still have the previous post's panel or input open, so both are
            // closed on every bind.
            optionsButtons.setVisibility(View.GONE);
            commentInput.setVisibility(View.GONE);
            // Because && binds tighter than ||, this reads as (has comments) || (has likes). The
            // container shows if either exists, and each part inside is then shown on its own; for
            // example, likes with no comments shows the names and hides the comments grid.
            if (model.getFriendsCircleCommentList() != null
                    && !model.getFriendsCircleCommentList().isEmpty()
                    || !model.getFriendsCircleZanListString().isEmpty()) {
                ((View) commentGrid.getParent()).setVisibility(View.VISIBLE);
                praiseNamesText.setVisibility(model.getFriendsCircleZanListString().isEmpty() ? View.GONE : View.VISIBLE);
                commentGrid.setVisibility((model.getFriendsCircleCommentList() != null && !model.getFriendsCircleCommentList().isEmpty()) ? View.VISIBLE : View.GONE);
            } else {
                ((View) commentGrid.getParent()).setVisibility(View.GONE);
            }
            ((View) commentGrid.getParent()).requestLayout();
            // With a null comment list the adapter keeps the previous post's comments, but in that
            // case the grid is already hidden by the visibility logic above.
            if (model.getFriendsCircleCommentList() != null) {
                commentsAdapter.setComments(model.getFriendsCircleCommentList());
            }
            if (model.getPictures() != null) {
                picturesGrid.setVisibility(View.VISIBLE);
                // Columns follow the picture count: 1 picture gives 1 column, 2 to 4 give 2 (a 2x2
                // block for 4), and 5 or more give 3. An empty array also falls into the 2-column
                // branch.
                if (model.getPictures().length == 1) {
                    picturesGrid.setNumColumns(1);
                } else if (model.getPictures().length < 5) {
                    picturesGrid.setNumColumns(2);
                } else {
                    picturesGrid.setNumColumns(3);
                }
                MultiPicturesAdapter adapter = (MultiPicturesAdapter) picturesGrid.getAdapter();
                // The full picture URLs are stored separately from the displayed ones; the smart
                // set is displayed when present, otherwise the full URLs are displayed too.
                adapter.setBigPictures(model.getPictures());
                adapter.setPictures(model.getSmartPictures() == null ? model.getPictures() : model.getSmartPictures());
            } else {
                picturesGrid.setVisibility(View.GONE);
            }
            convertView.requestLayout();
        }
    }
}
