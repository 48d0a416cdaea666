package j;

/**
 * Stand-in for appcompat's MenuPresenter.Callback (shrunk to j.x_2).
 */
public interface x_2 {
    /** The menu closed. */
    void a(m_2 menu, boolean allMenusAreClosing);

    /** A submenu is opening; true when the callback handled it. */
    boolean c(m_2 subMenu);
}
