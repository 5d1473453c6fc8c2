/*
 * Shows a color palette as a RecyclerView list. The constructor parses hex strings once into
 * preset and custom int arrays, and positions map onto them with one extra slot between the two
 * groups when any custom colors exist. getItemCount, getItemViewType and getColor all share that
 * layout, so the slot gets its own plain holder while every other position binds a swatch.
 * selectColor and the swatch click handler both write selectedIndex, which onBindViewHolder turns
 * into the selected mark. Clicks also report the color, and whether it came from the custom group,
 * to the listener.
 */
package com.elrebex.diary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.user.UserManager;

public class ColorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Position of the marked swatch; -1 when selectColor finds no match.
     */
    private int selectedIndex;
    /**
     * Both arrays start empty so a null or empty input leaves length 0 rather than null.
     */
    private int[] presetColors = new int[0];
    private int[] customColors = new int[0];
    private ColorListAdapter.OnColorSelectListener listener;

    private Context context;

    public ColorListAdapter(Context context, String[] presetColors, String[] customColors) {
        this.context = context;

        // 初始化预设颜色列表
        if (presetColors != null && presetColors.length > 0) {
            this.presetColors = new int[presetColors.length];
            for (int i = 0; i < presetColors.length; i++) {
                // Color.parseColor throws IllegalArgumentException on text it cannot parse, so one
                // bad entry fails the whole constructor.
                int color = Color.parseColor(presetColors[i]);
                this.presetColors[i] = color;
            }
        }

        // 初始化自定义颜色列表
        if (customColors != null && customColors.length > 0) {
            this.customColors = new int[customColors.length];
            for (int i = 0; i < customColors.length; i++) {
                int color = Color.parseColor(customColors[i]);
                this.customColors[i] = color;
            }
        }
    }

    /**
     * Maps an adapter position to a color. With 3 presets and 2 customs, positions 0–2 are presets
     * and 3 is the separator slot returning 0; position 5 is decremented to 4, giving
     * customColors[4 - 3] = customColors[1].
     */
    private int getColor(int index) {
        if (index < presetColors.length) {
            return presetColors[index];
        }

        if (index == presetColors.length) {
            return 0;
        }

        // Steps back over the separator slot so custom indexes start right after the presets.
        index--;
        if (index < presetColors.length + customColors.length) {
            return customColors[index - presetColors.length];
        }

        return 0;
    }

    /**
     * Scans positions in order; the first one whose color equals the argument becomes selected,
     * otherwise -1 and no mark is shown. All rows are then rebound.
     */
    public void selectColor(int color) {
        int curIndex = -1;
        for (int i = 0; i < getItemCount(); i++) {
            if (getColor(i) == color) {
                curIndex = i;
                break;
            }
        }
        selectedIndex = curIndex;
        notifyDataSetChanged();
    }

    public void setListener(OnColorSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // With no custom colors there is no separator, so the count is just the presets; otherwise
        // it is presets + customs + 1 for the slot.
        if (customColors.length == 0) {
            return presetColors.length;
        } else {
            return presetColors.length + customColors.length + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is used only for the separator slot, which exists only when custom colors exist.
        if (position == presetColors.length && customColors.length != 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The separator holder has nothing to bind.
        if (getItemViewType(position) == 0) {
            //CustomColorHolder
            return;
        }

        ColorItemHolder viewHolder = (ColorItemHolder) holder;
        if (presetColors != null && position < getItemCount()) {
            // A color whose int value is -1 shows the transparent-board drawable instead of a
            // filled oval.
            if (getColor(position) == -1) {
                viewHolder.colorView.setBackgroundDrawable(viewHolder.colorView.getResources().getDrawable(R.drawable.shape_write_board_transparent_bg));
            } else {
                GradientDrawable colorDrawable = new GradientDrawable();
                colorDrawable.setColor(getColor(position));
                colorDrawable.setShape(GradientDrawable.OVAL);
                viewHolder.colorView.setBackground(colorDrawable);
            }
        }

        // Set on every bind because holders are recycled and may still carry another row's mark.
        viewHolder.selectedMark.setSelected(position == selectedIndex);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is the custom-color slot layout; all other types use the swatch layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_color_custom, parent, false);
            return new ColorListAdapter.CustomColorHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_color, null, false);
            return new ColorListAdapter.ColorItemHolder(view);
        }
    }

    class ColorItemHolder extends RecyclerView.ViewHolder {
        TextView colorView;
        View selectedMark;

        public ColorItemHolder(View view) {
            super(view);

            colorView = view.findViewById(R.id.tv_color);
            selectedMark = view.findViewById(R.id.iv_selected_mark);
            colorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ColorListAdapter.this.listener != null) {
                        // getLayoutPosition gives NO_POSITION when the holder is not laid out, and
                        // such clicks are ignored.
                        int position = ColorItemHolder.this.getLayoutPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            // Positions past the separator slot belong to the custom group.
                            boolean isCustom = position > presetColors.length;
                            ColorListAdapter.this.listener.onColorSelected(getColor(position), isCustom);
                            notifyDataSetChanged();

                            // SVip users may mark any swatch; others move the mark only for preset
                            // colors, although the listener is still told about custom picks.
                            if (UserManager.getInstance().isSVip()) {
                                selectedIndex = position;
                            } else {
                                if (!isCustom) {
                                    selectedIndex = position;
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    class CustomColorHolder extends RecyclerView.ViewHolder {
        public CustomColorHolder(View view) {
            super(view);
        }
    }

    public interface OnColorSelectListener {
        void onColorSelected(int color, boolean isCustom);
    }
}
