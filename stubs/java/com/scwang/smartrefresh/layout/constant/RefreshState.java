/*
 * Stand-in for SmartRefreshLayout's com.scwang.smartrefresh.layout.constant.RefreshState (not
 * served by any registry): the states the stand-in layout goes through.
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * Only three of the library's states; no pulling, releasing or loading states ever reach a header.
 */
public enum RefreshState {
    None,
    Refreshing,
    RefreshFinish
}
