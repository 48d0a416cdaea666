package app.menu;

/**
 * Stand-in for appcompat's MenuPresenter.Callback.
 */
public interface MenuPresenterCallback {
    /** The menu closed. */
    void a(MenuBuilder menu, boolean allMenusAreClosing);

    /** A submenu is opening; true when the callback handled it. */
    boolean c(MenuBuilder subMenu);
}
