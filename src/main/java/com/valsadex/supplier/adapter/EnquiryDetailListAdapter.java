/*
 * Shows an enquiry's quotes as a collapsible list, grouped either by supplier or by part, and
 * switches between two row layouts according to groupType. Each outer row holds a MyGridView. That
 * grid is fed by a new PartsGridAdapter built from the row model's item list and its spread flag.
 * Toggling a row's arrow checkbox flips the model's spread flag and notifies the whole outer
 * adapter, so the row is rebound and its inner grid is rebuilt expanded or empty. Inner items
 * report typed or stepped quantities and check changes through OnPartItemChangedListener. Callers
 * supply the lists first, then pick or refresh the grouping.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.SupplierDetailActivity;
import com.valsadex.supplier.SupplierTelephoneDialogActivity;
import com.valsadex.supplier.model.EnquiryPartModel;
import com.valsadex.supplier.model.EnquirySupplierModel;
import com.valsadex.supplier.model.EnquirySupplierPartModel;
import com.valsadex.supplier.utils.SessionHelper;
import com.valsadex.supplier.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class EnquiryDetailListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<EnquirySupplierModel> suppliers;
    private ArrayList<EnquiryPartModel> parts;
    /**
     * Starts grouped by supplier. Any value other than the two constants below makes getCount
     * return 0, so nothing is shown.
     */
    private int groupType = GROUP_BY_SUPPLIER;
    private OnPartItemChangedListener partItemChangedListener;
    /**
     * The two grouping constants are only compared for equality with groupType; their numeric
     * values are not used for anything else in this file.
     */
    public static final int GROUP_BY_SUPPLIER = 0x147;
    public static final int GROUP_BY_PART = 0x262;


    public EnquiryDetailListAdapter(Context context) {
        this.context = context;
    }

    public void setPartItemChangedListener(OnPartItemChangedListener partItemChangedListener) {
        this.partItemChangedListener = partItemChangedListener;
    }

    /**
     * Unlike setGroupType, this setter does not call notifyDataSetChanged. The new list appears
     * only after the caller refreshes, for example by calling setGroupType.
     */
    public void setSuppliers(ArrayList<EnquirySupplierModel> suppliers) {
        this.suppliers = suppliers;
    }

    /**
     * Like setSuppliers, this does not refresh the list.
     */
    public void setParts(ArrayList<EnquiryPartModel> parts) {
        this.parts = parts;
    }

    /**
     * Notifies right away, so every visible row is rebound and may switch to the other row layout.
     */
    public void setGroupType(int groupType) {
        this.groupType = groupType;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count follows the active grouping only. For example, with 5 suppliers and 3 parts
        // set, GROUP_BY_PART gives 3 rows and the supplier list is ignored.
        if (groupType == GROUP_BY_SUPPLIER && suppliers != null) {
            return suppliers.size();
        }

        if (groupType == GROUP_BY_PART && parts != null) {
            return parts.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        // This reads the list of the active grouping, the same list that getCount sized the rows
        // from. It returns the boxed position only for an unknown grouping, where getCount is 0.
        if (groupType == GROUP_BY_PART) {
            return parts.get(position);
        } else if (groupType == GROUP_BY_SUPPLIER) {
            return suppliers.get(position);
        }

        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (groupType == GROUP_BY_SUPPLIER) {
            SupplierViewHolder viewHolder = null;

            // Both row layouts share one recycle pool. A recycled view tagged with the other
            // grouping's holder must therefore be inflated again instead of being cast.
            if (convertView == null || convertView.getTag() instanceof PartViewHolder) {
                convertView = LayoutInflater.from(context).inflate(R.layout.ly_enquiry_supplier_list, parent, false);
                viewHolder = new SupplierViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SupplierViewHolder) convertView.getTag();
            }

            // The cast holds because getItem reads from suppliers while this grouping is active.
            viewHolder.setSupplierModel((EnquirySupplierModel) getItem(position));
        } else if (groupType == GROUP_BY_PART) {
            PartViewHolder viewHolder = null;

            // This is the mirror check: a recycled supplier row is discarded and a part row is
            // inflated in its place.
            if (convertView == null || convertView.getTag() instanceof SupplierViewHolder) {
                convertView = LayoutInflater.from(context).inflate(R.layout.ly_enquiry_part_list, parent, false);
                viewHolder = new PartViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (PartViewHolder) convertView.getTag();
            }
            viewHolder.setPartModel((EnquiryPartModel) getItem(position));
        }

        return convertView;
    }

    /**
     * Binds one supplier row: name, address, a message button that opens a chat session with the
     * supplier, a dial button, and an arrow checkbox that collapses or expands the supplier's
     * quoted parts.
     */
    class SupplierViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        private TextView titleText;
        private TextView addressText;
        private TextView messageBtn;
        private ImageButton dialogBtn;
        private CheckBox arrowBtn;
        private MyGridView gridView;
        private EnquirySupplierModel supplierModel;
        private PartsGridAdapter adapter;

        public SupplierViewHolder(View view) {
            titleText = (TextView) view.findViewById(R.id.titleText);
            addressText = (TextView) view.findViewById(R.id.addressText);
            messageBtn = (TextView) view.findViewById(R.id.messageBtn);
            arrowBtn = (CheckBox) view.findViewById(R.id.arrowBtn);
            dialogBtn = (ImageButton) view.findViewById(R.id.dialogBtn);
            gridView = (MyGridView) view.findViewById(R.id.gridView);

            messageBtn.setOnClickListener(this);
            dialogBtn.setOnClickListener(this);
            arrowBtn.setOnCheckedChangeListener(this);
        }

        public void setSupplierModel(EnquirySupplierModel model) {
            this.supplierModel = model;
            // A fresh grid adapter is made on every bind and carries the current spread flag. When
            // spread is false, PartsGridAdapter.getCount returns 0 and the grid renders empty.
            adapter = new PartsGridAdapter(model.getPartList(), model.isSpread());
            gridView.setAdapter(adapter);
            titleText.setText(model.getSupplierName());
            addressText.setText(model.getSupplierAddress());
            // The listener is detached while the checkbox is synced to the model. Otherwise
            // setChecked would fire onCheckedChanged during binding, flip spread and trigger
            // another notify.
            arrowBtn.setOnCheckedChangeListener(null);
            // The mapping is inverted: checked means collapsed. A model with spread true shows an
            // unchecked arrow.
            arrowBtn.setChecked(!model.isSpread());
            arrowBtn.setOnCheckedChangeListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.messageBtn) {
                // The session call takes the supplier id as a string, so the numeric id is
                // converted here.
                SessionHelper.startP2PSession(context, String.valueOf(supplierModel.getSupplierId()));
            } else if (v.getId() == R.id.dialogBtn) {
                SupplierTelephoneDialogActivity.start(context, supplierModel.getSupplierId());
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checking the arrow stores spread as false. The notify then rebinds this row, and
            // setSupplierModel builds a grid adapter that reports zero items.
            supplierModel.setSpread(!isChecked);
            EnquiryDetailListAdapter.this.notifyDataSetChanged();
        }
    }

    /**
     * Binds one part row using the same collapse mechanism. Its grid lists the
     * EnquirySupplierPartModel entries returned by the part's getSuppliers.
     */
    class PartViewHolder implements CompoundButton.OnCheckedChangeListener {
        private EnquiryPartModel partModel;
        private TextView titleText;
        private CheckBox arrowBtn;
        private MyGridView gridView;
        private PartsGridAdapter adapter;

        public PartViewHolder(View view) {
            titleText = (TextView) view.findViewById(R.id.titleText);
            arrowBtn = (CheckBox) view.findViewById(R.id.arrowBtn);
            gridView = (MyGridView) view.findViewById(R.id.gridView);

            arrowBtn.setOnCheckedChangeListener(this);
        }

        public void setPartModel(EnquiryPartModel model) {
            this.partModel = model;
            // The title comes from the part. Each grid item decides its own title in setItemData,
            // from whether it carries a supplier name.
            adapter = new PartsGridAdapter(partModel.getSuppliers(), partModel.isSpread());
            gridView.setAdapter(adapter);
            titleText.setText(partModel.getGoodsName());
            arrowBtn.setOnCheckedChangeListener(null);
            // Same detach, sync and reattach order as in the supplier row, with checked meaning
            // collapsed.
            arrowBtn.setChecked(!partModel.isSpread());
            arrowBtn.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            partModel.setSpread(!isChecked);
            EnquiryDetailListAdapter.this.notifyDataSetChanged();
        }
    }

    /**
     * Inner grid adapter shared by both groupings. It lists the quote items of one outer row, and
     * lists none while that row is collapsed. Its views call back into the outer adapter's
     * listener.
     */
    class PartsGridAdapter extends BaseAdapter {
        ArrayList<EnquirySupplierPartModel> enquiryParts;
        private boolean isSpread = true;

        public PartsGridAdapter(ArrayList<EnquirySupplierPartModel> enquiryParts, boolean isSpread) {
            this.enquiryParts = enquiryParts;
            this.isSpread = isSpread;
        }

        /**
         * This setter does not notify. setSupplierModel and setPartModel build a new adapter on
         * each bind instead of calling it.
         */
        public void setEnquiryParts(ArrayList<EnquirySupplierPartModel> enquiryParts) {
            this.enquiryParts = enquiryParts;
        }

        @Override
        public int getCount() {
            // A null list or a collapsed row both report zero items, so the grid draws nothing.
            if (enquiryParts != null && isSpread) {
                return enquiryParts.size();
            }

            return 0;
        }

        @Override
        public Object getItem(int position) {
            return enquiryParts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // There is only one item layout, so any recycled view already carries a ViewHolder.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.ly_enquiry_part_supplier_item, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.setItemData((EnquirySupplierPartModel) getItem(position));

            return convertView;
        }

        /**
         * Binds one quote item: title, optional logo, price, quality, remark, an editable quantity
         * with step buttons, a check box and a detail link. Quantity edits and check changes are
         * passed to partItemChangedListener.
         */
        class ViewHolder implements View.OnClickListener, TextWatcher, CompoundButton.OnCheckedChangeListener {
            private ImageView imgView;
            private TextView titleText;
            private TextView priceText;
            private TextView quantityText;
            private TextView remarkText;
            private EditText editText;
            private Button addBtn;
            private Button reduceBtn;
            private CheckBox checkBox;
            private TextView detailBtn;
            private EnquirySupplierPartModel itemData;

            public ViewHolder(View view) {
                imgView = (ImageView) view.findViewById(R.id.imgView);
                titleText = (TextView) view.findViewById(R.id.titleText);
                priceText = (TextView) view.findViewById(R.id.priceText);
                quantityText = (TextView) view.findViewById(R.id.quantityText);
                remarkText = (TextView) view.findViewById(R.id.markText);
                editText = (EditText) view.findViewById(R.id.qualityEdit);
                addBtn = (Button) view.findViewById(R.id.addBtn);
                reduceBtn = (Button) view.findViewById(R.id.reduceBtn);
                checkBox = (CheckBox) view.findViewById(R.id.checkBtn);
                detailBtn = (TextView) view.findViewById(R.id.indicatorBtn);

                addBtn.setOnClickListener(this);
                reduceBtn.setOnClickListener(this);
                editText.addTextChangedListener(this);
                checkBox.setOnCheckedChangeListener(this);
                detailBtn.setOnClickListener(this);
            }

            public void setItemData(EnquirySupplierPartModel model) {
                this.itemData = model;

                // With no supplier name, the item is titled by its part name and the logo and
                // detail link are hidden. Otherwise it shows the supplier name, the logo loaded
                // from its URL, and the detail link.
                if (TextUtils.isEmpty(model.getSupplierName())) {
                    titleText.setText(model.getPartName());

                    imgView.setVisibility(View.GONE);
                    detailBtn.setVisibility(View.GONE);
                } else {
                    titleText.setText(model.getSupplierName());

                    imgView.setVisibility(View.VISIBLE);
                    detailBtn.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(model.getSupplierLogo(), imgView);
                }

                priceText.setText("￥" + model.getPrice());
                quantityText.setText("品质：" + model.getType());
                remarkText.setText("备注：" + model.getRemark());
                // Writing the text fires afterTextChanged. That call returns early because the
                // text equals the model's quantity, so binding alone never reports a quantity
                // change.
                editText.setText(model.getQuantity() + "");
                // The listener is detached so that restoring the model's checked state does not
                // report partChecked during binding.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(model.isChecked());
                checkBox.setOnCheckedChangeListener(this);
            }

            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                switch (viewId) {
                case R.id.addBtn:
                    changeQuantity(true);
                    break;
                case R.id.reduceBtn:
                    changeQuantity(false);
                    break;
                case R.id.indicatorBtn:
                    // indicatorBtn is the id of the detailBtn field; tapping it opens the
                    // supplier's detail screen.
                    SupplierDetailActivity.start(context, itemData.getSupplierId());
                    break;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String quantity = s.toString();
                // Ignores text equal to the model's current quantity, such as the "3" written by
                // setItemData when the quantity is 3. It also ignores blank input, so clearing the
                // field reports nothing. The model's quantity is not changed here; only the
                // listener receives the new number.
                if (quantity.equals(String.valueOf(itemData.getQuantity())) || quantity.trim().isEmpty()) {
                    return;
                }
                if (partItemChangedListener != null) {
                    partItemChangedListener.partQuantityChanged(itemData, Integer.parseInt(quantity));
                }
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The model's checked flag is updated only while a listener is set, and always
                // before the listener is told.
                if (partItemChangedListener != null) {
                    itemData.setChecked(isChecked);
                    partItemChangedListener.partChecked(itemData, isChecked);
                }
            }

            /**
             * Reads the field, treats blank as 0, then steps by one, with 1 as the floor when
             * reducing. For example, "" plus add gives "1", "4" minus gives "3", and "1" minus
             * leaves the field untouched.
             */
            private void changeQuantity(boolean increase) {
                int quantity = 0;
                String queryText = editText.getText().toString().trim();
                if (queryText.isEmpty()) {
                    quantity = 0;
                } else {
                    quantity = Integer.parseInt(queryText);
                }

                if (increase) {
                    quantity++;
                } else {
                    if (quantity <= 1) {
                        return;
                    } else {
                        quantity--;
                    }
                }

                // The new value is not reported directly. Writing it fires afterTextChanged, which
                // sends it to the listener when it differs from the model.
                editText.setText(String.valueOf(quantity));
            }
        }
    }

    /**
     * Receives item edits from the inner grids. A quantity event comes only for non-blank text
     * that differs from the model's stored quantity. A check event comes after the model's checked
     * flag is updated.
     */
    public interface OnPartItemChangedListener {
        void partQuantityChanged(EnquirySupplierPartModel model, int quantity);

        void partChecked(EnquirySupplierPartModel model, boolean isChecked);
    }
}
