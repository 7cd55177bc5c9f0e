// Working replacement of SmartRefreshLayout 1.1's RefreshFooter: the view shown below the
// content, told the layout's state and whether more data can come.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshFooter {
    View getView();

    void onStateChanged(RefreshState state);

    /**
     * This returns nothing, whereas in the library it returns how many milliseconds to wait before
     * the footer closes.
     */
    void onFinish(boolean success);

    void setNoMoreData(boolean noMoreData);
}
