/*
 * Search header bar that reads tint, right icon and hint attributes, inflates a search layout into
 * itself, and wires its back button, text field and optional right icon. The three listener
 * interfaces are stored in fields and read only when an event happens, so they can be set in any
 * order after construction. An editor action in the field hands the field's current text to the
 * search listener. setSearchText checks that the field was found, while setBackEnable uses the
 * back button directly.
 */
package com.valsadex.supplier.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.utils.StringUtil;

/**
 * description : 搜索导航栏
 */

public class NavigationSearchBar extends LinearLayout {
    private ColorStateList backgroundColor = null;    // 背景色
    /**
     * No attribute or other code here assigns this, so it stays true and initSearchView always
     * makes the back button visible; call setBackEnable(false) afterwards to hide it.
     */
    private Boolean backEnable = true;                   // 是否显示返回按钮
    private EditText tool_search;
    /**
     * Zero means no right icon was given, since getResourceId returns the 0 default when the
     * attribute is not a resource.
     */
    private int rightItemRecource;
    private ImageView rightItem;
    /**
     * Empty default keeps the layout's own hint unless a searchHint attribute is set.
     */
    private String searchHint = "";
    private ImageView tool_back;
    private TitleOnClickListener titleOnClickListener;
    private SearchKeyOnClickListener searchKeyOnClickListener;
    private RightBarItemOnClickListener rightBarItemOnClickListener;

    public NavigationSearchBar(Context context) {
        this(context, null);
    }

    public NavigationSearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 获取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NavigationSearchBar);
        // Only attributes present in XML are visited, so absent ones keep the field defaults
        // above.
        int indexCount = ta.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
                case R.styleable.NavigationSearchBar_backgroundTint:
                    backgroundColor = ta.getColorStateList(attr);
                    break;
                case R.styleable.NavigationSearchBar_rightItem:
                    rightItemRecource = ta.getResourceId(attr,0);
                    break;
                case R.styleable.NavigationSearchBar_searchHint:
                    searchHint = ta.getString(attr);
                    break;
            }
        }
        // The TypedArray must be recycled once all values are read.
        ta.recycle();

        // 加载布局
        View view = LayoutInflater.from(context).inflate(R.layout.navigation_bar_search, this);
        // Because the layout is inflated with this bar as root, the view passed here is the bar
        // itself.
        initSearchView(view);
    }

    /**
     * 找到对应的控件,并初始化
     */
    private void initSearchView(View view) {
        tool_back = view.findViewById(R.id.imgBack);
        tool_search = view.findViewById(R.id.searchBtn);
        rightItem = view.findViewById(R.id.rightItem);

        // The right icon is shown only when a resource was supplied; otherwise it keeps its layout
        // visibility.
        if (rightItemRecource != 0){
            rightItem.setVisibility(VISIBLE);
            rightItem.setImageResource(rightItemRecource);
        }

        // view is this bar, so the tint goes on the bar's own background rather than on a child.
        if (backgroundColor != null)
            view.setBackgroundTintList(backgroundColor);

        if (backEnable)
            tool_back.setVisibility(VISIBLE);

        if (!StringUtil.isEmpty(searchHint))
            tool_search.setHint(searchHint);

        tool_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleOnClickListener != null)
                    titleOnClickListener.onBackClick();
            }
        });

        tool_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs for every editor action ID; focus is cleared only when a listener received
                // the text, and returning false lets the default action handling continue.
                if (searchKeyOnClickListener != null){
                    searchKeyOnClickListener.onSearchClick(v.getText().toString());
                    tool_search.clearFocus();
                }
                return false;
            }
        });

        rightItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps on the right icon are ignored.
                if (rightBarItemOnClickListener != null)
                    rightBarItemOnClickListener.onRightBarItemClick();
            }
        });
    }

    /**
     * 返回回调
     */
    public interface TitleOnClickListener {
        void onBackClick();
    }

    /**
     * 搜索回调
     */
    public interface SearchKeyOnClickListener{
        void onSearchClick(String text);
    }

    /**
     * 右侧按钮点击
     */
    public interface RightBarItemOnClickListener {
        void onRightBarItemClick();
    }


    /**
     * 设置是否显示返回按钮
     */
    public void setBackEnable(Boolean isShow) {
        tool_back.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 对返回按钮添加点击事件监听,并实现相关方法
     */
    public void setOnTitleClickListener(TitleOnClickListener titleOnClickListener) {
        this.titleOnClickListener = titleOnClickListener;
    }

    /**
     * 搜索回调监听
     */
    public void setSearchKeyOnClickListener(SearchKeyOnClickListener searchKeyOnClickListener) {
        this.searchKeyOnClickListener = searchKeyOnClickListener;
    }

    /**
     * 搜索框中添加右侧按钮点击事件
     */
    public void setRightBarItemOnClickListener(RightBarItemOnClickListener rightBarItemOnClickListener) {
        this.rightBarItemOnClickListener = rightBarItemOnClickListener;
    }

    /**
     * 设置搜索框文字
     */
    public void setSearchText(String text){
        // Skips the call if the field was never bound.
        if (tool_search != null)
            tool_search.setText(text);
    }
}
