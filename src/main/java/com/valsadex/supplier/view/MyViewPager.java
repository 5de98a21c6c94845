/*
 * A plain ViewPager subclass that adds nothing beyond the constructor used when inflating from
 * XML.
 */
package com.valsadex.supplier.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
