package app.menu;

import android.content.Context;
import android.view.MenuItem;

import java.util.ArrayList;

/**
 * Stand-in for appcompat's MenuBuilder: the items, the header title m, and the
 * presenters told when the menu closes.
 */
public class MenuBuilder {
    public CharSequence m;
    public final ArrayList<MenuItem> items = new ArrayList<>();
    public final ArrayList<MenuPresenter> presenters = new ArrayList<>();

    /** Adds a presenter. */
    public void b(MenuPresenter presenter, Context context) {
        presenters.add(presenter);
    }

    /** Closes the menu: every presenter hears of it. */
    public void c(boolean allMenusAreClosing) {
        for (MenuPresenter presenter : new ArrayList<>(presenters)) {
            presenter.a(this, allMenusAreClosing);
        }
    }
}
