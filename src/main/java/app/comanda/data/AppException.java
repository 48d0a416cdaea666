package app.comanda.data;

/**
 * A failure whose message is shown to the user, such as a missing or refused server reply.
 */
public final class AppException extends Exception {
    public AppException(String message) {
        super(message);
    }
}
