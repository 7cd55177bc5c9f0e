// Working replacement of SmartRefreshLayout 1.1's RefreshHeader: the view shown above the
// content, told the layout's state.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {
    View getView();

    void onStateChanged(RefreshState state);

    /**
     * This returns nothing, whereas in the library it returns how many milliseconds to wait before
     * the header closes.
     */
    void onFinish(boolean success);
}
