/*
 * Shows an image whose path comes in the intent, and lets the user type a VIN into a row of
 * single-character boxes that move focus forward on typing and backward on delete. Each box's
 * index is kept in its tag, so its listeners can find the box before or after it. On confirm the
 * boxes are joined and checked with StringUtil.isVIN; a valid VIN is sent back to the caller in
 * the VIN_RESULT extra and the screen closes.
 */
package com.valsadex.supplier;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.utils.StringUtil;
import com.valsadex.supplier.utils.ViewUtil;

public class OCRResultActivity extends BaseActivity {

	/**
	 * 扫描后的结果。在result中
	 */
	public static final int REQUEST_VIN_CODE	= 0x361;

	public static final String VIN_RESULT       = "VIN_RESULT";

	public static final String INTENT_PARAMS_IMG_PATH	= "INTENT_PARAMS_IMG_PATH";

	private ImageView imageView;

	private LinearLayout inputLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ocrresult);
	}

	@Override
	protected void initViews() {
		imageView = (ImageView) findViewById(R.id.imageView);
		inputLayout = (LinearLayout) findViewById(R.id.inputLayout);
		// Each child of inputLayout must be an EditText; its index is stored as a string tag for
		// the key and text listeners to use.
		for (int i = 0; i < inputLayout.getChildCount(); i++) {
			final EditText letter = (EditText) inputLayout.getChildAt(i);
			letter.setTag(String.valueOf(i));
			letter.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
					if (keyCode == KeyEvent.KEYCODE_DEL) {
						// Acts on key-up only, so one press of delete is handled once: a filled
						// box is cleared, while an empty box moves focus to the box before it and
						// clears that one; the first box has none before it.
						if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
							int tag = Integer.parseInt((String) letter.getTag());
							if (letter.getText().length() > 0) {
								letter.setText("");
							} else {
								if (tag > 0) {
									EditText edt2 = (EditText) inputLayout.getChildAt(tag - 1);
									edt2.requestFocus();
									edt2.setText("");
								}
							}
						}
					}
					// Returns false so the delete key still reaches the EditText after this
					// handling.
					return false;
				}
			});

			letter.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					Log.e("","onTextChanged: ");
				}

				@Override
				public void afterTextChanged(Editable editable) {
					// Clearing a box does not move focus; entering a character moves it to the
					// next box, and the last box keeps it.
					if (editable.length() == 0) return;
					int tag = Integer.parseInt((String) letter.getTag());
					if (tag < inputLayout.getChildCount() - 1) {
						EditText edt2 = (EditText) inputLayout.getChildAt(tag + 1);
						edt2.requestFocus();
					}
				}
			});
		}
	}

	@Override
	protected void initData() {
		String imgPath = getIntent().getStringExtra(INTENT_PARAMS_IMG_PATH);
		// BitmapFactory.decodeFile returns null when the file cannot be decoded, which leaves the
		// ImageView empty.
		imageView.setImageBitmap(BitmapFactory.decodeFile(imgPath));
	}

	private void commitVin(){
		String vinStr = "";
		// Joins the boxes in layout order; an empty box adds nothing, so the string can come out
		// shorter than the row.
		for (int i = 0; i < inputLayout.getChildCount(); i++) {
			EditText letter = (EditText) inputLayout.getChildAt(i);
			vinStr += letter.getText().toString();
		}
		if(!StringUtil.isVIN(vinStr)){
			showToast("请输入有效验证码！");
			return;
		}
		Intent intent = new Intent();
		intent.putExtra(VIN_RESULT,vinStr);
		// The VIN is returned in the VIN_RESULT extra under the code RESULT_CANCELED.
		setResult(RESULT_CANCELED,intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.confirmBtn:
				commitVin();
				ViewUtil.hideSoftInput(this);
				break;
		}
	}

	@Override
	public void finish() {
		// Hides the soft keyboard on every way out, including the back key, not only after
		// confirm.
		ViewUtil.hideSoftInput(this);
		super.finish();
	}
}
