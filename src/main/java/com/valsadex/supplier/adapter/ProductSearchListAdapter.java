/*
 * Shows a list of products in one of two row layouts, grid or list, chosen by the style field.
 * setProducts replaces the data and setStyle switches layouts; each change triggers a redraw.
 * getView reuses a recycled row only when the ViewHolder stored in its tag was built for the
 * current style, and the holder then copies one product's image and texts into the row.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.model.AppProducts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ProductSearchListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<AppProducts> products;
    /**
     * 0 selects the grid layout and any other value selects the list layout, so 1 and 2 behave the
     * same.
     */
    private int style = 0;//0-网格样式，1-列表样式

    public ProductSearchListAdapter(Context context) {
        this.context = context;
    }

    public void setProducts(ArrayList<AppProducts> products) {
        this.products = products;
        this.notifyDataSetChanged();
    }

    /**
     * Redraws only when the value actually changes, so passing the current style does nothing.
     */
    public void setStyle(int style) {
        int oldStyle = this.style;
        this.style = style;
        if (oldStyle!=this.style) {
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list, as before setProducts is first called, yields zero rows rather than a
        // crash.
        return products!=null?products.size():0;
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns a layout resource id, which getView passes straight to View.inflate, so the
        // current style decides which row layout is built.
        return style != 0 ?
                R.layout.ly_product_search_list_item :
                R.layout.ly_product_search_grid_item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView!=null) {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled view built for the other style has to be inflated again
        if (convertView==null || viewHolder.style!=style) {
            convertView = View.inflate(context, getItemViewType(position), null);
            viewHolder = new ViewHolder(convertView, style);
            convertView.setTag(viewHolder);
        }
        // Every call rebinds all fields, so a recycled row never keeps the previous product's
        // data.
        viewHolder.setProduct((AppProducts) getItem(position));
        return convertView;
    }

    class ViewHolder {
        ImageView imgView;
        TextView titleText;
        TextView partNumText;
        TextView vehicleText;
        TextView supplierText;
        TextView priceText;
        TextView unitText;
        /**
         * The style this row was inflated for, compared in getView to decide whether the row can
         * be reused.
         */
        int style;
        public ViewHolder(View convertView, int style) {
            imgView = (ImageView) convertView.findViewById(R.id.imgView);
            titleText = (TextView) convertView.findViewById(R.id.titleText);
            partNumText = (TextView) convertView.findViewById(R.id.partNumText);
            vehicleText = (TextView) convertView.findViewById(R.id.modelText);
            supplierText = (TextView) convertView.findViewById(R.id.supplierText);
            priceText = (TextView) convertView.findViewById(R.id.priceText);
            unitText = (TextView) convertView.findViewById(R.id.unitText);
            this.style = style;
        }

        public void setProduct(AppProducts product) {
            // Universal Image Loader's singleton loads the picture asynchronously into the row and
            // must be initialised before its first use.
            ImageLoader.getInstance().displayImage(product.getPic(), imgView);
            titleText.setText(product.getName());
            partNumText.setText(product.getPartNum());
            vehicleText.setText(product.getVehicle());
            supplierText.setText(product.getSupplierName());
            priceText.setText(product.getPrice());
            // Puts a slash before the unit so it reads after the price; for example, unit "box"
            // shows as "/box", and an empty or null unit shows nothing.
            unitText.setText(TextUtils.isEmpty(product.getUnit())?"":"/"+product.getUnit());
        }
    }
}
