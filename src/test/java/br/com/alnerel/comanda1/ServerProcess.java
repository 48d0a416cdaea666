package br.com.alnerel.comanda1;

import android.content.ContentValues;
import android.content.Context;
import android.provider.Settings;

import database.AppDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test support: the restaurant server's stand-in (stubs/RestaurantServer.java) run as its own
 * process on 127.0.0.1 with a free port, and the device's side of a test: its id and the app's
 * own settings row (parametros, as Config_Socket saves it) pointed at that server.
 */
final class ServerProcess implements AutoCloseable {
    final Process process;
    final int port;
    /** What the server printed (tickets, receipts, closings). */
    final List<String> output = new CopyOnWriteArrayList<>();

    private ServerProcess(Process process, int port) {
        this.process = process;
        this.port = port;
    }

    static ServerProcess start() throws IOException {
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/RestaurantServer.java", "0", "stubs/restaurant-data.txt")
                .redirectErrorStream(true).start();
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String first = reader.readLine();
        if (first == null) throw new IOException("the server did not start");
        ServerProcess server = new ServerProcess(process,
                Integer.parseInt(first.substring(first.lastIndexOf(':') + 1).trim()));
        Thread drain = new Thread(() -> {
            try {
                for (String line; (line = reader.readLine()) != null; ) server.output.add(line);
            } catch (IOException ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
        return server;
    }

    /** The device's id, which Robolectric's device leaves unset; its first 8 characters count. */
    static void deviceId(Context context, String androidId) {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
    }

    /** Points the app's settings row at this server (the database must exist). */
    void pointApp(Context context) {
        try (AppDatabase db = new AppDatabase(context)) {
            db.open(0);
            ContentValues values = new ContentValues();
            values.put("ip", "127.0.0.1");
            values.put("porta", port);
            db.update("parametros", values, "id = ?", new String[]{"1"});
        }
        MainActivity.servidorIp = "127.0.0.1";
        MainActivity.servidorPorta = port;
    }

    @Override
    public void close() {
        process.destroy();
    }
}
