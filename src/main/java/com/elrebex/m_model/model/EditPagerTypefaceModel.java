package com.elrebex.m_model.model;

import com.elrebex.m_model.materialModel.TypefaceMaterialModel;

public class EditPagerTypefaceModel extends TypefaceMaterialModel
{
    @Override
    public int getModelType() {
        return 26;
    }

    /**
     * Placeholder for no font set: id -1, already marked downloaded so it never needs a download.
     */
    public static EditPagerTypefaceModel createDefaultTypefaceModel()
    {
        EditPagerTypefaceModel typefaceModel = new EditPagerTypefaceModel();
        typefaceModel.setTypefaceId(DEFAULT_TYPEFACE_ID);
        typefaceModel.setShopTypeface(false);
        typefaceModel.setStatus(Status.DOWNLOADED);
        return typefaceModel;
    }

    /**
     * System font entry, id 0, also marked downloaded with nothing to fetch.
     */
    public static EditPagerTypefaceModel createSystemTypefaceModel()
    {
        EditPagerTypefaceModel typefaceModel = new EditPagerTypefaceModel();
        typefaceModel.setTypefaceId(SYSTEM_TYPEFACE_ID);
        typefaceModel.setShopTypeface(false);
        typefaceModel.setStatus(Status.DOWNLOADED);
        return typefaceModel;
    }
}
