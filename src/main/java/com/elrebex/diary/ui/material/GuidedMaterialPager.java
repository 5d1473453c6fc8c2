/*
 * Adds a one-time guide overlay to a material pager. After each successful load in edit mode, if
 * this guide's preference is unset, a task posted to the list copies one laid-out item into a
 * full-size overlay on the content view and places pointer images around it. It then tells the
 * GuideListener and sets the preference so the guide is not shown again. The diary_book key copies
 * the diary book layout of the second item; other keys use the first item's holder. Once built,
 * guideView stays set, so hideGuide removes the overlay and this pager never builds another.
 */
package com.elrebex.diary.ui.material;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.holder.BaseViewHolder;
import com.elrebex.diary.adapter.holder.NewDiaryBookViewHolder;
import com.elrebex.diary.adapter.holder.ViewHolderRegistry;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * 带新手引导的素材Pager基类，数据加载完成且处于编辑模式时显示引导界面。
 */
public abstract class GuidedMaterialPager extends BaseMaterialPager {

    /** 引导View */
    private View guideView;
    /**
     * Told when the overlay is added and when hideGuide removes it.
     */
    private GuideListener guideListener;

    /**
     * 提供内部回调，用于在引导界面出现和消失时回调
     */
    public interface GuideListener {
        void onGuideShown();
        void onGuideHidden();
    }

    public GuidedMaterialPager(Context context, boolean dragEnabled) {
        super(context, dragEnabled);
    }

    private boolean isGuideVisible() {
        // Counts as visible only while attached to a parent and set VISIBLE.
        return guideView != null && guideView.getParent() != null && guideView.getVisibility() == View.VISIBLE;
    }

    private void showMaterialGuide() {
        // One overlay per pager; hideGuide does not clear guideView, so nothing is rebuilt after
        // hiding.
        if (guideView != null) {
            return;
        }

        // Posted so it runs after the current UI work, by which time the rebind from onSuccess has
        // usually laid out the first child; if it has not, the run just ends.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (getModels() == null || getModels().size() == 0) {
                    return;
                }

                // 获取模版列表的第一项
                View firstItem = getChildView(0);
                if (firstItem == null) {
                    return;
                }

                IModel firstModel = getModels().get(0);

