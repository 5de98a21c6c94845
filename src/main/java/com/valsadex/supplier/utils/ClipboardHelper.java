/*
 * Copies text to the system clipboard as a plain-text clip labelled "copy" and then shows a toast.
 */
package com.valsadex.supplier.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.valsadex.supplier.view.ToastHelper;

/**
 * 剪贴板操作的工具类，封装了复制文本的代码。<br>
 */
public class ClipboardHelper {

    /**
     * Reads the view's current text and hands it to the String overload.
     */
    public static void copyText(Context context, TextView textView) {
        copyText(context, textView.getText().toString());
    }

    public static void copyText(Context context, String text) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy is skipped when the clipboard manager or the text is null; the toast after this
        // block runs either way.
        if (cmb != null && text != null) {
            ClipData clipData = ClipData.newPlainText("copy", text);
            cmb.setPrimaryClip(clipData);
        }
        ToastHelper.showToast(context, "复制成功");
    }
}
