/*
 * Maps a material model's integer type code to the detail view that shows it: codes 12 and 20 give
 * a TemplateDetailView, the only one that also receives the args bundle; 3 gives
 * StickyGroupDetailView; 4 gives WallpaperDetailView; 57 and 6 give TypefaceDetailView; 19 gives
 * PaintDetailView. Any other code returns null, so callers must check the result.
 */
package com.elrebex.diary.audio;

import android.content.Context;
import android.os.Bundle;

import com.elrebex.diary.ui.materialdetail.BaseDetailView;
import com.elrebex.diary.ui.materialdetail.PaintDetailView;
import com.elrebex.diary.ui.materialdetail.StickyGroupDetailView;
import com.elrebex.diary.ui.materialdetail.TemplateDetailView;
import com.elrebex.diary.ui.materialdetail.TypefaceDetailView;
import com.elrebex.diary.ui.materialdetail.WallpaperDetailView;
import com.elrebex.m_model.materialModel.BaseMaterialModel;

public class DetailViewFactory{
    public BaseDetailView createDetailView(Context context, BaseMaterialModel materialModel, Bundle args, boolean isRemoteData){
        BaseDetailView detailView = null;
        // A null materialModel throws here, since getModelType is called on it.
        switch (materialModel.getModelType()){
            case 12:
            case 20:
                detailView = new TemplateDetailView(context, materialModel, args, isRemoteData);
                break;
            case 3:
                detailView = new StickyGroupDetailView(context, materialModel, isRemoteData);
                break;
            case 4:
                detailView = new WallpaperDetailView(context, materialModel, isRemoteData);
                break;
            case 57:
            case 6:
                detailView = new TypefaceDetailView(context, materialModel, isRemoteData);
                break;
            case 19:{
                detailView = new PaintDetailView(context, materialModel, isRemoteData);
            }
            break;
        }
        return detailView;
    }
}
