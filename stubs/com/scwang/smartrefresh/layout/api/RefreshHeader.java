/* Stand-in for SmartRefreshLayout 1.x's RefreshHeader, which this app only names. */
package com.scwang.smartrefresh.layout.api;

/**
 * Declares no methods here, unlike the library's RefreshHeader, which declares a header view's
 * callbacks.
 */
public interface RefreshHeader {
}
