/*
 * Adapts a list of car type entries for a ListView as one-line rows that show each entry's name.
 * setTypeModels swaps the list and redraws. getView reuses a recycled row when one is given, with
 * its title TextView kept in a ViewHolder in the tag.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.model.CarTypeModel;

import java.util.ArrayList;

/**
 * Lists car series, years or styles by name.
 */
public class CarModelListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<CarTypeModel> typeModels;

    public CarModelListAdapter(Context context) {
        mContext = context;
    }

    public void setTypeModels(ArrayList<CarTypeModel> typeModels) {
        // The caller's list is kept as it is. Passing null gives an empty view.
        this.typeModels = typeModels;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero rows until a list is set, so getItem is never reached with a null list.
        return typeModels != null ? typeModels.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return typeModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final CarTypeModel item = (CarTypeModel) getItem(i);
        ViewHolder holder;
        // The shared simple list layout is inflated only for a new row. A recycled row takes its
        // TextView from the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.ly_simple_list_item, null);
            holder.titleText = convertView.findViewById(R.id.titleText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the name is shown. The text is rewritten on each bind so a recycled row loses its
        // old name.
        holder.titleText.setText(item.getName());
        return convertView;
    }

    private class ViewHolder {
        TextView titleText;
    }
}
