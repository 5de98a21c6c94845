/*
 * Displays read-only rows for replied parts, each with name, type, remark, quantity, price, unit
 * and a stock label. setParts replaces the list and redraws. getView looks up the row's part and
 * builds a ViewHolder, setting its fields directly, only when it inflates a new row. It then fills
 * every text for the part.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.model.RepliedPartModel;

import java.util.ArrayList;

public class RepliedPartsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<RepliedPartModel> parts;

    public RepliedPartsAdapter(Context context) {
        this.context = context;
    }

    public void setParts(ArrayList<RepliedPartModel> parts) {
        this.parts = parts;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, as before setParts is called, gives zero rows.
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
        // The position stays inside the list because getCount reports the list's size.
        RepliedPartModel part = (RepliedPartModel) getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.ly_replied_part_item, null);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.nameText);
            viewHolder.sourceTypeText = (TextView) convertView.findViewById(R.id.sourceTypeText);
            viewHolder.remarkText = (TextView) convertView.findViewById(R.id.remarkText);
            viewHolder.quantityText = (TextView) convertView.findViewById(R.id.quantityText);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.priceText);
            viewHolder.unitText = (TextView) convertView.findViewById(R.id.unitText);
            viewHolder.stockTypeText = (TextView) convertView.findViewById(R.id.stockTypeText);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.nameText.setText(part.getGoodsName());
        // Type and remark each get a fixed caption in front; string concatenation prints a null
        // value as the text "null".
        viewHolder.sourceTypeText.setText("类别："+part.getType());
        viewHolder.remarkText.setText("备注："+part.getRemark());
        // For example, quantity 3 and price 12.5 show as "x 3" and "¥12.5".
        viewHolder.quantityText.setText("x " +part.getQuantity());
        viewHolder.priceText.setText("¥"+part.getPrice());
        viewHolder.unitText.setText(" / "+part.getUnit());
        // Reserve parts show the order label with the reserve day count, so 7 days gives "订货 7天";
        // all other parts show the in-stock label.
        viewHolder.stockTypeText.setText(part.isReserve()?("订货 " +part.getReserveDay()+"天"):"现货");
        return convertView;
    }

    private class ViewHolder {
        TextView nameText;
        TextView sourceTypeText;
        TextView remarkText;
        TextView quantityText;
        TextView priceText;
        TextView unitText;
        TextView stockTypeText;
    }
}
