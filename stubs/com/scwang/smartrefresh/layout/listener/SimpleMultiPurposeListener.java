/* Stand-in for SmartRefreshLayout 1.x's SimpleMultiPurposeListener: the one member that this app overrides. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class SimpleMultiPurposeListener {

    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight,
                               int extendHeight) {
    }
}
