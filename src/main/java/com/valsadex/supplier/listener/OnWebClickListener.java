package com.valsadex.supplier.listener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.valsadex.supplier.R;
import com.valsadex.supplier.application.HiApplication;

/**
 * WebView中的a标签处理
 */

public class OnWebClickListener implements View.OnClickListener {
	/**
	 * Kept private so every instance has an Activity to show dialogs and start the call from.
	 */
	private OnWebClickListener() {

	}
	private HiApplication app;
	/**
	 * Bound to the Looper of the thread that constructs the listener, and the call intent is
	 * posted to that thread.
	 */
	private Handler mHandler = new Handler();
	private Activity activity;

	public OnWebClickListener(Activity context) {
		this.activity = context;
		this.app = (HiApplication) context.getApplication();
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() == null) {
			return;
		}
		final String url = v.getTag().toString();
		if (url == null || url.isEmpty()) return;
		// 电话对话框
		if (url.startsWith("tel://")) {
			final String phoneString = url.replace("tel://", "");
			Dialog dialog = new AlertDialog.Builder(activity)
					.setTitle(activity.getString(R.string.dialog_title_dial))
					.setMessage(phoneString)
					.setPositiveButton(R.string.button_title_dial, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							mHandler.post(new Runnable() {
								@SuppressLint("MissingPermission")
								@Override
								public void run() {
									Intent intent = new Intent(
											Intent.ACTION_CALL,
											Uri.parse("tel:"
													+ phoneString));
									activity.startActivity(intent);
								}
							});
						}
					})
					.setNegativeButton(R.string.button_title_cancel, null)
					.create();
			// Not cancelable, so a back press or an outside touch leaves it open and only its two
			// buttons close it.
			dialog.setCancelable(false);
			dialog.show();
		} else if (url.contains("/Appshop/StoreList") || url.startsWith("http")) {
		} else if (url.startsWith("/")) {
		}
	}
}
