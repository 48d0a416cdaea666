package j;

import android.view.MenuItem;

/**
 * Stand-in for appcompat's SubMenuBuilder (shrunk to j.E): a menu opened from an item of another.
 */
public class E extends m_2 {
    public boolean hasVisibleItems() {
        for (MenuItem item : items) {
            if (item.isVisible()) {
                return true;
            }
        }
        return false;
    }
}
