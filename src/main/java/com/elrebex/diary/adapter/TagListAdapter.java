/*
 * Behaves as ModelListAdapter and adds only a tag string that callers can set and read; nothing
 * here uses it.
 */
package com.elrebex.diary.adapter;

import com.elrebex.m_model.model.IModel;

import java.util.List;

public class TagListAdapter extends ModelListAdapter {
    private String tag;

    public TagListAdapter(List<IModel> tives) {
        super(tives);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
