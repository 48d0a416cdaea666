package app.ui;

/**
 * Stand-in for androidx core's Consumer: receives the result of a BackgroundCall.
 */
public interface ResultConsumer {
    void accept(Object result);
}
