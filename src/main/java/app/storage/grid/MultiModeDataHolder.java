/*
 * Holds one of several unrelated payloads. The kind field records which constructor ran, and with
 * it how data, port and timeout are meant. Kind 0 is a byte grid with port as width and timeout as
 * row count. Kind 1 adjusts a view for insets, and kind 2 is a socket client for host, port and
 * timeout. Kind 3 keeps a Context whose database parameters are loaded into port and timeout, and
 * kind 4 parses a state from XML attributes. Only toString checks kind; the other methods cast
 * data to the type their mode expects.
 */
package app.storage.grid;

import app.constraint.LayoutConstraints;
import app.constraint.Styleables;
import database.AppDatabase;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import br.com.alnerel.comanda1.MainActivity;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

public final class MultiModeDataHolder implements OnApplyWindowInsetsListener {
    public final int kind;
    public final Object data;
    public int port;
    public int timeout;

    public MultiModeDataHolder(Context context) {
        this.kind = 3;
        this.port = 0;
        this.timeout = 0;
        this.data = context;
    }

    /**
     * Opens a fresh socket per call and sends the request with writeUTF, which writes a 2-byte
     * length followed by modified UTF-8. One reply byte is read and returned as a signed value in
     * -128..127; IO errors propagate after the finally block closes everything.
     */
    public int requestFromServer(String requestData) throws IOException {
        int result = 0;
        // Enforce a minimum connect timeout of 200 ms
        if (this.timeout < 200) {
            this.timeout = 200;
        }
        Socket socket = null;
        DataInputStream dis = null;
        DataOutputStream dos = null;
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress((String) this.data, this.port), this.timeout);
            // The extra 2 bytes match writeUTF's length prefix. Non-ASCII characters encode to
            // more bytes than length() counts.
            socket.setSendBufferSize(requestData.length() + 2);
            dos = new DataOutputStream(socket.getOutputStream());
            dis = new DataInputStream(socket.getInputStream());
            dos.writeUTF(requestData);
            dos.flush();
            // If the server closes without replying, readByte throws EOFException.
            byte response = dis.readByte();
            result = response;
        } finally {
            // Close failures are swallowed so they cannot hide the request's own result or
            // exception.
            closeQuietly(socket);
            closeQuietly(dos);
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException ignored) {
                }
            }
        }

        return result;

    }

    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Timeout comes from MainActivity.tempoLimite; values under 200 are raised to 200 at request
     * time.
     */
    public MultiModeDataHolder(String host, int port) {
        this.kind = 2;
        this.timeout = MainActivity.tempoLimite;
        this.data = host;
        this.port = port;
    }

    /**
     * The grid is allocated as data[rows][sizeBloco]; port keeps the width and timeout the row
     * count.
     */
    public MultiModeDataHolder(int sizeBloco, int rows) {
        this.kind = 0;
        this.data = (byte[][]) Array.newInstance(byte.class, rows, sizeBloco);
        this.port = sizeBloco;
        this.timeout = rows;
    }

    public byte getCell(int row, int col) {
        // The col argument picks the outer array and row the inner one. Example: built with (3,
        // 2), data is 2×3, and getCell(2, 1) reads data[1][2].
        return ((byte[][]) this.data)[col][row];
    }

    public void setCell(int row, int col, int value) {
        ((byte[][]) this.data)[col][row] = (byte) value;
    }

    public void setFlag(int row, int col, boolean flag) {
        ((byte[][]) this.data)[col][row] = flag ? (byte) 1 : (byte) 0;
    }

    @Override
    public String toString() {
        // Kind 0 prints each outer array on its own line. 0 and 1 become " 0" and " 1" and any
        // other value two spaces, so {1, 0, 5} prints " 1 0  ". Every other kind falls back to
        // Object.toString.
        switch (this.kind) {
            case 0:
                StringBuilder sb = new StringBuilder((this.port * 2 * this.timeout) + 2);
                for (int i = 0; i < this.timeout; i++) {
                    for (int j = 0; j < this.port; j++) {
                        byte cell = ((byte[][]) this.data)[i][j];
                        switch (cell) {
                            case 0:
                                sb.append(" 0");
                                break;
                            case 1:
                                sb.append(" 1");
                                break;
                            default:
                                sb.append("  ");
                                break;
                        }
                    }
                    sb.append('\n');
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Reads the Styleables.STATE attributes. Index 0 stores a resource id in port and index 1
     * stores one in timeout, which stays -1 when absent. A layout id at index 1 is inflated as a
     * ConstraintLayout and its constraints captured.
     */
    public MultiModeDataHolder(Context context, XmlResourceParser xmlResourceParser) {
        this.kind = 4;
        this.data = new ArrayList<>();
        this.timeout = -1;
        TypedArray typedArrayObtainStyledAttributes = context.obtainStyledAttributes(Xml.asAttributeSet(xmlResourceParser), Styleables.STATE);
        int indexCount = typedArrayObtainStyledAttributes.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = typedArrayObtainStyledAttributes.getIndex(i);
            if (index == 0) {
                this.port = typedArrayObtainStyledAttributes.getResourceId(index, this.port);
            } else if (index == 1) {
                this.timeout = typedArrayObtainStyledAttributes.getResourceId(index, this.timeout);
                String resourceTypeName = context.getResources().getResourceTypeName(this.timeout);
                context.getResources().getResourceName(this.timeout);
                if ("layout".equals(resourceTypeName)) {
                    new LayoutConstraints().capture((ConstraintLayout) LayoutInflater.from(context).inflate(this.timeout, null));
                }
            }
        }
        // The TypedArray must be recycled once all attributes have been read.
        typedArrayObtainStyledAttributes.recycle();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Only the top system-bar inset is used.
        int topInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
        View targetView = (View) this.data;
        int extraHeight = this.port;
        // A negative port leaves the height alone. Otherwise height becomes port plus inset, for
        // example 56 + 24 = 80.
        if (extraHeight >= 0) {
            targetView.getLayoutParams().height = extraHeight + topInset;
            targetView.setLayoutParams(targetView.getLayoutParams());
        }
        // Top padding is always reset to timeout plus inset, replacing whatever was there, and the
        // insets are returned unconsumed.
        targetView.setPadding(targetView.getPaddingLeft(), this.timeout + topInset, targetView.getPaddingRight(), targetView.getPaddingBottom());
        return insets;
    }

    /**
     * The second argument becomes the base height (port) and the third the base top padding
     * (timeout) used in onApplyWindowInsets.
     */
    public MultiModeDataHolder(View view, int paddingTop, int marginTop) {
        this.kind = 1;
        this.port = paddingTop;
        this.data = view;
        this.timeout = marginTop;
    }

    /**
     * Reads row id 1 of parametros into port (int_cta_ini) and timeout (int_cta_fim). With no row,
     * or on SQLiteException, the fields keep their previous values; try-with-resources closes the
     * database either way.
     */
    public void loadParameters() {
        String[] args = {"int_cta_ini", "int_cta_fim"};
        try (AppDatabase database = new AppDatabase((Context) this.data)) {
            database.open(1);
            Cursor cursor = database.database.query("parametros", args, "id = 1", null, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                this.port = cursor.getInt(cursor.getColumnIndex("int_cta_ini"));
                this.timeout = cursor.getInt(cursor.getColumnIndex("int_cta_fim"));
            }
            cursor.close();

        } catch (SQLiteException ignored) {
        }

    }
}
