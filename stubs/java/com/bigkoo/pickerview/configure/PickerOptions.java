// Working replacement of Android-PickerView 4.1's PickerOptions: what the builders collect for
// the picker views (library defaults).
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public CustomListener customListener;
    public int layoutRes;
    public String textContentTitle = "";
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public int textColorCenter = 0xFF2a2a2a;
    public int textColorOut = 0xFFa8a8a8;
    public int textSizeContent = 18;
    public float lineSpacingMultiplier = 1.6f;
    public int textColorConfirm = 0xFF057dff;
    public int textColorCancel = 0xFF057dff;
    public int textSizeSubmitCancel = 17;
    public int bgColorTitle = 0xFFf5f5f5;
    public boolean isDialog;
}
