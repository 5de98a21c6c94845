/*
 * Edits a growing list of part names, one EditText row per entry, backed by two parallel lists:
 * parts holds the typed text and hints the placeholder for each row. In new-entry mode (fromDetail
 * false) it starts with one empty row; the last row's button adds a row and every other row's
 * button deletes that row. In detail mode setRecordParts fills both lists from the records' goods
 * names and the buttons are hidden. Each row there is editable only while edit mode is on and its
 * record is not read-only. Each row's text watcher writes typed text back into parts.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.model.RecordItemData;

import java.util.ArrayList;

public class RepairsPartListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> hints;
    private ArrayList<String> parts;

    /**
     * When true, rows come from setRecordParts, so recordParts must be set before any row is
     * drawn.
     */
    private boolean fromDetail = false;
    private ArrayList<RecordItemData> recordParts;

    /**
     * Redraws so that the enabled state of every detail row is worked out again.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    private boolean isEdit = false;

    public ArrayList<String> getParts() {
        return parts;
    }

    /**
     * Replaces both lists, giving each row its goods name as text and as hint; recordParts keeps
     * the same indexes as parts.
     */
    public void setRecordParts(ArrayList<RecordItemData> recordParts) {
        this.recordParts = recordParts;

        this.parts = new ArrayList<>();
        this.hints = new ArrayList<>();
        for (RecordItemData part : recordParts) {
            parts.add(part.getGoodsName());
            hints.add(part.getGoodsName());
        }
        this.notifyDataSetChanged();
    }

    public RepairsPartListAdapter(Context context, boolean fromDetail) {
        this.context = context;
        this.fromDetail = fromDetail;
        if (!fromDetail) {
            initHints();
        }
    }

    /**
     * Starts new-entry mode with one empty row and the first numbered hint.
     */
    private void initHints() {
        hints = new ArrayList<>();
        hints.add("配件1");
        parts = new ArrayList<>();
        parts.add("");
    }

    @Override
    public int getCount() {
        // In detail mode both lists stay null until setRecordParts is called, so the list starts
        // empty.
        return parts!=null?parts.size():0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ly_repairs_car_parts, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (fromDetail) {
            viewHolder.editText.setEnabled(!recordParts.get(position).isReadonly() && isEdit);
            viewHolder.actionBtn.setVisibility(View.GONE);
        }
        // The position must be set before setText, because setText fires afterTextChanged, which
        // writes into parts at the holder's position; with a stale position it would overwrite
        // another row's text.
        viewHolder.setPosition(position);
        viewHolder.editText.setText(parts.get(position));
        viewHolder.editText.setHint(hints.get(position));
        return convertView;
    }

    private class ViewHolder implements TextWatcher, View.OnClickListener{

        private EditText editText;
        private ImageView actionBtn;

        private int position;

        public ViewHolder(View convertView) {
            editText = (EditText) convertView.findViewById(R.id.partsEdit);
            editText.addTextChangedListener(this);
            actionBtn = (ImageView) convertView.findViewById(R.id.actionBtn);
            actionBtn.setOnClickListener(this);
        }


        public void setPosition(int position) {
            this.position = position;
            // The last row shows the add icon and every other row a trash icon.
            actionBtn.setImageResource(position==getCount()-1? R.mipmap.icon_add : R.mipmap.icon_trash);
        }

        // The last row adds a new part, any other row deletes its own part
        @Override
        public void onClick(View view) {
            if (position==getCount()-1) {
                // The new hint is numbered from the current size, so with two rows the new third
                // row gets hint number 3.
                hints.add("配件"+(hints.size()+1));
                parts.add("");
                notifyDataSetChanged();
            } else {
                // Drops the last hint but the tapped row's text. For example, with three rows,
                // deleting row 0 leaves hints numbered 1 and 2 in order while the remaining texts
                // move up one row.
                hints.remove(getCount()-1);
                parts.remove(position);
                notifyDataSetChanged();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String part = editable.toString();
            // Replaces this row's entry in place; it runs on every edit and also when getView sets
            // the text.
            parts.remove(position);
            parts.add(position,part);
        }
    }
}
