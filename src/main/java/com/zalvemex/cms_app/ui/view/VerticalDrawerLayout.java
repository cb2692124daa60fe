/*
 * Shows or hides its second child with no animation and tells an optional DrawerListener about
 * each change; the first child stays as the content behind it.
 */
package com.zalvemex.cms_app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 从顶部落下的抽屉: 第一个子View是内容, 第二个是抽屉
 */
public class VerticalDrawerLayout extends FrameLayout {
    private DrawerListener drawerListener;

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    public VerticalDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The drawer starts hidden once inflated; the layout needs at least two children, because
        // getChildAt(1) is null otherwise and every method here uses it.
        getChildAt(1).setVisibility(GONE);
    }

    public void setDrawerListener(DrawerListener listener) {
        drawerListener = listener;
    }

    public boolean isDrawerOpen() {
        return getChildAt(1).getVisibility() == VISIBLE;
    }

    public void openDrawerView() {
        setDrawer(true);
    }

    public void closeDrawer() {
        setDrawer(false);
    }

    private void setDrawer(boolean open) {
        View drawer = getChildAt(1);
        drawer.setVisibility(open ? VISIBLE : GONE);
        if (drawerListener != null) {
            // The slide offset jumps straight to 1 or 0, and opened or closed fires on every call,
            // even when the drawer was already in that state.
            drawerListener.onDrawerSlide(drawer, open ? 1 : 0);
            if (open) {
                drawerListener.onDrawerOpened(drawer);
            } else {
                drawerListener.onDrawerClosed(drawer);
            }
        }
    }
}
