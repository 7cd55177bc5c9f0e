// Working replacement of Android-PickerView 4.1's OptionsPickerView (only what the app calls):
// one to three linked wheels in the app's custom layout (ids options1..options3); returnData
// answers the listener with the chosen indices.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.LayoutInflater;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView[] mWheels = new WheelView[3];
    private List<T> mOptions1Items;
    private List<List<T>> mOptions2Items;
    private List<List<List<T>>> mOptions3Items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        Context context = options.context;
        // This stub has no default layout and always inflates layoutRes, whereas the library falls
        // back to its own layout with title and buttons when no custom listener is given.
        LayoutInflater.from(context).inflate(options.layoutRes, contentContainer);
        if (options.customListener != null) {
            options.customListener.customLayout(contentContainer);
        }
        for (int i = 0; i < 3; i++) {
            int id = context.getResources().getIdentifier("options" + (i + 1), "id", context.getPackageName());
            mWheels[i] = id == 0 ? null : (WheelView) contentContainer.findViewById(id);
            if (mWheels[i] != null) {
                styleWheel(mWheels[i]);
            }
        }
        // turning a wheel refills the wheels after it
        if (mWheels[0] != null) {
            mWheels[0].setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    fillSecond();
                    fillThird();
                }
            });
        }
        if (mWheels[1] != null) {
            mWheels[1].setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    fillThird();
                }
            });
        }
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mOptions1Items = options1Items;
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;
        if (mWheels[0] != null) {
            mWheels[0].setItems(texts(options1Items));
            mWheels[0].setCurrentItem(0);
        }
        fillSecond();
        fillThird();
    }

    private static <E> List<String> texts(List<E> items) {
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (E item : items) {
                // Each item shows as String.valueOf, so null reads "null"; the library shows
                // IPickerViewData items by getPickerViewText, integers padded to two digits, and
                // null as empty.
                texts.add(String.valueOf(item));
            }
        }
        return texts;
    }

    private static <E> E at(List<E> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private int current(int wheel) {
        return mWheels[wheel] == null ? 0 : mWheels[wheel].getCurrentItem();
    }

    private void fillSecond() {
        if (mWheels[1] != null) {
            mWheels[1].setItems(texts(at(mOptions2Items, current(0))));
        }
    }

    private void fillThird() {
        if (mWheels[2] != null) {
            mWheels[2].setItems(texts(at(at(mOptions3Items, current(0)), current(1))));
        }
    }

    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(current(0), current(1), current(2), null);
        }
    }
}
