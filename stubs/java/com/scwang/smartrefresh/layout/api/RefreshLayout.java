// Working replacement of SmartRefreshLayout 1.1's RefreshLayout interface (only what the app
// calls on the listeners' parameter).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void setNoMoreData(boolean noMoreData);
}
