/*
 * Page wallpaper kept as StageData's wallpaper field and read reflectively, since only BaseModel
 * itself has a custom adapter. The resId field carries SkipFieldStrategy's annotation, which the
 * strategy built in StageModel.saveToJsonFile checks when it decides what to leave out. The
 * remaining fields are saved as they are.
 */
package com.elrebex.m_model.serializeModel;

import com.elrebex.m_model.SkipFieldStrategy;

/**
 * The page's wallpaper. mode "color" fills the page with color; other modes draw the header,
 * repeated middle and footer images of the wallpaper resId.
 */
public class WallpaperModel extends BaseModel
{
    /**
     * Compared as a string; "color" selects the colour fill.
     */
    private String mode;
    //颜色模式下不保存
    @SkipFieldStrategy.SkipFieldAnnotation
    private long resId;
    /**
     * Saved in every mode; a wallpaper whose resId was skipped on save reads back with resId 0.
     */
    private String color;
    /**
     * One of the three image URLs drawn in the non-colour modes, together with middle and footer.
     */
    private String headerImageURL;
    private String middleImageURL;
    private String footerImageURL;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public long getResId() {
        return resId;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getHeaderImageURL() {
        return headerImageURL;
    }

    public void setHeaderImageURL(String headerImageURL) {
        this.headerImageURL = headerImageURL;
    }

    public String getMiddleImageURL() {
        return middleImageURL;
    }

    public void setMiddleImageURL(String middleImageURL) {
        this.middleImageURL = middleImageURL;
    }

    public String getFooterImageURL() {
        return footerImageURL;
    }

    public void setFooterImageURL(String footerImageURL) {
        this.footerImageURL = footerImageURL;
    }
}
