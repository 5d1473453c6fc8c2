/*
 * Holds the two fields every saved page element shares, its type string and its layer index;
 * PaintData and PhotoModel extend them with their own data.
 */
package com.elrebex.m_model.serializeModel;

import java.io.Serializable;

/**
 * One saved element of a diary page. type names the element: "photo", "sticky", "text", or the
 * paint types "color", "pattern", "tape"; index is its layer position on the stage.
 */
public class BaseModel implements Serializable
{
    private String type;
    private int index;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
