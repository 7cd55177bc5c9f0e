/*
 * Detects the soft keyboard showing and hiding by checking the activity's decor view on each
 * global layout. It measures how much of the window lies below the visible display frame, and
 * treats more than a quarter of the window height as a keyboard. onCreate must run once the
 * activity has a window so the listener can attach. onDestroy detaches the listener and nulls
 * decorView, which also makes any late callback return early. The listener hears only of changes,
 * not of every layout.
 */
package com.evnorix.xianyunyueqi.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出/收起监听：比较窗口可见区域底部与根布局高度的差值
 */
public class KeyboardHelper {
    private Activity activity;
    private View decorView;
    private OnKeyboardStatusChangeListener onKeyboardStatusChangeListener;
    // Height of the part below the visible frame with no keyboard (e.g. a navigation bar).
    private int baseHeight = -1;
    /**
     * Last height reported to the listener; 0 means closed, so onKeyboardClose fires once per
     * opening.
     */
    private int keyboardHeight = 0;

    public KeyboardHelper(Activity activity) {
        this.activity = activity;
    }

    public interface OnKeyboardStatusChangeListener {
        // 软键盘弹出，keyboardHeight 为键盘高度 px
        void onKeyboardPop(int keyboardHeight);

        // 软键盘收起，oldKeyboardHeight 为收起前的键盘高度 px
        void onKeyboardClose(int oldKeyboardHeight);
    }

    public void setOnKeyboardStatusChangeListener(OnKeyboardStatusChangeListener listener) {
        this.onKeyboardStatusChangeListener = listener;
    }

    public void onCreate() {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    public void onDestroy() {
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
            decorView = null;
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (decorView == null) {
                return;
            }
            int rootHeight = decorView.getHeight();
            if (rootHeight <= 0) {
                return;
            }
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            // Example: root 2000 and rect.bottom 1880 (a 120 px bar) give hidden 120, not over
            // 500, so baseHeight becomes 120; once the keyboard lifts the bottom to 1100, hidden
            // is 900 and 900 - 120 = 780 is reported.
            int hidden = Math.max(0, rootHeight - rect.bottom);
            // A hidden part over a quarter of the window is a keyboard; less is a bar.
            if (hidden > rootHeight / 4) {
                // Math.max turns the initial -1 into 0 when no bar has been measured yet.
                int height = hidden - Math.max(0, baseHeight);
                // Repeated layouts at the same height stay silent, but a keyboard that changes
                // size fires onKeyboardPop again.
                if (height != keyboardHeight) {
                    keyboardHeight = height;
                    if (onKeyboardStatusChangeListener != null) {
                        onKeyboardStatusChangeListener.onKeyboardPop(height);
                    }
                }
            } else {
                baseHeight = hidden;
                if (keyboardHeight > 0) {
                    int oldHeight = keyboardHeight;
                    keyboardHeight = 0;
                    if (onKeyboardStatusChangeListener != null) {
                        onKeyboardStatusChangeListener.onKeyboardClose(oldHeight);
                    }
                }
            }
        }
    };
}
