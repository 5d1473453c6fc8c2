/*
 * Holds a single tag name with no setter; it is Serializable but is not an IModel.
 */
package com.elrebex.m_model.model;

import java.io.Serializable;

/**
 * 标签 of a diary.
 */
public class TagModel implements Serializable
{
    private String tagName;

    public String getTagName() {
        return tagName;
    }
}
