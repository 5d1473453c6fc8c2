/*
 * Holds a fixed table of five layout patterns, each pairing a selector drawable and a layout
 * resource with pixel offsets and a gravity. The table and the screen width are interface
 * constants, so they are computed once, when the interface is first initialized, and a later
 * change in screen width does not update them.
 */
package com.elrebex.diary.ui;

import android.view.Gravity;

import com.elrebex.diary.R;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.model.IModel;

public interface UserDefinedData
{
    /**
     * Implicitly public static final, and read by every top offset in the table below.
     */
    int screenWidth = DensityUtil.getScreenWidth();

    /**
     * Each entry's index equals its array position, from 0 to 4. Top is a dp size minus the screen
     * width, so it is negative on screens wider than that size: 83 dp at 249 px on a 1080 px
     * screen gives -831. Only the LEFT and RIGHT entries get a 23 dp offset, each on its gravity's
     * side.
     */
    GeneralPluginPatternItem[] patternItems = new GeneralPluginPatternItem[]
            {
                    new GeneralPluginPatternItem(0, DensityUtil.dp2px(83.0F) - screenWidth, 0, Gravity.TOP, 0, R.drawable.general_simple_item_selector, R.layout.general_plugin_simple_layout),
                    new GeneralPluginPatternItem(0, DensityUtil.dp2px(83.0F) - screenWidth, 0, Gravity.TOP, 1, R.drawable.general_normal_item_selector, R.layout.general_plugin_normal_layout),
                    new GeneralPluginPatternItem(DensityUtil.dp2px(23.0F), DensityUtil.dp2px(76.0F) - screenWidth, 0, Gravity.TOP | Gravity.LEFT, 2, R.drawable.general_left_item_selector, R.layout.general_plugin_left_layout),
                    new GeneralPluginPatternItem(0, DensityUtil.dp2px(76.0F) - screenWidth, DensityUtil.dp2px(23.0F), Gravity.TOP | Gravity.RIGHT, 3, R.drawable.general_right_item_selector, R.layout.general_plugin_right_layout),
                    new GeneralPluginPatternItem(0, DensityUtil.dp2px(109.0F) - screenWidth, 0, Gravity.TOP, 4, R.drawable.general_strip_item_selector, R.layout.general_plugin_strip_layout),

            };

    /**
     * 通用插件布局样式
     */
    class GeneralPluginPatternItem implements IModel
    {
        public int left;
        public int top;
        public int right;
        public int gravity;
        public int index;
        public int imageId;
        public int layoutId;

        public GeneralPluginPatternItem(int left, int top, int right, int gravity, int index, int imageId, int layoutId)
        {
            this.left = left;
            this.top = top;
            this.right = right;
            this.gravity = gravity;
            this.index = index;
            this.imageId = imageId;
            this.layoutId = layoutId;
        }

        @Override
        public int getModelType()
        {
            return 8;
        }
    }

}
