package insets;

import android.view.View;

import animation.AnimationBounds;

/**
 * Stand-in for androidx core's insets-animation dispatch for platforms below API 30. From API 30,
 * which this app's platform is, the framework delivers insets animations itself
 * (View.setWindowInsetsAnimationCallback), so there is nothing left to hand on.
 */
public final class InsetsAnimationDispatcher {
    private InsetsAnimationDispatcher() {
    }

    public static void dispatchOnStart(View view, AnimationBounds bounds) {
    }
}
