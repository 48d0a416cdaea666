package app.comanda.data;

import android.content.Context;

import app.storage.grid.MultiModeDataHolder;

import br.com.alnerel.comanda1.MainActivity;
import br.com.alnerel.comanda1.R;

import messages.StyledAttributes;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * Sends one request to the server, trying up to three times while the server answers code 1.
 */
public final class RemoteCommand {
    public final Context context;
    public final String host;

    public final int port;
    /**
     * Copied when constructed; later changes to tempoLimite don't affect this instance.
     */
    public final int timeout = MainActivity.tempoLimite;

    public String errorDetail = null;
    public String errorMessage = null;

    public RemoteCommand(int port, Context context, String host) {
        this.context = context;
        this.host = host;
        this.port = port;
    }

    /**
     * Sends the protocol request and returns the result code (0 = OK, -1/-2 = connection errors).
     * Code 1 is retried up to three attempts; any other code is returned with its message
     * in {@link #errorMessage} and {@link #errorDetail}.
     */
    public int send(String request) {
        int i = 0;
        int result;
        do {
            i++;
            try {
                // Each attempt opens a new connection, with no delay between attempts.
                MultiModeDataHolder connection = new MultiModeDataHolder(this.host, this.port);
                connection.timeout = this.timeout;
                result = connection.requestFromServer(request);
            } catch (SocketException e) {
                this.errorMessage = "Error socket";
                this.errorDetail = e.getMessage();
                result = -1;
            } catch (UnknownHostException e) {
                this.errorMessage = "Error host unknown";
                this.errorDetail = e.getMessage();
                result = -1;
            } catch (IOException e) {
                this.errorMessage = "Error IO";
                this.errorDetail = e.getMessage();
                result = -2;
            } catch (RuntimeException e) {
                this.errorMessage = "Error runtime";
                this.errorDetail = e.getMessage();
                result = -1;
            }

            // Connection errors and success return at once without a retry.
            if (result == -2 || result == -1 || result == 0) {
                return result;
            }
            Context ctx = this.context;
            if (result != 1) {
                // other server codes: message and title come from StyledAttributes
                StyledAttributes codes = new StyledAttributes(ctx);
                this.errorDetail = codes.messageFor(result);
                this.errorMessage = codes.title;
                return result;
            }
            // code 1 on the last attempt
            if (i == 3) {
                this.errorMessage = ctx.getString(R.string.servidor_ocupado_titulo);
                this.errorDetail = ctx.getString(R.string.servidor_ocupado_tentativas);
            }

        } while (i < 3);
        // Returns 1 when all three attempts answered 1.
        return result;
    }
}
