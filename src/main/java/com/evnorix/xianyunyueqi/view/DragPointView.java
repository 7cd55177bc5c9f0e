/*
 * Styles a text view as a badge. Its text is always centered, and when the layout gives no
 * background it gets a red, fully rounded fill with white text.
 */
package com.evnorix.xianyunyueqi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 未读数角标：红底白字的圆点（布局未给背景时）
 */
public class DragPointView extends AppCompatTextView {

    public DragPointView(Context context) {
        this(context, null);
    }

    public DragPointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        if (getBackground() == null) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.RECTANGLE);
            // A 100 dp radius is larger than half the height of a small badge, so the ends come
            // out fully round: a circle for a square view, a pill for a wider one.
            dot.setCornerRadius(100 * getResources().getDisplayMetrics().density);
            dot.setColor(Color.parseColor("#FF3939"));
            setBackgroundDrawable(dot);
            // The text color is set only along with the default background, so a custom background
            // keeps the layout's text color.
            setTextColor(Color.WHITE);
        }
    }
}
