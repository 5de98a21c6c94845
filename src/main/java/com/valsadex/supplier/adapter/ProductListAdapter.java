/*
 * Lists products with a rounded thumbnail, name, sale price, sales count, stock and an inspect
 * button. setProducts swaps the list and refreshes the view. getView creates a holder only for new
 * rows and stores it as the tag, and setProduct rebinds every field. The holder also acts as the
 * button's click listener and opens a web page for the product last bound to that row.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.WebViewActivity;
import com.valsadex.supplier.model.ProductModel;
import com.valsadex.supplier.view.roundedImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ProductListAdapter extends BaseAdapter {

	private ArrayList<ProductModel> products;
	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * All rows share these options. The supplier_default drawable shows while loading, on failure
	 * and for an empty URI, and loaded images are cached both on disk and in memory.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.supplier_default)
			.showImageOnFail(R.drawable.supplier_default) // 加载图片出现问题时显示的图片
			.showImageForEmptyUri(R.drawable.supplier_default) // uri为空或者损坏时显示的图片
			.cacheOnDisk(true).cacheInMemory(true).build();

	public ProductListAdapter(Context context) {
		this.context = context;
	}

	public void setProducts(ArrayList<ProductModel> products) {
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
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.ly_product_list_item,
					null);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.priceText);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.titleText);
			holder.imageView = (RoundedImageView) convertView
					.findViewById(R.id.supplyImg);
			holder.saleCountText = (TextView) convertView
					.findViewById(R.id.saleCountText);
			holder.stockText = (TextView) convertView
					.findViewById(R.id.stockText);
			holder.inspectBtn = (Button) convertView.findViewById(R.id.inspectBtn);
			// The listener is attached once, when the row is created. Because it reads the
			// holder's product field, it still matches the row after recycling.
			holder.inspectBtn.setOnClickListener(holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setProduct((ProductModel) getItem(position));
		return convertView;
	}

	private class ViewHolder implements View.OnClickListener {
		RoundedImageView imageView;
		TextView titleText;
		TextView priceText;
		TextView saleCountText;
		TextView stockText;
		Button inspectBtn;
		private ProductModel product;

		/**
		 * 
		 * 描述：初始化子项数据
		 */
		public void setProduct(ProductModel product) {
			this.product = product;
			// The small thumbnail loads with the shared options, so a product without a URL shows
			// the default drawable.
			imageLoader.displayImage(product.getThumbnailUrl40(), imageView,
					options);
			titleText.setText(product.getProductName());
			priceText.setText("￥" + product.getSalePrice());
			saleCountText.setText("已售" + product.getSaleNum() + "件");
			stockText.setText("库存" + product.getStock() + "件");
			// The bound product is also stored as the button's tag.
			inspectBtn.setTag(product);
		}

		@Override
		public void onClick(View v) {
			// The detail page address is built by appending the product id as the productId query
			// parameter.
			if (v.getId() == R.id.inspectBtn) {
				// 商品详情
				WebViewActivity.start(context, "https://www.shop.example/appshop/productdetails.aspx?productId="+product.getProductId());
			}
		}
	}
}
