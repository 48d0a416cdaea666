package com.google.android.material.appbar;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ScrollingView;

import behavior.HeaderScrollBehavior;

/**
 * Stand-in for material's AppBarLayout (material is not a dependency here): k is "lift on scroll";
 * e sets the lifted state, f tells whether a scrolled child should lift it.
 */
public class AppBarLayout extends LinearLayout {
    public boolean k;
    public boolean lifted;

    public AppBarLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** Sets the lifted state; true when it changed. */
    public boolean e(boolean lifted) {
        if (this.lifted == lifted) {
            return false;
        }
        this.lifted = lifted;
        refreshDrawableState();
        return true;
    }

    /** Lifts when the scrolling child is no longer at its top. */
    public boolean f(View scrollingChild) {
        return scrollingChild != null && (scrollingChild.canScrollVertically(-1) || scrollingChild.getScrollY() > 0);
    }

    /**
     * Stand-in for AppBarLayout.BaseBehavior: C snaps a half-hidden bar to fully shown or hidden,
     * z finds the parent's first scrolling child.
     */
    public static class BaseBehavior extends HeaderScrollBehavior {
        public void C(CoordinatorLayout parent, AppBarLayout layout) {
            int height = layout.getHeight();
            if (offset < 0 && offset > -height) {
                setHeaderOffset(parent, layout, offset < -height / 2 ? -height : 0);
            }
        }

        public static View z(CoordinatorLayout parent) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child instanceof ScrollingView || child instanceof AbsListView || child instanceof ScrollView) {
                    return child;
                }
            }
            return null;
        }
    }
}
