/*
 * Shows categories as a row of single-choice checkboxes in a RecyclerView, with the selection held
 * only in checkedPosition. setCategorys prepends an extra entry at index 0, and that entry is
 * selected at the start. Each bind writes the checked flag into the model from checkedPosition. A
 * click on another row moves checkedPosition, rebinds all rows and reports the category to the
 * listener.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.model.Categorys;

import java.util.ArrayList;

public class GiftCategoryAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<Categorys> categorys;
    private OnCategoryCheckedListener onCategoryCheckedListener;
    /**
     * Index of the selected row; 0 selects the prepended entry. setCategorys does not reset it, so
     * after new data the same index stays selected.
     */
    private int checkedPosition = 0;

    public GiftCategoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Inserts into the caller's own list, so passing the same list again adds a second entry at
     * index 0.
     */
    public void setCategorys(ArrayList<Categorys> categorys) {
        this.categorys = categorys;
        if (categorys != null) {
            categorys.add(0, new Categorys("全部"));
            notifyDataSetChanged();
        }
    }

    public void setOnCategoryCheckedListener(OnCategoryCheckedListener onCategoryCheckedListener) {
        this.onCategoryCheckedListener = onCategoryCheckedListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.ly_points_store_category_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Categorys category = categorys.get(position);
        category.setChecked(position == checkedPosition);
        ((ViewHolder) holder).setCategory(category);
    }

    @Override
    public int getItemCount() {
        if (categorys != null) {
            return categorys.size();
        }
        return 0;
    }

    public interface OnCategoryCheckedListener {
        void onCategoryChecked(Categorys category);
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Categorys category;
        private CheckBox categoryText;

        public ViewHolder(View itemView) {
            super(itemView);
            categoryText = itemView.findViewById(R.id.categoryText);
            categoryText.setOnClickListener(this);
        }

        public void setCategory(Categorys category) {
            this.category = category;
            categoryText.setText(category.getName());
            categoryText.setChecked(category.isChecked());
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time; tapping the row that is already selected does
            // nothing and notifies no one.
            if (checkedPosition == getAdapterPosition())
                return;
            checkedPosition = getAdapterPosition();
            notifyDataSetChanged();
            if (onCategoryCheckedListener != null) {
                onCategoryCheckedListener.onCategoryChecked(category);
            }
        }
    }
}
