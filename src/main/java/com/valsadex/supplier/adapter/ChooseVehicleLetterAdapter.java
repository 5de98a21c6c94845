/*
 * Shows one row per letter group, displaying that group's letters text taken from the same group
 * model the brand list uses.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.model.GroupByLetterBrandsModel;

import java.util.ArrayList;

public class ChooseVehicleLetterAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<GroupByLetterBrandsModel> letters;
    public ChooseVehicleLetterAdapter(Context context) {
        this.context = context;
    }
    /**
     * Null clears the list, since getCount then returns 0.
     */
    public void setLetters(ArrayList<GroupByLetterBrandsModel> letters){
        this.letters = letters;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return letters != null ? letters.size() : 0 ;
    }

    @Override
    public Object getItem(int position) {
        return letters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call and any recycled view is ignored, so no holder or tag
        // is needed.
        View itemView = View.inflate(context, R.layout.ly_choose_vehicle_letters_item, null);
        TextView titleText = (TextView) itemView.findViewById(R.id.letterText);
        GroupByLetterBrandsModel data = (GroupByLetterBrandsModel) getItem(position);
        titleText.setText(data.getLetters());
        return itemView;
    }
}
