/*
 * Maps an element type string to the editor class that handles it; color, pattern and tape all
 * share PaintElement.
 */
package com.elrebex.diary.cache;

import com.elrebex.diary.eidtor.element.PaintElement;
import com.elrebex.diary.eidtor.element.PhotoElementView;
import com.elrebex.diary.eidtor.element.StickerElement;
import com.elrebex.diary.eidtor.element.TextElement;

public class ElementClassResolver
{
    public static Class<?> getElementClass(String type)
    {
        Class<?> elementClass = null;
        if ("photo".equals(type))
        {
            elementClass = PhotoElementView.class;
        } else if ("sticky".equals(type))
        {
            elementClass = StickerElement.class;
        } else if ("text".equals(type))
        {
            elementClass = TextElement.class;
        } else if ("color".equals(type))
        {
            elementClass = PaintElement.class;
        } else if ("pattern".equals(type))
        {
            elementClass = PaintElement.class;
        } else if ("tape".equals(type))
        {
            elementClass = PaintElement.class;
        }
        // Returns null for a null or unknown type, since every test calls equals on the literal.
        return elementClass;
    }
}
