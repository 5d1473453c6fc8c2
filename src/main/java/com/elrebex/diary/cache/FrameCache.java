/*
 * Downloads and locates photo frame files, the thumbnail and SVG of each frame, in a folder per
 * frame id under the frame directory. loadFrame records the frame id that getDirectory uses, and
 * through it every inherited path lookup. getThumbPath, getSvgPath and isFrameCached compute the
 * same paths from a given model without touching that state.
 */
package com.elrebex.diary.cache;

import com.elrebex.m_common.util.PathUtil;
import com.elrebex.m_model.model.FrameModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FrameCache extends DownloadCache
{
    /**
     * Set by loadFrame; 0 means files go straight into the frame directory. Example: id 7 gives
     * the frame directory plus 7 and a separator.
     */
    private long frameId;
    private static FrameCache instance;

    public static FrameCache getInstance()
    {
        if (instance == null)
        {
            instance = new FrameCache();
        }
        return instance;
    }



    @Override
    public String getDirectory()
    {
        return frameId != 0 ? PathUtil.getFrameDir() + frameId + PathUtil.separator : PathUtil.getFrameDir();
    }

    public void loadFrame(FrameModel frame, BaseAdHook callback)
    {
        // Must be set before downloadAll, which resolves each local path through getDirectory.
        frameId = frame.getPhotoFrameId();
        List<String> urls = new ArrayList<>();
        urls.add(frame.getThumbUrl());
        urls.add(frame.getSvgDownloadUrl());
        downloadAll(urls, callback);
    }

    public String getThumbPath(FrameModel frameModel)
    {
        // Uses the same last-segment naming and folder rule as getLocalPath, so it matches the
        // file loadFrame stores for this frame.
        String name = frameModel.getThumbUrl().substring(frameModel.getThumbUrl().lastIndexOf("/") + 1, frameModel.getThumbUrl().length());
        return (frameModel.getPhotoFrameId() != 0 ? PathUtil.getFrameDir() + frameModel.getPhotoFrameId() + PathUtil.separator : PathUtil.getFrameDir()) + name;
    }

    public String getSvgPath(FrameModel frameModel)
    {
        String name = frameModel.getSvgDownloadUrl().substring(frameModel.getSvgDownloadUrl().lastIndexOf("/") + 1, frameModel.getSvgDownloadUrl().length());
        return (frameModel.getPhotoFrameId() != 0 ? PathUtil.getFrameDir() + frameModel.getPhotoFrameId() + PathUtil.separator : PathUtil.getFrameDir()) + name;
    }

    public boolean isFrameCached(FrameModel frameModel)
    {
        File file1 = new File(getSvgPath(frameModel));
        File file2 = new File(getThumbPath(frameModel));
        // A frame counts as cached only when both the SVG and the thumbnail exist.
        return file1.exists() && file2.exists();
    }
}
