/*
 * Shows brands grouped by letter: each outer row has a header with the group's letters and a
 * four-column grid of brand cells with name and logo. The caller supplies the groups through
 * setAllBrands and can register a listener. Every row's grid uses this adapter as its click
 * listener, so a tap on any cell ends in onItemClick. Each grid cell stores its Brands object as
 * its plain view tag and its holder under a keyed tag. That is how the click handler finds the
 * brand without knowing which group the grid belongs to.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.model.Brands;
import com.valsadex.supplier.model.GroupByLetterBrandsModel;
import com.valsadex.supplier.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ChooseBrandAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context context;
    private ArrayList<GroupByLetterBrandsModel> allBrands;
    /**
     * Optional; while it is null, taps on brand cells are ignored.
     */
    private OnItemClickedListener onItemClickedListener;

    public interface OnItemClickedListener {
        public void itemClicked(int position,Brands brand);
    }
    public ChooseBrandAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replacing the list redraws all rows; null is accepted and yields an empty list because
     * getCount then returns 0.
     */
    public void setAllBrands(ArrayList<GroupByLetterBrandsModel> allBrands) {
        this.allBrands = allBrands;
        notifyDataSetChanged();
    }
    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener){
        this.onItemClickedListener = onItemClickedListener;
    }

    @Override
    public int getCount() {
        return allBrands != null ? allBrands.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return allBrands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupByLetterBrandsModel data = (GroupByLetterBrandsModel) getItem(position);
        ViewHolder holder = null;
        // The grid and its inner adapter are created once per inflated row; recycled rows keep
        // them and only get new brands through the holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ly_choose_vehicle_brand_list_item, null);
            holder = new ViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.titleText);
            holder.brandsGrid = (MyGridView) convertView.findViewById(R.id.brandsGrid);
            holder.brandsGrid.setNumColumns(4);
            // Every row's grid reports taps to this outer adapter, so one listener serves all
            // letter groups.
            holder.brandsGrid.setOnItemClickListener(this);
            holder.brandsGrid.setAdapter(new BrandGridAdapter(context));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setBrand(data);
        return convertView;
    }

    private class ViewHolder {
        public TextView titleText;
        public MyGridView brandsGrid;

        public void setBrand(GroupByLetterBrandsModel data) {
            titleText.setText(data.getLetters());
            // A group with null brands clears the recycled grid, so it shows no brands.
            BrandGridAdapter adapter = (BrandGridAdapter) brandsGrid.getAdapter();
            adapter.setBrands(data.getBrands());
        }
    }

    public class BrandGridAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<Brands> brands;
        private ImageLoader imageLoader = ImageLoader.getInstance();

        public BrandGridAdapter(Context context) {
            this.context = context;
        }

        public void setBrands(ArrayList<Brands> brands) {
            this.brands = brands;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return brands != null ? brands.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return brands.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Brands data = (Brands) getItem(position);
            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.ly_single_brand_grid_item, null);
                // The cell's info text is hidden, so cells show only the brand name and logo.
                convertView.findViewById(R.id.infoText).setVisibility(View.GONE);
                holder.titleText = (TextView) convertView.findViewById(R.id.nameText);
                holder.logoImg = (ImageView) convertView.findViewById(R.id.brandLogo);
                // The holder goes under a keyed tag because the plain tag holds the bound brand;
                // R.id.logoImg serves only as the tag key here.
                convertView.setTag(R.id.logoImg, holder);
            } else {
                holder = (ViewHolder) convertView.getTag(R.id.logoImg);
            }
            // This is set on every bind, not only on inflation, so a recycled cell reports the
            // brand it now shows rather than the one it showed before.
            convertView.setTag(data);
            holder.setBrand(data);
            return convertView;
        }

        private class ViewHolder {
            public TextView titleText;
            public ImageView logoImg;

            public void setBrand(Brands brand) {
                titleText.setText(brand.getBrandName());
                // Universal Image Loader loads the icon asynchronously into the view; no display
                // options are passed here.
                imageLoader.displayImage(brand.getIconUrl(), logoImg);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The view is the tapped grid cell, whose plain tag was set in BrandGridAdapter.getView.
        // The position is the index inside that group's grid, not in the outer list, so the third
        // brand of any letter group gives 2.
        Brands brand = (Brands)view.getTag();
        if(onItemClickedListener != null){
            onItemClickedListener.itemClicked(position,brand);
        }
    }
}
