/*
 * Sends real HTTP requests from JUnit to the app's server and returns the status, body and headers
 * in a Resp. get and post go through send, which attaches the token that the last login stored. A
 * failed login sets that token to null, so later calls go out without one.
 */
package com.zenvavik.relax;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Base of the HTTP tests: Robolectric starts CenterApplication, which starts the web server on
 * localhost:8080. The token of the last login is sent in the "token" header.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String BASE_URL = "http://localhost:8080";

    /**
     * Null until a login succeeds; every login call sets it again, and it is sent as the token
     * header while non-null.
     */
    protected String token;

    protected String login() {
        return login("admin", "123456");
    }

    protected String login(String account, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("account", account);
        body.addProperty("password", password);
        // The body is built with JsonObject, so quotes in the values are escaped.
        JsonElement data = post("/system/auth/login", body.toString()).json().get("data");
        // A reply with no data object, as on wrong credentials, sets the token to null.
        token = data != null && data.isJsonObject() ? data.getAsJsonObject().get("token").getAsString() : null;
        return token;
    }

    protected Resp get(String pathAndQuery) {
        return send("GET", pathAndQuery, null);
    }

    protected Resp post(String path, String jsonBody) {
        return send("POST", path, jsonBody);
    }

    /** headers: name, value, name, value… */
    protected Resp send(String method, String path, String jsonBody, String... headers) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
            c.setRequestMethod(method);
            c.setConnectTimeout(5000);
            c.setReadTimeout(30000);
            // Asks the server to close the socket after each reply, so no connection is reused
            // between calls.
            c.setRequestProperty("Connection", "close");
            if (token != null) {
                c.setRequestProperty("token", token);
            }
            // The headers are read in pairs; an odd trailing name is ignored, so ("A","1","B")
            // sends only A.
            for (int i = 0; i + 1 < headers.length; i += 2) {
                c.setRequestProperty(headers[i], headers[i + 1]);
            }
            if (jsonBody != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(jsonBody.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = c.getResponseCode();
            // getInputStream throws for 4xx and 5xx statuses, so error replies are read from the
            // error stream; that stream may be null, which gives an empty body.
            InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
            String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Case-insensitive keys let tests look headers up in any casing; the null key, which
            // holds the status line, is skipped because this comparator cannot take null.
            Map<String, List<String>> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            c.getHeaderFields().forEach((k, v) -> {
                if (k != null) map.put(k, v);
            });
            c.disconnect();
            return new Resp(code, body, map);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Resp {
        public final int code;
        public final String body;
        public final Map<String, List<String>> headers;

        Resp(int code, String body, Map<String, List<String>> headers) {
            this.code = code;
            this.body = body;
            this.headers = headers;
        }

        public JsonObject json() {
            // Throws if the body is not a JSON object, as with the binary export or an empty error
            // body.
            return JsonParser.parseString(body).getAsJsonObject();
        }

        @Override
        public String toString() {
            return code + " " + body;
        }
    }
}
