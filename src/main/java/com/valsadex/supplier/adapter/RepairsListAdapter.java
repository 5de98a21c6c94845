/*
 * Shows repair records as rows with a creation time and a status text. setRecords replaces the
 * list and redraws. getView inflates a row once, keeps its two text views in a tag-stored
 * ViewHolder, and rebinds them for whichever record the row now displays.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.model.RecordData;

import java.util.ArrayList;

public class RepairsListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<RecordData> records;

    public RepairsListAdapter(Context context) {
        this.context = context;
    }

    public void setRecords(ArrayList<RecordData> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An unset list yields zero rows, so getItem is not called while records is null.
        return records!=null?records.size():0;
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.repairs_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Rebinding on every call stops recycled rows from showing an earlier record.
        viewHolder.setRecord((RecordData) getItem(position));
        return convertView;
    }

    private class ViewHolder {
        private TextView timeText;
        private TextView statusText;

        public ViewHolder(View convertView) {
            timeText = (TextView) convertView.findViewById(R.id.timeText);
            statusText = (TextView) convertView.findViewById(R.id.statusText);
        }

        public void setRecord(RecordData record) {
            timeText.setText(record.getCreateTime());
            statusText.setText(record.getStatus());
        }
    }
}
