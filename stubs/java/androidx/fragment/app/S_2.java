package androidx.fragment.app;

import android.view.View;

/**
 * Stand-in for a fragment's pending view operation (fragment's SpecialEffectsController.Operation,
 * renamed S_2): the final state a to give the fragment's view c.E (0 removed, 1 visible, 2 gone,
 * 3 invisible).
 */
public final class S_2 {
    public final int a;
    public final Target c;

    public S_2(int finalState, View view) {
        this.a = finalState;
        this.c = new Target(view);
    }

    public static final class Target {
        public final View E;

        public Target(View view) {
            this.E = view;
        }
    }
}
