/*
 * Shows one menu as a dropdown anchored to a view, and opens each submenu in a new MenuPopupHelper
 * placed relative to this popup. The constructor computes the width limit f and creates the popup
 * window, and several setters store values that i() reads when it shows. i() registers this object
 * as dismiss and key listener, watches the anchor's layout and attachment, and measures content
 * width once per menu change. onDismiss removes those listeners and sets p, after which i()
 * refuses to show again.
 */
package app.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import br.com.alnerel.comanda1.R;

public final class StandardMenuPopup extends MenuPopup implements PopupWindow.OnDismissListener, View.OnKeyListener {
    public final Context b;
    public final MenuBuilder c;
    public final MenuAdapter d;
    public final boolean e;
    public final int g;
    public final MenuPopupWindow h;
    /**
     * i and j_3 are attached to the anchor m in i() and detached in onDismiss.
     */
    public final AnchorLayoutListener i = new AnchorLayoutListener(1, this);
    public final AnchorAttachListener j_3 = new AnchorAttachListener(3, this);
    /**
     * Gravity given to the popup in i(), and tested in j() to shift a submenu right by the
     * anchor's width.
     */
    public int s = 0;
    /**
     * Anchor set by the constructor or n(); i() copies it into m when showing.
     */
    public View l;
    /**
     * Anchor captured at show time; used to detach listeners in onDismiss and as the submenu
     * anchor in j().
     */
    public View m;
    public MenuPresenterCallback n;
    public MenuDismissListener k;
    /**
     * Held only while the layout listener is registered; null otherwise.
     */
    public ViewTreeObserver o;
    public boolean t;
    /**
     * Set in onDismiss and never cleared, so a dismissed instance stays unusable.
     */
    public boolean p;
    /**
     * True while r holds a width measured since the last c() call.
     */
    public boolean q;
    public final int f;
    public int r;

    public StandardMenuPopup(int defStyleAttr, Context context, View anchorView, MenuBuilder menu, boolean overflowOnly) {
        this.b = context;
        this.c = menu;
        this.e = overflowOnly;
        LayoutInflater inflater = LayoutInflater.from(context);
        this.d = new MenuAdapter(menu, inflater, overflowOnly, R.layout.abc_popup_menu_item_layout);
        this.g = defStyleAttr;
        Resources res = context.getResources();
        // The limit is the larger of half the screen width and abc_config_prefDialogWidth; e.g. a
        // 1080 px screen with a 580 px dimension gives max(540, 580) = 580.
        this.f = Math.max(res.getDisplayMetrics().widthPixels / 2, res.getDimensionPixelSize(R.dimen.abc_config_prefDialogWidth));
        this.l = anchorView;
        this.h = new MenuPopupWindow(context, null, defStyleAttr);
        menu.b(this, context);
    }

    @Override
    public final void l(MenuBuilder menu) {
    }

    @Override
    public final void n(View view) {
        this.l = view;
    }

    @Override
    public final void o(boolean flag) {
        this.d.c = flag;
    }

    @Override
    public final void p(int gravity) {
        this.s = gravity;
    }

    @Override
    public final void q(int x) {
        this.h.f = x;
    }

    @Override
    public final void r(PopupWindow.OnDismissListener listener) {
        // The listener must be a MenuDismissListener, or this cast throws.
        this.k = (MenuDismissListener) listener;
    }

    @Override
    public final void s(boolean flag) {
        this.t = flag;
    }

    @Override
    public final void t(int x) {
        this.h.l(x);
    }

    /**
     * Ignores close events for other menus; for its own menu it dismisses first and then forwards
     * the same flag to the presenter callback.
     */
    @Override
    public final void a(MenuBuilder menu, boolean allMenusAreClosing) {
        if (menu != this.c) {
            return;
        }
        this.dismiss();
        MenuPresenterCallback callback = this.n;
        if (callback != null) {
            callback.a(menu, allMenusAreClosing);
        }
    }

    @Override
    public final boolean b() {
        // Once p is set this is false even if the window still reports showing.
        return !this.p && this.h.z.isShowing();
    }

