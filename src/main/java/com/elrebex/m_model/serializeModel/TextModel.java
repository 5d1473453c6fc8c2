/*
 * Text element stored in a page's content list; StageModel's deserializer gives this class to
 * entries whose type is "text". Gson reads and writes the fields themselves, not the accessors, so
 * fontName and fontResURL are saved and restored even though they have no getters. The JSON keys
 * are the field names.
 */
package com.elrebex.m_model.serializeModel;

/**
 * A text on the stage. fontSize is in px, textColor a "#rrggbb" string, resId the typeface id.
 */
public class TextModel extends BaseModel
{
    private String text;
    /**
     * Set only through setFontName here, but Gson still writes it with the page.
     */
    private String fontName;
    private String fontResURL;
    private long resId;
    private float fontSize;
    private String textColor;
    private int textAlignment;
    /**
     * The JSON key is "textShadowType", from the field name, although the getter is named
     * getShadowType.
     */
    private int textShadowType;
    /**
     * A float like fontSize; a file without it leaves 0.
     */
    private float textSpacing;
    /**
     * Null when the entry carries no "transform" object.
     */
    private Transform transform;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setFontResURL(String fontResURL) {
        this.fontResURL = fontResURL;
    }

    public long getResId() {
        return resId;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public int getTextAlignment() {
        return textAlignment;
    }

    public void setTextAlignment(int textAlignment) {
        this.textAlignment = textAlignment;
    }

    public int getShadowType() {
        return textShadowType;
    }

    public void setTextShadowType(int textShadowType) {
        this.textShadowType = textShadowType;
    }

    public float getTextSpacing() {
        return textSpacing;
    }

    public void setTextSpacing(float textSpacing) {
        this.textSpacing = textSpacing;
    }

    public Transform getTransform() {
        return transform;
    }

    public void setTransform(Transform transform) {
        this.transform = transform;
    }
}
