/*
 * Singleton download cache for shape SVGs under PathUtil's shape directory. A shape's local file
 * path comes from its download URL through the inherited getLocalPath, and is then checked for
 * existence or parsed.
 */
package com.elrebex.diary.cache;

import com.elrebex.diary.util.SvgUtil;
import com.elrebex.m_common.util.PathUtil;
import com.elrebex.m_model.materialModel.ShapeModel;
import com.elrebex.m_model.model.SVG;

import java.io.File;

/**
 * svg图标本地缓存
 */
public class ShapeSvgCache extends DownloadCache {
    private static ShapeSvgCache sInstance;

    public static ShapeSvgCache getInstance() {
        if (sInstance == null) {
            sInstance = new ShapeSvgCache();
        }

        return sInstance;
    }

    @Override
    public String getDirectory() {
        return PathUtil.getShapeDir();
    }

    /**
     * Parses whatever file the URL maps to without checking that it exists; isSvgDownloaded is the
     * check for that.
     */
    public SVG loadSvg(ShapeModel shapeModel) {
        String localPath = getLocalPath(shapeModel.getSvgDownloadUrl());
        SVG svg = SvgUtil.parseSvg(new File(localPath));
        return svg;
    }

    /**
     * Reports only whether the file exists, not whether it parses.
     */
    public boolean isSvgDownloaded(ShapeModel shapeModel) {
        String localPath = getLocalPath(shapeModel.getSvgDownloadUrl());
        File svgFile = new File(localPath);
        return svgFile.exists();
    }
}
