package colors;

import androidx.core.graphics.ColorUtils;

/**
 * Stand-in for androidx core's colour compositing; hands on to ColorUtils.compositeColors.
 */
public final class ColorBlend {
    private ColorBlend() {
    }

    /** The foreground colour drawn over the background colour. */
    public static int composite(int foreground, int background) {
        return ColorUtils.compositeColors(foreground, background);
    }
}
