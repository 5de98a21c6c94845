/*
 * Shows InquiryPartModel names in a list using a row layout chosen by the caller, and can draw the
 * first row's text in red. Each row keeps its holder under the R.id.logoImg tag key and the part
 * itself as its plain tag, so code holding a row view can read the part back with getTag().
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.model.InquiryPartModel;

import java.util.ArrayList;

/**零配件（零配件名称）数据源适配器
 */
public class InquiryPartsAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<InquiryPartModel> parts;//该零配件数据源
    private int convertLayoutRes;//convertView的布局资源文件
    /**
     * Taken from the most recently inflated row and used to undo the red on rows that are rebound.
     */
    private int originColor;//原始的文本颜色
    private boolean isRedFirst = false;//是否需要第一个列表项文本显示为红色

    public InquiryPartsAdapter(Context context, int convertLayoutRes) {
        this.context = context;
        this.convertLayoutRes = convertLayoutRes;
    }

    /**
     * 设置零配件列表
     * @param parts
     */
    public void setParts(ArrayList<InquiryPartModel> parts) {
        this.parts = parts;
        notifyDataSetChanged();
    }

    /**
     * 设置第一个列表项文本是否需要显示为红色
     * @param isRedFirst
     */
    public void setRedFirst(boolean isRedFirst) {
        // Does not redraw; rows already shown change colour only when they are next bound.
        this.isRedFirst = isRedFirst;
    }

    @Override
    public int getCount() {
        return parts != null ? parts.size() : 0;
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
        InquiryPartModel part = (InquiryPartModel) getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, convertLayoutRes, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.titleText);
            // A keyed tag is used because the plain tag is overwritten with the part model further
            // down.
            convertView.setTag(R.id.logoImg, holder);
            originColor = holder.titleText.getCurrentTextColor();
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.logoImg);
        }

        if (isRedFirst && position == 0) {//若是第一个列表项文本显示为红色的需求，则在第一项增加红色
            holder.titleText.setTextColor(context.getResources().getColor(R.color.redText));
        } else {
            // Needed because a recycled view may previously have been the red first row.
            holder.titleText.setTextColor(originColor);//归位颜色
        }

        holder.titleText.setText(part.getStdPartName());

        convertView.setTag(part);//将零配件模型作为视图的tag
        return convertView;
    }

    private class ViewHolder {
        TextView titleText;//该零配件名称（标题）
    }
}
