/*
 * A four-column pager of stickies for one category, with an optional divider and a select icon
 * that flips its own selected state on each tap. loadData chooses the source from the sign of the
 * category's type id: negative ids load local stickies, and zero or positive ids load sticky
 * materials.
 */
package com.elrebex.diary.ui.material;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.elrebex.diary.R;

public class StickyMaterialPager extends BaseMaterialPager
{
    private View divider;
    private ImageView selectIcon;

    public StickyMaterialPager(Context context) {
        this(context, false);
    }

    public StickyMaterialPager(Context context, boolean hasDivider) {
        super(context, hasDivider);

        // The recycler view's page API listener is cleared, and loading runs through loadData.
        recyclerView.setMaterialPageApiListener(null);

        divider = contentView.findViewById(R.id.divider);

        selectIcon = (ImageView) contentView.findViewById(R.id.iv_select_icon);
        selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap only flips the view's selected state; nothing else in this class reads
                // it.
                selectIcon.setSelected(!selectIcon.isSelected());
            }
        });

        divider.setVisibility(hasDivider ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sticky_material_bar;
    }

    @Override
    public void loadData() {
        // Without a category, nothing is loaded.
        if (category == null) return;

        long categoryId = category.getTypeId();

        // For example, a type id of -3 loads local stickies, and 0 or 12 load sticky materials.
        if (categoryId < 0) {
            presenter.loadLocalStickies(categoryId);
        } else {
            presenter.loadStickyMaterials(categoryId);
        }
    }

    @Override
    protected int getSpanCount() {
        return 4;
    }

    @Override
    public String getCategoryKey() {
        return "sticky";
    }
}
