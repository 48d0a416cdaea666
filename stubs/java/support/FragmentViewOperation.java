package support;

import android.view.View;

/**
 * Stand-in for a fragment's pending view operation (fragment's SpecialEffectsController.Operation,
 * package-private there): the final state to give the fragment's view (0 removed, 1 visible,
 * 2 gone, 3 invisible).
 */
public final class FragmentViewOperation {
    public final int finalState;
    public final View fragmentView;

    public FragmentViewOperation(int finalState, View fragmentView) {
        this.finalState = finalState;
        this.fragmentView = fragmentView;
    }
}
