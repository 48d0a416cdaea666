/*
 * Decorates another KeyListener so that backward and forward delete key presses are offered to
 * StyledAttributes.handleDelete before the wrapped listener sees them. Every other call, and any
 * delete the handler declines, passes straight through to the wrapped listener.
 */
package app.emoji.widget;

import messages.StyledAttributes;
import app.helper.EmojiEditHelper;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

public final class EmojiKeyListener implements KeyListener {
    public final KeyListener keyListener;
    public final EmojiEditHelper keyHelper;

    public EmojiKeyListener(KeyListener keyListener) {
        EmojiEditHelper editHelper = new EmojiEditHelper(16);
        this.keyListener = keyListener;
        this.keyHelper = editHelper;
    }

    @Override // android.text.method.KeyListener
    public final void clearMetaKeyState(View view, Editable editable, int states) {
        this.keyListener.clearMetaKeyState(view, editable, states);
    }

    @Override // android.text.method.KeyListener
    public final int getInputType() {
        return this.keyListener.getInputType();
    }

    @Override // android.text.method.KeyListener
    public final boolean onKeyDown(View view, Editable editable, int keyCode, KeyEvent keyEvent) {
        this.keyHelper.getClass();
        // KEYCODE_DEL calls handleDelete with false and KEYCODE_FORWARD_DEL calls it with true.
        // Any other key yields false without calling the handler at all.
        boolean handled = keyCode != KeyEvent.KEYCODE_DEL ? keyCode != KeyEvent.KEYCODE_FORWARD_DEL ? false : StyledAttributes.handleDelete(editable, keyEvent, true) : StyledAttributes.handleDelete(editable, keyEvent, false);
        if (handled) {
            // The wrapped listener is bypassed when the delete is handled, so one-shot meta states
            // such as a pending shift are cleared here instead.
            MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
        }
        // A handled delete returns true and the wrapped onKeyDown is never called.
        return handled || this.keyListener.onKeyDown(view, editable, keyCode, keyEvent);
    }

    @Override // android.text.method.KeyListener
    public final boolean onKeyOther(View view, Editable editable, KeyEvent keyEvent) {
        return this.keyListener.onKeyOther(view, editable, keyEvent);
    }

    @Override // android.text.method.KeyListener
    public final boolean onKeyUp(View view, Editable editable, int keyCode, KeyEvent keyEvent) {
        return this.keyListener.onKeyUp(view, editable, keyCode, keyEvent);
    }
}
