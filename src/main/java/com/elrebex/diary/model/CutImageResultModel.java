/*
 * Getters only: a field that was never filled stays 0 or null, so a missing code reads as 0, the
 * done case.
 */
package com.elrebex.diary.model;

/**
 * Result of an image-cut task (tools/getCutImageResult): code 0 means done with imageUrl, other
 * codes carry a message.
 */
public class CutImageResultModel
{
    private int code;
    private String message;
    private String imageUrl;

    public int getCode()
    {
        return code;
    }

    public String getMessage()
    {
        return message;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }
}
