package support;

/**
 * Stand-in for the owner of a Handler callback (MessageHandler): it holds the lock its work is
 * done under.
 */
public class CallbackOwner {
    public final Object lock = new Object();
}
