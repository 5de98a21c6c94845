/*
 * Lists category names as plain text rows, one row per category. Item ids come from the
 * categories' own ids rather than from positions, so a list view can track entries by id.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.model.AppCategoires;

import java.util.ArrayList;

public class ProductCategoryListAdapter extends BaseAdapter {
	private ArrayList<AppCategoires> categoires;
	private Context context;

	public ProductCategoryListAdapter(Context context) {
		this.context = context;
	}

	public void setCategoires(ArrayList<AppCategoires> categoires) {
		this.categoires = categoires;
		notifyDataSetChanged();
	}

	public int getCount() {
		if (categoires != null) {
			return categoires.size();
		}
		return 0;
	}

	public Object getItem(int position) {
		return categoires.get(position);
	}

	public long getItemId(int position) {
		// Ids are read through getItem, so the list must be set before any id is requested.
		return ((AppCategoires)getItem(position)).getId();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// There is no holder here, so the title view is looked up on every bind, whether the row
		// is new or recycled.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.ly_product_category_list_item, null);
		}
		TextView titleText = (TextView) convertView.findViewById(R.id.titleText);
		titleText.setText(categoires.get(position).getName());
		return convertView;
	}
}
