/*
 * Selectable tile with a title line, a subtitle line and a background CheckedTextView, built by
 * inflating a layout into this RelativeLayout. XML attributes supply the two texts, their colours,
 * a check-mark drawable for the background view and the initial checked state. The checked flag is
 * held here and pushed to all three children together, both in initView and in setChecked, so
 * their state-based drawables and colours stay in step.
 */
package com.valsadex.supplier.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import com.valsadex.supplier.R;

/**
 * description : 带有两行的checkedtextview
 */

public class TwoLineCheckedTextView extends RelativeLayout {

    private CheckedTextView titleCheckText;     // 标题
    private CheckedTextView subtitleCheckText;  // 副标题
    private CheckedTextView backgroundCheckText;    // 背景
    private String title;           // 标题文字
    private String subtitle;        // 副标题文字
    /**
     * Zero means no checkBackground attribute; getResourceId falls back to background_tab when the
     * attribute is set but is not a resource reference.
     */
    private int checkBackground = 0;     // 选中时候的背景
    private boolean isChecked;      // 是否选中
    /**
     * Color state lists let each line's text colour follow that child's checked state.
     */
    private ColorStateList subtitleColor;   // 副标题文字颜色
    private ColorStateList titleColor;      // 主标题文字颜色

    public TwoLineCheckedTextView(Context context) {
        this(context, null);
    }

    public TwoLineCheckedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoLineCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TwoLineCheckedTextView);
        // Only attributes present in XML are visited; the others keep their field defaults.
        int indexCount = ta.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = ta.getIndex(i);
            switch (index) {
                case R.styleable.TwoLineCheckedTextView_title:
                    title = ta.getString(index);
                    break;
                case R.styleable.TwoLineCheckedTextView_subtitle:
                    subtitle = ta.getString(index);
                    break;
                case R.styleable.TwoLineCheckedTextView_subtitleColor:
                    subtitleColor = ta.getColorStateList(index);
                    break;
                case R.styleable.TwoLineCheckedTextView_titleColor:
                    titleColor = ta.getColorStateList(index);
                    break;
                case R.styleable.TwoLineCheckedTextView_checkBackground:
                    checkBackground = ta.getResourceId(index,R.drawable.background_tab);
                    break;
                case R.styleable.TwoLineCheckedTextView_isChecked:
                    isChecked = ta.getBoolean(index,false);
                    break;
            }
        }
        ta.recycle();

        // 初始化布局
        View view = LayoutInflater.from(context).inflate(R.layout.ly_two_line_checked_text,this);
        // The layout is inflated with this tile as root, so the view passed here is the tile and
        // the lookups search its inflated children.
        initView(view);
    }

    private void initView(View view) {
        titleCheckText = view.findViewById(R.id.titleText);
        subtitleCheckText = view.findViewById(R.id.subtitleText);
        backgroundCheckText = view.findViewById(R.id.backgroundTV);

        if (title != null) titleCheckText.setText(title);
        if (subtitle != null) subtitleCheckText.setText(subtitle);
        // The drawable is set as the check mark, not as a background, so it follows the checked
        // state of backgroundCheckText.
        if (checkBackground != 0) backgroundCheckText.setCheckMarkDrawable(checkBackground);
        if (titleColor != null) titleCheckText.setTextColor(titleColor);
        if (subtitleColor != null) subtitleCheckText.setTextColor(subtitleColor);

        // Applied even when false, so the children always start matching the field.
        backgroundCheckText.setChecked(isChecked);
        titleCheckText.setChecked(isChecked);
        subtitleCheckText.setChecked(isChecked);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        // An unchanged state is skipped, so repeated calls with the same value touch no children.
        if (checked != isChecked){
            isChecked = checked;
            backgroundCheckText.setChecked(isChecked);
            titleCheckText.setChecked(isChecked);
            subtitleCheckText.setChecked(isChecked);
        }
    }
}
