/*
 * Lists the parts requested in an enquiry. Each row shows the part's OE code, name, category,
 * remark, quantity and picture, and tapping the picture opens a gallery holding just that image.
 * The adapter itself is the picture's click listener. Every bind stores the row's picture URL in
 * the image view's tag, so the one shared listener knows which picture was tapped.
 */
package com.valsadex.supplier.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.supplier.PicturesGalleryActivity;
import com.valsadex.supplier.R;
import com.valsadex.supplier.model.EnquiryPartModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class EnquiryPartsAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private ArrayList<EnquiryPartModel> parts;

    public EnquiryPartsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list and refreshes at once; a null list shows as empty.
     */
    public void setParts(ArrayList<EnquiryPartModel> parts) {
        this.parts = parts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (parts != null) {
            return parts.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return parts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EnquiryPartModel model = (EnquiryPartModel) getItem(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.ly_enquiry_part_item, null);
            viewHolder.oeText = (TextView) convertView.findViewById(R.id.oeText);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.nameText);
            viewHolder.imgView = (ImageView) convertView.findViewById(R.id.oeImg);
            viewHolder.sourceTypeText = (TextView) convertView.findViewById(R.id.sourceTypeText);
            viewHolder.remarkText = (TextView) convertView.findViewById(R.id.remarkText);
            viewHolder.quantityText = (TextView) convertView.findViewById(R.id.quantityText);
            // One listener instance serves every row. It identifies the row only through the image
            // tag set below.
            viewHolder.imgView.setOnClickListener(this);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.oeText.setText(model.getOe());
        viewHolder.nameText.setText(model.getGoodsName());
        viewHolder.sourceTypeText.setText("类别：" + model.getSourceType());
        viewHolder.remarkText.setText("备注：" + model.getRemark());
        viewHolder.quantityText.setText("x " + model.getQuantity());
        ImageLoader.getInstance().displayImage(model.getPicUrl(), viewHolder.imgView);
        // The tag is rewritten on every bind, so a recycled view points at its current row's
        // picture and not the one it showed before.
        viewHolder.imgView.setTag(model.getPicUrl());

        return convertView;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
        case R.id.oeImg:
            // Rows whose picture URL is null or empty do nothing when tapped.
            if (TextUtils.isEmpty((String) v.getTag())) {
                return;
            }
            // The context is cast to Activity, so this adapter must be created with an Activity
            // for the tap to work. The gallery gets a one-element array and starts at index 0.
            PicturesGalleryActivity.start((Activity) context, new String[]{(String) v.getTag()}, 0);
            break;
        default:
            break;
        }
    }

    private class ViewHolder {
        TextView oeText;
        TextView nameText;
        ImageView imgView;
        TextView sourceTypeText;
        TextView remarkText;
        TextView quantityText;
    }
}
