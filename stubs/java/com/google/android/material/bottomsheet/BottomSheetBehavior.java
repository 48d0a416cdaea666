package com.google.android.material.bottomsheet;

/**
 * Stand-in for material's BottomSheetBehavior (material is not a dependency here): C sets the
 * sheet's state (3 expanded, 4 collapsed, 5 hidden).
 */
public class BottomSheetBehavior {
    public int state = 4;

    public void C(int state) {
        this.state = state;
    }
}
