/*
 * Lists brand groups, each row a title over a nested four-column grid of that group's brands,
 * served by the inner BrandGridAdapter. fromSingle chooses the layouts at both levels and lifts
 * the cap of four groups; fromHome only adds a border to home-style grid cells. A tap on any brand
 * cell reaches onItemClick, which reads the brand from the cell's tag and opens
 * SuppliersListActivity with that brand's id.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.SuppliersListActivity;
import com.valsadex.supplier.model.AppBrands;
import com.valsadex.supplier.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GroupBrandsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private Context context;
    private ArrayList<AppBrands> allBrands;
    /**
     * Both flags are read only when a view is inflated, so they need to be set before the list is
     * first drawn. Recycled views keep the layout they were created with: a home-style cell has no
     * infoText, and a single-style cell has no checkedLogo.
     */
    private boolean fromSingle;
    private boolean fromHome;

    public GroupBrandsAdapter(Context context) {
        this.context = context;
    }

    public void setAllBrands(ArrayList<AppBrands> allBrands) {
        this.allBrands = allBrands;
        notifyDataSetChanged();
    }

    public void setFromSingle(boolean fromSingle) {
        this.fromSingle = fromSingle;
    }

    public void setFromHome(boolean fromHome) {
        this.fromHome = fromHome;
    }

    @Override
    public int getCount() {
        // Outside single mode at most four groups are shown. Example: 7 groups give 4 rows, or all
        // 7 with fromSingle set.
        if (allBrands != null && allBrands.size() > 4 && !fromSingle) {
            return 4;
        } else if (allBrands != null) {
            return allBrands.size();
        } else {
            return 0;
        }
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
        AppBrands allBrands = (AppBrands) getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            if (fromSingle) {
                convertView = View.inflate(context, R.layout.ly_single_brand_list_item, null);
            } else {
                convertView = View.inflate(context, R.layout.ly_home_all_brand_grid, null);
            }
            holder = new ViewHolder();
            holder.titleText = convertView.findViewById(R.id.titleText);
            holder.brandsGrid = convertView.findViewById(R.id.brandsGrid);
            holder.brandsGrid.setNumColumns(4);
            // The outer adapter is the click listener of every nested grid, so all brand taps go
            // through onItemClick.
            holder.brandsGrid.setOnItemClickListener(this);
            holder.brandsGrid.setAdapter(new BrandGridAdapter(context));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setBrand(allBrands);
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag is the brand that BrandGridAdapter.getView sets on each bind, so it matches the
        // tapped cell even after recycling.
        AppBrands brand = (AppBrands) view.getTag();
        Intent intent = new Intent(context, SuppliersListActivity.class);
        intent.putExtra("INTENT_PARAM_BRAND_ID", brand.getId());
        context.startActivity(intent);
    }

    public class BrandGridAdapter extends BaseAdapter {
        private ArrayList<AppBrands> brands;
        private Context context;
        private ImageLoader imageLoader = ImageLoader.getInstance();
        /**
         * -1 means no cell shows the checked mark. setCheckedPosition skips the refresh when the
         * value has not changed.
         */
        private int checkedPosition = -1;

        public BrandGridAdapter(Context context) {
            this.context = context;
        }

        public void setBrands(ArrayList<AppBrands> brands) {
            this.brands = brands;
            notifyDataSetChanged();
        }

        public void setCheckedPosition(int checkedPosition) {
            if (this.checkedPosition == checkedPosition) return;
            this.checkedPosition = checkedPosition;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (brands != null) {
                return brands.size();
            } else {
                return 0;
            }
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
            AppBrands brand = (AppBrands) getItem(position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                if (fromSingle) {
                    convertView = View.inflate(context, R.layout.ly_single_brand_grid_item, null);
                    holder.infoText = convertView.findViewById(R.id.infoText);
                } else {
                    convertView = View.inflate(context, R.layout.ly_home_brand_grid_item, null);
                    holder.checkedLogo = convertView.findViewById(R.id.checkedLogo);
                    if(fromHome){
                        convertView.setBackgroundResource(R.drawable.brand_gray_border);
                    }
                }
                holder.titleText = convertView.findViewById(R.id.nameText);
                holder.logoImg = convertView.findViewById(R.id.brandLogo);
                // The holder is kept under a keyed tag; the plain tag carries the brand for item clicks
                convertView.setTag(R.id.logoImg, holder);
            } else {
                holder = (ViewHolder) convertView.getTag(R.id.logoImg);
            }
            // checkedLogo is looked up only for the home-style cell, hence the guard.
            if (!fromSingle) {
                holder.checkedLogo.setVisibility(checkedPosition == position ? View.VISIBLE : View.GONE);
            }
            // Set on every bind, not only on creation, because onItemClick reads this tag to find
            // the tapped brand.
            convertView.setTag(brand);
            holder.setBrand(brand);
            return convertView;
        }

        private class ViewHolder {
            TextView titleText;
            ImageView logoImg;
            ImageView checkedLogo;
            TextView infoText;

            public void setBrand(AppBrands brand) {
                titleText.setText(brand.getName());
                // No DisplayImageOptions are passed, so the loader's default options apply.
                imageLoader.displayImage(brand.getImageUrl(), logoImg);
                // infoText is found only in the single-style layout and stays null otherwise.
                if (infoText != null) {
                    infoText.setText(brand.getIntroduction());
                }
            }
        }
    }

    private class ViewHolder {
        TextView titleText;
        MyGridView brandsGrid;
        private AppBrands brand;

        /**
         * Each group row hands its child brands to the nested grid's adapter, which was created
         * together with the row.
         */
        public void setBrand(AppBrands brand) {
            this.brand = brand;
            titleText.setText(brand.getName());
            // With no brands in the group, the grid is emptied.
            ((BrandGridAdapter) brandsGrid.getAdapter()).setBrands(brand.getAppBrands());
        }
    }
}
