/*
 * Stand-in for SmartRefreshLayout's com.scwang.smartrefresh.layout.constant.SpinnerStyle (not
 * served by any registry): how a header or footer moves; the app's use Translate (moves with
 * the content).
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * The library also has Scale, FixedBehind, FixedFront and MatchLayout; this layout never reads a
 * header's style.
 */
public enum SpinnerStyle {
    Translate
}
