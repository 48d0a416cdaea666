/*
 * The params object itself is stored by reference; ConstraintSet copies the values into its own
 * constraint records.
 */
package app.constraint;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Stand-in for constraintlayout's ConstraintSet: capture records each child's layout params by id.
 */
public final class LayoutConstraints {
    public final SparseArray<ViewGroup.LayoutParams> constraints = new SparseArray<>();

    public void capture(ConstraintLayout layout) {
        constraints.clear();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child.getId() == View.NO_ID) {
                throw new RuntimeException("All children of ConstraintLayout must have ids to use ConstraintSet");
            }
            constraints.put(child.getId(), child.getLayoutParams());
        }
    }
}
