/*
 * Shows a list of suppliers, drawing each row with one of three layouts picked by the supplier's
 * grade, and shows a section header on the first row of each grade. setSuppliers swaps in the
 * list, scans it once to find the first position of each grade, and then triggers a redraw.
 * getView inflates a new row or reuses an old one, sets the header's visibility against those
 * stored positions, and passes the supplier to a per-row ViewHolder that fills in the child views.
 * Several children are null-checked before use, so a row layout without them is still bound
 * without error.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class SupplierListAdapter extends BaseAdapter {

    /**
     * Row view type codes returned by getItemViewType. ListView keeps a separate recycling pool
     * for each type, so a convertView handed to getView was inflated from the layout of the same
     * grade.
     */
    private static final int GoldView = 1;
    private static final int VipView = 2;
    private static final int NormalView = 3;
    /**
     * The list that getCount, getItem and the header scan all read; null is treated as an empty
     * list.
     */
    private ArrayList<AppSuppliers> suppliers;
    private ArrayList<AppSuppliers> normalSuppliers;
    private ArrayList<AppSuppliers> goldSuppliers;
    private ArrayList<AppSuppliers> vipSuppliers;

    /**
     * Each header position holds the first row of that grade in the current list, or -1 if the
     * list has none. setSuppliers recomputes them whenever it swaps the list.
     */
    private int vipHeaderPosition = -1;
    private int goldHeaderPosition = -1;
    private int normalHeaderPosition = -1;
    /**
     * Shared loader singleton used by every row to fetch logos.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Used both to inflate row layouts and to launch the telephone dialog from a row's button.
     */
    private Context context;

    public SupplierListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is assigned before the scan because getCount and getItemViewType read
     * this.suppliers. The positions are ready before notifyDataSetChanged, so getView sees the new
     * ones. Example: grades [VIP, VIP, GOLD, NORMAL] give vip 0, gold 2, normal 3.
     */
    public void setSuppliers(ArrayList<AppSuppliers> suppliers) {
        this.suppliers = suppliers;
        // Reset first, so a grade that is absent from the new list does not keep a position from
        // the old list.
        vipHeaderPosition = -1;
        goldHeaderPosition = -1;
        normalHeaderPosition = -1;
        // A single pass over the list; each grade takes only its first matching row, and later
        // rows of that grade are skipped by the -1 checks.
        for (int i = 0; i < getCount(); i++) {
            int type = getItemViewType(i);
            if (type == VipView && vipHeaderPosition == -1) {
                vipHeaderPosition = i;
            } else if (type == GoldView && goldHeaderPosition == -1) {
                goldHeaderPosition = i;
            } else if (type == NormalView && normalHeaderPosition == -1) {
                normalHeaderPosition = i;
            }
        }
        // Tells the ListView to re-query the count and redraw the rows with the new list and
        // header positions.
        notifyDataSetChanged();
    }

    public void setNormalSuppliers(ArrayList<AppSuppliers> normalSuppliers) {
        this.normalSuppliers = normalSuppliers;
    }

    public void setGoldSuppliers(ArrayList<AppSuppliers> goldSuppliers) {
        this.goldSuppliers = goldSuppliers;
    }

    public void setVipSuppliers(ArrayList<AppSuppliers> vipSuppliers) {
        this.vipSuppliers = vipSuppliers;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the adapter can be attached before any data arrives.
        return suppliers != null ? suppliers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No bounds check; ListView only asks for positions below getCount.
        return suppliers.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // VIP is tested first, then GOLD, and any other grade string falls to NormalView. Example:
        // a GOLD supplier yields 1, a NORMAL one yields 3.
        AppSuppliers suppliers = (AppSuppliers) getItem(position);
        return suppliers.getGrade().equals(AppSuppliers.GRADE_VIP) ? VipView : (suppliers.getGrade().equals(AppSuppliers.GRADE_GOLD) ? GoldView : NormalView);
    }

    @Override
    public int getViewTypeCount() {
        // view types are 1..3, so the count must cover index 3
        return 4;
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppSuppliers supplier = (AppSuppliers) getItem(position);
        int type = getItemViewType(position);
        ViewHolder viewHolder;
        // A fresh row is inflated from the layout that matches its type; the header is shown only
        // if this position is that grade's first row.
        if (convertView == null) {
            switch (type) {
                case VipView:
                    convertView = View.inflate(context, R.layout.ly_supply_list_vip_item, null);
                    View vipSectionHeader = convertView.findViewById(R.id.sectionHeader);
                    // Only the first row of each grade shows its header here. Other fresh rows
                    // of the same grade keep whatever header visibility the layout
                    // declares.
                    if (vipHeaderPosition == position) {
                        vipSectionHeader.setVisibility(View.VISIBLE);
                    }
                    break;
                case GoldView:
                    convertView = View.inflate(context, R.layout.ly_supply_list_gold_item, null);
                    View goldSectionHeader = convertView.findViewById(R.id.sectionHeader);
                    if (goldHeaderPosition == position) {
                        goldSectionHeader.setVisibility(View.VISIBLE);
                    }
                    break;
                case NormalView:
                    convertView = View.inflate(context, R.layout.ly_supply_list_normal_item, null);
                    View normalSectionHeader = convertView.findViewById(R.id.sectionHeader);
                    if (normalHeaderPosition == position) {
                        normalSectionHeader.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            // The child lookups are done once per inflated row and kept in the tag, so reuse skips
            // findViewById.
            viewHolder = new ViewHolder();
            viewHolder.verifyLogo = (TextView) convertView.findViewById(R.id.verifyLogo);
            viewHolder.telBtn = (ImageView) convertView.findViewById(R.id.telBtn);
            viewHolder.frightText = (TextView) convertView.findViewById(R.id.frightText);
            viewHolder.infoText = (TextView) convertView.findViewById(R.id.infoText);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.titleText);
            viewHolder.gradeText = (TextView) convertView.findViewById(R.id.gradeText);
            viewHolder.supplyImg = (RoundedImageView) convertView.findViewById(R.id.supplyImg);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.starImg);
            viewHolder.othreGrade = (TextView) convertView.findViewById(R.id.otherGrade);
            viewHolder.yearText = (TextView)convertView.findViewById(R.id.yearText);
            viewHolder.guaranteeImg = (ImageView)convertView.findViewById(R.id.guaranteeImgView);
            viewHolder.vipImg = (ImageView)convertView.findViewById(R.id.vipImg);
            viewHolder.licenceLogo = (TextView)convertView.findViewById(R.id.licenceLogo);
            viewHolder.guarantorImg = (ImageView)convertView.findViewById(R.id.guarantorImg);
            viewHolder.businessCircleText = (TextView) convertView.findViewById(R.id.businessCircleText);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // A recycled row may have been a header row before, or the reverse, so its header
            // visibility is set in both directions here.
            View sectionHeader = convertView.findViewById(R.id.sectionHeader);
            if (position == goldHeaderPosition || position == vipHeaderPosition || position == normalHeaderPosition)
                sectionHeader.setVisibility(View.VISIBLE);
            else
                sectionHeader.setVisibility(View.GONE);
        }
        // Binding runs for fresh and recycled rows alike, overwriting what the previous supplier
        // left.
        viewHolder.setSupplier(supplier);
        return convertView;
    }

    /**
     * An inner class, not static, so setSupplier can reach the adapter's context and imageLoader.
     */
    private class ViewHolder {
        TextView verifyLogo, infoText, titleText, gradeText, othreGrade;
        TextView frightText;
        RoundedImageView supplyImg;
        RatingBar ratingBar;
        ImageView telBtn;
        TextView yearText;
        TextView licenceLogo, businessCircleText;
        ImageView guaranteeImg;
        ImageView vipImg, guarantorImg;

        public void setSupplier(final AppSuppliers supplier) {
            ratingBar.setRating(supplier.getStar());
            titleText.setText(supplier.getName());
            infoText.setText(supplier.getIntro());
            // An empty or null intro hides the text so it leaves no blank line.
            infoText.setVisibility(TextUtils.isEmpty(supplier.getIntro()) ? View.GONE : View.VISIBLE);
            // A fixed label prefix is joined to the business circle name; the row is hidden when
            // the name is empty.
            businessCircleText.setText("所属商圈：" + supplier.getBusinessCircle());
            businessCircleText.setVisibility(TextUtils.isEmpty(supplier.getBusinessCircle()) ? View.GONE : View.VISIBLE);
            // For VIP and gold rows, gradeText follows the certification flag; on normal rows it
            // keeps whatever visibility it already has.
            if (!supplier.getGrade().equals(AppSuppliers.GRADE_NORMAL)) {
                gradeText.setVisibility(supplier.getIsCertified() ? View.VISIBLE : View.GONE);
            }
            // The licence flag is an int, and only the value 1 shows the logo.
            if (licenceLogo != null && supplier.getIsLicense() == 1){
                licenceLogo.setVisibility(View.VISIBLE);
            } else {
                if (licenceLogo != null) {
                    licenceLogo.setVisibility(View.GONE);
                }
            }
            // A star value of 4 or more shows the badge; for example 4 shows it and 3 hides it.
            if (vipImg != null && supplier.getStar() >= 4) {
                vipImg.setVisibility(View.VISIBLE);
            } else {
                if (vipImg != null) {
                    vipImg.setVisibility(View.GONE);
                }
            }
            // The freight text is shown only when it is non-empty.
            if (frightText != null) {
                frightText.setText(supplier.getFright());
                frightText.setVisibility(TextUtils.isEmpty(supplier.getFright()) ? View.GONE : View.VISIBLE);
            }
            // A non-empty guarantee grade name shows both guarantee images together; otherwise
            // both are hidden.
            if(!TextUtils.isEmpty(supplier.getGuaranteeGradeName()) && guaranteeImg != null) {
                guaranteeImg.setVisibility(View.VISIBLE);
                guarantorImg.setVisibility(View.VISIBLE);
            } else {
                if (guaranteeImg != null) {
                    guaranteeImg.setVisibility(View.GONE);
                    guarantorImg.setVisibility(View.GONE);
                }
            }
            // A year of 0 or less clears the text.
            if (supplier.getYear() > 0 && yearText != null) {
                // The year is wrapped in fixed text on both sides; for example a year of 3 is
                // placed between them.
                yearText.setText("第" + supplier.getYear() + "年");
            } else if (yearText != null) {
                yearText.setText("");
            }
            // The button's tag holds the 400 number, while the click itself only passes the
            // supplier id.
            telBtn.setTag(supplier.getCellPhone400());
            // A new listener is set on each bind and captures this supplier, so a recycled button
            // opens the dialog for the supplier it currently shows.
            telBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SupplierTelephoneDialogActivity.start(context, supplier.getId());
                }
            });
            // Uses the loader's default display options; the listener's callbacks do nothing.
            imageLoader.displayImage(supplier.getLogoImageUrl(), supplyImg, new ImageLoadingListener() {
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
