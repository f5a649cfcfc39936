/*
 * Stand-in for the app's backend (api.paintco.example, api.vendor.example, api.paintshop.example
 * and api.tintdesk.example, one service). The real server can't be had, so this one does the same
 * work from the small data files in stubs/server/data: dealers and their OTPs, device activation,
 * price lists, the encrypted shade database, update checks, machine data files, favourites,
 * dispensing history and push tokens. The SMS gateway is outside too: each SMS is written to
 * sms.log in the output folder instead, and what the app sends is kept there as well.
 *
 * Usage: java stubserver.StubServer DATA_DIR OUT_DIR KEYSTORE.p12 PASSWORD [PORT]
 * It serves HTTPS on 127.0.0.1 (port 443 unless given) and stops when its standard input closes.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    private static final String FILES = "https://api.paintco.example/v1/files/";
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Path data;
    private final Path out;
    private final Properties versions = new Properties();
    private final Map<String, String[]> dealers = new HashMap<>();
    /** IMEI -> dealer code of every activated device. */
    private final Map<String, String> devices = new ConcurrentHashMap<>();
    /** dealer code + ":" + IMEI -> the OTP last sent for it. */
    private final Map<String, String> otps = new ConcurrentHashMap<>();
    private final Set<String> challenges = ConcurrentHashMap.newKeySet();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final byte[] shadeDatabaseGz;

    StubServer(Path data, Path out) throws Exception {
        this.data = data;
        this.out = out;
        Files.createDirectories(out);
        try (FileInputStream in = new FileInputStream(data.resolve("server.properties").toFile())) {
            versions.load(in);
        }
        for (Map<String, String> row : csv("dealers.csv")) {
            String code = row.get("DEALERCODE");
            dealers.put(code, new String[]{row.get("MOBILE"), row.get("EMPLOYEE")});
            if (!row.get("REGISTERED_IMEI").isEmpty()) {
                devices.put(row.get("REGISTERED_IMEI"), code);
            }
        }
        shadeDatabaseGz = gzip(shadeDatabase());
    }

    public static void main(String[] args) throws Exception {
        StubServer stub = new StubServer(Paths.get(args[0]), Paths.get(args[1]));
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[2])) {
            keys.load(in, args[3].toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, args[3].toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        int port = args.length > 4 ? Integer.parseInt(args[4]) : 443;
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", stub::handle);
        server.start();
        System.out.println("stub server listening on 127.0.0.1:" + port);
        while (System.in.read() != -1) {
            // runs until the parent closes standard input
        }
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getQuery();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/v1/files/")) {
                byte[] file = files.get(path.substring("/v1/files/".length()));
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file);
                return;
            }
            String api = query != null && query.startsWith("fetchapi=") ? query.substring(9) : "";
            Object[] reply;
            switch (api) {
                case "GenerateOTP": reply = generateOtp(json(body)); break;
                case "Gdata_Second": reply = activate(json(body)); break;
                case "CheckUpdate": reply = checkUpdate(ex); break;
                case "download": reply = download(ex); break;
                case "UpdateFavourites": reply = favourites(ex, body); break;
                case "HistorySync": reply = history(ex, body); break;
                case "RegisterDevice": reply = registerDevice(json(body)); break;
                default: reply = new Object[]{404, message("SUCCESS", "0", "RESPONSE MESSAGE", "Unknown API " + api)};
            }
            send(ex, (Integer) reply[0], gson.toJson(reply[1]).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "{\"SUCCESS\":\"0\",\"RESPONSE MESSAGE\":\"Server error\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object[] generateOtp(JsonObject request) throws Exception {
        String dealer = dealerCode(request.get("DEALERCODE").getAsString());
        String mobile = new String(Base64.getDecoder().decode(request.get("MOBILENO").getAsString()), StandardCharsets.UTF_8);
        String imei = request.get("IMEI").getAsString();
        String[] known = dealers.get(dealer);
        if (known == null || !known[0].equals(mobile)) {
            return new Object[]{401, message("SUCCESS", "0", "RESPONSE MESSAGE", "Invalid Dealer Code or Mobile Number")};
        }
        if ("Y".equals(known[1])) {
            devices.put(imei, dealer);
            return new Object[]{201, dataPackage()};
        }
        if (dealer.equals(devices.get(imei))) {
            return new Object[]{203, dataPackage()};
        }
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(dealer + ":" + imei, otp);
        // The app reads the OTP at characters 35 to 41 of the body.
        String text = String.format("%-35s%s is your MCD activation code.", "Dear Dealer " + dealer + ", OTP:", otp);
        append("sms.log", mobile + "|" + text);
        return new Object[]{200, message("SUCCESS", "1", "RESPONSE MESSAGE", "OTP sent to your registered mobile number")};
    }

    private Object[] activate(JsonObject request) throws Exception {
        String dealer = dealerCode(request.get("DEALERCODE").getAsString());
        String imei = request.get("IMEI").getAsString();
        String otp = otps.get(dealer + ":" + imei);
        if (otp == null || !otp.equals(request.get("OTP").getAsString())) {
            return new Object[]{401, message("SUCCESS", "0", "ERROR", "Invalid OTP")};
        }
        otps.remove(dealer + ":" + imei);
        devices.put(imei, dealer);
        return new Object[]{200, dataPackage()};
    }

    private Object[] checkUpdate(HttpExchange ex) {
        if (authorizedDealer(ex) == null) {
            return new Object[]{401, message("STATUS", "ERROR", "MESSAGE", "Device not registered")};
        }
        String app = ex.getRequestHeaders().getFirst("Version");
        String db = ex.getRequestHeaders().getFirst("VersionCode");
        if (compareVersions(app, versions.getProperty("app_version")) < 0) {
            return new Object[]{200, message("STATUS", "PLAY", "MESSAGE", "A new version of the app is available")};
        }
        if (compareVersions(db, versions.getProperty("data_version")) < 0) {
            return new Object[]{200, message("STATUS", "DB", "MESSAGE", "New shade data is available, please activate again")};
        }
        return new Object[]{200, message("STATUS", "UPDATED", "MESSAGE", "Your app and data are up to date")};
    }

    private Object[] download(HttpExchange ex) throws IOException {
        if (authorizedDealer(ex) == null) {
            return new Object[]{401, message("SUCCESS", "0", "RESPONSE MESSAGE", "Unauthorized")};
        }
        String machine = ex.getRequestHeaders().getFirst("Machine-Type");
        Path file = data.resolve("machines").resolve(machine + ".dat");
        if (!Files.exists(file)) {
            Map<String, String> reply = message("SUCCESS", "0", "RESPONSE MESSAGE", "No data file for " + machine);
            reply.put("DATA", "");
            return new Object[]{200, reply};
        }
        String id = "machines/" + UUID.randomUUID() + "/data";
        files.put(id, Files.readAllBytes(file));
        Map<String, String> reply = message("SUCCESS", "1", "RESPONSE MESSAGE", "Download ready");
        reply.put("DATA", Base64.getEncoder().encodeToString((FILES + id).getBytes(StandardCharsets.UTF_8)));
        return new Object[]{200, reply};
    }

    private Object[] favourites(HttpExchange ex, byte[] body) throws IOException {
        String dealer = authorizedDealer(ex);
        if (dealer == null) {
            return new Object[]{401, message("SUCCESS", "0", "RESPONSE MESSAGE", "Unauthorized")};
        }
        JsonObject favourites = json(body);
        favourites.getAsJsonArray("FAVOURITES").forEach(f -> {
            try {
                append("favourites.log", dealer + "|" + f);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        return new Object[]{200, message("SUCCESS", "1", "RESPONSE MESSAGE", "Favourites saved")};
    }

    private Object[] history(HttpExchange ex, byte[] body) throws IOException {
        Map<String, String> parts = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
        if (!challenges.contains(parts.getOrDefault("CHALLENGE", ""))) {
            return new Object[]{401, message("SUCCESS", "0", "RESPONSE MESSAGE", "Unknown challenge")};
        }
        append("history.log", parts.get("FILE_DATA").trim());
        return new Object[]{200, message("SUCCESS", "1", "RESPONSE MESSAGE", "History synced")};
    }

    private Object[] registerDevice(JsonObject request) throws IOException {
        String imei = request.get("IMEI").getAsString();
        String dealer = dealerCode(request.get("DEALERCODE").getAsString());
        if (!dealer.equals(devices.get(imei))) {
            return new Object[]{401, message("SUCCESS", "0", "RESPONSE MESSAGE", "Device not activated")};
        }
        append("devices.log", imei + "|" + request.get("REGID").getAsString());
        return new Object[]{200, message("SUCCESS", "1", "RESPONSE MESSAGE", "Device registered")};
    }

    /** Price lists, and the shade database encrypted with a fresh key for this activation. */
    private Map<String, Object> dataPackage() throws Exception {
        String key = token(24);
        String challenge = UUID.randomUUID().toString();
        String id = UUID.randomUUID().toString();
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"));
        files.put(id, cipher.doFinal(shadeDatabaseGz));
        challenges.add(challenge);
        Map<String, String> details = new LinkedHashMap<>();
        details.put("FILE", "GDATA" + versions.getProperty("data_version") + ".db.enc");
        details.put("KEY", key);
        details.put("DB_URL", FILES + id);
        details.put("CHALLENGE", challenge);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("GDATA_BASE_DPL_MPL", csv("base_prices.csv"));
        reply.put("GDATA_COLORANT_DPL_MPL", csv("colorant_prices.csv"));
        reply.put("DETAILS", List.of(details));
        return reply;
    }

    /** An SQLite file holding GDATA (with its ID column first) and GDATA_NON_TINT. */
    private byte[] shadeDatabase() throws Exception {
        Path file = Files.createTempFile("gdata", ".db");
        Files.delete(file);
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + file)) {
            fillTable(db, "GDATA", "ID INTEGER PRIMARY KEY AUTOINCREMENT,", "shades.csv");
            fillTable(db, "GDATA_NON_TINT", "", "nontint.csv");
        }
        byte[] bytes = Files.readAllBytes(file);
        Files.delete(file);
        return bytes;
    }

    private void fillTable(Connection db, String table, String idColumn, String csvFile) throws Exception {
        List<String> lines = Files.readAllLines(data.resolve(csvFile));
        String[] columns = lines.get(0).split(",");
        String create = "CREATE TABLE " + table + "(" + idColumn + String.join(" TEXT,", columns) + " TEXT)";
        db.createStatement().execute(create);
        String marks = ",?".repeat(columns.length).substring(1);
        try (PreparedStatement insert = db.prepareStatement(
                "INSERT INTO " + table + "(" + String.join(",", columns) + ") VALUES (" + marks + ")")) {
            for (Map<String, String> row : csv(csvFile)) {
                for (int i = 0; i < columns.length; i++) {
                    insert.setString(i + 1, row.get(columns[i]));
                }
                insert.executeUpdate();
            }
        }
    }

    private List<Map<String, String>> csv(String name) throws IOException {
        List<String> lines = Files.readAllLines(data.resolve(name));
        String[] header = lines.get(0).split(",");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] cells = line.split(",", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) {
                row.put(header[i], cells[i]);
            }
            rows.add(row);
        }
        return rows;
    }

    /** The dealer of the device named by "Basic base64(dealercode:IMEI)", or null. */
    private String authorizedDealer(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Basic ")) {
            return null;
        }
        String[] pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
        if (pair.length < 2) {
            return null;
        }
        String dealer = dealerCode(pair[0]);
        return dealer.equals(devices.get(pair[1])) ? dealer : null;
    }

    /** The app sends dealer codes with a "0000" prefix, and sometimes without it. */
    private static String dealerCode(String sent) {
        String code = sent.trim().toUpperCase();
        return code.startsWith("0000") ? code.substring(4) : code;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && x[i].matches("\\d+") ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && y[i].matches("\\d+") ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    private static Map<String, String> multipart(String contentType, byte[] body) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        Map<String, String> parts = new HashMap<>();
        for (String part : new String(body, StandardCharsets.UTF_8).split(boundary)) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split < 0 || name < 0 || name > split) {
                continue;
            }
            String partName = part.substring(name + 6, part.indexOf('"', name + 6));
            String content = part.substring(split + 4);
            parts.put(partName, content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content);
        }
        return parts;
    }

    private JsonObject json(byte[] body) {
        return gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
    }

    private static Map<String, String> message(String k1, String v1, String k2, String v2) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put(k1, v1);
        map.put(k2, v2);
        return map;
    }

    private String token(int length) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private synchronized void append(String file, String line) throws IOException {
        Files.write(out.resolve(file), (line + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private static byte[] gzip(byte[] bytes) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(buffer)) {
            zip.write(bytes);
        }
        return buffer.toByteArray();
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
