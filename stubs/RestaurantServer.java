/*
 * Stand-in for the restaurant's server: the program on the restaurant's computer that the order pad
 * talks to over TCP. The real one is outside code that can't be had, so this small working
 * replacement was written from the app's own callers (SocketClient, MultiModeDataHolder
 * .requestFromServer, RemoteCommand, SyncTask, OrderSender, EncerrarConta, ContaDialogListener,
 * DialogClickListener, AlteraComandaClickListener, ComandaHelper.checkServer, DadosContaShow and the
 * request texts of AppUtils). It lives outside the stand-ins' source root, so it is not part of the app.
 *
 * Start:  java stubs/RestaurantServer.java <port> <data file> [bind address, default 127.0.0.1]
 *         (port 0 picks a free one; the first output line says which), or from a test:
 *         RestaurantServer server = RestaurantServer.start(0, Path.of("stubs/restaurant-data.txt"));
 *         ... server.port() ... server.stop();
 * The data file (stubs/restaurant-data.txt) holds one record per line, "kind|field|...": waiters,
 * tables, groups, products, observations, devices, parameters, cash items; its head documents them.
 * Everything received (orders, close requests, item changes, payments) is kept in memory only.
 *
 * Wire: the client writes one writeUTF text "|code|<device>|8|<waiter>|field|...|"; the server reads it
 * with readUTF, answers one reply byte and, for reply 0 to the requests read with SocketClient.send
 * (7, 13, 15), the reply text in UTF-8 in the same write (under 5120 bytes), then closes.
 *   |9|   server check                  -> 9
 *   |7|   sync page: |7|dev|8|waiter|table|page|first|last|start|end|  -> "<pages still to come>|rec°rec..."
 *         with each record "|f|f|" laid out as SyncTask.insertRows stores it (tables 1 garçons, 2 contas
 *         with id in start..end when end > 0, 3 grupos, 4 produtos, 5 obs_pedidos, 6 dispositivos,
 *         7 parametros, 8 itenscaixa); an empty table answers "0". A new device is recorded for the
 *         waiter, so table 6 lists it.
 *   |10|  order: |10|dev|8|waiter|table|product|qty|auxId|date|obs;obs|extra|  adds an item to the
 *         table's account (opening it) and prints the ticket for the product's place; a repeated
 *         auxId is taken once.
 *   |17|  bill requested: |17|dev|8|waiter|table|0|  -> account state 2
 *   |13|  account items: |13|dev|8|waiter|table|0|  -> "|itemId|productId|qty|price|discount%|°..."
 *   |11|  delete item: |11|dev|8|waiter|table|itemId|type|
 *   |12|  change quantity: |12|dev|8|waiter|table|productId|qty|itemId|type|
 *   |14|  print receipt: |14|dev|8|waiter|table|copies|0|  (to this console) -> account state 3
 *   |15|  totals: |15|dev|8|waiter|table|0|  -> "15|<table>|<total to pay>|<discount>|"
 *   |16|  close: |16|dev|8|waiter|table|0|cashItemId|amount|...|-1|-1|  -> table free again
 * Account states sent as contas.aberta: 0 free (or the data file's state), 1 open, 2 bill requested,
 * 3 receipt printed.
 *
 * Reply codes (other than 0) and what gives them:
 *    2  request not understood (unknown code, missing or non-numeric field)
 *    4  device blocked (its dispositivos row has bloqueado 1); every request but 9
 *    5  unknown waiter (orders, close requests and the account requests 11-17)
 *   30  unknown table (no contas row with that id)
 *   31  the table has no open account (never opened, or already closed)
 *   32  the account has no items (13 list, 14 receipt)
 *   33  payments below the account's total (16)
 *   34  unknown cash item in the payments (16)
 *   40  unknown product (10)
 *   41  item not in this account, or of another product (11, 12)
 *   42  quantity not above zero or not a number (10, 12)
 */
