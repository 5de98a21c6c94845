/*
 * Shows a grid of picture URLs, optionally followed by an add cell, with an optional delete button
 * on each picture. Thumbnails come from setPictures. Tapping one opens PicturesGalleryActivity at
 * that index, using the big pictures if set and the thumbnails otherwise. Delete taps report the
 * position to the listener, and the add cell gets no click listener here.
 */
package com.valsadex.supplier.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valsadex.supplier.PicturesGalleryActivity;
import com.valsadex.supplier.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**多张图片预览列表的数据源适配器
 */
public class MultiPicturesAdapter extends BaseAdapter{

    private Context context;
    private String[] pictures;
    /**
     * Indexed with the thumbnail's position when the gallery opens, so it must line up item for
     * item with pictures.
     */
    private String[] bigPictures;//需要用于「支持大图查看」的图片列表
    private boolean isShowAddBtn;//是否需要显示「添加（图片）」按钮
    private boolean isShowDeleteBtn;//是否需要显示「删除（图片）」按钮

    private ImageLoader imageLoader;
    private OnItemBtnsClickListener onItemBtnsClickListener;//列表项按钮的点击事件监听器

    public MultiPicturesAdapter(Context context) {
        this.context = context;

        imageLoader = ImageLoader.getInstance();
    }

    /**
     * 设置相应的图片列表数据源，此处数据源为小图
     * @param pictures
     */
    public void setPictures(String[] pictures) {
        this.pictures = pictures;
        notifyDataSetChanged();
    }

    public void setPictures(ArrayList<String> pictures) {
        if (pictures == null) {
            // A null list keeps the current pictures and does not redraw.
            return;
        }
        int size = pictures.size();
        String[] pictureArray = new String[size];
        for (int i =0; i < size; i++) {
            pictureArray[i] = pictures.get(i);
        }

        setPictures(pictureArray);
    }

    /**
     * 设置用于「支持大图查看」的图片列表，此处数据源为大图
     * @param bigPictures
     */
    public void setBigPictures(String[] bigPictures) {
        // Read only when a thumbnail is tapped, so it can be set at any time.
        this.bigPictures = bigPictures;
    }

    /**
     * 设置是否需要显示「添加（图片）」按钮
     * @param showAddBtn
     */
    public void setShowAddBtn(boolean showAddBtn) {
        // Does not call notifyDataSetChanged, so the change shows at the next redraw, such as the
        // one setPictures triggers.
        isShowAddBtn = showAddBtn;
    }

    /**
     * 设置是否需要显示「删除（图片）」按钮
     * @param showDeleteBtn
     */
    public void setShowDeleteBtn(boolean showDeleteBtn) {
        isShowDeleteBtn = showDeleteBtn;
    }

    /**
     * 列表项按钮（图片为叉*号，进行删除图片操作）的点击事件监听器
     */
    public interface OnItemBtnsClickListener {
        void onDeleteBtnClick(int position);
    }

    public void setOnItemBtnsClickListener(OnItemBtnsClickListener onItemBtnsClickListener) {
        this.onItemBtnsClickListener = onItemBtnsClickListener;
    }

    @Override
    public int getCount() {
        int count = pictures != null ? pictures.length : 0;
        // Example: three pictures with the add button shown give 4 cells, with the add cell at
        // position 3.
        return isShowAddBtn ? count + 1 : count;//需要显示「添加（图片）」按钮时，item数量 +1
    }

    @Override
    public Object getItem(int position) {
        return pictures[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        if (isShowAddBtn && position == getCount() - 1) {//需要显示「添加（图片）」按钮且当前索引值position为该有「添加（图片）」按钮的position时
            // Each cell is inflated fresh, so the listeners below capture this call's position for
            // good.
            view = View.inflate(context, R.layout.ly_add_btn, null);
        } else {
            view = View.inflate(context, R.layout.ly_friend_circle_pictures_item, null);
            ImageView pictureImg = (ImageView) view.findViewById(R.id.pictureImg);
            imageLoader.displayImage(pictures[position], pictureImg);
            pictureImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast needs the adapter to have been built with an Activity context
                    // whenever a picture can be tapped.
                    PicturesGalleryActivity.start((Activity) context, bigPictures != null ? bigPictures : pictures, position);
                }
            });

            ImageView deleteBtn = (ImageView) view.findViewById(R.id.deleteBtn);
            deleteBtn.setVisibility(isShowDeleteBtn ? View.VISIBLE : View.GONE);
            if (isShowDeleteBtn) {
                deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemBtnsClickListener != null) {
                            // Only the position is passed; the adapter removes nothing itself, and
                            // the grid changes only when setPictures gets new data.
                            onItemBtnsClickListener.onDeleteBtnClick(position);
                        }
                    }
                });
            }
        }
        return view;
    }
}
