package accessibility;

import android.view.View;

/**
 * Stand-in for androidx core's AccessibilityViewCommand: an action run on a view, true when done.
 */
public interface ViewCommand {
    boolean onClick(View view);
}
