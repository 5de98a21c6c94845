/*
 * Lists trade records, each showing its trade type, date and a money amount that is red for income
 * and green for expenses. setRecords swaps in the list and redraws it, and getView reuses rows
 * through a ViewHolder that is rebound on every call.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.model.TradeRecordModel;

import java.util.ArrayList;

public class TradeRecordListAdapter extends BaseAdapter {

    private ArrayList<TradeRecordModel> records;
    private Context context;

    public TradeRecordListAdapter(Context context) {
        this.context = context;
    }

    public void setRecords(ArrayList<TradeRecordModel> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows zero rows, so the adapter can be attached before data is loaded.
        return records != null ? records.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // ListView only asks for positions below getCount, so there is no bounds check.
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TradeRecordModel record = (TradeRecordModel) getItem(position);
        ViewHolder viewHolder;
        // The three text views are looked up once per inflated row and kept in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.points_record_list_item, null);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.titleText);
            viewHolder.pointsText = (TextView) convertView.findViewById(R.id.pointsText);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.timeText);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.setRecord(record);
        return convertView;
    }

    private class ViewHolder {
        TextView titleText, pointsText, timeText;

        /**
         * Needs the adapter's context to resolve the colour resources, which is why the holder is
         * an inner class.
         */
        public void setRecord(TradeRecordModel record) {
            titleText.setText(record.getTradeType());
            timeText.setText(record.getTradeDate());
            // When both income and expenses are set, the expense text and colour override the
            // income. When neither is set, no amount is shown.
            pointsText.setText("");
            if (!TextUtils.isEmpty(record.getIncome())) {
                // An income amount gets the currency sign and the red colour.
                pointsText.setText("￥" + record.getIncome());
                pointsText.setTextColor(context.getResources().getColor(R.color.redText));
            }

            if (!TextUtils.isEmpty(record.getExpenses())) {
                // An expense amount gets a leading minus before the currency sign and the green
                // colour.
                pointsText.setText("-￥" + record.getExpenses());
                pointsText.setTextColor(context.getResources().getColor(R.color.green_7cb342));
            }
        }
    }
}
