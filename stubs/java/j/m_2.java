package j;

import android.content.Context;
import android.view.MenuItem;

import java.util.ArrayList;

/**
 * Stand-in for appcompat's MenuBuilder (shrunk to j.m_2): the items, the header title m, and the
 * presenters told when the menu closes.
 */
public class m_2 {
    public CharSequence m;
    public final ArrayList<MenuItem> items = new ArrayList<>();
    public final ArrayList<y_2> presenters = new ArrayList<>();

    /** Adds a presenter. */
    public void b(y_2 presenter, Context context) {
        presenters.add(presenter);
    }

    /** Closes the menu: every presenter hears of it. */
    public void c(boolean allMenusAreClosing) {
        for (y_2 presenter : new ArrayList<>(presenters)) {
            presenter.a(this, allMenusAreClosing);
        }
    }
}
