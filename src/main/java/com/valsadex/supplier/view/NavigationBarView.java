/*
 * Custom title bar that reads its own XML attributes, inflates one of two bar layouts into itself,
 * and binds the back button, title and background view found there. Attributes must be parsed
 * before inflation because the style value picks the layout, and initView then applies the parsed
 * tint, title and back flag. Back clicks go to whatever TitleOnClickListener is set when the click
 * happens, so the listener may be registered after construction. The public setters act on the
 * bound child views.
 */
package com.valsadex.supplier.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsadex.supplier.R;

/**
 * description : 导航栏
 */

public class NavigationBarView extends LinearLayout {

    private LinearLayout backgroundView;
    /**
     * Null means no tint was given in XML, so the layout's own background tint is left alone.
     */
    private ColorStateList backgroundTintColor = null;    // 背景色
    /**
     * True makes the back button visible; false leaves its visibility as the layout defines it.
     */
    private Boolean backEnable = false;                   // 是否显示返回按钮
    private String titleTextStr;                       // 标题文字
    /**
     * Defaults to empty so that a bar with no style attribute gets the normal layout.
     */
    private String style = "";                            // 样式
    private LinearLayout tool_back;
    private TextView tool_title;
    private TitleOnClickListener titleOnClickListener;

    public NavigationBarView(Context context) {
        this(context, null);
    }

    public NavigationBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 获取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NavigationBarView);
        // Only attributes actually set in XML are visited, so unset ones keep the field defaults
        // above.
        int indexCount = ta.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
                case R.styleable.NavigationBarView_backgroundTint:
                    backgroundTintColor = ta.getColorStateList(attr);
                    break;
                case R.styleable.NavigationBarView_backEnable:
                    backEnable = ta.getBoolean(attr, false);
                    break;
                case R.styleable.NavigationBarView_style:
                    style = ta.getString(attr);
                    break;
                case R.styleable.NavigationBarView_titleText:
                    titleTextStr = ta.getString(attr);
                    break;
            }
        }
        ta.recycle();

        // 加载布局
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Any value other than "white", including the empty default, selects the normal layout.
        if (style.equals("white")) {
            // With this view as root, the layout is attached here and the returned view is this
            // bar, so the lookups in initView search its new children.
            view = inflater.inflate(R.layout.navigation_bar_whitel, this);
        } else {
            view = inflater.inflate(R.layout.navigation_bar_normal, this);
        }

        initView(view);
    }

    /**
     * 找到对应的控件,并初始化
     */
    private void initView(View view) {
        tool_back = view.findViewById(R.id.imgBack);
        tool_title = view.findViewById(R.id.tvTitle);
        backgroundView = view.findViewById(R.id.backgroundView);
        if (backgroundTintColor != null)
            backgroundView.setBackgroundTintList(backgroundTintColor);

        if (titleTextStr != null)
            tool_title.setText(titleTextStr);

        if (backEnable)
            tool_back.setVisibility(VISIBLE);

        tool_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time; if none is set, the click does nothing.
                if (titleOnClickListener != null)
                    titleOnClickListener.onBackClick();
            }
        });
    }

    /**
     * 返回回调
     */
    public interface TitleOnClickListener {
        void onBackClick();
    }

    public void setTitle(String title) {
        // Null or empty titles are ignored, so this cannot clear the title.
        if (!TextUtils.isEmpty(title)) {
            tool_title.setText(title);
        }
    }

    /**
     * 设置是否显示返回按钮
     */
    public void setBackEnable(Boolean isShow) {
        // GONE rather than INVISIBLE, so a hidden button gives up its space.
        tool_back.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 设置背景色
     */
    public void setBackgroundTintColor(ColorStateList colorStateList) {
        backgroundView.setBackgroundTintList(colorStateList);
    }

    /**
     * 对返回按钮添加点击事件监听,并实现相关方法
     */
    public void setOnTitleClickListener(TitleOnClickListener titleOnClickListener) {
        this.titleOnClickListener = titleOnClickListener;
    }

    public TitleOnClickListener getTitleOnClickListener() {
        return titleOnClickListener;
    }
}
