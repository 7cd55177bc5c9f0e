/*
 * Adds a clear icon to an edit text. The icon sits in the right compound-drawable slot while the
 * field has focus and text, and a touch release over it empties the field. The text watcher and
 * focus changes both call updateClearIcon, which keeps the left, top and bottom drawables and
 * replaces only the right one. Clearing the text fires the watcher, which hides the icon again.
 */
package com.evnorix.xianyunyueqi.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evnorix.xianyunyueqi.R;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标，点击清空
 */
public class EditTextClearable extends AppCompatEditText {
    private Drawable clearDrawable;

    public EditTextClearable(Context context) {
        super(context);
        init();
    }

    public EditTextClearable(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextClearable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The icon gets explicit 18 dp bounds because setCompoundDrawables draws drawables with
        // the bounds they already have.
        clearDrawable = getResources().getDrawable(R.drawable.u8_ic_clear);
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        clearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // init() runs after the super constructor, which may already have set text.
        if (clearDrawable == null) {
            return;
        }
        boolean show = hasFocus() && length() > 0;
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], show ? clearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checking that the right slot holds clearDrawable means taps count only while the icon is
        // shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clearDrawable) {
            // The hit area runs from the icon's left edge to the view's right edge at any height;
            // for example width 600, right padding 24 and icon 54 give x ≥ 522.
            int iconLeft = getWidth() - getPaddingRight() - clearDrawable.getBounds().width();
            if (event.getX() >= iconLeft) {
                setText("");
            }
        }
        // The event still goes to the superclass, so focus and cursor handling run after clearing.
        return super.onTouchEvent(event);
    }
}
