/*
 * Material shop built on MaterialActivity, with six fixed category tabs, each backed by its own
 * page. Callers open it through startWithTabIndex or startWithTabName. initViews reads those
 * extras to select a tab or to scroll the recommend page to a section. The mine button sends
 * logged-in users to MaterialMineActivity with the current tab's key, and sends everyone else to
 * the user screen through IntentNavigator.
 */
package com.elrebex.diary.activity;

import android.content.Context;
import android.content.Intent;

import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.callback.PageListView;
import com.elrebex.diary.ui.material.MaterialRecommendView;
import com.elrebex.diary.ui.material.MultiTypeMaterialPager;
import com.elrebex.diary.ui.material.StickyGroupMaterialPager;
import com.elrebex.diary.ui.material.TemplateCategoryPager;
import com.elrebex.diary.ui.material.WallpaperCategoryPager;
import com.elrebex.diary.ui.material.typeface.TypefaceCategoryPager;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.IntentNavigator;

public class MaterialShopActivity extends MaterialActivity implements ModelListAdapter.OnItemEventListener
{
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_material_shop;
    }

    @Override
    protected void initCategories()
    {
        // Array order is tab order: index 0 is recommend and index 5 is paint. SELECT_TAB_INDEX
        // values and clickMine both depend on this order.
        categoryKeys = new String[] {"recommend", "template",
                "wallpaper", "stickyGroup", "typeface", "paint"};
    }

    @Override
    protected PageListView createPager(String categoryKey)
    {
        // Every key in categoryKeys has a case here; any other key yields null.
        PageListView pager = null;
        switch (categoryKey)
        {
            case "recommend":
                pager = new MaterialRecommendView(this);
                break;

            case "stickyGroup":
                pager = new StickyGroupMaterialPager(this);
                break;

            case "template":
                pager = new TemplateCategoryPager(this);
                break;

            case "wallpaper":
                pager = new WallpaperCategoryPager(this);
                break;

            case "typeface":
                pager = new TypefaceCategoryPager(this);
                break;

            case "paint":
                pager = new MultiTypeMaterialPager(this);
                break;
        }
        return pager;
    }

    @Override
    public void initViews()
    {
        super.initViews();

        Intent intent = getIntent();
        if (intent == null)
        {
            return;
        }

        String tabStr = intent.getStringExtra("SELECT_TAB_STR");
        if (tabStr != null)
        {
            // Runs one second later on the view pager's handler, and only if the extra was given.
            mVpMaterial.postDelayed(() -> selectRecommendTab(tabStr), 1000);
        }

        // -1 means no tab was requested. Both extras can be set at once, and both then take
        // effect.
        int tabIndex = intent.getIntExtra("SELECT_TAB_INDEX", -1);
        if (tabIndex == -1)
        {
            return;
        }

        mVpMaterial.setCurrentItem(tabIndex);
    }

    private void selectRecommendTab(String tab)
    {
        // pagers is keyed by category key, and the instanceof check also covers a missing entry.
        PageListView recommendPager = pagers.get("recommend");
        if (recommendPager instanceof MaterialRecommendView)
        {
            ((MaterialRecommendView)recommendPager).scrollToSection(tab);
        }
    }

    /**
     * tabIndex is a position in categoryKeys; for example, 3 opens stickyGroup.
     */
    public static void startWithTabIndex(Context context, int tabIndex)
    {
        Intent intent = new Intent(context, MaterialShopActivity.class);
        intent.putExtra("SELECT_TAB_INDEX", tabIndex);
        context.startActivity(intent);
    }

    public static void startWithTabName(Context context, String tabStr)
    {
        Intent intent = new Intent(context, MaterialShopActivity.class);
        intent.putExtra("SELECT_TAB_STR", tabStr);
        context.startActivity(intent);
    }

    @OnClick(R.id.iv_back)
    void clickBack()
    {
        finish();
    }

    @OnClick(R.id.iv_mine_material)
    void clickMine()
    {
        if (!UserManager.getInstance().isLoggedIn())
        {
            IntentNavigator.startUserActivity(this, false);
        } else
        {
            Intent intent = new Intent(this, MaterialMineActivity.class);
            // The current tab's key becomes material_type, which MaterialMineActivity matches
            // against its own keys. A key it does not match leaves it on its default page.
            intent.putExtra("material_type", categoryKeys[mVpMaterial.getCurrentItem()]);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
