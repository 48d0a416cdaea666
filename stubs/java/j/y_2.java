package j;

/**
 * Stand-in for appcompat's MenuPresenter (shrunk to j.y_2): something that shows a menu and hears
 * when it closes.
 */
public interface y_2 {
    /** The menu closed. */
    void a(m_2 menu, boolean allMenusAreClosing);

    /** The menu's items changed. */
    void c();

    /** Whether it lays out action items itself. */
    boolean g();

    /** Sets who hears of closes and submenus. */
    void h(x_2 callback);

    /** A submenu was picked; true when it opened. */
    boolean j(E subMenu);
}
