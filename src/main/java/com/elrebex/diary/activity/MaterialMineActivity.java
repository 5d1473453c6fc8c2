/*
 * Shows the user's own materials as pages, one per category key inherited from MaterialActivity,
 * and opens MaterialEditActivity to reorder the category on screen. createPager maps each key to
 * its page. initViews jumps to the page named by the material_type extra. The manager button
 * passes the current key on as the edit type.
 */
package com.elrebex.diary.activity;

import android.content.Intent;
import android.text.TextUtils;

import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.callback.PageListView;
import com.elrebex.diary.ui.material.BlankTemplateMaterialPager;
import com.elrebex.diary.ui.material.CustomWallpaperMaterialPager;
import com.elrebex.diary.ui.material.MineStickyGroupPager;
import com.elrebex.diary.ui.material.MultiCategoryPaintPager;
import com.elrebex.diary.ui.material.PrintPager;
import com.elrebex.diary.ui.material.typeface.TypefaceBasePager;

public class MaterialMineActivity extends MaterialActivity
{
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_material_mine;
    }

    @Override
    protected PageListView createPager(String categoryKey)
    {
        // Keys not listed in the switch leave this null.
        PageListView pageListView = null;
        switch (categoryKey)
        {
            case "wallpaper":
                pageListView = new CustomWallpaperMaterialPager(this);
                break;

            case "stickyGroup":
                pageListView =new MineStickyGroupPager(this);
                break;

            case "template":
                pageListView =new BlankTemplateMaterialPager(this, false, false);
                break;

            case "typeface":
                pageListView =new TypefaceBasePager(this);
                break;

            case "paint":
                pageListView =new MultiCategoryPaintPager(this, false, false);
                break;

            case "print":
                pageListView =new PrintPager(this);
                break;
        }
        return pageListView;
    }

    @Override
    public void initViews()
    {
        // super must run first, because the loop below reads categoryKeys and then moves
        // mVpMaterial.
        super.initViews();

        String materialType = getIntent().getStringExtra("material_type");
        if (TextUtils.isEmpty(materialType))
        {
            return;
        }

        // Stays -1 when the requested type matches no key, and the pager then keeps its default
        // page.
        int pageIndex = -1;
        for (int i = 0; i < categoryKeys.length; i++)
        {
            if (TextUtils.equals(categoryKeys[i], materialType))
            {
                pageIndex = i;
                break;
            }
        }

        if (pageIndex >= 0)
        {
            mVpMaterial.setCurrentItem(pageIndex);
        }
    }

    @OnClick(R.id.iv_back)
    void clickBack()
    {
        finish();
    }

    @OnClick(R.id.iv_manager)
    void clickManager()
    {
        int curPos = mVpMaterial.getCurrentItem();
        Intent intent = new Intent(this, MaterialEditActivity.class);
        // The current page index selects its key, which MaterialEditActivity uses to choose its
        // pager. Diary edit mode is off, so that screen uses the base status bar color. Request
        // code 1016 tags the result, which carries the edited type.
        intent.putExtra("EXTRA_DELETE_TYPE", categoryKeys[curPos]);
        intent.putExtra("EXTRA_IN_DIARY_EDIT_MODE", false);
        startActivityForResult(intent, 1016);
    }
}
