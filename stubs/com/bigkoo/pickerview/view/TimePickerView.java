// Stand-in for Android-PickerView (not served by the registry): a date dialog; confirming hands the
// chosen date and the confirm button to the listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {

    private final TimePickerBuilder builder;
    private AlertDialog dialog;

    public TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
    }

    public void show() {
        if (dialog == null) {
            // Shows the platform DatePicker in an AlertDialog, where Android-PickerView draws its
            // own wheels; only the builder's context and listener are read.
            DatePicker datePicker = new DatePicker(builder.context);
            datePicker.setTag("date");
            dialog = new AlertDialog.Builder(builder.context)
                    .setView(datePicker)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", null)
                    .create();
        }
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DatePicker datePicker = (DatePicker) dialog.findViewById(android.R.id.content).findViewWithTag("date");
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                builder.listener.onTimeSelect(calendar.getTime(), v);
            }
        });
    }

    public void show(boolean withDialog) {
        show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
