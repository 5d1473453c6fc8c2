/*
 * Builds an SVG model from a file, a raw resource or a stream. A pull parser collects the d
 * attributes of every path element into one string, and PathUtil turns that string into a Path and
 * its bounds. record then draws the path in black onto a Picture. parseSvgWithSize takes that
 * result and maps the path onto a fixed box, recording a new picture. Parse and I/O failures all
 * surface as SVGParseException.
 */
package com.elrebex.diary.util;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Xml;

import com.elrebex.m_common.util.PathUtil;
import com.elrebex.m_model.model.SVG;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the shapes of an SVG file: the path data of its path elements, joined into one path. The
 * SVG keeps the path data, the parsed path, its bounds (also the limits) and a picture of the path
 * filled in black, the way a shape mask is drawn.
 */
public class SvgUtil {
    /** Null when the file isn't there yet (a shape not downloaded): its callers then download it. */
    public static SVG parseSvg(File file) {
        if (!file.exists()) {
            return null;
        }
        // The stream is closed whether parsing succeeds or throws.
        try (InputStream inputStream = new FileInputStream(file)) {
            return parseSvg(inputStream);
        } catch (IOException e) {
            throw new SVGParseException(e);
        }
    }

    public static SVG parseSvgResource(Resources resources, int resId) {
        try (InputStream inputStream = resources.openRawResource(resId)) {
            return parseSvg(inputStream);
        } catch (IOException e) {
            throw new SVGParseException(e);
        }
    }

    public static SVG parseSvg(InputStream inputStream) {
        StringBuilder pathData = new StringBuilder();
        try {
            XmlPullParser parser = Xml.newPullParser();
            // With namespaces off, the tag name is matched as written, so only elements literally
            // named "path" count.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(inputStream, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "path".equals(parser.getName())) {
                    String d = parser.getAttributeValue(null, "d");
                    if (!TextUtils.isEmpty(d)) {
                        if (pathData.length() > 0) {
                            // Paths are joined with a space: "M0 0L9 9" and "M5 5Z" become "M0 0L9
                            // 9 M5 5Z".
                            pathData.append(' ');
                        }
                        pathData.append(d.trim());
                    }
                }
            }
        } catch (Exception e) {
            throw new SVGParseException(e);
        }
        // A file with no non-empty d attribute is rejected rather than returned as an empty shape.
        if (pathData.length() == 0) {
            throw new SVGParseException("no path in svg");
        }

        SVG svg = new SVG();
        RectF rect = new RectF();
        // Fills rect with the path's bounds, which are used below as the picture size.
        Path path = PathUtil.parsePath(pathData.toString(), rect);
        svg.setPathString(pathData.toString());
        svg.setPath(path);
        svg.setRect(rect);

        // The size runs from the origin to the far edges, rounded up, so right 99.2 gives a width
        // of 100.
        svg.setPicture(record(path, (int) Math.ceil(rect.right), (int) Math.ceil(rect.bottom)));
        return svg;
    }

    /**
     * The path drawn in black on a picture of the given size.
     */
    private static Picture record(Path path, int width, int height) {
        Picture picture = new Picture();
        Canvas canvas = picture.beginRecording(width, height);
        // Anti-aliased black fill, drawn without a stroke.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        canvas.drawPath(path, paint);
        picture.endRecording();
        return picture;
    }

    /**
     * Parses the SVG and stretches its path from its bounds to width x height, so the picture is
     * recorded at that size and fills it.
     */
    public static SVG parseSvgWithSize(InputStream inputStream, int width, int height) {
        SVG svg = parseSvg(inputStream);
        RectF rect = new RectF(0, 0, width, height);
        Matrix matrix = new Matrix();
        // FILL scales each axis on its own. Bounds 0,0,50,100 mapped onto 200×200 scale x by 4 and
        // y by 2.
        matrix.setRectToRect(svg.getRect(), rect, Matrix.ScaleToFit.FILL);
        // The path is transformed on a copy. The stored path string keeps the unscaled data.
        Path path = new Path(svg.getPath());
        path.transform(matrix);
        svg.setPath(path);
        svg.setRect(rect);

        svg.setPicture(record(path, width, height));
        return svg;
    }
}
