/*
 * Shows products as grid cells with an image, name, price, unit and purchase count. setProducts
 * swaps the list and refreshes the view. getView inflates a cell and caches its views in a holder
 * stored as the tag only when no recycled cell is supplied. It then fills the cell from the
 * product at that position.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.model.AppProducts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ProductGridAdapter extends BaseAdapter {

	private ArrayList<AppProducts> products;
	private Context context;

	public ProductGridAdapter(Context context) {
		this.context = context;
	}

	public void setProducts(ArrayList<AppProducts> products) {
		this.products = products;
		notifyDataSetChanged();
	}

	public int getCount() {
		if (products != null) {
			return products.size();
		}
		return 0;
	}

	public Object getItem(int position) {
		return products.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.ly_product_item, null);
			holder = new ViewHolder();
			holder.imgView = (ImageView) convertView.findViewById(R.id.imgView);
			holder.titleText = (TextView) convertView.findViewById(R.id.titleText);
			holder.priceText = (TextView) convertView.findViewById(R.id.priceText);
			holder.unitText = (TextView) convertView.findViewById(R.id.unitText);
			holder.saleCountText = (TextView) convertView.findViewById(R.id.countText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is rewritten on each bind because a recycled cell keeps the text and image
		// of its last product.
		AppProducts product = products.get(position);
		ImageLoader.getInstance().displayImage(product.getPic(), holder.imgView);
		holder.titleText.setText(product.getName());
		// The unit gets a " /" prefix, so a price of 9.9 and a unit of kg show as "￥9.9" and "
		// /kg".
		holder.unitText.setText(" /"+product.getUnit());
		holder.priceText.setText("￥"+product.getPrice());
		// A sale count of 12 gives "已购12件".
		holder.saleCountText.setText("已购"+product.getSaleCounts()+"件");
		return convertView;
	}

	class ViewHolder {
		ImageView imgView;
		TextView titleText;
		TextView priceText;
		TextView unitText;
		TextView saleCountText;
	}
}
