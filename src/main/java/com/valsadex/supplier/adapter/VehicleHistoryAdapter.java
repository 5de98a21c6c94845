/*
 * Lists vehicles from the inquiry history, each row showing an icon loaded by URL, a title and a
 * VIN. setVehicles swaps in the list and redraws it. getView inflates a row once, and a static
 * ViewHolder finds the row's child views in its constructor and is rebound to the vehicle at each
 * position.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.model.InquiryVehicleModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class VehicleHistoryAdapter extends BaseAdapter {

    private ArrayList<InquiryVehicleModel> vehicles;
    private Context context;

    public VehicleHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setVehicles(ArrayList<InquiryVehicleModel> vehicles) {
        this.vehicles = vehicles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter works before setVehicles is called.
        return vehicles != null ? vehicles.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // ListView only asks for positions below getCount, so there is no bounds check.
        return vehicles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InquiryVehicleModel vehicle = (InquiryVehicleModel) getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ly_history_vehicle_item, null);
            // The holder does the child lookups in its constructor and is stored as the tag, so
            // recycled rows skip them.
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.setVehicle(vehicle);
        return convertView;
    }


    /**
     * A static class needs no adapter state, since images go through the shared loader singleton.
     */
    public static class ViewHolder {
        private ImageView iconImg;
        private TextView nameText, vinText;

        public ViewHolder(View view) {
            iconImg = (ImageView) view.findViewById(R.id.iconImg);
            // The name is read from the layout's titleText view.
            nameText = (TextView) view.findViewById(R.id.titleText);
            vinText = (TextView) view.findViewById(R.id.vinText);
        }

        public void setVehicle(InquiryVehicleModel vehicle) {
            // The icon is requested on every bind, so a recycled row's image view is pointed at
            // the current vehicle's URL.
            ImageLoader.getInstance().displayImage(vehicle.getIconUrl(), iconImg);
            nameText.setText(vehicle.getTitle());
            vinText.setText(vehicle.getVIN());
        }
    }
}
