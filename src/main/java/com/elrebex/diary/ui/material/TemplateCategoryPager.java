/*
 * A category pager that loads template categories when its content is hidden and fills each
 * category page with a TemplateMaterialPager.
 */
package com.elrebex.diary.ui.material;

import android.content.Context;

public class TemplateCategoryPager extends MultipleCategoryMaterialPager
{
    public TemplateCategoryPager(Context context) {
        super(context);
    }

    @Override
    public void hideContent() {
        super.hideContent();
        presenter.loadTemplateCategories();
    }

    @Override
    protected BaseMaterialPager createPage() {
        return new TemplateMaterialPager(context);
    }
}
