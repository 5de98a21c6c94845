/*
 * Shows the parts of an enquiry reply as editable rows, one per EnquiryPartModel, and writes every
 * edit straight back into the list the caller passed to setParts; getRecordParts returns that same
 * edited list. Each row's holder binds one part and keeps its name, quantity and unit in step with
 * the model. It also feeds a nested grid, where SourceTypeAdapter shows one stock-type row per
 * SourceTypeModel with its own reserve choice, price and reserve-day picker. Deleting a row
 * removes the part from that shared list after a confirm dialog, then tells the optional listener.
 * Holders are reused across positions, so every listener acts on whichever model was bound last.
 */
package com.valsadex.supplier.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.interfaces.IPickerViewData;
import com.valsadex.supplier.PicturesGalleryActivity;
import com.valsadex.supplier.R;
import com.valsadex.supplier.model.EnquiryPartModel;
import com.valsadex.supplier.model.SourceTypeModel;
import com.valsadex.supplier.view.DialogUtil;
import com.valsadex.supplier.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ReplyEnquiryPartListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the caller's list itself, not a copy: deletions from rows change it in place, and that
     * is how the host sees the final set of parts.
     */
    private ArrayList<EnquiryPartModel> recordParts;
    /**
     * Optional; while it is null, deletions are not reported to anyone.
     */
    private OnPartItemChangedListener partItemChangedListener;

    public ReplyEnquiryPartListAdapter(Context context) {
        this.context = context;
    }

    public void setParts(ArrayList<EnquiryPartModel> recordParts) {
        this.recordParts = recordParts;
        // Redraws every row, so each holder rebinds to whatever part now sits at its position.
        notifyDataSetChanged();
    }

    public ArrayList<EnquiryPartModel> getRecordParts() {
        return recordParts;
    }

    public void setPartItemChangedListener(OnPartItemChangedListener partItemChangedListener) {
        this.partItemChangedListener = partItemChangedListener;
    }

    @Override
    public int getCount() {
        // A null list, as before setParts is first called, shows zero rows.
        return recordParts != null ? recordParts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return recordParts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so a part's id changes when an earlier part is deleted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a fresh view gets a holder that wires its listeners once, and a
        // reused view takes its holder from the tag and is only rebound.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ly_inquiry_part_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.setItemData((EnquiryPartModel) getItem(position));
        // The label number is position plus one, so position 0 reads 1. Because a delete calls
        // notifyDataSetChanged, later rows rebind and their numbers close up.
        holder.numText.setText("配件" + (position + 1) + "：");

        return convertView;
    }

    private class ViewHolder implements View.OnClickListener {
        /**
         * The part currently bound. Every listener below reads this field when it fires, so after
         * recycling they edit the newly bound part, not the one the view first showed.
         */
        private EnquiryPartModel itemData;
        TextView numText;
        private TextView oeText;
        private EditText titleText;
        private MyGridView gridView;
        private TextView unitText;
        /**
         * Picker data built on first open. Quantities holds 1 to 21, and units holds a separate
         * copy of the same four unit labels for each quantity, because the two-column picker needs
         * one sub-list per first-column entry.
         */
        private ArrayList<DayOption> quantities;
        private ArrayList<ArrayList<UnitOption>> units;

        private ImageButton deleteBtn;
        private ImageView imgView;
        /**
         * Built once per holder and kept, so later opens reuse the same picker and its data.
         */
        private OptionsPickerView unitPicker;

        public ViewHolder(View view) {
            oeText = (TextView) view.findViewById(R.id.oeText);
            titleText = (EditText) view.findViewById(R.id.titleText);
            numText = (TextView) view.findViewById(R.id.numText);
            deleteBtn = (ImageButton) view.findViewById(R.id.deleteBtn);
            imgView = (ImageView) view.findViewById(R.id.imgView);
            unitText = (TextView) view.findViewById(R.id.unitText);
            gridView = (MyGridView) view.findViewById(R.id.typeGrid);

            deleteBtn.setOnClickListener(this);
            imgView.setOnClickListener(this);
            unitText.setOnClickListener(this);
            // The name typed into a row is the part's name, as for a part added to the reply.
            titleText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // This also fires when setItemData calls setText, writing the bound name back
                    // into the model. itemData is already the new part by then, because
                    // setItemData assigns it first.
                    itemData.setGoodsName(s.toString());
                }
            });

            // One nested adapter per holder; each rebind swaps in the bound part's type list.
            sourceTypeAdapter = new SourceTypeAdapter();
            gridView.setAdapter(sourceTypeAdapter);
        }

        private SourceTypeAdapter sourceTypeAdapter;

        /**
         * Rebinding resets the OE, name, picture, type grid and unitText from the bound part.
         */
        public void setItemData(EnquiryPartModel itemData) {
            this.itemData = itemData;

            // With no OE, the whole container around oeText is hidden, not just the text.
            if (TextUtils.isEmpty(itemData.getOe())) {
                ((View) oeText.getParent()).setVisibility(View.GONE);
            } else {
                ((View) oeText.getParent()).setVisibility(View.VISIBLE);
                oeText.setText(itemData.getOe());
            }

            titleText.setText(TextUtils.isEmpty(itemData.getGoodsName()) ? "" : itemData.getGoodsName());
            // The quantity shows only when a unit is set, with no space between them: quantity 3
            // and unit u reads 3u. With no unit the field is blank, even if a quantity is stored.
            unitText.setText(TextUtils.isEmpty(itemData.getUnit()) ? "" : itemData.getQuantity() + itemData.getUnit());

            //如果有图片
            if (!TextUtils.isEmpty(itemData.getPicUrl())) {
                // ImageLoader fills imgView from the URL. The view is shown only when a URL
                // exists, so a recycled row never keeps an earlier part's picture visible.
                ImageLoader.getInstance().displayImage(itemData.getPicUrl(), imgView);
                imgView.setVisibility(View.VISIBLE);
            } else {
                imgView.setVisibility(View.GONE);
            }

            sourceTypeAdapter.setTypeList(itemData.getTypeList());
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.deleteBtn:
                    // Nothing changes until the user confirms; cancelling leaves the list as it
                    // was.
                    DialogUtil.showConfirmAlertDialog(context, "确认删除配件吗？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removes by object, so the first entry equal to itemData goes.
                            // notifyDataSetChanged then renumbers and rebinds the remaining rows.
                            recordParts.remove(itemData);
                            notifyDataSetChanged();

                            if (partItemChangedListener != null) {
                                // The listener gets the part only after it has left the list.
                                partItemChangedListener.partDelete(itemData);
                            }
                        }
                    });
                    break;
                case R.id.imgView:
                    // picUrl is split on commas so the gallery gets each URL, opening at index 0;
                    // a single URL gives a one-element array. The cast requires the adapter's
                    // Context to be an Activity.
                    PicturesGalleryActivity.start((Activity) context, itemData.getPicUrl().split(","), 0);
                    break;
                case R.id.unitText:
                    showUnitPickerView();
                    break;
            }
        }


        private void showUnitPickerView() {
            if (unitPicker == null) {
                unitPicker = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // options1 picks the quantity and options2 picks the unit within that
                        // quantity's list. Choosing the third quantity and the second unit gives 3
                        // and the second label.
                        DayOption dayOption = quantities.get(options1);
                        UnitOption unitOption = units.get(options1).get(options2);


                        // The text and the model are updated directly, with no redraw of the list.
                        unitText.setText(dayOption.days + unitOption.unit);
                        itemData.setQuantity(dayOption.days);
                        itemData.setUnit(unitOption.unit);
                    }
                }).build();

                // The lists are filled after build but before setPicker. The select callback reads
                // them only after a pick, by which time they exist.
                quantities = new ArrayList<>();
                units = new ArrayList<>();

                String[] unitStr = new String[]{"个", "件", "块", "份"};
                // 21 quantities, 1 through 21, each paired with all four unit labels.
                for (int i = 0; i < 21; i++) {
                    DayOption dayOption = new DayOption();
                    dayOption.days = i + 1;
                    ArrayList<UnitOption> unitOptions = new ArrayList<>();
                    for (int j = 0; j < unitStr.length; j++) {
                        UnitOption u = new UnitOption();
                        u.unit = unitStr[j];
                        unitOptions.add(u);
                    }

                    units.add(unitOptions);
                    quantities.add(dayOption);
                }


                // Passing both lists makes a linked two-column picker: the second column shows
                // units at the index chosen in the first.
                unitPicker.setPicker(quantities, units);
            }

            // Each open shows the picker at whatever selection it last had, not at the part's
            // stored quantity.
            unitPicker.show();
        }
    }

    public interface OnPartItemChangedListener {
        void partDelete(EnquiryPartModel part);

        void partQuantityChanged(EnquiryPartModel part, int quantity);

        void partUpdateRemark(EnquiryPartModel part);
    }

    /**
     * A picker entry whose shown text is the unit label itself.
     */
    class UnitOption implements IPickerViewData {
        String unit = "";

        @Override
        public String getPickerViewText() {
            return unit;
        }
    }

    /**
     * Serves both as a part quantity in the unit picker and as a reserve-day count in the day
     * picker; the picker shows the number as plain digits.
     */
    class DayOption implements IPickerViewData {
        int days = 1;

        @Override
        public String getPickerViewText() {
            return "" + days;
        }
    }

    /**
     * 库存类型适配器
     */
    class SourceTypeAdapter extends BaseAdapter {
        /**
         * The bound part's own type list, held by reference, so price, reserve and day edits land
         * in that part's models.
         */
        private ArrayList<SourceTypeModel> typeList;

        public void setTypeList(ArrayList<SourceTypeModel> typeList) {
            this.typeList = typeList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return typeList != null ? typeList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return typeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The model is read before the view is resolved, so new and recycled rows bind the
            // same way.
            SourceTypeModel typeModel = (SourceTypeModel) getItem(position);
            ViewHolder holder = null;
            // Same recycling as the outer adapter; this ViewHolder is the nested class, which
            // shadows the outer one of the same name.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.ly_part_stock_type, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.setTypeModel(typeModel);
            return convertView;
        }

        class ViewHolder implements View.OnClickListener {
            /**
             * Replaced on each rebind; the radio, price and day listeners read it when they fire.
             */
            private SourceTypeModel typeModel;
            TextView dayText;
            TextView typeLabel;
            RadioGroup typeGroup;
            EditText priceEdit;
            TextView remarkText;//配置备注
            OptionsPickerView dayPicker;
            private ArrayList<DayOption> dayOptions;

            public ViewHolder(View convertView) {

                priceEdit = convertView.findViewById(R.id.priceEdit);
                typeGroup = convertView.findViewById(R.id.stockTypeGroup);
                remarkText = convertView.findViewById(R.id.remarkText);
                dayText = convertView.findViewById(R.id.dayText);
                typeLabel = convertView.findViewById(R.id.typeLabel);

                typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Only item1 and item2 change anything, and the day field is visible only
                        // while reserve is chosen.
                        if (checkedId == R.id.item1) {
                            typeModel.setReserve(false);
                            dayText.setVisibility(View.GONE);
                        } else if (checkedId == R.id.item2) {
                            typeModel.setReserve(true);
                            dayText.setVisibility(View.VISIBLE);
                        }
                    }
                });

                priceEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Price is stored as raw text, not parsed, so an empty field stores an
                        // empty string.
                        typeModel.setPrice(priceEdit.getText().toString());
                    }
                });

                // Only dayText opens a picker; price and reserve are edited in place.
                dayText.setOnClickListener(this);
            }

            /**
             * The label, radio selection, price text and day text are refreshed from the bound
             * model on rebind.
             */
            public void setTypeModel(SourceTypeModel typeModel) {
                this.typeModel = typeModel;

                //库存类型
                typeLabel.setText(typeModel.getType() + "：");
                // Reserve maps to item2 and no reserve to item1, matching the radio listener.
                typeGroup.check(typeModel.isReserve() ? R.id.item2 : R.id.item1);
                // Because the price watcher runs on setText, a null price comes back from a bind
                // as an empty string.
                priceEdit.setText(typeModel.getPrice() == null ? "" : typeModel.getPrice());
                // A reserve day of zero or less shows blank; 5 shows as 5 followed by the day
                // suffix.
                dayText.setText(typeModel.getReserveDay() > 0 ? typeModel.getReserveDay() + "天" : "");

            }

            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.dayText:
                        showDayPickerView();
                        break;
                }
            }

            private void showDayPickerView() {
                // Built once per nested holder, like the unit picker.
                if (dayPicker == null) {
                    dayPicker = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // The picker has one column, so only options1 matters; index 0 is day
                            // 1.
                            DayOption dayOption = dayOptions.get(options1);

                            dayText.setText(dayOption.days + "天");

                            typeModel.setReserveDay(dayOption.days);
                        }
                    }).build();

                    dayOptions = new ArrayList<>();
                    // 20 choices, 1 through 20 days.
                    for (int i = 0; i < 20; i++) {
                        DayOption dayOption = new DayOption();
                        dayOption.days = i + 1;
                        dayOptions.add(dayOption);
                    }

                    dayPicker.setPicker(dayOptions);
                }

                dayPicker.show();
            }
        }
    }
}