                // 反射获取视图ViewHolder, 用于模版呈现
                int resId = 0;
                BaseViewHolder templateViewHolder = null;
                View holderItemView = null;
                Class clazz;
                try {
                    // The holder class for the model type must declare an int field named resId
                    // holding its layout, read as a static field so the object argument is
                    // ignored, and a public constructor taking a View.
                    clazz = ViewHolderRegistry.getHolderClass(firstModel.getModelType());
                    Field field = clazz.getDeclaredField("resId");
                    field.setAccessible(true);
                    resId = field.getInt(clazz);
                    holderItemView = LayoutInflater.from(context).inflate(resId, null);
                    Constructor constructor = clazz.getConstructor(View.class);
                    templateViewHolder = (BaseViewHolder) constructor.newInstance(holderItemView);
                    templateViewHolder.mGuideMode = true;
                    templateViewHolder.setupView(firstModel, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If lookup or inflation throws, no copy exists and no guide is shown.
                if (holderItemView == null) {
                    return;
                }

                // 初始化引导View
                guideView = LayoutInflater.from(context).inflate(R.layout.layout_material_guide_item, null);

                // These offsets are relative to the list and are reused for every overlay element.
                float itemParentX = firstItem.getX();
                float itemParentY = firstItem.getY();

                // 引导中的模板不响应点击
                holderItemView.setClickable(false);

                // 左上角图标布局
                View iconContainer = firstItem.findViewById(R.id.iv_paint_item);
                // The corner icon and bubble are placed only when the live item has this icon
                // view; they take its offset within the item plus the item's own offset.
                if (iconContainer != null) {
                    // 左上角图标样式
                    ImageView iconView = (ImageView) guideView.findViewById(R.id.iv_guide_item_left_top);
                    iconView.setX(iconContainer.getX() + firstItem.getX());
                    iconView.setY(iconContainer.getY() + firstItem.getY());
                    iconView.setLayoutParams(new RelativeLayout.LayoutParams(iconContainer.getWidth(), iconContainer.getHeight()));
                    iconView.setImageResource(R.mipmap.icon_guide_top_left);

                    // 右上角气泡样式
                    ImageView bubbleView = (ImageView) guideView.findViewById(R.id.iv_guide_item_right_top);
                    bubbleView.setX(iconContainer.getX() + iconContainer.getWidth() + firstItem.getX());
                    // The bubble sits just right of the icon and 3 dp lower.
                    bubbleView.setY(iconContainer.getY() + firstItem.getY() + DensityUtil.dp(3));
                    bubbleView.setImageResource(R.mipmap.icon_guide_top_right);
                }

                // 模板布局是否含有标题栏，由此查出标题栏布局高度
                int textHeight = 0;
                // Only three model types have a title view whose height is measured; for other
                // types the height stays 0.
                TextView textView = null;
                // 根据模型类型查找标题栏
                if (firstModel.getModelType() == 20) {
                    textView = (TextView)firstItem.findViewById(R.id.tv_diary_name);
                } else if (firstModel.getModelType() == 3) {
                    textView = (TextView)firstItem.findViewById(R.id.tv_diary_title);
                } else if (firstModel.getModelType() == 58) {
                    textView = (TextView)firstItem.findViewById(R.id.article_title);
                }
                if (textView != null) {
                    textHeight = textView.getHeight();
                }
                ImageView keyView = (ImageView) guideView.findViewById(R.id.iv_guide_item_pointer);
                keyView.setImageResource(R.mipmap.icon_guide_text_color_pointer);
                // The pointer sits 30 dp in from the item's right edge and 8 dp below the top of
                // its title: for an item at (0, 100) of 300 by 400 px with a 60 px title, Y is 100
                // + 400 − 60 + dp(8).
                keyView.setX(itemParentX + firstItem.getWidth() - DensityUtil.dp(30));
                keyView.setY(itemParentY + firstItem.getHeight() - textHeight + DensityUtil.dp(8));

                // 绘制模板
                RelativeLayout container = (RelativeLayout)guideView.findViewById(R.id.guide_item_container);
                holderItemView.setX(itemParentX);
                holderItemView.setY(itemParentY);

                // 约束模版尺寸
                ViewGroup.LayoutParams layoutParams = holderItemView.getLayoutParams();
                // The copy is forced to the live item's size so the two line up.
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(firstItem.getWidth(), firstItem.getHeight());
                } else {
                    layoutParams.width = firstItem.getWidth();
                    layoutParams.height = firstItem.getHeight();
                }

                // The copy goes into the overlay's container, and the overlay then covers the
                // whole content view, whose root must be a FrameLayout for the cast below.
                container.addView(holderItemView, layoutParams);

                ((FrameLayout)contentView).addView(guideView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // The preference is written only after a guide is actually added, so an attempt
                // that stops early is tried again on a later load.
                if (guideListener != null) {
                    guideListener.onGuideShown();
                }

                // 记录引导显示记录
                PrefsHelper.putBoolean("PREF_MATERIAL_GUIDE_SHOW", true);
            }
        });
    }

    private void showGuideIfNeeded() {
        // Once either preference is set, its guide is suppressed for good.
        if (!isGuideNeeded()) {
            return;
        }

        // Only the diary_book key gets the diary book layout; every other key copies the generic
        // holder.
        if ("diary_book".equals(getCategoryKey())) {
            showDiaryBookGuide();
        } else {
            showMaterialGuide();
        }
    }

    /**
     * 隐藏新手引导
     */
    public void hideGuide() {
        // Does nothing if the overlay was never added or is already detached, so the listener
        // hears once per removal.
        if (isGuideVisible()) {
            ((ViewGroup)guideView.getParent()).removeView(guideView);

            if (guideListener != null) {
                guideListener.onGuideHidden();
            }
        }
    }

    /**
     * Reads the diary book guide key for the diary book category and the material guide key for
     * every other category.
     */
    public boolean isGuideNeeded() {
        if ("diary_book".equals(getCategoryKey())) {
            return !PrefsHelper.getBoolean("PREF_DIARY_BOOK_GUIDE_SHOW", false);
        }
        return !PrefsHelper.getBoolean("PREF_MATERIAL_GUIDE_SHOW", false);
    }

    public void setGuideListener(GuideListener guideListener) {
        this.guideListener = guideListener;
    }

    @Override
    public void onSuccess(int page, boolean isEndPage) {
        super.onSuccess(page, isEndPage);
        // Runs after the base rebind so the models and child views reflect the new page; guides
        // only appear in edit mode.
        if (adapter.isEditMode()) {
            showGuideIfNeeded();
        }
    }

    private void showDiaryBookGuide() {
        if (guideView != null) {
            return;
        }

        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int position;
                if (getModels().size() > 0) {
                    // Picks the second item when there are at least two and the only item when
                    // there is one: size 1 gives 0 and size 5 gives 1, while an empty list stops
                    // here.
                    position = Math.min(1, getModels().size() - 1);
                } else {
                    position = -1;
                }

                if (position < 0) {
                    return;
                }

                // 获取模版列表中用于引导的一项
                View firstItem = getChildView(position);
                // The child index matches the model index only while the list is scrolled to its
                // start.
                if (firstItem == null) {
                    return;
                }

                // 初始化引导View
                guideView = LayoutInflater.from(context).inflate(R.layout.layout_material_guide_item, null);

                // 填充模版(通过firstModel获取ViewHolder和视图)
                DiaryBookModel firstModel = (DiaryBookModel) getModels().get(position);
                // Requires the diary_book category to hold DiaryBookModel items; any other model
                // type fails the cast above.
                View holderItemView = LayoutInflater.from(context).inflate(R.layout.item_diary_book, null);
                NewDiaryBookViewHolder diaryBookViewHolder = new NewDiaryBookViewHolder(holderItemView);
                diaryBookViewHolder.mGuideMode = true;
                diaryBookViewHolder.setupView(firstModel, position);
                View overlayView = holderItemView.findViewById(R.id.iv_diary_book_top_mask);
                // INVISIBLE hides the mask on the copy while keeping its space in the layout.
                overlayView.setVisibility(View.INVISIBLE);
                // Only this container's height in the live item is used, to place the icon below
                // it.
                View iconContainer = firstItem.findViewById(R.id.fl_diary_book_bottom_container);

                // 绘制模板的坐标参数
                float itemParentX = firstItem.getX();
                float itemParentY = firstItem.getY();

                // 绘制模板
                RelativeLayout container = (RelativeLayout)guideView.findViewById(R.id.guide_item_container);
                holderItemView.setX(itemParentX);
                holderItemView.setY(itemParentY);
                // 约束模版尺寸
                ViewGroup.LayoutParams layoutParams = holderItemView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(firstItem.getWidth(), firstItem.getHeight());
                } else {
                    layoutParams.width = firstItem.getWidth();
                    layoutParams.height = firstItem.getHeight();
                }

                container.addView(holderItemView, layoutParams);

                // 填充左下点击引导
                ImageView iconView = (ImageView) guideView.findViewById(R.id.iv_guide_item_left_top);
                iconView.setX(itemParentX + DensityUtil.dp(32));
                // The icon goes 32 dp in from the item's left edge, and the container's height
                // plus 10 dp below the item's top.
                iconView.setY(itemParentY + iconContainer.getHeight() + DensityUtil.dp(10));
                iconView.setImageResource(R.mipmap.icon_guide_top_bottom);

                ImageView keyView = (ImageView) guideView.findViewById(R.id.iv_guide_item_pointer);
                keyView.setImageResource(R.mipmap.icon_guide_write_slot);
                // Unlike the other elements, the pointer's X is fixed at 50 dp from the overlay's
                // left and is not taken from the item.
                keyView.setX(DensityUtil.dp(50));
                keyView.setY(itemParentY + DensityUtil.dp(71));

                ((FrameLayout)contentView).addView(guideView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                if (guideListener != null) {
                    guideListener.onGuideShown();
                }

                // 记录引导显示记录
                PrefsHelper.putBoolean("PREF_DIARY_BOOK_GUIDE_SHOW", true);
            }
        });
    }

}
