/*
 * Shows points records as rows with a title, a point amount and a trade date, and colors the
 * amount by its sign. setRecords swaps the list and refreshes the view. getView reuses holders
 * stored as row tags and hands binding to the holder's setRecord, which uses the adapter's context
 * to resolve the color.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.model.PointsRecordModel;

import java.util.ArrayList;

public class PointsRecordListAdapter extends BaseAdapter {

	private ArrayList<PointsRecordModel> records;
	private Context context;

	public PointsRecordListAdapter(Context context) {
		this.context = context;
	}

	public void setRecords(ArrayList<PointsRecordModel> records) {
		this.records = records;
		notifyDataSetChanged();
	}

	public int getCount() {
		if (records != null) {
			return records.size();
		}
		return 0;
	}

	public Object getItem(int position) {
		return records.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The record is fetched before the row is prepared. The records list must be non-null
		// here, which holds because getCount returns zero while it is null.
		PointsRecordModel record = (PointsRecordModel) getItem(position);
		
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.points_record_list_item, null);
			holder.titleText = (TextView) convertView.findViewById(R.id.titleText);
			holder.pointsText = (TextView) convertView.findViewById(R.id.pointsText);
			holder.timeText = (TextView) convertView.findViewById(R.id.timeText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setRecord(record);
		return convertView;
	}

	private class ViewHolder {
		TextView titleText;
		TextView pointsText;
		TextView timeText;

		public void setRecord(PointsRecordModel record) {
			titleText.setText(record.getPointTypeName());
			pointsText.setText(record.getPoints());
			timeText.setText(record.getTradeDate());
			// Points arrive as a string, so they are parsed to find the sign. "15" picks the red
			// text color, while "-15" or "0" picks the green one. A string that is not an integer
			// makes parseInt throw NumberFormatException.
			int color = Integer.parseInt(record.getPoints()) > 0 ? R.color.redText : R.color.green_7cb342;
			pointsText.setTextColor(context.getResources().getColor(color));
		}
	}
}
