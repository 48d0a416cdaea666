package J;

import android.view.WindowInsets;

import app.core.WindowInsetsWrapper;

/**
 * Stand-in for androidx core's WindowInsetsCompat under its shrunk name J.v0_2; the same thing as
 * app.core.WindowInsetsWrapper.
 */
public class v0_2 extends WindowInsetsWrapper {
    public v0_2(WindowInsets impl) {
        super(impl);
    }
}
