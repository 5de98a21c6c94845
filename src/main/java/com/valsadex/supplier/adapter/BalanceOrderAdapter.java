/*
 * Adapts a list of settled orders for a ListView, one read-only row per order, with no tap action.
 * setOrders replaces the list and triggers a redraw. getView reuses a recycled row when it can,
 * keeps the row's TextViews in a ViewHolder stored in the tag, and rewrites every field for the
 * row shown.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.model.OrderDetailModel;

import java.util.ArrayList;

/**
 * Lists the orders settled through the balance with their customer, state and total.
 */
public class BalanceOrderAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<OrderDetailModel> orders;

    public BalanceOrderAdapter(Context context) {
        mContext = context;
    }

    /**
     * The adapter keeps the caller's list reference. Passing null empties the view.
     */
    public void setOrders(ArrayList<OrderDetailModel> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem is never called before setOrders.
        return orders != null ? orders.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return orders.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final OrderDetailModel item = (OrderDetailModel) getItem(i);
        ViewHolder holder;
        // The layout is inflated and its child views looked up only once per row view. Later binds
        // read them back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.ly_balance_order_list_item, null);
            holder.orderNoText = convertView.findViewById(R.id.orderNoText);
            holder.statusText = convertView.findViewById(R.id.statusText);
            holder.userNameText = convertView.findViewById(R.id.userNameText);
            holder.priceText = convertView.findViewById(R.id.priceText);
            holder.timeText = convertView.findViewById(R.id.timeText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.orderNoText.setText("订单号：" + item.getOrderId());
        holder.statusText.setText(item.getStatusName());
        holder.userNameText.setText(item.getUserName());
        // Always two decimals. For example, 12.5 becomes "￥12.50" and 3 becomes "￥3.00".
        holder.priceText.setText(String.format("￥%.2f", item.getOrderTotal()));
        // The order date string is shown as the model returns it, with no parsing.
        holder.timeText.setText(item.getOrderDate());
        return convertView;
    }

    private class ViewHolder {
        TextView orderNoText, statusText, userNameText, priceText, timeText;
    }
}
