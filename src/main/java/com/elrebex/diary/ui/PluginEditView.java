/*
 * Tab panel for editing a plugin. Tab names come from PluginManager for the current plugin type,
 * and TabContentProvider builds each tab's content from its name: a style grid, a color grid, a
 * schedule list, or an empty View for unknown names. setPluginType must be called before
 * setupTabs, because the tab list and the style tab both read it. The color listener is read once
 * when the color tab is built, so set it before that tab is first shown. The style and schedule
 * listeners are read from their fields when an event occurs.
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
import android.widget.TabHost;

import com.elrebex.diary.Constants;
import com.elrebex.diary.R;
import com.elrebex.diary.adapter.ColorAdapter;
import com.elrebex.diary.adapter.ItemAdapter;
import com.elrebex.diary.adapter.ScheduleListeners;
import com.elrebex.diary.manager.PluginManager;
import com.elrebex.diary.manager.ScheduleManager;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.ScheduleModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PluginEditView extends FrameLayout {
    private TabHost mTabHost;

    /**
     * Plugin type. Only the value 1 gets a style grid in the style tab.
     */
    private int mPluginType;

    private ColorAdapter.OnColorSelectListener colorSelectListener;

    private StyleSelectListener styleSelectListener;
    private ScheduleListener scheduleListener;

    public PluginEditView(Context context) {
        super(context);
        initView();
    }

    public PluginEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.plugin_edit_layout, this);
        findViews();
    }

    private void findViews() {
        mTabHost = (TabHost) findViewById(R.id.th_plugin_edit);
    }

    public void setupTabs() {
        // setup() must run before tabs are added when the TabHost is found by id instead of being
        // hosted by a TabActivity.
        mTabHost.setup();
        // A single factory serves all tabs. It picks content by the tag passed to
        // createTabContent, which is the tab name given to newTabSpec.
        TabContentProvider tabContentProvider = new TabContentProvider();

        String[] tabNames = PluginManager.getInstance().getTabNames(mPluginType);
        // Clearing first lets setupTabs run again, for example after a type change, without
        // duplicating tabs.
        mTabHost.clearAllTabs();
        for (String tabName : tabNames) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabName);
            tabSpec.setIndicator(PluginManager.getInstance().createTabIndicator(getContext(), tabName));
            tabSpec.setContent(tabContentProvider);
            mTabHost.addTab(tabSpec);
        }
    }

    private class TabContentProvider implements TabHost.TabContentFactory {
        @Override
        public View createTabContent(String s) {
            View tabContentView = null;
            // A tab gets real content only when its name equals one of these case labels exactly.
            // Any other name gets an empty View.
            switch (s) {
                case "样式":
                    tabContentView = getStyleTabView();
                    break;
                case "字体":
                    tabContentView = getFontTabView();
                    break;
                case "调色板":
                    tabContentView = getColorTabView();
                    break;
                case "日程":
                    tabContentView = getScheduleTabView();
                    break;
                default:
                    tabContentView = new View(getContext());
                    break;
            }
            return tabContentView;
        }
    }

    private View getStyleTabView() {
        View styleTabView;

        // Every type other than 1 gets an empty View for this tab.
        if (mPluginType == 1) {
            styleTabView = LayoutInflater.from(getContext()).inflate(R.layout.tab_style_plugin_edit_layout, null);

            RecyclerView styleRecycleView = (RecyclerView) styleTabView.findViewById(R.id.rv_style);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
            styleRecycleView.setLayoutManager(gridLayoutManager);

            List styleItems = new ArrayList();
            if (mPluginType == 1) {
                Collections.addAll(styleItems, UserDefinedData.patternItems);
            }

            final ItemAdapter adapter = new ItemAdapter(styleItems);
            // The first style starts selected. A click moves the highlight and reports the
            // position to styleSelectListener.
            adapter.setSelectedPosition(0);
            styleRecycleView.setAdapter(adapter);
            adapter.setOnItemClickListener(new ItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, IModel iModel, int position) {
                    if (styleSelectListener != null) {
                        styleSelectListener.onStyleSelected(position);
                    }
                    adapter.setSelectedPosition(position);
                }
            });
        } else {
            styleTabView = new View(getContext());
        }

        return styleTabView;
    }

    private View getFontTabView() {
        return null;
    }

    private View getColorTabView() {
        View colorTabView = inflate(getContext(), R.layout.tab_color_plugin_edit_layout, null);

        RecyclerView colorRecycleView = (RecyclerView) colorTabView.findViewById(R.id.rv_color_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.HORIZONTAL, false);
        colorRecycleView.setLayoutManager(gridLayoutManager);
        ColorAdapter colorAdapter = new ColorAdapter(getContext(), Constants.COLORS);
        colorRecycleView.setAdapter(colorAdapter);
        // colorSelectListener is read here, once, when the tab content is built.
        colorAdapter.setOnColorSelectListener(colorSelectListener);
        return colorTabView;
    }

    private View getScheduleTabView() {
        // Reuses the style tab's layout and RecyclerView, with a vertical list in place of the
        // grid.
        View scheduleTabView = LayoutInflater.from(getContext()).inflate(R.layout.tab_style_plugin_edit_layout, null);
        RecyclerView styleRecycleView = (RecyclerView) scheduleTabView.findViewById(R.id.rv_style);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        styleRecycleView.setLayoutManager(linearLayoutManager);

        // The schedules are loaded once, when the tab is built. Adapter positions index into this
        // same list.
        final List<ScheduleModel> scheduleModels = ScheduleManager.getInstance().getSchedules(getContext());
        ScheduleListeners scheduleAdapter = new ScheduleListeners(scheduleModels);
        styleRecycleView.setAdapter(scheduleAdapter);
        scheduleAdapter.setOnScheduleCheckListener(new ScheduleListeners.OnScheduleCheckListener() {
            @Override
            public void onScheduleChecked(boolean isAdd, int position) {
                // isAdd true reports an added schedule and false a removed one. Nothing is
                // reported while no listener is set.
                if (scheduleListener != null) {
                    if (isAdd) {
                        scheduleListener.onScheduleAdded(scheduleModels.get(position));
                    } else {
                        scheduleListener.onScheduleRemoved(scheduleModels.get(position));
                    }
                }
            }
        });
        return scheduleTabView;
    }

    public void setPluginType(int pluginType) {
        // Read by setupTabs and by the style tab builder, so it affects only tabs set up after
        // this call.
        mPluginType = pluginType;
    }

    public void setSelectedTab(String tag) {
        // The tag is a tab name as passed to newTabSpec in setupTabs.
        mTabHost.setCurrentTabByTag(tag);
    }

    public void setOnColorSelectListener(ColorAdapter.OnColorSelectListener listener) {
        this.colorSelectListener = listener;
    }

    public void setScheduleListener(ScheduleListener scheduleListener) {
        this.scheduleListener = scheduleListener;
    }

    public void setOnStyleSelectedListener(StyleSelectListener listener) {
        this.styleSelectListener = listener;
    }

    /**
     * Receives the schedule model the user checks or unchecks in the schedule tab.
     */
    public interface ScheduleListener {
        void onScheduleAdded(ScheduleModel scheduleModel);

        void onScheduleRemoved(ScheduleModel scheduleModel);
    }

    /**
     * Receives the position of the clicked item in the pattern list.
     */
    public interface StyleSelectListener {
        void onStyleSelected(int selectedPosition);
    }
}
