/*
 * Sends JSON requests to the app server and decodes the JSON answer into a given class with Gson.
 * url() adds the path to the saved "server_url" preference, or to the string resource if none is
 * saved. post() writes the body and get() only opens the connection. Both hand off to read(),
 * which decodes success and error bodies alike and disconnects in a finally block.
 */
package co.evradex.azomwatch.tool;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import co.evradex.azomwatch.R;

/**
 * JSON over HTTP with the app's server, whose address is the "server_url" setting.
 */
public class HttpUtils {

    public static String url(Context context, String path) {
        // The path is appended as given, with no separator added between the base and the path.
        return SPUtils.get(context, "server_url", context.getString(R.string.server_url)) + path;
    }

    public static <T> T post(Context context, String path, Object body, Class<T> type) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url(context, path)).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
        }
        return read(connection, type);
    }

    public static <T> T get(Context context, String path, Class<T> type) throws IOException {
        return read((HttpURLConnection) new URL(url(context, path)).openConnection(), type);
    }

    /** The answer's JSON, also for HTTP errors that carry one (their "status" says what went wrong). */
    private static <T> T read(HttpURLConnection connection, Class<T> type) throws IOException {
        try {
            int code = connection.getResponseCode();
            // Codes of 400 and up come through the error stream, because getInputStream() throws
            // for them.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            // A missing stream, or an empty body that Gson turns into null, ends as the
            // IOException below.
            T result = in == null ? null : new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type);
            if (result == null) {
                throw new IOException("HTTP " + code + " without an answer");
            }
            return result;
        } catch (JsonParseException e) {
            throw new IOException(e);
        } finally {
            connection.disconnect();
        }
    }
}
