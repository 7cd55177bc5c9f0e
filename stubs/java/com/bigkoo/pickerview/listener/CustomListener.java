// Working replacement of Android-PickerView 4.1's CustomListener: hands the app the picker's
// inflated custom layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
