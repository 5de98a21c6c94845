/*
 * Lists a user's favourite suppliers (type 1) or favourite products (type 2). Each row shows a
 * logo, title and intro, and product rows add a price and a trash button. The type is fixed when
 * the adapter is built. It chooses which list is counted, which layout is inflated and which bind
 * method runs. A trash tap is forwarded to OnTrashButtonClickListener with the product stored on
 * the button's tag. Images load through the shared ImageLoader, which shows a default supplier
 * drawable while loading, on failure or for an empty URL, and caches results in memory and on
 * disk.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.model.AppSuppliers;
import com.valsadex.supplier.model.FavoriteProductModel;
import com.valsadex.supplier.view.roundedImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FavoriteListAdapter extends BaseAdapter {

    /**
     * Set once in the constructor; any value other than 1 or 2 gives an empty list.
     */
    private int type;
    private Context context;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ArrayList<AppSuppliers> suppliers;
    private ArrayList<FavoriteProductModel> products;
    private OnTrashButtonClickListener trashButtonClickListener;
    /**
     * The same drawable covers loading, failure and an empty URL, so every row has a placeholder
     * image while its real logo loads.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.supplier_default)
            .showImageOnFail(R.drawable.supplier_default)
            .showImageForEmptyUri(R.drawable.supplier_default)
            .cacheOnDisk(true).cacheInMemory(true).build();

    public FavoriteListAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void setTrashButtonClickListener(OnTrashButtonClickListener trashButtonClickListener) {
        this.trashButtonClickListener = trashButtonClickListener;
    }

    public void setSuppliers(ArrayList<AppSuppliers> suppliers) {
        this.suppliers = suppliers;
        notifyDataSetChanged();
    }

    public void setProducts(ArrayList<FavoriteProductModel> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Only the list matching type is counted. For example, type 2 with 4 products and 10
        // suppliers set shows 4 rows.
        if (type == 1 && suppliers != null) {
            return suppliers.size();
        }
        if (type == 2 && products != null) {
            return products.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (type == 1) {
            return suppliers.get(position);
        } else if (type == 2) {
            return products.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Because type cannot change after construction, every recycled view came from the same
        // layout, and its holder has the fields this type needs.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The supplier layout has no price or trash button, so those holder fields stay null
            // and are used only by setProduct.
            if (type == 1) {
                convertView = View.inflate(context, R.layout.ly_favorite_suppier_list_item, null);
            } else {
                convertView = View.inflate(context, R.layout.ly_favorite_product_list_item, null);
                viewHolder.priceText = (TextView) convertView.findViewById(R.id.priceText);
                viewHolder.trashBtn = (ImageView) convertView.findViewById(R.id.trashBtn);
                // Created once per inflated view. It reads the product from the button's tag, so
                // it stays correct after the view is recycled for another product.
                viewHolder.trashBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (trashButtonClickListener != null) {
                            trashButtonClickListener.onTrashButtonClick((FavoriteProductModel) v.getTag());
                        }
                    }
                });
            }
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.titleText);
            viewHolder.imageView = (RoundedImageView) convertView.findViewById(R.id.supplyImg);
            viewHolder.infoText = (TextView) convertView.findViewById(R.id.infoText);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // This dispatch matches getItem, so each cast gets the element type of the list chosen by
        // type.
        if (type == 1) {
            viewHolder.setSupplier((AppSuppliers) getItem(position));
        } else if (type == 2) {
            viewHolder.setProduct((FavoriteProductModel) getItem(position));
        }

        return convertView;
    }

    public interface OnTrashButtonClickListener {
        void onTrashButtonClick(FavoriteProductModel model);
    }

    private class ViewHolder {
        RoundedImageView imageView;
        TextView titleText;
        TextView infoText;
        TextView priceText;
        ImageView trashBtn;

        public void setSupplier(AppSuppliers model) {
            imageLoader.displayImage(model.getLogoImageUrl(), imageView, options);
            titleText.setText(model.getName());
            infoText.setText(model.getIntro());
        }

        public void setProduct(FavoriteProductModel model) {
            imageLoader.displayImage(model.getImageUrl(), imageView, options);
            titleText.setText(model.getName());
            infoText.setText(model.getIntro());
            priceText.setText("￥" + model.getPrice());
            // Refreshed on every bind so the trash listener above receives the product now shown
            // in this row.
            trashBtn.setTag(model);
        }
    }
}
