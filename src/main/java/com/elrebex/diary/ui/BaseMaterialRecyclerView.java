/*
 * Shows a category list next to a three-column grid of material items, and inflates both from one
 * layout that holds two RecyclerViews fed from IModel lists. Both adapters report clicks to this
 * view, which sends them on by model type: CategoryModel clicks move the category selection and go
 * to the category listener, and all other clicks go to the material listener. Subclasses hook in
 * through init, onCategoryItemClick, onMaterialItemClick and onScrolled2, which gets every scroll
 * delta of the material grid. The data setters replace the held list and the adapter data, and
 * hide the category list while category data is empty.
 */
package com.elrebex.diary.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.ItemAdapter;
import com.elrebex.m_model.model.CategoryModel;
import com.elrebex.m_model.model.IModel;

import java.util.ArrayList;
import java.util.List;

public class BaseMaterialRecyclerView extends FrameLayout implements ItemAdapter.OnItemClickListener
{
    protected RecyclerView materialRecyclerView;
    protected RecyclerView categoryRecyclerView;

    protected ItemAdapter materialAdapter;
    protected ItemAdapter categoryAdapter;

    // 用于展示的素材数据
    protected List<IModel> categoryData = new ArrayList<>();
    protected List<IModel> materialData = new ArrayList<>();

    // 资源加载中
    protected boolean loading = false;

    /**
     * Optional outside listeners. While one is null, clicks are still handled inside this view but
     * are not passed on.
     */
    private ItemAdapter.OnItemClickListener onCategoryItemClickListener;
    private ItemAdapter.OnItemClickListener onMaterialItemClickListener;

    public BaseMaterialRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    /**
     * This runs from the constructor, so an override runs before the subclass's own field
     * initializers. An override must call super.init() or the views are never built.
     */
    protected void init()
    {
        initViews();
    }

    private void initViews()
    {
        // Inflating with this view as root attaches the layout's children directly, which lets the
        // findViewById calls below find rv_data and rv_category.
        LayoutInflater.from(getContext()).inflate(R.layout.base_material_view_layout, this);

        materialRecyclerView = (RecyclerView) findViewById(R.id.rv_data);
        categoryRecyclerView = (RecyclerView) findViewById(R.id.rv_category);
        materialRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Both adapters start on the empty lists created with the fields. The setters later give
        // them the caller's lists.
        materialAdapter = new ItemAdapter(materialData);
        categoryAdapter = new ItemAdapter(categoryData);
        // One shared listener serves both lists, and onItemClick tells them apart by the model's
        // type rather than by which adapter fired.
        materialAdapter.setOnItemClickListener(this);
        categoryAdapter.setOnItemClickListener(this);
        materialRecyclerView.setAdapter(materialAdapter);
        categoryRecyclerView.setAdapter(categoryAdapter);

        materialRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Passing every scroll delta on lets subclasses react to grid scrolling without
                // registering their own listener.
                onScrolled2(dx, dy);
            }
        });
    }

    public void setMaterialData(List<IModel> materialData)
    {
        // A null argument keeps the previous list and the adapter's data as they were.
        if(materialData != null)
        {
            this.materialData = materialData;
            materialAdapter.setData(materialData);
        }

        // This step can only hide the category list. Only setCategoryData makes it visible again.
        if(categoryData.size() == 0)
        {
            categoryRecyclerView.setVisibility(GONE);
        }
    }

    public void setCategoryData(List<IModel> data)
    {
        if(data != null)
        {
            this.categoryData = data;
            categoryAdapter.setData(categoryData);
        }

        // Visibility follows the held list, so a null argument reapplies the visibility of the
        // previous category data.
        if(categoryData.size() == 0)
        {
            categoryRecyclerView.setVisibility(GONE);
        }
        else
        {
            categoryRecyclerView.setVisibility(VISIBLE);
        }
    }

    public void setMaterialType(int type)
    {

    }

    @Override
    public void onItemClick(final View view, final IModel model, final int position)
    {
        // The choice is made by runtime type, so a CategoryModel placed in the material list would
        // still take the category path.
        if(model instanceof CategoryModel)
        {
            onCategoryItemClick(view, model, position);
        }
        else
        {
            onMaterialItemClick(view, model, position);
        }
    }

    protected void onCategoryItemClick(View view, IModel model, int position)
    {
        // Positions past the end of the held list are ignored. For example, position 5 with 5
        // categories changes no selection and calls no listener.
        if(position < categoryData.size())
        {
            // Clicking the already selected category skips resetting the selection, but the
            // listener below is still called.
            if(position != categoryAdapter.getSelectedPosition())
            {
                categoryAdapter.setSelectedPosition(position);
            }

            if(onCategoryItemClickListener != null)
            {
                onCategoryItemClickListener.onItemClick(view, model, position);
            }
        }
    }

    protected void onMaterialItemClick(View view, IModel model, int position)
    {
        if(onMaterialItemClickListener != null)
        {
            onMaterialItemClickListener.onItemClick(view, model, position);
        }
    }

    protected void onScrolled2(int dx, int dy)
    {

    }

    public void setOnMaterialItemClickListener(ItemAdapter.OnItemClickListener onItemClickListener) {
        this.onMaterialItemClickListener = onItemClickListener;
    }

    public void setOnCategoryItemClickListener(ItemAdapter.OnItemClickListener onItemClickListener)
    {
        this.onCategoryItemClickListener = onItemClickListener;
    }

    public RecyclerView getMaterialRecyclerView() {
        return materialRecyclerView;
    }

    public RecyclerView getCategoryRecyclerView() {
        return categoryRecyclerView;
    }

    public ItemAdapter getMaterialAdapter() {
        return materialAdapter;
    }

    public ItemAdapter getCategoryAdapter() {
        return categoryAdapter;
    }
}
