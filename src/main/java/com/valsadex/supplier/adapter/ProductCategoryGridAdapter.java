/*
 * Shows product categories in a grid, plus one extra cell that has a fixed icon and label instead
 * of a category. Inside ShopCentreActivity that cell comes last and reads 更多. Elsewhere it comes
 * first and reads 全部, and the categories shift down by one. getItem returns null for the extra
 * cell, and getView uses that null to decide how to draw it.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.ShopCentreActivity;
import com.valsadex.supplier.model.AppCategoires;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ProductCategoryGridAdapter extends BaseAdapter {
	private ArrayList<AppCategoires> categories;
	private Context context;

	public ProductCategoryGridAdapter(Context context) {
		this.context = context;
	}

	public void setCategories(ArrayList<AppCategoires> categories) {
		this.categories = categories;
		notifyDataSetChanged();
	}

	public int getCount() {
		// The count is one more than the number of categories, for the extra cell. It is zero
		// while no list is set, so the extra cell needs a list, even an empty one.
		return categories == null ? 0 : categories.size()+1;
	}

	public Object getItem(int position) {
		if (context instanceof ShopCentreActivity) {
			if (position == categories.size()) {
				return null;
			}
			return categories.get(position);
		}
		// Outside ShopCentreActivity position 0 is the extra cell, so position 3 maps to category
		// 2.
		if (position == 0) {
			return null;
		}
		return categories.get(position-1);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.ly_home_brand_grid_item, null);
			holder = new ViewHolder();
			holder.imgView = (ImageView) convertView.findViewById(R.id.brandLogo);
			holder.titleText = (TextView) convertView.findViewById(R.id.nameText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (getItem(position) == null) {
			holder.imgView.setImageResource(R.mipmap.icon_all);
			// The label depends on position alone: position 0 reads 全部 and any other extra cell
			// reads 更多. With an empty list in ShopCentreActivity, the single cell sits at position
			// 0 and reads 全部.
			holder.titleText.setText(position==0?"全部":"更多");
		}else {
			AppCategoires category = (AppCategoires) getItem(position);
			// The icon URL is preferred, and the image URL is used only when the icon URL is null.
			ImageLoader.getInstance().displayImage(category.getIconUrl() == null?category.getImageUrl() : category.getIconUrl(), holder.imgView);
			holder.titleText.setText(category.getName());
		}
		return convertView;
	}

	class ViewHolder {
		ImageView imgView;
		TextView titleText;
	}
}
