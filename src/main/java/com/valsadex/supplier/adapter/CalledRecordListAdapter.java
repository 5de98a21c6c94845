/*
 * Adapts call and visit records for a ListView. Each row shows the user name, region and creation
 * time, plus a call button. A tap on that button is handed, with the row's record, to the listener
 * the host set, so the dialling is up to the host. Rows are recycled through a ViewHolder kept in
 * the view's tag.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.model.CalledRecord;

import java.util.ArrayList;

/**
 * Lists call and visit records with the customer, region and time; the call button dials back.
 */
public class CalledRecordListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<CalledRecord> records;
    /**
     * Null until the host sets it. Taps before then are ignored.
     */
    private OnCallButtonClickListener onCallButtonClickListener;

    public CalledRecordListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the caller's list and redraws. Passing null shows no rows.
     */
    public void setRecords(ArrayList<CalledRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    /**
     * The host receives the tapped row's CalledRecord and decides what the call button does.
     */
    public interface OnCallButtonClickListener {
        void onCallButtonClicked(CalledRecord record);
    }

    public void setOnCallButtonClickListener(OnCallButtonClickListener listener) {
        onCallButtonClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem is only called for positions below the list
        // size.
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
        final CalledRecord item = (CalledRecord) getItem(i);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated and looked up once per row view. Recycled views take their holder from the
            // tag.
            convertView = View.inflate(mContext, R.layout.ly_called_record_list_item, null);
            holder.userNameText = convertView.findViewById(R.id.userNameText);
            holder.regionText = convertView.findViewById(R.id.regionText);
            holder.timeText = convertView.findViewById(R.id.timeText);
            holder.callBtn = convertView.findViewById(R.id.callBtn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.userNameText.setText(item.getUserName());
        holder.regionText.setText(item.getFullRegionName());
        holder.timeText.setText(item.getCreateTime());
        // A new listener is set on each bind, so a recycled row's button always reports the record
        // it now shows. The null check happens at tap time, so a listener set later still takes
        // effect.
        holder.callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCallButtonClickListener != null) {
                    onCallButtonClickListener.onCallButtonClicked(item);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView userNameText, regionText, timeText, callBtn;
    }
}
