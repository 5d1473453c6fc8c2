/*
 * Stand-in for Flipboard bottomsheet's com.flipboard.bottomsheet.BottomSheetLayout (not served by
 * any registry). Only the members the app calls. A FrameLayout whose first child is the content
 * and which shows one sheet view at its bottom: peeked (translated so that the peek height shows),
 * expanded (fully shown) or hidden (removed). No drag gestures: the state changes only through the
 * calls. Each change tells the state listeners and the view transformer (given the content, or
 * the sheet when there is none); a dismissal tells the dismissed listeners after the caller's turn.
 */
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetLayout extends FrameLayout {
    public enum State {
        HIDDEN, PREPARING, PEEKED, EXPANDED
    }

    public interface OnSheetStateChangeListener {
        void onSheetStateChanged(State state);
    }

    private final List<OnSheetStateChangeListener> stateListeners = new ArrayList<>();
    private final List<OnSheetDismissedListener> dismissedListeners = new ArrayList<>();
    private ViewTransformer defaultViewTransformer;
    private float peekSheetTranslation;
    private View sheetView;
    private State state = State.HIDDEN;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnSheetStateChangeListener(OnSheetStateChangeListener listener) {
        stateListeners.add(listener);
    }

    public void addOnSheetDismissedListener(OnSheetDismissedListener listener) {
        dismissedListeners.add(listener);
    }

    public void setDefaultViewTransformer(ViewTransformer transformer) {
        defaultViewTransformer = transformer;
    }

    public void setPeekSheetTranslation(float translation) {
        peekSheetTranslation = translation;
    }

    public State getState() {
        return state;
    }

    public boolean isSheetShowing() {
        return state != State.HIDDEN;
    }

    public void showWithSheetView(View view) {
        if (sheetView != null) {
            removeView(sheetView);
        }
        sheetView = view;
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setState(State.PEEKED);
    }

    /**
     * The state changes at once in this stub, while the library animates the sheet up to its
     * expanded place.
     */
    public void expandSheet() {
        if (sheetView != null) {
            setState(State.EXPANDED);
        }
    }

    public void dismissSheet() {
        if (sheetView == null) {
            return;
        }
        removeView(sheetView);
        sheetView = null;
        setState(State.HIDDEN);
        // told after the caller's turn, as the real sheet tells them at the end of its slide-out
        post(() -> {
            for (OnSheetDismissedListener listener : new ArrayList<>(dismissedListeners)) {
                listener.onDismissed(this);
            }
        });
    }

    private void setState(State newState) {
        state = newState;
        float maxTranslation = getHeight();
        float translation = newState == State.EXPANDED ? maxTranslation : newState == State.PEEKED ? peekSheetTranslation : 0;
        if (sheetView != null) {
            float sheetHeight = sheetView.getHeight();
            sheetView.setTranslationY(newState == State.PEEKED && sheetHeight > peekSheetTranslation ? sheetHeight - peekSheetTranslation : 0);
        }
        // the content behind the sheet, or the sheet itself when the layout holds only the sheet
        View content = getChildCount() > 0 && getChildAt(0) != sheetView ? getChildAt(0) : sheetView;
        if (defaultViewTransformer != null && content != null) {
            defaultViewTransformer.transformView(translation, maxTranslation, peekSheetTranslation, this, content);
        }
        for (OnSheetStateChangeListener listener : new ArrayList<>(stateListeners)) {
            listener.onSheetStateChanged(newState);
        }
    }
}
