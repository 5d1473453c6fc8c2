/*
 * Only the title comes from the constructor. The style fields start at 0 and false, which under
 * the rule above means the row keeps its default look and shows no dividers until a setter changes
 * them.
 */
package com.elrebex.m_model.model;

/**
 * A title row in a list. Height (px), background, text size (sp) and text colour apply only when
 * set (non-zero).
 */
public class TitleModel implements IModel
{
    private String title;
    private int height;
    /**
     * Because 0 means unset, a fully transparent colour (0x00000000) cannot be requested; any
     * other colour int, such as 0xFFFFFFFF for white, applies.
     */
    private int backgroundColor;
    private int titleSize;
    private int titleColor;
    private boolean isTopDivider;
    private boolean isBottomDivider;

    public TitleModel(String title)
    {
        this.title = title;
    }

    @Override
    public int getModelType() {
        return 11;
    }

    public String getTitle() {
        return title;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public boolean isTopDivider() {
        return isTopDivider;
    }

    public void setTopDivider(boolean topDivider) {
        isTopDivider = topDivider;
    }

    public boolean isBottomDivider() {
        return isBottomDivider;
    }
}
