package j;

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

import k.G0_2;
import k.L0_2;
import k.t0_2;

/**
 * A menu popup tied to one anchor view. Once dismissed, it cannot be shown again.
 */
public final class D_2 extends u_2 implements PopupWindow.OnDismissListener, View.OnKeyListener {
    public final Context b;
    public final m_2 c;
    public final j_2 d;
    public final boolean e;
    public final int g;
    public final L0_2 h;
    public final d_2 i = new d_2(1, this);
    public final H0.q_2 j_3 = new H0.q_2(3, this);
    public int s = 0;
    public View l;
    public View m;
    public x_2 n;
    public v_2 k;
    public ViewTreeObserver o;
    public boolean t;
    public boolean p;
    public boolean q;
    public final int f;
    public int r;

    public D_2(int defStyleAttr, Context context, View anchorView, m_2 menu, boolean overflowOnly) {
        this.b = context;
        this.c = menu;
        this.e = overflowOnly;
        LayoutInflater inflater = LayoutInflater.from(context);
        this.d = new j_2(menu, inflater, overflowOnly, 2131427347);
        this.g = defStyleAttr;
        Resources res = context.getResources();
        // Maximum width is the larger of half the screen and the dimension. On a 1080 px screen
        // that is 540 px unless the dimension is bigger.
        this.f = Math.max(res.getDisplayMetrics().widthPixels / 2, res.getDimensionPixelSize(2131099671));
        this.l = anchorView;
        this.h = new L0_2(context, null, defStyleAttr);
        menu.b(this, context);
    }

    @Override
    public final void l(m_2 menu) {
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
        // The listener must be a v_2, or this cast throws.
        this.k = (v_2) listener;
    }

    @Override
    public final void s(boolean flag) {
        this.t = flag;
    }

    @Override
    public final void t(int x) {
        this.h.l(x);
    }

    @Override
    public final void a(m_2 menu, boolean allMenusAreClosing) {
        // Closes of other menus are ignored.
        if (menu != this.c) {
            return;
        }
        this.dismiss();
        x_2 callback = this.n;
        if (callback != null) {
            callback.a(menu, allMenusAreClosing);
        }
    }

    @Override
    public final boolean b() {
        // After onDismiss sets p, this stays false for good.
        return !this.p && this.h.z.isShowing();
    }

    @Override
    public final void c() {
        this.q = false;
        j_2 adapter = this.d;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void dismiss() {
        if (this.b()) {
            this.h.dismiss();
        }
    }

    @Override
    public final t0_2 e() {
        return this.h.c;
    }

    @Override
    public final boolean g() {
        return false;
    }

    @Override
    public final void h(x_2 callback) {
        this.n = callback;
    }

    @Override
    public final void i() {
        View anchorView;
        if (!this.b()) {
            // Fails once dismissed or when no anchor was ever set.
            if (this.p || (anchorView = this.l) == null) {
                throw new IllegalStateException("StandardMenuPopup cannot be used without an anchor");
            }
            this.m = anchorView;
            G0_2 popup = this.h;
            popup.z.setOnDismissListener(this);
            popup.p = this;
            popup.y = true;
            popup.z.setFocusable(true);
            View view = this.m;
            // The layout listener is added only when no observer is held. onDismiss clears o, so
            // it is never added twice.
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
                this.r = u_2.m(this.d, this.b, this.f);
                this.q = true;
            }
            popup.r(this.r);
            // Mode 2 is INPUT_METHOD_NOT_NEEDED, so the popup does not make room for the soft
            // keyboard.
            popup.z.setInputMethodMode(2);
            Rect rect = this.a;
            // A copy is passed, so later changes to this.a do not move an open popup.
            popup.x = rect != null ? new Rect(rect) : null;
            popup.i();
            // The list in popup.c is read only after the first i() call above.
            t0_2 list = popup.c;
            list.setOnKeyListener(this);
            // A title header appears only when s(true) was called and the menu has a non-null m.
            if (this.t && this.c.m != null) {
                FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(this.b).inflate(2131427346, list, false);
                TextView title = frameLayout.findViewById(16908310);
                if (title != null) {
                    title.setText(this.c.m);
                }
                frameLayout.setEnabled(false);
                // False makes the header unselectable, so it never counts as a menu item.
                list.addHeaderView(frameLayout, null, false);
            }
            popup.o(this.d);
            // Called again after the header and adapter are in place.
            popup.i();
        }
    }

    @Override
    public final boolean j(E subMenu) {
        if (subMenu.hasVisibleItems()) {
            w_2 subPopup = new w_2(this.g, this.b, this.m, subMenu, this.e);
            x_2 callback = subPopup.h = this.n;
            y_2 inner = subPopup.i;
            if (inner != null) {
                inner.h(callback);
            }
            boolean bl = u_2.u(subMenu);
            subPopup.g = bl;
            u_2 innerPopup = subPopup.i;
            if (innerPopup != null) {
                innerPopup.o(bl);
            }
            // The dismiss listener moves to the submenu and is cleared here, so only the submenu
            // reports the dismissal.
            subPopup.j = this.k;
            this.k = null;
            this.c.c(false);
            G0_2 popup = this.h;
            int x = popup.f;
            int y = popup.j();
            // Gravity & 7 == 5 means absolute right. The submenu is then shifted by the anchor's
            // width.
            if ((Gravity.getAbsoluteGravity(this.s, this.l.getLayoutDirection()) & 7) == 5) {
                x += this.l.getWidth();
            }
            // If the submenu is not showing and its e is null, nothing opens and false is
            // returned.
            if (!subPopup.b()) {
                if (subPopup.e == null) {
                    return false;
                }
                subPopup.d(x, y, true, true);
            }
            x_2 presenterCallback = this.n;
            if (presenterCallback != null) {
                presenterCallback.c(subMenu);
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onDismiss() {
        // Marks this popup dismissed; b() and i() depend on this flag.
        this.p = true;
        this.c.c(true);
        ViewTreeObserver observer = this.o;
        if (observer != null) {
            // A dead observer cannot remove listeners, so the anchor's current observer is fetched
            // first.
            if (!observer.isAlive()) {
                this.o = this.m.getViewTreeObserver();
            }
            this.o.removeGlobalOnLayoutListener(this.i);
            this.o = null;
        }
        this.m.removeOnAttachStateChangeListener(this.j_3);
        v_2 listener = this.k;
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Action 1 is ACTION_UP and key 82 is MENU. Releasing the menu key closes the popup and
        // consumes the event.
        if (event.getAction() == 1 && keyCode == 82) {
            this.dismiss();
            return true;
        }
        return false;
    }
}
