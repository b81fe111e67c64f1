package com.melvalin.haatdriver.utils.sidepanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A layout of two children: the main content, filling the layout, and a panel over its bottom.
 * Collapsed, the panel shows only its top panelHeight pixels; expanded, all of it. Dragging the
 * panel up expands it, dragging it down collapses it, and a tap on a collapsed panel expands it.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public enum PanelState {EXPANDED, COLLAPSED}

    private PanelState panelState = PanelState.COLLAPSED;
    private final int panelHeight;
    private final int touchSlop;
    private float downY;
    private boolean dragging;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        panelHeight = (int) (68 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPanelState(PanelState state) {
        if (state != panelState) {
            panelState = state;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            if (i == 1 && child.getLayoutParams().height != LayoutParams.MATCH_PARENT) {
                childHeight = child.getLayoutParams().height >= 0
                        ? MeasureSpec.makeMeasureSpec(child.getLayoutParams().height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            }
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = 0;
            if (i == 1) {
                top = height - (panelState == PanelState.EXPANDED ? child.getMeasuredHeight()
                        : Math.min(panelHeight, child.getMeasuredHeight()));
            }
            child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    private boolean onPanel(MotionEvent ev) {
        View panel = getChildCount() > 1 ? getChildAt(1) : null;
        return panel != null && ev.getY() >= panel.getTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                downY = onPanel(ev) ? ev.getY() : -1;
                // A collapsed panel takes the whole gesture, so a tap opens it.
                return downY >= 0 && panelState == PanelState.COLLAPSED;
            case MotionEvent.ACTION_MOVE:
                // An expanded panel's list scrolls; only a drag down from its top strip collapses it.
                return downY >= 0 && downY < getChildAt(1).getTop() + panelHeight && ev.getY() - downY > touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (downY < 0) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getY() - downY) > touchSlop) dragging = true;
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                if (!dragging) setPanelState(panelState == PanelState.COLLAPSED ? PanelState.EXPANDED : PanelState.COLLAPSED);
                else setPanelState(dy < 0 ? PanelState.EXPANDED : PanelState.COLLAPSED);
                break;
        }
        return true;
    }
}
