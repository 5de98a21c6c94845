/*
 * Lists set-top records, one row each with the brand name, a date range and a position, taken from
 * a list the caller replaces through setRecords. Rows are recycled: the first inflation stores the
 * three text views in a holder kept in the view's tag, and each later bind only rewrites their
 * text.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.model.SetTopRecordModel;

import java.util.ArrayList;

public class SettopRecordListAdapter extends BaseAdapter{
    private Context mContext;
    private ArrayList<SetTopRecordModel> records;

    public SettopRecordListAdapter(Context context){
        mContext = context;
    }

    public void setRecords(ArrayList<SetTopRecordModel> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, as before setRecords is first called, shows no rows.
        return records != null ? records.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        SetTopRecordModel record = (SetTopRecordModel) getItem(i);

        ViewHolder holder;
        // Only a fresh view pays for inflation and the view lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.settop_record_list_item, null);
            holder.titleText = convertView.findViewById(R.id.titleText);
            holder.positionText = convertView.findViewById(R.id.positionText);
            holder.timeText = convertView.findViewById(R.id.timeText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.setRecord(record);
        return convertView;
    }

    private class ViewHolder {
        TextView titleText, timeText, positionText;

        public void setRecord(SetTopRecordModel record) {
            titleText.setText(record.getPricingBrandName());
            // The trade and end dates are joined with a spaced dash, so A and B read A - B; a null
            // date prints as null.
            timeText.setText(record.getTradeDate() + " - " + record.getEndDate());
            positionText.setText(record.getPosition());
        }
    }
}
