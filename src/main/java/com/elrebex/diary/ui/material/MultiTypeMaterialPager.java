/*
 * A multi-category pager backed by a PaintPresenter, whose pages are PaintMaterialPager instances
 * set to mode 2; hiding the content then requests the paint types again.
 */
package com.elrebex.diary.ui.material;

import android.content.Context;

import com.elrebex.diary.presenter.loader.MaterialPresenter;
import com.elrebex.diary.presenter.loader.PaintPresenter;

public class MultiTypeMaterialPager extends MultipleCategoryMaterialPager
{
    public MultiTypeMaterialPager(Context context) {
        super(context);
    }

    @Override
    public void hideContent() {
        // After the base hide, paint types are loaded with false; the cast holds because
        // createPresenter returns a PaintPresenter.
        super.hideContent();
        ((PaintPresenter)presenter).loadPaintTypes(false);
    }

    @Override
    protected BaseMaterialPager createPage() {
        PaintMaterialPager pager = new PaintMaterialPager(context);
        pager.setMode(2);
        return pager;
    }

    @Override
    public MaterialPresenter createPresenter() {
        return new PaintPresenter(this);
    }

    @Override
    public void resetData(boolean clear) {
        super.resetData(clear);
    }
}
