/*
 * SparseArray with paging helpers and long-key overloads.
 */
package com.elrebex.m_common.ui.cache.collection;

import android.util.SparseArray;

/**
 * 按 int 键（如分类 id）缓存页面；getPage/getPageCount 按存放顺序遍历
 */
public class SparseCache<E> extends SparseArray<E> {

    public int getPageCount() {
        return size();
    }

    public E getPage(int index) {
        // SparseArray keeps its keys sorted, so index order follows ascending key.
        return valueAt(index);
    }

    /** 分类 id 为 long，按 int 键存取 */
    public E get(long key) {
        // The cast keeps only the low 32 bits of the key.
        return get((int) key);
    }

    public void put(long key, E value) {
        put((int) key, value);
    }
}
