// Stand-in for Android-PickerView (not served by the registry): builds an OptionsPickerView; the look
// setters are kept and applied to the dialog's matching parts.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    public final Context context;
    public final OnOptionsSelectListener listener;
    public String title;
    /**
     * textColorCenter, dividerColor and outSideColor, like contentTextSize below, are stored but
     * never read by this stub's OptionsPickerView; the library paints the centre text, the
     * dividers, the outside area and the wheel text with them.
     */
    public int titleColor, titleBgColor, bgColor, cancelColor, submitColor, textColorCenter, dividerColor, outSideColor;
    public int contentTextSize;
    public int option1, option2, option3;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int color) {
        titleColor = color;
        return this;
    }

    public OptionsPickerBuilder setTitleBgColor(int color) {
        titleBgColor = color;
        return this;
    }

    public OptionsPickerBuilder setBgColor(int color) {
        bgColor = color;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int color) {
        cancelColor = color;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int color) {
        submitColor = color;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int color) {
        textColorCenter = color;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int color) {
        dividerColor = color;
        return this;
    }

    public OptionsPickerBuilder setOutSideColor(int color) {
        outSideColor = color;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int size) {
        contentTextSize = size;
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int option1, int option2, int option3) {
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        return this;
    }

    /** The wheels are plain pickers: nothing to restore or label. */
    public OptionsPickerBuilder isRestoreItem(boolean restore) {
        return this;
    }

    public OptionsPickerBuilder isCenterLabel(boolean centerLabel) {
        return this;
    }

    /** The picker is always shown as a dialog. */
    public OptionsPickerBuilder isDialog(boolean dialog) {
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(this);
    }
}
