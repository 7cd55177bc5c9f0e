// Working replacement of Android-PickerView 4.1's TimePickerView (only what the app calls): a
// bar with cancel, title and confirm over wheels for the fields setType shows, starting at now;
// confirm answers the listener with the chosen Date and closes the picker.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    // year, month, day, hours, minutes, seconds
    private final WheelView[] mWheels = new WheelView[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        Context context = options.context;

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(options.bgColorTitle);
        TextView cancel = barText(context, "取消", options.textColorCancel, options.textSizeSubmitCancel);
        TextView title = barText(context, options.textContentTitle, 0xFF000000, 18);
        title.setGravity(Gravity.CENTER);
        TextView submit = barText(context, "确定", options.textColorConfirm, options.textSizeSubmitCancel);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(44)));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
                dismiss();
            }
        });

        LinearLayout row = new LinearLayout(context);
        row.setBackgroundColor(0xFFFFFFFF);
        Calendar now = Calendar.getInstance();
        int[] values = {now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND)};
        int[] firsts = {START_YEAR, 1, 1, 0, 0, 0};
        int[] lasts = {END_YEAR, 12, daysIn(values[0], values[1]), 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            WheelView wheel = new WheelView(context, null);
            styleWheel(wheel);
            wheel.setLabel(LABELS[i]);
            wheel.setItems(numbers(firsts[i], lasts[i]));
            wheel.setCurrentItem(values[i] - firsts[i]);
            // hidden wheels keep the current value, which goes into the Date
            wheel.setVisibility(options.type.length > i && options.type[i] ? View.VISIBLE : View.GONE);
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            mWheels[i] = wheel;
        }
        // the day wheel follows the chosen year and month
        WheelView.OnItemSelectedListener relinkDays = new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mWheels[2].setItems(numbers(1, daysIn(value(0), value(1))));
            }
        };
        mWheels[0].setOnItemSelectedListener(relinkDays);
        mWheels[1].setOnItemSelectedListener(relinkDays);
        contentContainer.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView barText(Context context, String text, int color, int size) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(size);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp2px(10);
        tv.setPadding(padding, 0, padding, 0);
        return tv;
    }

    private static List<String> numbers(int first, int last) {
        List<String> list = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            // Values show unpadded, so five minutes reads 5, whereas the library's wheels show
            // numbers under ten with a leading zero, as 05.
            list.add(String.valueOf(i));
        }
        return list;
    }

    private static int daysIn(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    // the number a wheel shows
    private int value(int wheel) {
        int first = wheel == 0 ? START_YEAR : (wheel <= 2 ? 1 : 0);
        return first + mWheels[wheel].getCurrentItem();
    }

    private void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(value(0), value(1) - 1, value(2), value(3), value(4), value(5));
            mPickerOptions.timeSelectListener.onTimeSelect(c.getTime(), null);
        }
    }
}