package stubs;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class RestaurantServer {

    static final int OK = 0, BAD_REQUEST = 2, DEVICE_BLOCKED = 4, UNKNOWN_WAITER = 5, SERVER_OK = 9,
            UNKNOWN_TABLE = 30, NO_OPEN_ACCOUNT = 31, EMPTY_ACCOUNT = 32, PAYMENT_SHORT = 33,
            UNKNOWN_CASH_ITEM = 34, UNKNOWN_PRODUCT = 40, UNKNOWN_ITEM = 41, BAD_QUANTITY = 42;

    /** Separates the records of a reply text (Delimiters.degreeSign). */
    static final String RECORD_SEPARATOR = "\u00b0";
    /** A sync page holds at most this many records and this many bytes. */
    static final int PAGE_RECORDS = 8, PAGE_BYTES = 4000;

    static final class Product {
        int id, group, place;
        String name, unit;
        double price;
        String[] record;
    }

    static final class Table {
        int id, baseState;
        String name;
        Account account;
    }

    static final class Account {
        int waiter, state = 1;
        final List<Item> items = new ArrayList<>();
        final Set<String> orderIds = new HashSet<>();
    }

    static final class Item {
        int id;
        Product product;
        double quantity, price, discount;
        String notes = "";
    }

    static final class Device {
        String id;
        int waiter, blocked, admin;
    }

    private final Map<Integer, String> waiters = new LinkedHashMap<>();
    private final Map<Integer, Table> tables = new LinkedHashMap<>();
    private final List<String[]> groups = new ArrayList<>();
    private final Map<Integer, Product> products = new LinkedHashMap<>();
    private final Map<Integer, String> places = new LinkedHashMap<>();
    private final Map<Integer, String> observations = new LinkedHashMap<>();
    private final List<String[]> observationRecords = new ArrayList<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private String[] parameters = {"0", "0"};
    private final Map<Integer, String[]> cashItems = new LinkedHashMap<>();
    private final List<String> printouts = new ArrayList<>();
    private int nextItemId = 1;

    private ServerSocket serverSocket;
    private Thread thread;

    private RestaurantServer() {
    }

    /** Serves on 127.0.0.1 in a background thread; port 0 picks a free port (see port()). */
    public static RestaurantServer start(int port, Path dataFile) throws IOException {
        return start(port, dataFile, "127.0.0.1");
    }

    public static RestaurantServer start(int port, Path dataFile, String bindAddress) throws IOException {
        RestaurantServer server = new RestaurantServer();
        server.load(dataFile);
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByName(bindAddress), port));
        server.serverSocket = socket;
        server.thread = new Thread(server::serve, "restaurant-server");
        server.thread.setDaemon(true);
        server.thread.start();
        return server;
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        try {
            thread.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** What was printed so far (order tickets, receipts, closings), oldest first. */
    public synchronized List<String> printouts() {
        return new ArrayList<>(printouts);
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("uso: java stubs/RestaurantServer.java <porta> <arquivo de dados> [endereço]");
            System.exit(1);
        }
        RestaurantServer server = start(Integer.parseInt(args[0]), Path.of(args[1]),
                args.length > 2 ? args[2] : "127.0.0.1");
        System.out.println("Servidor do restaurante ouvindo em "
                + server.serverSocket.getInetAddress().getHostAddress() + ":" + server.port());
        System.out.flush();
        server.thread.join();
    }

    // ---------------------------------------------------------------- data file

    private void load(Path dataFile) throws IOException {
        List<String> lines = Files.readAllLines(dataFile, StandardCharsets.UTF_8);
        List<String[]> openItems = new ArrayList<>();
        for (int n = 0; n < lines.size(); n++) {
            String line = lines.get(n).trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            for (int i = 0; i < f.length; i++) {
                f[i] = f[i].trim();
            }
            try {
                switch (f[0]) {
                    case "garcom":
                        need(f, 3);
                        waiters.put(Integer.parseInt(f[1]), f[2]);
                        break;
                    case "mesa": {
                        need(f, 4);
                        Table t = new Table();
                        t.id = Integer.parseInt(f[1]);
                        t.name = f[2];
                        t.baseState = Integer.parseInt(f[3]);
                        tables.put(t.id, t);
                        break;
                    }
                    case "grupo":
                        need(f, 4);
                        groups.add(new String[]{f[1], f[2], f[3]});
                        break;
                    case "produto": {
                        need(f, 9);
                        Product p = new Product();
                        p.id = Integer.parseInt(f[1]);
                        p.name = f[2];
                        p.unit = f[3];
                        p.price = Double.parseDouble(f[4]);
                        p.group = Integer.parseInt(f[5]);
                        p.place = Integer.parseInt(f[6]);
                        p.record = new String[]{f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8]};
                        products.put(p.id, p);
                        break;
                    }
                    case "local":
                        need(f, 3);
                        places.put(Integer.parseInt(f[1]), f[2]);
                        break;
                    case "obs":
                        need(f, 4);
                        observations.put(Integer.parseInt(f[1]), f[3]);
                        observationRecords.add(new String[]{f[1], f[2], f[3]});
                        break;
                    case "dispositivo": {
                        need(f, 5);
                        Device d = new Device();
                        d.id = f[1];
                        d.waiter = Integer.parseInt(f[2]);
                        d.blocked = Integer.parseInt(f[3]);
                        d.admin = Integer.parseInt(f[4]);
                        devices.put(d.id, d);
                        break;
                    }
                    case "parametros":
                        need(f, 3);
                        parameters = new String[]{f[1], f[2]};
                        break;
                    case "caixa":
                        need(f, 6);
                        cashItems.put(Integer.parseInt(f[1]), new String[]{f[1], f[2], f[3], f[4], f[5]});
                        break;
                    case "item":
                        need(f, 6);
                        openItems.add(f);
                        break;
                    default:
                        throw new IllegalArgumentException("tipo desconhecido '" + f[0] + "'");
                }
            } catch (RuntimeException e) {
                throw new IOException(dataFile + ":" + (n + 1) + ": " + e.getMessage(), e);
            }
        }
        for (String[] f : openItems) {
            Table t = tables.get(Integer.parseInt(f[1]));
            int waiter = Integer.parseInt(f[2]);
            Product p = products.get(Integer.parseInt(f[3]));
            if (t == null || p == null || !waiters.containsKey(waiter)) {
                throw new IOException(dataFile + ": item de mesa, garçom ou produto desconhecido: " + String.join("|", f));
            }
            if (t.account == null) {
                t.account = new Account();
                t.account.waiter = waiter;
            }
            addItem(t.account, p, Double.parseDouble(f[4]), Double.parseDouble(f[5]), "");
        }
    }

    private static void need(String[] f, int count) {
        if (f.length < count) {
            throw new IllegalArgumentException("esperados " + count + " campos");
        }
    }

    // ---------------------------------------------------------------- connections

    private void serve() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                socket.setSoTimeout(5000);
                String request;
                try {
                    request = new DataInputStream(socket.getInputStream()).readUTF();
                } catch (EOFException probe) {
                    continue;
                }
                Reply reply;
                try {
                    reply = handle(request);
                } catch (RuntimeException e) {
                    System.err.println("erro ao tratar " + request + ": " + e);
                    reply = new Reply(BAD_REQUEST, null);
                }
                System.out.println("<- " + request + "  -> " + reply.code);
                OutputStream out = socket.getOutputStream();
                out.write(reply.bytes());
                out.flush();
            } catch (SocketException closed) {
                if (serverSocket.isClosed()) {
                    return;
                }
                System.err.println("conexão: " + closed.getMessage());
            } catch (IOException e) {
                System.err.println("conexão: " + e.getMessage());
            }
        }
    }

    static final class Reply {
        final int code;
        final String text;

        Reply(int code, String text) {
            this.code = code;
            this.text = text;
        }

        /** The reply byte and the text in one buffer; the client reads the text until the close. */
        byte[] bytes() {
            byte[] body = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
            if (body.length >= 5120) {
                System.err.println("resposta com " + body.length + " bytes: o aparelho lê só 5120");
            }
            byte[] all = new byte[body.length + 1];
            all[0] = (byte) code;
            System.arraycopy(body, 0, all, 1, body.length);
            return all;
        }
    }

    private static Reply code(int code) {
        return new Reply(code, null);
    }

    // ---------------------------------------------------------------- requests

    synchronized Reply handle(String request) {
        String[] f = request.trim().split("\\|", -1);
        for (int i = 0; i < f.length; i++) {
            f[i] = f[i].trim();
        }
        if (f.length < 4 || !f[0].isEmpty()) {
            return code(BAD_REQUEST);
        }
        int command;
        try {
            command = Integer.parseInt(f[1]);
        } catch (NumberFormatException e) {
            return code(BAD_REQUEST);
        }
        if (command == 9) {
            return code(SERVER_OK);
        }
        String deviceId = f[2];
        Device device = devices.get(deviceId);
        if (device != null && device.blocked != 0) {
            return code(DEVICE_BLOCKED);
        }
        int waiter = number(f, 4);
        if (command == 7) {
            return sync(f, deviceId, waiter);
        }
        if (command < 10 || command > 17) {
            return code(BAD_REQUEST);
        }
        if (!waiters.containsKey(waiter)) {
            return code(UNKNOWN_WAITER);
        }
        int tableId = number(f, 5);
        Table table = tables.get(tableId);
        if (table == null) {
            return code(UNKNOWN_TABLE);
        }
        if (command == 10) {
            return order(f, table, waiter);
        }
        Account account = table.account;
        if (account == null) {
            return code(NO_OPEN_ACCOUNT);
        }
        switch (command) {
            case 11:
                return deleteItem(f, table, account);
            case 12:
                return changeQuantity(f, table, account);
            case 13:
                return items(account);
            case 14:
                return printReceipt(f, table, account);
            case 15:
                return totals(table, account);
            case 16:
                return close(f, table, account, waiter);
            case 17:
                return billRequested(table, account, waiter);
            default:
                return code(BAD_REQUEST);
        }
    }

    /** A missing or non-numeric field gives Integer.MIN_VALUE, which no id matches. */
    private static int number(String[] f, int index) {
        try {
            return Integer.parseInt(f[index]);
        } catch (RuntimeException e) {
            return Integer.MIN_VALUE;
        }
    }

    private static String field(String[] f, int index) {
        return index < f.length ? f[index] : "";
    }

    /** Quantities come as "2", "1.5" or, typed on the pad, "1,5"; NaN when not a number. */
    private static double quantity(String text) {
        try {
            return Double.parseDouble(text.replace(',', '.'));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    // ---- 7: sync

    private Reply sync(String[] f, String deviceId, int waiter) {
        int table = number(f, 5), page = number(f, 6), start = number(f, 9), end = number(f, 10);
        if (table == Integer.MIN_VALUE || page == Integer.MIN_VALUE) {
            return code(BAD_REQUEST);
        }
        // A new device is recorded for the waiter that syncs on it; a known one keeps its waiter.
        if (!deviceId.isEmpty() && waiters.containsKey(waiter) && !devices.containsKey(deviceId)) {
            Device device = new Device();
            device.id = deviceId;
            device.waiter = waiter;
            devices.put(deviceId, device);
        }
        List<String[]> records = new ArrayList<>();
        switch (table) {
            case 1:
                waiters.forEach((id, name) -> records.add(new String[]{String.valueOf(id), name}));
                break;
            case 2:
                for (Table t : tables.values()) {
                    // end above 0 limits the accounts to the device's range start..end
                    if (end > 0 && end != Integer.MIN_VALUE && (t.id < start || t.id > end)) {
                        continue;
                    }
                    records.add(new String[]{String.valueOf(t.id), t.name, String.valueOf(state(t))});
                }
                break;
            case 3:
                records.addAll(groups);
                break;
            case 4:
                for (Product p : products.values()) {
                    records.add(p.record);
                }
                break;
            case 5:
                records.addAll(observationRecords);
                break;
            case 6:
                for (Device d : devices.values()) {
                    records.add(new String[]{d.id, String.valueOf(d.waiter), String.valueOf(d.blocked), String.valueOf(d.admin)});
                }
                break;
            case 7:
                records.add(parameters);
                break;
            case 8:
                records.addAll(cashItems.values());
                break;
            default:
                break;
        }
        List<String> pages = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        int inPage = 0;
        for (String[] record : records) {
            String text = "|" + String.join("|", record) + "|";
            int bytes = text.getBytes(StandardCharsets.UTF_8).length + 2;
            if (inPage > 0 && (inPage == PAGE_RECORDS
                    || current.toString().getBytes(StandardCharsets.UTF_8).length + bytes > PAGE_BYTES)) {
                pages.add(current.toString());
                current.setLength(0);
                inPage = 0;
            }
            if (inPage > 0) {
                current.append(RECORD_SEPARATOR);
            }
            current.append(text);
            inPage++;
        }
        if (inPage > 0) {
            pages.add(current.toString());
        }
        if (page < 1 || page > pages.size()) {
            // no records: SyncTask reads no pipe, clears the table on page 1 and moves on
            return new Reply(OK, "0");
        }
        return new Reply(OK, (pages.size() - page) + pages.get(page - 1));
    }

    private static int state(Table t) {
        return t.account == null ? t.baseState : t.account.state;
    }

    // ---- 10: order

    private Reply order(String[] f, Table table, int waiter) {
        Product product = products.get(number(f, 6));
        if (product == null) {
            return code(UNKNOWN_PRODUCT);
        }
        double qty = quantity(field(f, 7));
        if (!(qty > 0)) {
            return code(BAD_QUANTITY);
        }
        String orderId = field(f, 8);
        Account account = table.account;
        if (account != null && !orderId.isEmpty() && account.orderIds.contains(orderId)) {
            // the pad sent this order again (its first reply was lost): taken once
            return code(OK);
        }
        if (account == null) {
            account = new Account();
            account.waiter = waiter;
            table.account = account;
        }
        account.state = 1;
        if (!orderId.isEmpty()) {
            account.orderIds.add(orderId);
        }
        StringBuilder notes = new StringBuilder();
        for (String key : field(f, 10).split(";")) {
            key = key.trim();
            if (key.isEmpty() || key.equals("-1")) {
                continue;
            }
            String text = observations.get(number(new String[]{key}, 0));
            notes.append(notes.length() > 0 ? "; " : "").append(text != null ? text : key);
        }
        String extra = field(f, 11);
        if (!extra.isEmpty() && !extra.equals("?")) {
            notes.append(notes.length() > 0 ? "; " : "").append(extra);
        }
        Item item = addItem(account, product, qty, 0, notes.toString());
        String place = places.getOrDefault(product.place, "Local " + product.place);
        print("PEDIDO [" + place + "] " + table.name + " - garçom " + waiters.get(waiter) + " - " + field(f, 9) + "\n"
                + "  " + plain(item.quantity) + " " + product.unit + "  " + product.name
                + (item.notes.isEmpty() ? "" : "\n  obs: " + item.notes));
        return code(OK);
    }

    private Item addItem(Account account, Product product, double qty, double discount, String notes) {
        Item item = new Item();
        item.id = nextItemId++;
        item.product = product;
        item.quantity = qty;
        item.price = product.price;
        item.discount = discount;
        item.notes = notes;
        account.items.add(item);
        return item;
    }

    // ---- 11 / 12: account items

    private static Item findItem(Account account, int itemId) {
        for (Item item : account.items) {
            if (item.id == itemId) {
                return item;
            }
        }
        return null;
    }

    private Reply deleteItem(String[] f, Table table, Account account) {
        Item item = findItem(account, number(f, 6));
        if (item == null) {
            return code(UNKNOWN_ITEM);
        }
        account.items.remove(item);
        System.out.println("item " + item.id + " (" + item.product.name + ") excluído da " + table.name);
        return code(OK);
    }

    private Reply changeQuantity(String[] f, Table table, Account account) {
        Item item = findItem(account, number(f, 8));
        if (item == null || item.product.id != number(f, 6)) {
            return code(UNKNOWN_ITEM);
        }
        double qty = quantity(field(f, 7));
        if (!(qty > 0)) {
            return code(BAD_QUANTITY);
        }
        item.quantity = qty;
        System.out.println("item " + item.id + " (" + item.product.name + ") da " + table.name + " agora " + plain(qty));
        return code(OK);
    }

    // ---- 13: items as DadosContaShow parses them

    private Reply items(Account account) {
        if (account.items.isEmpty()) {
            return code(EMPTY_ACCOUNT);
        }
        StringBuilder text = new StringBuilder();
        for (Item item : account.items) {
            if (text.length() > 0) {
                text.append(RECORD_SEPARATOR);
            }
            text.append('|').append(item.id).append('|').append(item.product.id).append('|').append(plain(item.quantity))
                    .append('|').append(money(item.price)).append('|').append(plain(item.discount)).append('|');
        }
        return new Reply(OK, text.toString());
    }

    // ---- 14 / 15 / 16 / 17: the bill

    private static double subtotal(Account account) {
        double sum = 0;
        for (Item item : account.items) {
            sum += item.quantity * item.price;
        }
        return round(sum);
    }

    private static double discount(Account account) {
        double sum = 0;
        for (Item item : account.items) {
            sum += item.quantity * item.price * item.discount / 100d;
        }
        return round(sum);
    }

    private static double round(double value) {
        return Math.round(value * 100d) / 100d;
    }

    private Reply totals(Table table, Account account) {
        double discount = discount(account);
        double total = round(subtotal(account) - discount);
        return new Reply(OK, "15|" + table.id + "|" + money(total) + "|" + money(discount) + "|");
    }

    private Reply billRequested(Table table, Account account, int waiter) {
        if (account.state == 1) {
            account.state = 2;
        }
        System.out.println("conta solicitada: " + table.name + " (garçom " + waiters.get(waiter) + ")");
        return code(OK);
    }

    private Reply printReceipt(String[] f, Table table, Account account) {
        if (account.items.isEmpty()) {
            return code(EMPTY_ACCOUNT);
        }
        int copies = Math.max(1, Math.min(number(f, 6), 5));
        StringBuilder r = new StringBuilder();
        r.append("========================================\n");
        r.append(center("CUPOM DA CONTA - " + table.name)).append('\n');
        r.append("Garçom: ").append(waiters.getOrDefault(account.waiter, "-")).append('\n');
        r.append("----------------------------------------\n");
        for (Item item : account.items) {
            r.append(item.product.name).append('\n');
            String left = "   " + plain(item.quantity).replace('.', ',') + " " + item.product.unit + " x " + br(item.price);
            r.append(line(left, br(item.quantity * item.price))).append('\n');
        }
        r.append("----------------------------------------\n");
        double discount = discount(account);
        r.append(line("Subtotal", br(subtotal(account)))).append('\n');
        if (discount > 0) {
            r.append(line("Desconto", br(discount))).append('\n');
        }
        r.append(line("TOTAL", br(round(subtotal(account) - discount)))).append('\n');
        r.append("========================================");
        for (int copy = 1; copy <= copies; copy++) {
            print(r + "\n" + center("via " + copy + " de " + copies));
        }
        account.state = 3;
        return code(OK);
    }

    private Reply close(String[] f, Table table, Account account, int waiter) {
        double total = round(subtotal(account) - discount(account));
        double paid = 0;
        StringBuilder payments = new StringBuilder();
        for (int i = 7; i + 1 < f.length; i += 2) {
            int cashId = number(f, i);
            if (cashId == -1) {
                break;
            }
            String[] cash = cashItems.get(cashId);
            if (cash == null) {
                return code(UNKNOWN_CASH_ITEM);
            }
            double amount = quantity(f[i + 1]);
            if (Double.isNaN(amount)) {
                return code(BAD_REQUEST);
            }
            paid += amount;
            payments.append(line("  " + cash[1], br(amount))).append('\n');
        }
        if (paid < total - 0.005) {
            return code(PAYMENT_SHORT);
        }
        print("CONTA ENCERRADA - " + table.name + " (" + waiters.get(waiter) + ")\n"
                + line("Total", br(total)) + "\n" + payments
                + line("Troco", br(Math.max(0, round(paid - total)))));
        table.account = null;
        table.baseState = 0;
        return code(OK);
    }

    // ---------------------------------------------------------------- printing

    private void print(String text) {
        printouts.add(text);
        System.out.println(text);
    }

    /** 2 -> "2", 1.5 -> "1.5": the app's plain '.' decimal. */
    private static String plain(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String br(double value) {
        return money(value).replace('.', ',');
    }

    private static String line(String left, String right) {
        int gap = Math.max(1, 40 - left.length() - right.length());
        return left + " ".repeat(gap) + right;
    }

    private static String center(String text) {
        return " ".repeat(Math.max(0, (40 - text.length()) / 2)) + text;
    }
}
