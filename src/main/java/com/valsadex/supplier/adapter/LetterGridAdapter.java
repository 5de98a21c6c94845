/*
 * Fills a grid with the pricing initials of each Letter in the list given to setLetters, one text
 * cell per item.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.model.Letter;

import java.util.ArrayList;

/**定价首字母网格的数据源适配器
 */
public class LetterGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Letter> letters;

    public LetterGridAdapter(Context context) {
        this.context = context;
    }

    public void setLetters(ArrayList<Letter> letters) {
        this.letters = letters;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero cells until setLetters has been given a list.
        return letters != null ? letters.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return letters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The passed convertView is ignored and a new cell is inflated on each call.
        convertView = View.inflate(context, R.layout.ly_home_letters_grid_item, null);
        TextView letterText = (TextView) convertView.findViewById(R.id.letterText);
        letterText.setText(((Letter) getItem(position)).getPricingInitials());
        return convertView;
    }
}
