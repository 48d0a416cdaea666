package app.core;

import android.view.WindowInsets;

/**
 * Stand-in for androidx core's WindowInsetsCompat: impl is the platform WindowInsets it wraps,
 * which answers getInsets(typeMask).
 */
public class WindowInsetsWrapper {
    public final WindowInsets impl;

    public WindowInsetsWrapper(WindowInsets impl) {
        this.impl = impl;
    }
}
