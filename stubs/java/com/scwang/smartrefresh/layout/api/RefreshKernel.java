/*
 * Stand-in for SmartRefreshLayout's com.scwang.smartrefresh.layout.api.RefreshKernel (not served
 * by any registry): the layout's handle given to a header or footer in onInitialized. The app's
 * headers and footers call nothing on it.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * Empty here, unlike the library's kernel, whose methods let a header move the spinner and set the
 * state.
 */
public interface RefreshKernel {
}
