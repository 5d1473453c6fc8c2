/*
 * Stateless marker entry that only its model type tells apart.
 */
package com.elrebex.m_model.model;

/**
 * The "own photo" entry of the wallpaper list.
 */
public class CustomizeWallpaperModel implements IModel
{
    @Override
    public int getModelType() {
        return 52;
    }
}
