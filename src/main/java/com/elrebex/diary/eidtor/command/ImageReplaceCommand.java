/*
 * Swaps a photo element between two image URLs and two sizes. redo applies the new URL and size,
 * undo applies the old ones, and each then reloads the image. The element is cast to
 * PhotoElementView, so a command holding any other element type throws ClassCastException on undo
 * or redo.
 */
package com.elrebex.diary.eidtor.command;

import android.text.TextUtils;

import com.elrebex.diary.eidtor.element.EditorElement;
import com.elrebex.diary.eidtor.element.PhotoElementView;

/**
 * 描述图片的替换
 */
public class ImageReplaceCommand extends EditCommand {
    private String oldImageUrl;
    private String newImageUrl;

    private float oldX;
    private float oldY;

    private float newX;
    private float newY;

    public ImageReplaceCommand(EditorElement element, String oldImageUrl, String newImageUrl, float oldX, float oldY, float newX, float newY) {
        super(element);
        this.oldImageUrl = oldImageUrl;
        this.newImageUrl = newImageUrl;
        this.oldX = oldX;
        this.oldY = oldY;
        this.newX = newX;
        this.newY = newY;
    }

    @Override
    public boolean isValid() {
        // A null or empty URL on either side makes the command invalid, so push discards it.
        return element != null && !TextUtils.isEmpty(oldImageUrl) && !TextUtils.isEmpty(newImageUrl);
    }

    @Override
    public void redo() {
        PhotoElementView photoElement = (PhotoElementView) element;
        photoElement.getPhotoModel().setImageURL(newImageUrl);
        photoElement.setSize(newX, newY);
        photoElement.loadImage();
    }

    @Override
    public void undo() {
        PhotoElementView photoElement = (PhotoElementView) element;
        // The URL is set on the model before loadImage, so the reload reads the restored URL.
        photoElement.getPhotoModel().setImageURL(oldImageUrl);
        photoElement.setSize(oldX, oldY);
        photoElement.loadImage();
    }
}
