/*
 * Generic RecyclerView adapter over a list of IModel, whose view types come from each model's
 * getModelType. onCreateViewHolder looks the type up in ViewHolderRegistry, reads that holder
 * class's static resId field to inflate a layout, builds the holder through its View constructor
 * and hands it this adapter. Binding passes the selected flag, edit mode, model and position to
 * the holder, and holders report user actions back through notifyItemEvent to one listener. When
 * the adapter is attached to a GridLayoutManager, it installs a span lookup driven by
 * isFullSpanType, which subclasses can override.
 */
package com.elrebex.diary.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrebex.diary.adapter.holder.BaseViewHolder;
import com.elrebex.diary.adapter.holder.ViewHolderRegistry;
import com.elrebex.m_model.model.IModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ModelListAdapter extends RecyclerView.Adapter<BaseViewHolder>
{
    /**
     * The list passed in is used as is and shared with subclasses and the caller, so outside
     * changes need a matching notify call.
     */
    protected List<IModel> items;
    private OnItemEventListener itemListener;
    /**
     * -1 means no row is selected.
     */
    protected int selectedPosition = -1;
    protected boolean editMode = false;
    protected boolean readOnly = false;

    private int focusedPosition = 0;

    public ModelListAdapter()
    {

    }

    public ModelListAdapter(List<IModel> models) {
        items = models == null ? new ArrayList<>() : models;
    }

    public void insertItem(IModel model, int position)
    {
        if(model == null)
        {
            return;
        }

        // List.add throws IndexOutOfBoundsException unless position is between 0 and the current
        // size.
        items.add(position, model);
        notifyItemInserted(position);
    }

    /**
     * Default rule: model types 11, 15 and 53 fill the whole grid row, and every other type takes
     * one span.
     */
    protected boolean isFullSpanType(int position)
    {
        return this.getItemViewType(position) == 11 ||
                this.getItemViewType(position) == 15 ||
                this.getItemViewType(position) == 53;
    }

    /**
     * Returns only the value passed to setFocusedPosition.
     */
    public int getFocusedPosition()
    {
        return focusedPosition;
    }

    public List<IModel> getItems()
    {
        return items;
    }

    public int getSelectedPosition()
    {
        return selectedPosition;
    }

    public boolean isEditMode()
    {
        return editMode;
    }

    public boolean isReadOnly()
    {
        return readOnly;
    }

    @Override
    public int getItemCount()
    {
        // Gives zero rows while no list has been set, such as after the no-argument constructor.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getModelType();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position)
    {
        holder.setSelected(position == selectedPosition);
        holder.setEditMode(editMode);
        holder.setupView(items.get(position), position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = null;
        BaseViewHolder viewHolder = null;

        try {
            //通过反射读取Holder类的布局资源id
            Class holderClass = ViewHolderRegistry.getHolderClass(viewType);
            // getDeclaredField sees only fields declared on the holder class itself, not inherited
            // ones; getInt ignores its object argument for a static field.
            Field resIdField = holderClass.getDeclaredField("resId");
            resIdField.setAccessible(true);
            int resId = resIdField.getInt(holderClass);

            view = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
            // The holder class needs a public constructor taking a single View, since
            // getConstructor finds only public ones.
            viewHolder = (BaseViewHolder) holderClass.getConstructor(View.class).newInstance(view);
            viewHolder.setAdapter(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return viewHolder;
    }

    public void notifyItemEvent(String event, View view, IModel model, int position)
    {
        // Events are dropped when no listener is set or the position is negative, such as
        // NO_POSITION from a detached holder.
        if(itemListener != null && position >= 0)
        {
            itemListener.onItemEventNotify(event, view, model, position);
        }
    }

    public boolean removeItem(IModel model)
    {
        if(model == null)
        {
            return false;
        }

        // indexOf matches by equals, so only the first equal model is removed.
        int position = items.indexOf(model);
        if(position >= 0)
        {
            items.remove(position);
            notifyItemRemoved(position);
            return true;
        }

        return false;
    }

    public void setItems(List<IModel> items)
    {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode)
    {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setFocusedPosition(int position)
    {
        this.focusedPosition = position;
    }

    public void setItemEventListener(OnItemEventListener listener)
    {
        this.itemListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {

        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // For example, with a span count of 4 a full-span row gets 4 and any other row
                    // gets 1.
                    return isFullSpanType(position) ? ((GridLayoutManager)layoutManager).getSpanCount() : 1;
                }
            });
        }

    }

    public void setSelectedPosition(int position)
    {
        // Positions past the end are ignored; negative values are accepted, so -1 clears the
        // selection.
        if(position >= getItemCount())
        {
            return;
        }

        int oldPos = selectedPosition;
        selectedPosition = position;
        // Both the old and the new row are rebound so the highlight moves.
        notifyItemChanged(oldPos);
        notifyItemChanged(selectedPosition);
    }

    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
    }

    public interface OnItemEventListener
    {
        void onItemEventNotify(String eventName, View view, IModel model, int position);
    }
}
