/* Stand-in for SmartRefreshLayout 1.x's RefreshLayout: the one member that this app calls. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishLoadMore(int delayed);
}
