/*
 * Template panel without a bottom sheet, built from a blank-template view and a template category
 * pager whose taps open the diary editor. A tapped DiaryModel is passed on as a template, and a
 * tapped blank template passes its wallpaper when it has one. Both copy the init bundle and start
 * DiaryActivity for a result with request code 1014. A VIP template tapped by a user who is not
 * super VIP opens its material detail page instead. Closing finishes the host activity.
 */
package com.elrebex.diary.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.elrebex.diary.activity.DiaryActivity;
import com.elrebex.diary.activity.NewMaterialDetailActivity;
import com.elrebex.diary.ui.material.BlankTemplateMaterialView;
import com.elrebex.diary.ui.material.TemplateCategoryPager;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.ToolbarUtils;
import com.elrebex.m_model.materialModel.TemplateMaterialModel;
import com.elrebex.m_model.materialModel.WallpaperMaterialModel;
import com.elrebex.m_model.model.BlankTemplateModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;

public class TemplateFragment extends BaseMaterialFragment
{
    @Override
    public void initData()
    {
        showToast2("template");
    }

    @Override
    void clickClose()
    {
        // With no host activity, as when detached, closing does nothing.
        if (getActivity() != null)
        {
            getActivity().finish();

        }
    }

    @Override
    public void initView()
    {
        super.initView();
        materialViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                // The bottom bar is shown only on the first page; every other page hides it.
                if (position == 0)
                {
                    ToolbarUtils.setFragmentBottomBarVisible(TemplateFragment.this, true);
                } else
                {
                    ToolbarUtils.setFragmentBottomBarVisible(TemplateFragment.this, false);
                }
            }
        });
    }

    @Override
    protected void initViews()
    {
        leftPager = new BlankTemplateMaterialView(context);
        rightPager = new TemplateCategoryPager(getContext());
    }

    @Override
    public void onItemClick(String eventId, View view, IModel model, int position)
    {
        // Taps on a detached fragment are ignored, because the branches below use getContext() and
        // getActivity().
        if(!isAdded())
        {
            return;
        }

        if (TextUtils.equals(eventId, "click"))
        {
            // The intent is built up front but started only in the diary and blank branches.
            Intent intent = new Intent(getContext(), DiaryActivity.class);

            //若时vip用户则直接进入日记编辑
            if(model instanceof TemplateMaterialModel && !UserManager.getInstance().isSVip() && ((TemplateMaterialModel)model).isVipTemplate() == 1)
            {
                // Reached for a TemplateMaterialModel whose isVipTemplate is 1 while the user is
                // not super VIP. That user sees the material detail and the editor is not opened.
                NewMaterialDetailActivity.start(getContext(), ((TemplateMaterialModel)model).getMaterialId(), "template");
            }
            else if(model instanceof DiaryModel)
            {
                DiaryModel diaryModel = (DiaryModel)model;
                Bundle bundle = new Bundle();
                // The init bundle is copied first, so the extras put next overwrite any keys with
                // the same name.
                if(getInitBundle() != null)
                {
                    bundle.putAll(getInitBundle());
                }

                bundle.putSerializable("EXTRA_DIARY_MODEL", diaryModel);
                bundle.putBoolean("EXTRA_IS_TEMPLATE", true);
                intent.putExtras(bundle);

                getActivity().startActivityForResult(intent, 1014);
            }
            else if(model instanceof BlankTemplateModel)
            {
                Bundle bundle = new Bundle();
                if(getInitBundle() != null)
                {
                    bundle.putAll(getInitBundle());
                }
                WallpaperMaterialModel wallpaperMaterialModel = ((BlankTemplateModel)model).getWallpaperMaterialModel();
                // Without a wallpaper the editor receives only the copied init bundle.
                if(wallpaperMaterialModel != null)
                {
                    bundle.putSerializable("EXTRA_WALLPAPER_MODEL", wallpaperMaterialModel);
                }
                intent.putExtras(bundle);
                getActivity().startActivityForResult(intent, 1014);
            }
        }
    }

    @Override
    public void onItemLongClick(String action, View view, IModel model, int position)
    {
        // A long press on a plain click event opens the material detail at that position and
        // passes the init bundle along.
        if(TextUtils.equals(action, "click"))
        {
            openMaterialDetailAt(getInitBundle(), false, position);
        }
    }

    @Override
    protected boolean hasBottomSheet()
    {
        return false;
    }

    @Override
    public String getSecondTabTitle()
    {
        return "模版";
    }

    @Override
    protected String getDeleteType()
    {
        return "template";
    }
}
