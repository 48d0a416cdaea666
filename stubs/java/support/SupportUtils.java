package support;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for fragment's Operation.State.applyState: gives a fragment's view its final state.
 */
public final class SupportUtils {
    private SupportUtils() {
    }

    /** state: 0 removed from its parent, 1 visible, 2 gone, 3 invisible. */
    public static void applyViewState(View view, int state) {
        switch (state) {
            case 0:
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                break;
            case 1:
                view.setVisibility(View.VISIBLE);
                break;
            case 2:
                view.setVisibility(View.GONE);
                break;
            case 3:
                view.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }
}
