/*
 * Builds a bottom popup of text options, configured through Builder and created by build(). Each
 * item becomes a TextView with a one-pixel divider above it, and the divider holds the item view
 * as its tag. That lets hideItem and showItem find both the item, by its own tag, and its divider.
 * Showing dims the activity window from 1.0 to 0.6 over 150 ms; dismissing starts the fade back
 * and notifies the listener. Item clicks report the text, position and selection tag without
 * closing the popup, while the cancel row does close it.
 */
package com.elrebex.diary.ui.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.BasePopupWindow;
import com.elrebex.m_common.util.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OptionPopup extends BasePopupWindow
{
    private int textColor;
    private Activity activity;
    private List<OptionItem> items;
    private String cancelText;
    private LinearLayout itemContainer;
    private OptionListener listener;
    private boolean showCancel;

    /**
     * An opaque value passed back with every item click; it stays until setSelectionTag replaces
     * it.
     */
    private Object selectionTag;

    private OptionPopup(Builder builder)
    {
        super(builder.activity);
        // The activity is read from the WeakReference at once and kept in a strong field.
        WeakReference<Activity> reference = new WeakReference<>(builder.activity);
        activity = reference.get();
        items = builder.items;
        listener = builder.listener;
        cancelText = builder.cancelText;
        textColor = builder.textColor;
        showCancel = builder.showCancel;
        buildContent();

        // Restores the window alpha from 0.6 to 1.0 over 150 ms, mirroring showWithAnimation, and
        // then calls the listener's onDismiss whichever way the popup closed.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.6f, 1.0f);
                valueAnimator.setDuration(150);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Reads from the captured animator, which is the same object as animation.
                        float alpha = (float) valueAnimator.getAnimatedValue();
                        setWindowAlpha(alpha);
                    }
                });

                valueAnimator.start();

                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    private void buildContent()
    {
        View root = View.inflate(activity, R.layout.option_popup_layout, null);
        itemContainer = (LinearLayout) root.findViewById(R.id.ll_items);

        // With no items, the container holds only the cancel row, or nothing when showCancel is
        // false.
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                View divider = null;
                // The first item gets no divider, so n items produce n - 1 dividers, each added
                // just above its item.
                if (i != 0) {
                    divider = new View(activity);
                    divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    divider.setBackgroundColor(activity.getResources().getColor(R.color.gray_d3d3d3));
                }

                final int position = i;
                final OptionItem item = items.get(i);
                TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.common_text_layout, itemContainer, false);
                textView.setText(item.text);
                // Items added with addItem have a null tag, so hideItem and showItem cannot reach
                // them.
                textView.setTag(item.tag);
                textView.setTextColor(textColor);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // position is the index in items, not counting dividers, and it does
                            // not shift when other items are hidden.
                            listener.onItemClick(OptionPopup.this, item.text, position, selectionTag);
                        }
                    }
                });

                if (divider != null) {
                    // The divider's tag is the item view itself, which findViewWithTag(targetView)
                    // uses later to find it.
                    divider.setTag(textView);
                    itemContainer.addView(divider);
                }

                itemContainer.addView(textView);
            }
        }

        // The cancel row sits below a 10 dp gray gap. Builder has no setter for cancelText, so the
        // default cancel string is shown.
        if (showCancel)
        {
            View divider = new View(activity);
            divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(10.0F)));
            divider.setBackgroundColor(Color.parseColor("#e6e6e6"));
            itemContainer.addView(divider);

            TextView cancelView = (TextView) LayoutInflater.from(activity).inflate(R.layout.common_text_layout, itemContainer, false);
            cancelView.setText(cancelText == null ? activity.getResources().getString(R.string.cancel) : cancelText);
            cancelView.setTextColor(textColor);
            itemContainer.addView(cancelView);

            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes the popup before reporting the cancel to the listener.
                    OptionPopup.this.dismiss();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        }

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(root);
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.setAnimationStyle(R.style.do_not_animation);
        this.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.option_popup_background_layout));
    }

    /**
     * Changes the alpha of the whole activity window, which creates the dimming behind the popup.
     */
    private void setWindowAlpha(float alpha)
    {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 隐藏目标item
     */
    public void hideItem(Object tag)
    {
        // A null tag, or a tag no view carries, changes nothing. findViewWithTag compares with
        // equals and uses the first match. The first item has no divider, so only the item itself
        // is hidden.
        if (tag == null) {
            return;
        }

        //找到目标item
        View targetView = itemContainer.findViewWithTag(tag);
        if (targetView == null) {
            return;
        }

        //找到与之相关的divider
        View targetDivider = itemContainer.findViewWithTag(targetView);
        if (targetDivider != null) {
            targetDivider.setVisibility(View.GONE);
        }

        targetView.setVisibility(View.GONE);
    }

    /**
     * 动画方式打开window
     */
    public void showWithAnimation()
    {
        // Anchors the popup at the bottom of the decor view, then dims the window to 0.6 over 150
        // ms.
        this.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.6f);
        valueAnimator.setDuration(150);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) valueAnimator.getAnimatedValue();
                setWindowAlpha(alpha);
            }
        });

        valueAnimator.start();
    }

    /**
     * Starts with textColor set to blue_3399cc and showCancel set to true; it has no setters for
     * text color or cancel text.
     */
    public static final class Builder
    {
        private Activity activity;
        private List<OptionItem> items;
        private String cancelText;
        private OptionListener listener;
        private int textColor;
        private boolean showCancel = true;

        public Builder(Activity activity)
        {
            this.activity = activity;
            this.textColor = activity.getResources().getColor(R.color.blue_3399cc);
        }

        public Builder addItem(String text)
        {
            if (items == null) {
                items = new ArrayList<>();
            }
            OptionItem item = new OptionItem();
            // A null text becomes an empty string, so the rows and the click callback always get a
            // non-null text.
            item.text = text == null ? "" : text;
            items.add(item);
            return this;
        }

        public Builder addItemWithTag(String text, Object tag)
        {
            if (items == null) {
                items = new ArrayList<>();
            }
            OptionItem item = new OptionItem();
            item.text = text == null ? "" : text;
            item.tag = tag;
            items.add(item);
            return this;
        }

        public OptionPopup build()
        {
            return new OptionPopup(this);
        }

        public Builder showCancel(boolean ok)
        {
            showCancel = ok;
            return this;
        }

        public Builder setListener(OptionListener listener)
        {
            this.listener = listener;
            return this;
        }
    }

    public void setSelectionTag(Object tag)
    {
        selectionTag = tag;
    }

    /**
     * 显示隐藏的目标item
     */
    public void showItem(Object tag)
    {
        if (tag == null) {
            return;
        }

        //找到目标item
        View targetView = itemContainer.findViewWithTag(tag);
        if (targetView == null) {
            return;
        }

        //找到与之相关的divider
        View targetDivider = itemContainer.findViewWithTag(targetView);
        if (targetDivider != null) {
            targetDivider.setVisibility(View.VISIBLE);
        }

        targetView.setVisibility(View.VISIBLE);
    }

    /**
     * tag is private but read inside OptionPopup, which nesting allows; other code can set it only
     * through addItemWithTag.
     */
    public static class OptionItem
    {
        public String text;
        private Object tag;
    }

    /**
     * onDismiss fires on every close; onCancel fires only from the cancel row, after the popup is
     * dismissed.
     */
    public interface OptionListener
    {
        void onItemClick(OptionPopup popup, String text, int position, Object selectionTag);
        void onCancel();
        void onDismiss();
    }
}
