/*
 * Backs a list of name/value rows. setVinList replaces the list and redraws it. getView inflates a
 * row only when no recycled view is passed, keeps its two text views in a ViewHolder stored as the
 * view's tag, and writes each model's name and value into them.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.model.VinValueModel;

import java.util.ArrayList;

public class VinListAdapter extends BaseAdapter
{
    private Context context;

    /**
     * Null until setVinList is first called; getCount reports 0 in that case.
     */
    private ArrayList<VinValueModel> vinList;

    public VinListAdapter(Context context)
    {
        this.context = context;
    }

    public void setVinList(ArrayList<VinValueModel> vinList)
    {
        this.vinList = vinList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return this.vinList != null ? this.vinList.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return this.vinList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        // Only a new row is inflated and searched for its text views; a recycled one already
        // carries its holder.
        if(convertView == null)
        {
            convertView = View.inflate(this.context, R.layout.vin_value_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both texts are rewritten on every call because a recycled row still holds the previous
        // item's text.
        viewHolder.setVinValueModel((VinValueModel) this.getItem(position));
        return convertView;
    }

    private class ViewHolder
    {
        private TextView keyText;
        private TextView valueText;

        public ViewHolder(View convertView)
        {
            this.keyText = (TextView) convertView.findViewById(R.id.keyText);
            this.valueText = (TextView) convertView.findViewById(R.id.valueText);
        }

        public void setVinValueModel(VinValueModel vinValueModel)
        {
            this.keyText.setText(vinValueModel.getName());
            this.valueText.setText(vinValueModel.getValue());
        }
    }
}