    @Override
    public final void c() {
        // Clearing q makes the next i() remeasure the content width.
        this.q = false;
        MenuAdapter adapter = this.d;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void dismiss() {
        // Guarded by b(), so calling it on a closed or already dismissed popup does nothing.
        if (this.b()) {
            this.h.dismiss();
        }
    }

    @Override
    public final DropDownListView e() {
        return this.h.c;
    }

    @Override
    public final boolean g() {
        return false;
    }

    @Override
    public final void h(MenuPresenterCallback callback) {
        this.n = callback;
    }

    @Override
    public final void i() {
        View anchorView;
        // Does nothing while already showing.
        if (!this.b()) {
            // Throws after dismissal or when no anchor is set, so each instance can be shown only
            // until its first dismissal.
            if (this.p || (anchorView = this.l) == null) {
                throw new IllegalStateException("StandardMenuPopup cannot be used without an anchor");
            }
            this.m = anchorView;
            ListPopupWindow popup = this.h;
            popup.z.setOnDismissListener(this);
            popup.p = this;
            popup.y = true;
            popup.z.setFocusable(true);
            View view = this.m;
            // The layout listener is added only when no observer is held, so it is never added
            // twice; the observer itself is refreshed either way.
            boolean firstObserver = this.o == null;
            this.o = view.getViewTreeObserver();
            if (firstObserver) {
                this.o.addOnGlobalLayoutListener(this.i);
            }
            view.addOnAttachStateChangeListener(this.j_3);
            popup.o = view;
            popup.l = this.s;
            // a largura do conteúdo só é medida de novo depois que o menu muda
            if (!this.q) {
                this.r = MenuPopup.m(this.d, this.b, this.f);
                this.q = true;
            }
            popup.r(this.r);
            // The popup does not make room for the soft keyboard.
            popup.z.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            Rect rect = this.a;
            popup.x = rect != null ? new Rect(rect) : null;
            popup.i();
            DropDownListView list = popup.c;
            list.setOnKeyListener(this);
            // The header is added only when t is set and c.m is non-null; it is disabled and not
            // selectable.
            if (this.t && this.c.m != null) {
                FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(this.b).inflate(R.layout.abc_popup_menu_header_item_layout, list, false);
                TextView title = frameLayout.findViewById(android.R.id.title);
                // If the inflated header has no title view, an empty header is still added.
                if (title != null) {
                    title.setText(this.c.m);
                }
                frameLayout.setEnabled(false);
                list.addHeaderView(frameLayout, null, false);
            }
            popup.o(this.d);
            popup.i();
        }
    }

    @Override
    public final boolean j(SubMenuBuilder subMenu) {
        // With no visible items, nothing opens and false is returned.
        if (subMenu.hasVisibleItems()) {
            // The submenu helper reuses this popup's style, context, captured anchor m and
            // overflow flag, and shares its presenter callback.
            MenuPopupHelper subPopup = new MenuPopupHelper(this.g, this.b, this.m, subMenu, this.e);
            MenuPresenterCallback callback = subPopup.h = this.n;
            MenuPresenter inner = subPopup.i;
            if (inner != null) {
                inner.h(callback);
            }
            boolean bl = MenuPopup.u(subMenu);
            subPopup.g = bl;
            MenuPopup innerPopup = subPopup.i;
            if (innerPopup != null) {
                innerPopup.o(bl);
            }
            // The dismiss listener moves to the submenu helper, so this popup's own onDismiss no
            // longer calls it.
            subPopup.j = this.k;
            this.k = null;
            this.c.c(false);
            ListPopupWindow popup = this.h;
            int x = popup.f;
            int y = popup.j();
            // On the right, the submenu is shifted by the anchor's width.
            if ((Gravity.getAbsoluteGravity(this.s, this.l.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                // E.g. x 0 with a 200 px wide anchor and right gravity places the submenu at x
                // 200.
                x += this.l.getWidth();
            }
            if (!subPopup.b()) {
                // When the helper is not showing and its e is null, false is returned and the
                // callback is not told of the submenu.
                if (subPopup.e == null) {
                    return false;
                }
                subPopup.d(x, y, true, true);
            }
            // The callback hears of the submenu only after it is shown or already showing.
            MenuPresenterCallback presenterCallback = this.n;
            if (presenterCallback != null) {
                presenterCallback.c(subMenu);
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onDismiss() {
        // Set first, so b() and i() treat this popup as finished from here on.
        this.p = true;
        this.c.c(true);
        ViewTreeObserver observer = this.o;
        if (observer != null) {
            // A dead ViewTreeObserver throws on use, so a live one is fetched from m before the
            // listener is removed.
            if (!observer.isAlive()) {
                this.o = this.m.getViewTreeObserver();
            }
            this.o.removeGlobalOnLayoutListener(this.i);
            this.o = null;
        }
        // m is non-null here once i() has shown the popup.
        this.m.removeOnAttachStateChangeListener(this.j_3);
        // k is null if j() handed the listener to a submenu.
        MenuDismissListener listener = this.k;
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Releasing the menu key closes the popup and consumes the event.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU) {
            this.dismiss();
            return true;
        }
        return false;
    }
}
