/*
 * Displays an order's line items in a grid, taken either from a product list or from a list of
 * replied parts. setProducts and setRepliedItems each store their list and refresh the view. When
 * both lists are set, the product list takes precedence in getCount and getView. The pricing and
 * after-sales flags only take effect on the next refresh, so they must be set before the list
 * setter that triggers it. Rows reuse a holder stored as the row's tag.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.model.ProductModel;
import com.valsadex.supplier.model.RepliedPartModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class OrderProductAdapter extends BaseAdapter {
	private ArrayList<ProductModel> products;
	private ArrayList<RepliedPartModel> repliedItems;
	private Context context;
	/**
	 * When true, product rows hide their thumbnail image.
	 */
	private boolean IsPricingOrder;
	/**
	 * When true, replied-part rows leave the type and source-type views as they are.
	 */
	private boolean isAfterSalesOrder;
	
	public OrderProductAdapter(Context context) {
		this.context = context;
	}

	public void setProducts(ArrayList<ProductModel> products) {
		this.products = products;
		notifyDataSetChanged();
	}
	
	public void setRepliedItems(ArrayList<RepliedPartModel> repliedItems) {
		this.repliedItems = repliedItems;
		notifyDataSetChanged();
	}
	
	public void setPricingOrder(boolean isPricingOrder) {
		IsPricingOrder = isPricingOrder;
	}
	
	public void setAfterSalesOrder(boolean isAfterSalesOrder) {
		this.isAfterSalesOrder = isAfterSalesOrder;
	}
	
	/**
	 * The count follows the same precedence as getView. A product list that is non-null, even if
	 * empty, supplies the size and hides any replied items.
	 */
	public int getCount() {
		if (products != null) {
			return products.size();
		}else if (repliedItems != null) {
			return repliedItems.size();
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
			convertView = View.inflate(context, R.layout.ly_order_product_item,
					null);
			holder = new ViewHolder();
			holder.imgView = (ImageView) convertView.findViewById(R.id.imgView);
			holder.productNameText = (TextView) convertView.findViewById(R.id.productNameText);
			holder.priceText = (TextView) convertView.findViewById(R.id.priceText);
			holder.quantityText = (TextView) convertView.findViewById(R.id.qualityText);
			holder.sourceTypeText = (TextView) convertView.findViewById(R.id.sourceTypeText);
			holder.typeText = (TextView) convertView.findViewById(R.id.typeText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The product branch formats the price to two decimals, so 12.5 becomes ￥12.50. The
		// quantity reads "X 3 box" from the shipment quantity and unit.
		if (products != null && !products.isEmpty()) {
			ProductModel product = products.get(position);
			ImageLoader.getInstance().displayImage(product.getThumbnailsUrl(), holder.imgView);
			holder.productNameText.setText(product.getItemDescription());
			holder.quantityText.setText("X " + product.getShipmentQuantity() + " " + product.getUnit());
			holder.priceText.setText(String.format("￥%.2f", product.getItemAdjustedPrice()));
			holder.typeText.setText(product.getType());
			// Image visibility is set on every bind, so a recycled row follows the current pricing
			// flag.
			holder.imgView.setVisibility(IsPricingOrder ? View.GONE : View.VISIBLE);
		}else if (repliedItems != null && !repliedItems.isEmpty()) {
			// Replied parts always hide the image and take name, actual quantity, unit and price
			// from the part.
			RepliedPartModel repliedPart = repliedItems.get(position);
			holder.imgView.setVisibility(View.GONE);
			holder.productNameText.setText(repliedPart.getGoodsName());
			holder.quantityText.setText("X " + repliedPart.getInfactQuantity()+" " + repliedPart.getUnit());
			holder.priceText.setText(String.format("￥%.2f", repliedPart.getPrice()));
			holder.imgView.setVisibility(View.GONE);
			// Outside after-sales mode the source-type view is made visible and filled for each
			// part.
			if (!isAfterSalesOrder) {
				holder.typeText.setText(repliedPart.getType());
				holder.sourceTypeText.setVisibility(View.VISIBLE);
				// A reserved part shows its ordering lead time, so a reserve day of 7 gives "订货
				// 7天". Any other part shows 现货.
				holder.sourceTypeText.setText(repliedPart.isReserve() ? ("订货 "+repliedPart.getReserveDay()+"天"):"现货");
			}
		}
		return convertView;
	}

	/**
	 * A plain holder, filled once in getView and stored as the row's tag.
	 */
	class ViewHolder {
		ImageView imgView;
		TextView productNameText;
		TextView quantityText;
		TextView priceText;
		TextView typeText;
		TextView sourceTypeText;
	}
}
