/*
 * Shows a list of suppliers that all use one row layout, with name, intro, grade name, freight,
 * certification, guarantee grade, logo and a call button. setSuppliers swaps in the list and
 * redraws it. getView inflates a row once and keeps its child views in a ViewHolder, which is
 * rebound to the row's supplier on every call. Logos load with options that show a default picture
 * while loading, when the URL is empty and when loading fails, and that cache images in memory and
 * on disk.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.SupplierTelephoneDialogActivity;
import com.valsadex.supplier.model.AppSuppliers;
import com.valsadex.supplier.view.roundedImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class SupplyListViewAdapter extends BaseAdapter {

    /**
     * Rows are read from this list; null counts as an empty list.
     */
    private ArrayList<AppSuppliers> suppliers;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;
    /**
     * One options object is shared by every row's image request; the default picture covers the
     * empty-URI, loading and failure cases alike.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.default_pic)
            .showImageOnLoading(R.drawable.default_pic)
            .showImageOnFail(R.drawable.default_pic)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .build();

    public SupplyListViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference and asks the ListView to redraw.
     */
    public void setSuppliers(ArrayList<AppSuppliers> suppliers) {
        this.suppliers = suppliers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return suppliers != null ? suppliers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // ListView only asks for positions below getCount, so there is no bounds check.
        return suppliers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppSuppliers supplier = (AppSuppliers) getItem(position);
        ViewHolder viewHolder;
        // With only one layout, any recycled row can be reused for any position.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ly_home_supply_list_item, null);
            // The child lookups are cached once per row in the holder, which is kept as the row's
            // tag.
            viewHolder = new ViewHolder();
            viewHolder.verifyLogo = (TextView) convertView.findViewById(R.id.verifyLogo);
            viewHolder.telBtn = (ImageView) convertView.findViewById(R.id.telBtn);
            viewHolder.frightText = (TextView) convertView.findViewById(R.id.frightText);
            viewHolder.infoText = (TextView) convertView.findViewById(R.id.infoText);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.titleText);
            viewHolder.gradeText = (TextView) convertView.findViewById(R.id.gradeText);
            viewHolder.supplyImg = (RoundedImageView) convertView.findViewById(R.id.supplyImg);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.starImg);
            viewHolder.othreGrade = (TextView)convertView.findViewById(R.id.otherGrade);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.setSupplier(supplier);
        return convertView;
    }

    private class ViewHolder {
        TextView verifyLogo, infoText, titleText, gradeText, othreGrade;
        TextView frightText;
        RoundedImageView supplyImg;
        RatingBar ratingBar;
        ImageView telBtn;

        public void setSupplier(final AppSuppliers supplier) {
            ratingBar.setRating(supplier.getStar());
            // The grade shown here is the supplier's grade name text, with no layout change by
            // grade.
            gradeText.setText(supplier.getGradeName());
            verifyLogo.setVisibility(supplier.getIsCertified() ? View.VISIBLE : View.GONE);
            titleText.setText(supplier.getName());
            infoText.setText(supplier.getIntro());
            frightText.setText(supplier.getFright());
            // Each visibility is set on every bind, so a recycled row never keeps the state left
            // by the previous supplier.
            frightText.setVisibility(TextUtils.isEmpty(supplier.getFright()) ? View.GONE : View.VISIBLE);
            // The call button appears only when the supplier reports having a 400 number.
            telBtn.setVisibility(supplier.getHavedCellPhone400() ? View.VISIBLE : View.GONE);
            verifyLogo.setVisibility(supplier.getIsCertified() ? View.VISIBLE : View.GONE);
            // A null guarantee grade name hides the text and is replaced by an empty string, so no
            // null is set on the TextView.
            othreGrade.setVisibility(TextUtils.isEmpty(supplier.getGuaranteeGradeName()) ? View.GONE : View.VISIBLE);
            othreGrade.setText(supplier.getGuaranteeGradeName() != null ? supplier.getGuaranteeGradeName() : "" );
            // The tag carries the 400 number; the click launches the dialog with the supplier id
            // only.
            telBtn.setTag(supplier.getCellPhone400());
            // A new listener is set per bind and captures this supplier, so a recycled row dials
            // the supplier it now shows.
            telBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SupplierTelephoneDialogActivity.start(context, supplier.getId());
                }
            });
            // The options above give every request the default picture and caching; the listener's
            // callbacks do nothing.
            imageLoader.displayImage(supplier.getLogoImageUrl(), supplyImg, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }
}
