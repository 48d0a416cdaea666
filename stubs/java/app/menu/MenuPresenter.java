package app.menu;

/**
 * Stand-in for appcompat's MenuPresenter: something that shows a menu and hears
 * when it closes.
 */
public interface MenuPresenter {
    /** The menu closed. */
    void a(MenuBuilder menu, boolean allMenusAreClosing);

    /** The menu's items changed. */
    void c();

    /** Whether it lays out action items itself. */
    boolean g();

    /** Sets who hears of closes and submenus. */
    void h(MenuPresenterCallback callback);

    /** A submenu was picked; true when it opened. */
    boolean j(SubMenuBuilder subMenu);
}
