/*
 * A watcher that runs after each edit keeps the end icon in step with the text, and a release over
 * the icon's strip empties the field.
 */
package com.valsadex.supplier.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A text field with a delete icon at its end while it holds text; a tap on the icon clears it.
 */
public class ClearableEditTextWithIcon extends EditText {

    /**
     * Null until setDeleteImage is called; while null, no icon is drawn and touches get the normal
     * EditText handling.
     */
    private Drawable deleteImage;

    public ClearableEditTextWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDeleteImage();
            }
        });
    }

    public void setDeleteImage(int resId) {
        deleteImage = getContext().getResources().getDrawable(resId);
        showDeleteImage();
    }

    private void showDeleteImage() {
        // Only the end slot is set, and null is passed for the other three, so any start, top or
        // bottom drawable is removed.
        setCompoundDrawablesWithIntrinsicBounds(null, null, length() > 0 ? deleteImage : null, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && deleteImage != null && length() > 0
                && event.getX() > getWidth() - getPaddingRight() - deleteImage.getIntrinsicWidth()) {
            setText("");
            // Consuming the release keeps EditText from also handling this tap.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
