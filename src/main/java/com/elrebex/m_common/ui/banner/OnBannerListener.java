/*
 * Called with the tapped page's adapter position, counting from 0.
 */
package com.elrebex.m_common.ui.banner;

/**
 * 点击轮播图
 */
public interface OnBannerListener {
    void onBannerClick(int position);
}
