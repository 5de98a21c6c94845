/*
 * Lists the parts of an inquiry record in a ListView, each row with a checkbox for the part name,
 * a quantity field and plus and minus buttons. setRecordParts supplies the rows, and each inflated
 * row gets one holder that is rebound to another RecordItemData on reuse. Ticking a checkbox adds
 * or removes that item in checkedParts, which getCheckedParts hands out as the same list. Plus and
 * minus rewrite the quantity text, and the text watcher then copies a changed, non-blank number
 * back into the item.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.valsadex.supplier.R;
import com.valsadex.supplier.model.RecordItemData;

import java.util.ArrayList;

/**清单中的零配件列表的数据源适配器
 */
public class InquiryPartListAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<RecordItemData> recordParts;//所有的零件信息列表
    /**
     * Kept across setRecordParts calls and matched with contains and remove, so membership follows
     * RecordItemData's equals. A part no longer in the record list is not removed from here by
     * setRecordParts.
     */
    private ArrayList<RecordItemData> checkedParts = new ArrayList<>();//当前询价单中被选中的零件们

    public InquiryPartListAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置询价单中的零件列表（包含其中被勾选与未被勾选的零件）
     * @param parts 询价单中的零件们
     */
    public void setRecordParts(ArrayList<RecordItemData> parts) {
        this.recordParts = parts;
        notifyDataSetChanged();
    }

    /**
     * 询价单中被勾选的当前零件列表的集合
     * @return
     */
    public ArrayList<RecordItemData> getCheckedParts() {
        // Returns the list itself, so changes the caller makes also change which rows show as
        // ticked.
        return checkedParts;
    }

    @Override
    public int getCount() {
        return recordParts != null ? recordParts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return recordParts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ly_inquiry_parts_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.setItemData((RecordItemData) getItem(position));
        return convertView;
    }

    private class ViewHolder implements TextWatcher, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        private RecordItemData itemData;//某零件数据
        private EditText editText;//某零件个数（数量）
        private CheckBox nameCheck;//某零件名称（选择）
        private Button addBtn;//增加零件个数的“+”
        private Button reduceBtn;//减少零件个数的“-”

        public ViewHolder(View view) {
            editText = (EditText) view.findViewById(R.id.qualityEdit);
            editText.addTextChangedListener(this);
            nameCheck = (CheckBox) view.findViewById(R.id.nameCheck);
            addBtn = (Button) view.findViewById(R.id.addBtn);
            reduceBtn = (Button) view.findViewById(R.id.reduceBtn);

            addBtn.setOnClickListener(this);
            reduceBtn.setOnClickListener(this);
            // setItemData sets the checked state from checkedParts with this listener detached, so
            // only a tick by the user adds or removes a part.
            nameCheck.setOnCheckedChangeListener(this);
        }

        public void setItemData(RecordItemData itemData) {
            // itemData is assigned before setText, so the watcher fired by that setText compares
            // against the new item and does not write this quantity into the previously bound one.
            this.itemData = itemData;
            // The text set here equals the item's quantity, so afterTextChanged leaves the item
            // unchanged.
            editText.setText(itemData.getQuantity() + "");
            nameCheck.setText(itemData.getGoodsName());
            nameCheck.setOnCheckedChangeListener(null);
            nameCheck.setChecked(checkedParts.contains(itemData));
            nameCheck.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {//若当前零件被选中，则将其添加到已选列表中
                checkedParts.add(itemData);
            } else {
                checkedParts.remove(itemData);//若当前零件被取消，则将其从已选列表中移除
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.addBtn:
                    changeQuantity(true);
                    break;

                case R.id.reduceBtn:
                    changeQuantity(false);
                    break;

                default:
                    break;
            }
        }

        private void changeQuantity(boolean isAdd) {
            String quantityStr = editText.getText().toString().trim();
            // An empty field counts as 0, so '+' on a blank field gives 1.
            int quantity = quantityStr.isEmpty() ? 0 : Integer.parseInt(quantityStr);
            if (isAdd) {
                quantity++;
            } else {
                // Minus stops at 1: 2 becomes 1, but from 1 or below the text is left as it is.
                if (quantity <= 1) {
                    return;
                } else {
                    quantity--;
                }
            }

            // The new number reaches the item through afterTextChanged rather than being stored
            // here.
            editText.setText(String.valueOf(quantity));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            String editStr = s.toString();
            // Skips the write when the text already matches the item, as right after setItemData.
            // It also skips a blank field, so clearing the field keeps the last quantity in the
            // item.
            if (!editStr.equals(String.valueOf(itemData.getQuantity())) && !editStr.trim().isEmpty()) {
                itemData.setQuantity(Integer.parseInt(editStr));
            }
        }
    }
}
