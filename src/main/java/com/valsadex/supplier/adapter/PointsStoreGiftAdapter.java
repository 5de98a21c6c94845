/*
 * Lays out points-store gifts two per row, left and right, so the list view sees about half as
 * many rows as there are gifts. getCount rounds the row count up, and getView maps row n to gifts
 * 2n and 2n+1. The holder binds each side and opens the gift detail screen for the gift on the
 * clicked side. All rows share one image loader instance.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.supplier.GiftDetailActivity;
import com.valsadex.supplier.R;
import com.valsadex.supplier.model.GiftModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 积分商城商品列表适配器
 */
public class PointsStoreGiftAdapter extends BaseAdapter {

	private ArrayList<GiftModel> gifts;
	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public PointsStoreGiftAdapter(Context context) {
		this.context = context;
	}

	public void setGifts(ArrayList<GiftModel> gifts) {
		this.gifts = gifts;
		notifyDataSetChanged();
	}

	/**
	 * Rows equal the gift count divided by two, rounded up. Six gifts give 3 rows, and seven gifts
	 * give 4, where the last row has only a left item.
	 */
	public int getCount() {
		if (gifts != null) {
			if (gifts.size() % 2 == 0) {
				return gifts.size() / 2;
			} else {
				return gifts.size() / 2 + 1;
			}
		}
		return 0;
	}

	public Object getItem(int position) {
		return gifts.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.ly_points_store_gift_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With 7 gifts, row 3 binds gift 6 on the left. Index 7 fails the size check, so the right
		// side is cleared.
		holder.setLeftGift(gifts.get(position * 2));
		if (position * 2 + 1 < gifts.size()) {
			holder.setRightGift(gifts.get(position * 2 + 1));
		} else {
			// Passing null hides the right cell, which a recycled row would otherwise still show
			// from an earlier bind.
			holder.setRightGift(null);
		}
		return convertView;
	}

	private class ViewHolder implements View.OnClickListener {
		ImageView leftImgView;
		TextView leftPointsText;
		TextView leftPriceText;
		TextView leftNameText;

		ImageView rightImgView;
		TextView rightPointsText;
		TextView rightPriceText;
		TextView rightNameText;
		
		/**
		 * These hold the gifts last bound to each side, and onClick reads them so a click follows
		 * the row's current content.
		 */
		private GiftModel leftGift;
		private GiftModel rightGift;

		public ViewHolder(View v) {
			leftImgView = (ImageView) v.findViewById(R.id.leftGiftImg);
			leftPriceText = (TextView) v.findViewById(R.id.leftPriceText);
			leftPointsText = (TextView) v.findViewById(R.id.leftPointsText);
			leftNameText = (TextView) v.findViewById(R.id.leftNameText);

			rightImgView = (ImageView) v.findViewById(R.id.rightGiftImg);
			rightPriceText = (TextView) v.findViewById(R.id.rightPriceText);
			rightPointsText = (TextView) v.findViewById(R.id.rightPointsText);
			rightNameText = (TextView) v.findViewById(R.id.rightNameText);
			
			v.findViewById(R.id.leftItem).setOnClickListener(this);
			v.findViewById(R.id.rightItem).setOnClickListener(this);
		}

		/**
		 * 
		 * 描述：初始化子项数据
		 */
		public void setLeftGift(GiftModel gift) {
			leftGift = gift;
			imageLoader.displayImage(gift.getThumbnailUrl160(), leftImgView);
			leftNameText.setText(gift.getName());
			leftPointsText.setText(gift.getNeedPoint());
			leftPriceText.setText(gift.getCostPrice());
			// The strike-through flag is ORed into the existing paint flags, so the cost price
			// appears crossed out and stays set across repeated binds.
			leftPriceText.setPaintFlags(leftPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}

		public void setRightGift(GiftModel gift) {
			rightGift = gift;
			// The right image's parent is treated as the whole right cell, so showing or hiding it
			// affects the image and its texts together.
			View parent = (View)rightImgView.getParent();
			if (gift != null) {
				parent.setVisibility(View.VISIBLE);
				imageLoader.displayImage(gift.getThumbnailUrl160(),
						rightImgView);
				rightNameText.setText(gift.getName());
				rightPointsText.setText(gift.getNeedPoint());
				rightPriceText.setText(gift.getCostPrice());
				rightPriceText.setPaintFlags(rightPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				// INVISIBLE, unlike GONE, keeps the hidden cell's space in the layout.
				parent.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftItem:
				gotoGiftDetail(leftGift);
				break;
				
			case R.id.rightItem:
				gotoGiftDetail(rightGift);
				break;

			default:
				break;
			}
		}

		/**
		 * The detail screen receives only the gift id, under the string key INTENT_PARAMS_GIFT_ID,
		 * and is started from the adapter's context.
		 */
		private void gotoGiftDetail(GiftModel gift) {
			Intent intent = new Intent(context, GiftDetailActivity.class);
			intent.putExtra("INTENT_PARAMS_GIFT_ID", gift.getId());
			context.startActivity(intent);
		}
	}

}
