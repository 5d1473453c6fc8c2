/*
 * Stateless marker entry that only its model type tells apart.
 */
package com.elrebex.m_model.model;

/**
 * The "plain colour" entry of the wallpaper list.
 */
public class ColorWallpaperModel implements IModel
{
    @Override
    public int getModelType() {
        return 51;
    }
}
