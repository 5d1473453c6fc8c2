/*
 * Read-only article entry filled from the server: a title and an image for the list, plus the url
 * of the page to open.
 */
package com.elrebex.m_model.model;

/**
 * 手帐学院文章: an article of the college, opened as a web page.
 */
public class CourseArticleModel implements IModel
{
    private String articleTitle;
    private String articleImg;
    private String articleDetailUrl;

    @Override
    public int getModelType() {
        return 22;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleImg() {
        return articleImg;
    }

    public String getArticleDetailUrl() {
        return articleDetailUrl;
    }
}
