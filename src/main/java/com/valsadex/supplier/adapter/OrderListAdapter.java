/*
 * Binds a list of order models to rows of a list view, and each row holds its own nested product
 * grid. setOrders swaps the list and refreshes the view, and getView reuses recycled rows through
 * the holder stored as the row's tag before calling setOrder to fill them. Each holder owns one
 * OrderProductAdapter for its grid. Its two buttons open the dispatch or detail screen for
 * whichever order was last bound to that row.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsadex.supplier.DispatchDialogActivity;
import com.valsadex.supplier.OrderDetailActivity;
import com.valsadex.supplier.R;
import com.valsadex.supplier.model.OrderModel;
import com.valsadex.supplier.view.MyGridView;

import java.util.ArrayList;

/**
 * 备货单列表适配器
 */
public class OrderListAdapter extends BaseAdapter {

	/**
	 * Null until setOrders is called, and getCount then reports zero, so no rows are requested.
	 */
	private ArrayList<OrderModel> orders;
	private Context context;

	public OrderListAdapter(Context context) {
		this.context = context;
	}

	public void setOrders(ArrayList<OrderModel> orders) {
		this.orders = orders;
		notifyDataSetChanged();
	}

	public int getCount() {
		if (orders != null) {
			return orders.size();
		}
		return 0;
	}

	public Object getItem(int position) {
		return orders.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled convertView already carries its holder as the tag, so inflation and view lookups
	 * run only for new rows. setOrder runs in both cases because a reused row still shows its
	 * previous order.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.ly_order_list_item,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setOrder((OrderModel) getItem(position));
		return convertView;
	}

	/**
	 * Because the holder is the click listener, each button reads the order field at click time,
	 * so a click targets the order bound to the row now, not the one present when the listener was
	 * attached.
	 */
	private class ViewHolder implements View.OnClickListener {
		private TextView statusText;
		private TextView userNameText;
		private TextView priceText;
		private OrderProductAdapter productAdapter;
		private TextView dispatchBtn;
		private TextView inspectBtn;
		private MyGridView productGrid;
		private OrderModel order;

		public ViewHolder(View v) {
			userNameText = (TextView) v.findViewById(R.id.userNameText);
			priceText = (TextView) v.findViewById(R.id.priceText);
			inspectBtn = (TextView) v.findViewById(R.id.inspectBtn);
			dispatchBtn = (TextView) v.findViewById(R.id.dispatchBtn);
			statusText = (TextView) v.findViewById(R.id.statusText);
			productGrid = (MyGridView) v.findViewById(R.id.productGrid);
			// Each row gets one product adapter, and setOrder replaces that adapter's data rather
			// than making a new adapter on every bind.
			productAdapter = new OrderProductAdapter(context);
			productGrid.setAdapter(productAdapter);

			inspectBtn.setOnClickListener(this);
			dispatchBtn.setOnClickListener(this);
		}

		/**
		 * 
		 * 描述：初始化子项数据
		 */
		public void setOrder(OrderModel order) {
			this.order = order;
			// Visibility is set both ways because a recycled row keeps the visibility it had for
			// its previous order.
			dispatchBtn.setVisibility(order.isCanSendGoods() ? View.VISIBLE : View.GONE);
			userNameText.setText("用户名：" + order.getUsername());
			statusText.setText(order.getOrderStatusText());
			priceText.setText("共" + order.getProductNum() + "件，交易金额：¥" + order.getOrderTotal());
			// The pricing flag is set before setProducts because only setProducts triggers the
			// refresh that reads it.
			productAdapter.setPricingOrder(order.isPricingOrder());
			productAdapter.setProducts(order.getOrderItems());
		}

		@Override
		public void onClick(View v) {
			// Both screens receive only the order id and are started from the adapter's context.
			if (v.getId() == R.id.dispatchBtn) {
				DispatchDialogActivity.start(context, order.getOrderId());
			} else if (v.getId() == R.id.inspectBtn) {
				// 备货单详情
				OrderDetailActivity.start(context, order.getOrderId());
			}
		}
	}
}
