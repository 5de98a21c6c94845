/*
 * Feeds a RecyclerView with a list of AppBrands, showing each name in a checkable text row with at
 * most one row checked. setBrands replaces the list and redraws, and onBindViewHolder checks the
 * row whose position equals checkedPosition, which starts at 0. A tap on a row's text moves
 * checkedPosition to that row and redraws all rows so the old check clears. It then passes the
 * tapped brand to the listener set with setOnBrandCategoryClickedLitener.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.model.AppBrands;

import java.util.ArrayList;

/**某车品牌类别列表的数据源适配器
 */
public class InquiryBrandTypeAdapter extends RecyclerView.Adapter{

    private Context context;
    private OnBrandCategoryClickedLitener onBrandCategoryClickedLitener;//某子车品牌的点击事件监听器
    /**
     * Not reset by setBrands, so after a new list arrives the row at the old index stays checked.
     */
    private int checkedPosition = 0;//当前被选中的某车品牌（默认索引值为0的列表项）
    private ArrayList<AppBrands> brands;//某车品牌对应的车品牌类别（某车品牌包含的车品牌）列表数据

    public InquiryBrandTypeAdapter(Context context) {
        this.context = context;
    }

    /**
     * 某车品牌列表的数据源
     * @param brands
     */
    public void setBrands(ArrayList<AppBrands> brands) {
        this.brands = brands;
        notifyDataSetChanged();
    }

    /**
     * 某车品牌的点击事件监听器
     * @param onBrandCategoryClickedLitener
     */
    public void setOnBrandCategoryClickedLitener(OnBrandCategoryClickedLitener onBrandCategoryClickedLitener) {
        this.onBrandCategoryClickedLitener = onBrandCategoryClickedLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root layout parameters from the item layout are not
        // applied against the RecyclerView.
        View view = View.inflate(context, R.layout.ly_inquiry_brand_category_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setBrand(getItem(position));
        viewHolder.titleText.setChecked(position == checkedPosition);
    }

    @Override
    public int getItemCount() {
        // With no list set yet the view shows no rows instead of reading a null list.
        return brands != null ? brands.size() : 0;
    }

    public AppBrands getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 某子车品牌的点击事件监听器
     */
    public interface OnBrandCategoryClickedLitener {
        void onBrandCategoryClicked(AppBrands brand);
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private AppBrands brand;
        CheckedTextView titleText;//标题

        public ViewHolder(View view) {
            super(view);

            titleText = (CheckedTextView) view.findViewById(R.id.titleText);
            titleText.setOnClickListener(this);
        }

        public void setBrand(AppBrands brand) {
            this.brand = brand;
            titleText.setText(brand.getName());
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current place in the data. A tap on the row
            // already checked returns here, so the listener fires only when the choice changes.
            if (checkedPosition == getAdapterPosition()) {
                return;
            }
            checkedPosition = getAdapterPosition();
            // A full redraw rebinds both the previously checked row and the new one with their
            // check state.
            notifyDataSetChanged();

            if (onBrandCategoryClickedLitener != null) {
                onBrandCategoryClickedLitener.onBrandCategoryClicked(brand);
            }
        }

    }
}
