/*
 * Adapts a list of after-sales orders for a ListView. setOrders swaps the list and asks the view
 * to redraw, and getView fills a recycled or newly inflated row through a ViewHolder kept in the
 * row's tag. Tapping a row opens AfterSalesDetailActivity for that row's service order id.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsadex.supplier.AfterSalesDetailActivity;
import com.valsadex.supplier.R;
import com.valsadex.supplier.model.AfterSalesOrderModel;

import java.util.ArrayList;

/**
 * Lists returns and exchanges with their order, customer, state and refund; a row opens its detail.
 */
public class AfterSalesListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<AfterSalesOrderModel> orders;

    public AfterSalesListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list, not a copy. Later changes to that list appear only after
     * notifyDataSetChanged.
     */
    public void setOrders(ArrayList<AfterSalesOrderModel> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, before setOrders is called, shows as zero rows, so getItem is never asked
        // for a position.
        return orders != null ? orders.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return orders.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final AfterSalesOrderModel item = (AfterSalesOrderModel) getItem(i);
        ViewHolder holder;
        // A view is inflated only when none can be recycled. Its child views are looked up once
        // and kept in the tag for later binds.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.ly_after_sales_list_item, null);
            holder.orderNoText = convertView.findViewById(R.id.orderNoText);
            holder.statusText = convertView.findViewById(R.id.statusText);
            holder.userNameText = convertView.findViewById(R.id.userNameText);
            holder.priceText = convertView.findViewById(R.id.priceText);
            holder.timeText = convertView.findViewById(R.id.timeText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each bind, because a recycled view still shows the text of its
        // previous row.
        holder.orderNoText.setText("售后单号：" + item.getServiceOrderId());
        holder.statusText.setText(item.getStatusName());
        holder.userNameText.setText(item.getUserName());
        // The refund value is shown as the getter returns it, with no rounding, after "退款：￥".
        holder.priceText.setText("退款：￥" + item.getRefoundTotal());
        holder.timeText.setText(item.getLastEditDate());
        // The listener is replaced on each bind, so a tap on a recycled view opens the order of
        // the row it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AfterSalesDetailActivity.start(mContext, item.getServiceOrderId());
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView orderNoText, statusText, userNameText, priceText, timeText;
    }
}
