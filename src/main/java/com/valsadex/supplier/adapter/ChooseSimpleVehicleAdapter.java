/*
 * Shows a flat list of vehicle names, one line per item, from the list given to setVehicles. Row
 * views are recycled through a holder stored as the view tag.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.model.SimpleVehicleModel;

import java.util.ArrayList;

public class ChooseSimpleVehicleAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SimpleVehicleModel> vehicles;

    public ChooseSimpleVehicleAdapter(Context context) {
        this.context = context;
    }

    /**
     * Passing null empties the list, since getCount then reports 0 and no row is requested.
     */
    public void setVehicles(ArrayList<SimpleVehicleModel> vehicles) {
        this.vehicles = vehicles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return vehicles != null ? vehicles.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return vehicles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleVehicleModel data = (SimpleVehicleModel) getItem(position);
        ViewHolder holder = null;
        // A new row is inflated only when no recycled view is offered; otherwise the holder from
        // its tag is reused and only the text is replaced.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.ly_simple_list_item1, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.titleText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleText.setText(data.getAmVehicleName());
        return convertView;
    }

    private class ViewHolder {
        public TextView titleText;
    }
}
