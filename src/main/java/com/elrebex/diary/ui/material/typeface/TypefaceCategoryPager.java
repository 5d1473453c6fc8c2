/*
 * Multi-category typeface screen: showContent asks the TypefacePresenter for the categories, and
 * createPage builds each category page as a TypefaceMaterialPager.
 */
package com.elrebex.diary.ui.material.typeface;

import android.content.Context;

import com.elrebex.diary.presenter.loader.MaterialPresenter;
import com.elrebex.diary.presenter.loader.TypefacePresenter;
import com.elrebex.diary.ui.material.BaseMaterialPager;
import com.elrebex.diary.ui.material.MultipleCategoryMaterialPager;

/**
 * 字体分类界面
 */
public class TypefaceCategoryPager extends MultipleCategoryMaterialPager {
    public TypefaceCategoryPager(Context context) {
        super(context);
    }

    /**
     * super.showContent runs first, then the categories are requested again on every call.
     */
    @Override
    public void showContent() {
        super.showContent();
        ((TypefacePresenter) presenter).loadTypefaceCategories();
    }

    @Override
    public MaterialPresenter createPresenter() {
        return new TypefacePresenter(this);
    }

    @Override
    protected BaseMaterialPager createPage() {
        return new TypefaceMaterialPager(context);
    }
}
