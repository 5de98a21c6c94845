/*
 * Shows short toasts from a string or from a string resource; the resource overload looks up the
 * text and hands it to the string overload.
 */
package com.valsadex.supplier.view;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void showToast(Context context, String message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }
}
