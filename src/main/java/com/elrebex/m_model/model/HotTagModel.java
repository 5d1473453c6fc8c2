/*
 * Holds a single read-only tag name, used for the hot tag row of SearchSuggestModel.
 */
package com.elrebex.m_model.model;

import java.io.Serializable;

/**
 * 热门标签 suggested on the search page.
 */
public class HotTagModel implements Serializable
{
    private String tagName;

    public String getTagName() {
        return tagName;
    }
}
