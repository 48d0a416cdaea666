package app.core;

import android.view.View;

/**
 * Stand-in for androidx core's OnApplyWindowInsetsListener: a view's listener for the window
 * insets it is given.
 */
public interface InsetsListener {
    WindowInsetsWrapper onApplyWindowInsets(View view, WindowInsetsWrapper insets);
}
