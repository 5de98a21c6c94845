// Stand-in for Android-PickerView (not served by the registry): up to three linked wheels in a dialog;
// confirming hands the chosen indexes and the confirm button to the listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {

    private final OptionsPickerBuilder builder;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private AlertDialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[3];

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
    }

    public void setPicker(List<T> items1) {
        setPicker(items1, null, null);
    }

    public void setPicker(List<T> items1, List<List<T>> items2) {
        setPicker(items1, items2, null);
    }

    public void setPicker(List<T> items1, List<List<T>> items2, List<List<List<T>>> items3) {
        this.items1 = items1;
        this.items2 = items2;
        this.items3 = items3;
        dialog = null;
    }

    public void show() {
        if (dialog == null) {
            dialog = create();
        }
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dialog.dismiss();
                builder.listener.onOptionsSelect(value(0), value(1), value(2), v);
            }
        });
        int[] colors = {builder.cancelColor, builder.submitColor};
        int[] buttons = {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE};
        for (int i = 0; i < 2; i++) {
            if (colors[i] != 0) {
                dialog.getButton(buttons[i]).setTextColor(colors[i]);
            }
        }
    }

    /**
     * withDialog is ignored here and the picker shows as with show(); in the library this argument
     * chooses whether the picker opens with an animation.
     */
    public void show(boolean withDialog) {
        show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * This stub always builds an AlertDialog with 取消 and 确定 buttons, while the library lays its
     * wheels over the window from the bottom unless isDialog(true) was set.
     */
    private AlertDialog create() {
        LinearLayout content = new LinearLayout(builder.context);
        content.setGravity(Gravity.CENTER);
        if (builder.bgColor != 0) {
            content.setBackgroundColor(builder.bgColor);
        }
        int levels = items3 != null ? 3 : items2 != null ? 2 : 1;
        for (int i = 0; i < levels; i++) {
            final int level = i;
            wheels[i] = new NumberPicker(builder.context);
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    refill(level + 1, 0);
                }
            });
            content.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        refill(0, builder.option1);
        refill(1, builder.option2);
        refill(2, builder.option3);
        TextView title = new TextView(builder.context);
        title.setText(builder.title);
        title.setPadding(32, 24, 32, 24);
        title.setTextColor(builder.titleColor != 0 ? builder.titleColor : Color.BLACK);
        if (builder.titleBgColor != 0) {
            title.setBackgroundColor(builder.titleBgColor);
        }
        return new AlertDialog.Builder(builder.context)
                .setCustomTitle(title)
                .setView(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .create();
    }

    private int value(int level) {
        return wheels[level] == null ? 0 : wheels[level].getValue();
    }

    /** Fills the wheel of the level from the items the wheels before it point at, and those after it. */
    private void refill(int level, int selected) {
        if (level > 2 || wheels[level] == null) {
            return;
        }
        List<?> items = level == 0 ? items1
                : level == 1 ? at(items2, value(0))
                : at(at(items3, value(0)), value(1));
        String[] texts = new String[items == null || items.isEmpty() ? 1 : items.size()];
        texts[0] = "";
        for (int i = 0; items != null && i < items.size(); i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        NumberPicker wheel = wheels[level];
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setWrapSelectorWheel(false);
        wheel.setValue(Math.min(selected, texts.length - 1));
        refill(level + 1, 0);
    }

    private static <E> E at(List<E> list, int index) {
        return list == null || index >= list.size() ? null : list.get(index);
    }
}
