// Stand-in for the app's server (accounts, app version and APK, firmware version and file, weather forecast),
// which can't be had: a plain JDK HTTP server on 127.0.0.1 with its data in a JSON file. It reads the file at
// start and writes it back on every change; the APK and firmware files it serves lie next to the data file.
package co.evradex.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/**
 * Answers are JSON with "status": 200 ok, 10020 malformed e-mail, 10021 wrong password (forgetPassword: no
 * account with that e-mail), 10022 no such user, 10023 name exists, 401 wrong token, 400 bad request.
 */
public class AZomServer {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    private final File mDataFile;
    private final JsonObject mData;
    private final HttpServer mServer;

    private AZomServer(int port, File dataFile) throws IOException {
        mDataFile = dataFile.getAbsoluteFile();
        try (Reader reader = Files.newBufferedReader(mDataFile.toPath(), StandardCharsets.UTF_8)) {
            mData = JsonParser.parseReader(reader).getAsJsonObject();
        }
        if (!mData.has("accounts")) {
            mData.add("accounts", new JsonArray());
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
    }

    /** Port 0 picks a free port. */
    public static AZomServer start(int port, File dataFile) throws IOException {
        AZomServer server = new AZomServer(port, dataFile);
        server.mServer.start();
        return server;
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Arguments: port, data file. */
    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: AZomServer <port> <data file>");
            System.exit(2);
        }
        AZomServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("AZomServer on http://127.0.0.1:" + server.getPort() + " data " + server.mDataFile);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            if (route.startsWith("POST ")) {
                JsonObject body;
                try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                    JsonElement element = JsonParser.parseReader(reader);
                    body = element.isJsonObject() ? element.getAsJsonObject() : null;
                } catch (RuntimeException e) {
                    body = null;
                }
                if (body == null) {
                    sendStatus(exchange, 400);
                    return;
                }
                post(exchange, route, body);
            } else if (route.startsWith("GET ")) {
                get(exchange, route);
            } else {
                sendStatus(exchange, 405);
            }
        } finally {
            exchange.close();
        }
    }

    private void post(HttpExchange exchange, String route, JsonObject body) throws IOException {
        switch (route) {
            case "POST /user/register": {
                String userName = text(body, "userName");
                String password = text(body, "password");
                String email = text(body, "email");
                if (userName == null || password == null || email == null) {
                    sendStatus(exchange, 400);
                } else if (!email.matches(EMAIL)) {
                    sendStatus(exchange, 10020);
                } else if (account("userName", userName) != null) {
                    sendStatus(exchange, 10023);
                } else {
                    JsonObject account = new JsonObject();
                    account.addProperty("userName", userName);
                    account.addProperty("password", password);
                    account.addProperty("email", email);
                    mData.getAsJsonArray("accounts").add(account);
                    save();
                    sendStatus(exchange, 200);
                }
                break;
            }
            case "POST /user/login": {
                String userName = text(body, "userName");
                String password = text(body, "password");
                JsonObject account = userName == null ? null : account("userName", userName);
                if (userName == null || password == null) {
                    sendStatus(exchange, 400);
                } else if (account == null) {
                    sendStatus(exchange, 10022);
                } else if (!password.equals(text(account, "password"))) {
                    sendStatus(exchange, 10021);
                } else {
                    String token = UUID.randomUUID().toString().replace("-", "");
                    account.addProperty("token", token);
                    save();
                    JsonObject answer = status(200);
                    answer.addProperty("token", token);
                    send(exchange, 200, answer);
                }
                break;
            }
            case "POST /user/forgetPassword": {
                String email = text(body, "email");
                String newPassword = text(body, "newPassword");
                if (email == null || newPassword == null) {
                    sendStatus(exchange, 400);
                } else if (!email.matches(EMAIL)) {
                    sendStatus(exchange, 10020);
                } else {
                    JsonObject account = account("email", email);
                    if (account == null) {
                        sendStatus(exchange, 10021);
                    } else {
                        account.addProperty("password", newPassword);
                        save();
                        sendStatus(exchange, 200);
                    }
                }
                break;
            }
            case "POST /user/resetPassword": {
                String userName = text(body, "userName");
                String oldPassword = text(body, "oldPassword");
                String newPassword = text(body, "newPassword");
                JsonObject account = userName == null ? null : account("userName", userName);
                if (userName == null || oldPassword == null || newPassword == null) {
                    sendStatus(exchange, 400);
                } else if (account == null) {
                    sendStatus(exchange, 10022);
                } else if (!oldPassword.equals(text(account, "password"))) {
                    sendStatus(exchange, 10021);
                } else {
                    account.addProperty("password", newPassword);
                    save();
                    sendStatus(exchange, 200);
                }
                break;
            }
            case "POST /user/updateInfo":
            case "POST /user/logout": {
                String userName = text(body, "userName");
                String token = text(body, "token");
                JsonObject account = userName == null ? null : account("userName", userName);
                if (userName == null || token == null) {
                    sendStatus(exchange, 400);
                } else if (account == null) {
                    sendStatus(exchange, 10022);
                } else if (!token.equals(text(account, "token"))) {
                    sendStatus(exchange, 401);
                } else if (route.endsWith("logout")) {
                    account.remove("token");
                    save();
                    sendStatus(exchange, 200);
                } else if (!updateInfo(account, body)) {
                    sendStatus(exchange, 400);
                } else {
                    save();
                    sendStatus(exchange, 200);
                }
                break;
            }
            default:
                sendStatus(exchange, 404);
        }
    }

    /** Copies the profile fields present in the body; false when one has the wrong type. */
    private static boolean updateInfo(JsonObject account, JsonObject body) {
        JsonObject update = new JsonObject();
        for (String key : new String[]{"nickname", "height", "weight", "gender", "birthYear"}) {
            JsonElement value = body.get(key);
            if (value == null || value.isJsonNull()) {
                continue;
            }
            if (!value.isJsonPrimitive()) {
                return false;
            }
            boolean ok;
            switch (key) {
                case "nickname":
                    ok = value.getAsJsonPrimitive().isString();
                    break;
                case "gender":
                    ok = value.getAsJsonPrimitive().isBoolean();
                    break;
                default:
                    ok = value.getAsJsonPrimitive().isNumber() && value.getAsDouble() >= 0;
            }
            if (!ok) {
                return false;
            }
            update.add(key, value);
        }
        for (String key : update.keySet()) {
            account.add(key, update.get(key));
        }
        return true;
    }

    private void get(HttpExchange exchange, String route) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
        switch (route) {
            case "GET /app/version": {
                JsonObject app = mData.getAsJsonObject("app");
                JsonObject detail = new JsonObject();
                detail.add("ver", app.get("ver"));
                detail.add("discription", app.get("discription"));
                detail.addProperty("downloadpath", base + "/app/apk");
                detail.add("md5", app.get("md5"));
                JsonObject answer = status(200);
                answer.add("detail", detail);
                send(exchange, 200, answer);
                break;
            }
            case "GET /firmware/version": {
                JsonObject firmware = mData.getAsJsonObject("firmware");
                JsonObject listing = new JsonObject();
                listing.add("ver", firmware.get("ver"));
                listing.add("object", firmware.get("object"));
                JsonObject answer = status(200);
                answer.add("directoryListing", listing);
                answer.addProperty("filePath", base + "/firmware/file");
                send(exchange, 200, answer);
                break;
            }
            case "GET /app/apk":
                sendFile(exchange, text(mData.getAsJsonObject("app"), "file"), "application/vnd.android.package-archive");
                break;
            case "GET /firmware/file":
                sendFile(exchange, text(mData.getAsJsonObject("firmware"), "file"), "application/octet-stream");
                break;
            case "GET /weather/forecast": {
                String query = exchange.getRequestURI().getQuery();
                String location = null;
                if (query != null) {
                    for (String pair : query.split("&")) {
                        if (pair.startsWith("location=")) {
                            location = pair.substring("location=".length());
                        }
                    }
                }
                String number = "-?\\d+(\\.\\d+)?";
                if (location == null || !location.matches(number + "," + number)) {
                    sendStatus(exchange, 400);
                } else {
                    JsonObject answer = status(200);
                    answer.add("forecast", mData.get("weather"));
                    send(exchange, 200, answer);
                }
                break;
            }
            default:
                sendStatus(exchange, 404);
        }
    }

    private JsonObject account(String key, String value) {
        for (JsonElement element : mData.getAsJsonArray("accounts")) {
            if (value.equals(text(element.getAsJsonObject(), key))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** A non-empty string field, else null. */
    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isString()) {
            return null;
        }
        String text = value.getAsString();
        return text.isEmpty() ? null : text;
    }

    private void save() throws IOException {
        try (Writer writer = Files.newBufferedWriter(mDataFile.toPath(), StandardCharsets.UTF_8)) {
            GSON.toJson(mData, writer);
        }
    }

    private static JsonObject status(int status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return answer;
    }

    /** Bad requests, unknown paths and methods also carry their HTTP code; every other answer is HTTP 200. */
    private static void sendStatus(HttpExchange exchange, int status) throws IOException {
        send(exchange, status < 1000 ? status : 200, status(status));
    }

    private static void send(HttpExchange exchange, int code, JsonObject answer) throws IOException {
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void sendFile(HttpExchange exchange, String name, String type) throws IOException {
        File file = name == null ? null : new File(mDataFile.getParentFile(), name);
        if (file == null || !file.isFile()) {
            sendStatus(exchange, 404);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }
}
