// Working replacement of Android-PickerView 4.1's BasePickerView: the picker's content sits in a
// Dialog, full width at the bottom (sliding in) or, with isDialog, centred with side margins.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

public class BasePickerView {
    final PickerOptions mPickerOptions;
    final LinearLayout contentContainer;
    private final Dialog mDialog;

    BasePickerView(PickerOptions options) {
        mPickerOptions = options;
        Context context = options.context;
        FrameLayout rootView = new FrameLayout(context);
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, options.isDialog ? Gravity.CENTER : Gravity.BOTTOM);
        if (options.isDialog) {
            int margin = dp2px(30);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
        }
        rootView.addView(contentContainer, lp);

        // This stub always uses a Dialog, so getDialog is never null; the library uses a Dialog
        // only with isDialog and otherwise adds the picker to the activity's decor view.
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(rootView);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(options.isDialog ? Gravity.CENTER : Gravity.BOTTOM);
            if (!options.isDialog) {
                // The bottom picker slides in only if the app defines a style of this name;
                // otherwise it has no animation.
                int anim = context.getResources().getIdentifier("picker_view_slide_anim", "style", context.getPackageName());
                if (anim != 0) {
                    window.setWindowAnimations(anim);
                }
            }
        }
    }

    int dp2px(float dp) {
        return (int) (dp * mPickerOptions.context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // applies the builder's wheel options
    void styleWheel(WheelView wheel) {
        wheel.setTextColorCenter(mPickerOptions.textColorCenter);
        wheel.setTextColorOut(mPickerOptions.textColorOut);
        wheel.setTextSize(mPickerOptions.textSizeContent);
        wheel.setLineSpacingMultiplier(mPickerOptions.lineSpacingMultiplier);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }
}
