/*
 * Builds and shows Android AlertDialogs: a non-cancelable loading dialog, confirm and text-prompt
 * dialogs, and three dialogs inflated from custom layouts. The loading, confirm and prompt dialogs
 * are each cached in a static WeakReference, so a repeated call with the same context can reuse
 * one dialog instead of stacking copies. The matching close methods find those dialogs through the
 * same references. The layout dialogs are built fresh by createDialog on every call and returned,
 * so the caller keeps the handle and closes it through dismiss.
 */
package com.valsadex.supplier.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valsadex.supplier.EditInfoActivity;
import com.valsadex.supplier.R;

import java.lang.ref.WeakReference;

/**
 * 进度条对话框工具类
 */
public class DialogUtil {

    /**
     * Weak references let a cached dialog, and the Activity context it holds, be
     * garbage-collected, so every use checks get() for null first.
     */
    private static WeakReference<AlertDialog> alertDialogRef;
    private static WeakReference<AlertDialog> promptDialogRef;
    private static WeakReference<AlertDialog> confirmDialogRef;
    /**
     * 显示进度条对话框
     *
     * @param context 当前活动上下文
     */
    public static void showProgressDlg(Context context) {
        showProgressDlg(context, null);
    }

    /**
     * 显示进度条对话，框
     *
     * @param context 当前活动上下文
     * @param msg     对话框的消息
     */
    public static void showProgressDlg(Context context, String msg) {
        // Hides any loading dialog already showing before it is reused or rebuilt, so at most one
        // cached loading dialog is visible at a time.
        closeProgressDlg();

        AlertDialog alertDialog;
        // A new dialog is built when none is cached, the cached one was collected, or it belongs
        // to another context object; otherwise the cached one is shown again.
        if (alertDialogRef == null || alertDialogRef.get() == null || alertDialogRef.get().getContext() != context) {
            alertDialog = new AlertDialog.Builder(context).create();
            alertDialogRef = new WeakReference<AlertDialog>(alertDialog);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            alertDialog.setCancelable(false);
            alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // Returning true consumes Search and Back, so together with
                    // setCancelable(false) the user cannot close the loading dialog; only
                    // closeProgressDlg does.
                    return keyCode == KeyEvent.KEYCODE_SEARCH
                            || keyCode == KeyEvent.KEYCODE_BACK;
                }
            });

            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            // The layout is set after the first show because an AlertDialog installs its own
            // content when first shown, which would replace a view set earlier.
            alertDialog.setContentView(R.layout.loading_alert);
        } else {
            alertDialog = alertDialogRef.get();
        }

        alertDialog.show();
        TextView titleView = (TextView) alertDialog.findViewById(R.id.titleView);
        // The title view comes from loading_alert; the one-argument overload passes null here,
        // which leaves the text empty.
        titleView.setText(msg);
    }

    /**
     * 关闭进度条对话框
     */
    public static void closeProgressDlg() {
        if (alertDialogRef != null
                && alertDialogRef.get() != null
                && alertDialogRef.get().isShowing())
            alertDialogRef.get().dismiss();
    }

    public static void showConfirmAlertDialog(Context context, int messageId, DialogInterface.OnClickListener listener) {
        showConfirmAlertDialog(context, context.getString(messageId), listener);
    }

    public static void showConfirmAlertDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        showConfirmAlertDialog(context, "系统提示", message, listener);
    }

    public static void showConfirmAlertDialog(Context context, String title, String message,
                                              DialogInterface.OnClickListener listener) {
        // Only the first build for a context takes this call's title, message and listener; a
        // cached, hidden dialog for the same context is shown again as first built.
        if (confirmDialogRef == null || confirmDialogRef.get() == null || confirmDialogRef.get().getContext() != context) {
            AlertDialog confirmDialog = new AlertDialog.Builder(context)
                    .setPositiveButton(R.string.button_title_ok, listener)
                    .setNegativeButton(R.string.button_title_cancel, null)
                    .setTitle(title)
                    .setMessage(message).create();
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialogRef = new WeakReference<>(confirmDialog);
        }
        if (!confirmDialogRef.get().isShowing()) confirmDialogRef.get().show();
    }

    public static void showPromptAlertDialog(Context context, String message, String hint, DialogInterface.OnClickListener listener) {
        // Unlike the three-argument confirm overload, a cached prompt is reused only while it is
        // showing, and then nothing happens; a hidden one is rebuilt with a fresh EditText.
        if (promptDialogRef == null || promptDialogRef.get() == null || !promptDialogRef.get().isShowing() || promptDialogRef.get().getContext() != context) {
            EditText editText = new EditText(context);
            // The fixed id lets a click listener look up the input in the dialog by R.id.markEdit.
            editText.setId(R.id.markEdit);
            editText.setHint(hint);
            AlertDialog confirmDialog = new AlertDialog.Builder(context)
                    .setPositiveButton(R.string.button_title_ok, listener)
                    .setNegativeButton(R.string.button_title_cancel, null)
                    .setTitle(R.string.alert_title)
                    .setMessage(message).setView(editText).create();
            confirmDialog.setCanceledOnTouchOutside(false);
            promptDialogRef = new WeakReference<>(confirmDialog);
        }
        if (!promptDialogRef.get().isShowing()) promptDialogRef.get().show();
    }

    /**
     * Shares confirmDialogRef with the other confirm overloads. A cached dialog is reused here only
     * while it is still showing; otherwise a new one is built.
     */
    public static void showConfirmAlertDialog(Context context, String message,
                                              DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        if (confirmDialogRef == null || confirmDialogRef.get() == null || !confirmDialogRef.get().isShowing() || confirmDialogRef.get().getContext() != context) {
            AlertDialog confirmDialog = new AlertDialog.Builder(context)
                    .setPositiveButton(R.string.button_title_ok, listener1)
                    .setNegativeButton(R.string.button_title_cancel, listener2)
                    .setTitle(R.string.alert_title)
                    .setMessage(message).create();
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialogRef = new WeakReference<>(confirmDialog);
        }
        if (!confirmDialogRef.get().isShowing()) confirmDialogRef.get().show();
    }

    /**
     * Closes only the dialog last stored in confirmDialogRef, by whichever confirm overload built
     * it.
     */
    public static void dismissConfirmAlertDailog() {
        if (confirmDialogRef != null && confirmDialogRef.get() != null && confirmDialogRef.get().isShowing())
            confirmDialogRef.get().dismiss();
    }

    public static AlertDialog showInputVinDialog(Context context) {
        AlertDialog alertDialog = createDialog(context);
        alertDialog.show();
        // Content is set after show() for the same reason as in showProgressDlg.
        alertDialog.setContentView(View.inflate(context, R.layout.ly_dialog_vin_input, null));
        return alertDialog;
    }

    public static AlertDialog showEditUserInfoDialog(final Context context) {
        final AlertDialog alertDialog = createDialog(context);
        alertDialog.show();
        View view = View.inflate(context, R.layout.ly_edit_user_info, null);
        view.findViewById(R.id.editBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then opens EditInfoActivity with the same context.
                alertDialog.dismiss();
                EditInfoActivity.start(context);
            }
        });
        alertDialog.setContentView(view);
        return alertDialog;
    }

    public static AlertDialog showAuditDialog(Context context) {
        AlertDialog alertDialog = createDialog(context);
        alertDialog.show();
        // Uses the same layout as showEditUserInfoDialog but attaches no click listener to its
        // editBtn.
        alertDialog.setContentView(View.inflate(context, R.layout.ly_edit_user_info, null));
        return alertDialog;
    }

    /**
     * Null-safe close for the dialogs returned by the show methods above; a null or hidden dialog
     * is left alone.
     */
    public static void dismiss(AlertDialog dialog) {
        if (null != dialog && dialog.isShowing())
            dialog.dismiss();
    }


    private static AlertDialog createDialog(Context context) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        // Back and Search are still consumed below, so these dialogs close by a touch outside or
        // through code, not by the Back key.
        alertDialog.setCancelable(true);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_SEARCH
                        || keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        alertDialog.setCanceledOnTouchOutside(true);
        return alertDialog;
    }
}
