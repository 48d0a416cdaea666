package app.handler;

import support.CallbackOwner;

import android.os.Handler;
import android.os.Message;

public final class MessageHandler implements Handler.Callback
{

    public final CallbackOwner owner;

    public MessageHandler (CallbackOwner owner)
    {
        this.owner = owner;
    }

    @Override
    public final boolean handleMessage (Message msg)
    {
        // Returning false lets the Handler's own handleMessage process every message whose what is
        // not 0.
        if(msg.what != 0) {
            return false;
        }

        final CallbackOwner helper = owner;
        // Any message payload fails the expected cast
        if (msg.obj != null) {
            throw new ClassCastException();
        }
        // Reaching this point always ends in a NullPointerException
        synchronized (helper.lock) {
            throw null;
        }
    }
}
