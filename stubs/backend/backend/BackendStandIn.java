/*
 * Serves a small JSON HTTP API from memory: the constructor loads a JSON resource, binds a server
 * to a free loopback port and starts it, and proxyAll sets the JVM's HTTP proxy properties to that
 * port. Each request under /api_parent/ is routed by the last segment of its path; a POST body is
 * parsed as a JSON object, and other methods get an empty request. reply is synchronized, so
 * changes to the shared data, such as new passwords, login tokens and kept feedback, are made one
 * request at a time. Known endpoints answer 200 with the reply object wrapped in a one-element
 * JSON array, and unknown ones answer 404 with plain text.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the school's server (http://parentportal.example/api_parent/), which can't be had
 * here. It keeps its data in memory, loaded from backend-data.json beside it, and computes every
 * reply from that data and the request. It listens on a free loopback port; proxyAll() points
 * Java's HTTP proxy settings at it, so the app's own URLs reach it unchanged.
 */
public class BackendStandIn {
    private final HttpServer server;
    private final JsonObject data;
    private String version;
    /** The feedback that feedback.php has kept, each as it was posted. */
    public final List<JsonObject> feedback = new ArrayList<>();

    public BackendStandIn() throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(
                BackendStandIn.class.getResourceAsStream("/backend-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        version = data.get("version").getAsString();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api_parent/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void proxyAll() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject request = new JsonObject();
        if (exchange.getRequestMethod().equals("POST")) {
            request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String path = exchange.getRequestURI().getPath();
        JsonObject reply = reply(path.substring(path.lastIndexOf('/') + 1), request);
        byte[] body = (reply == null ? "Not Found" : "[" + reply + "]").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JsonObject reply(String endpoint, JsonObject request) {
        switch (endpoint) {
            case "version.php":
                JsonObject row = new JsonObject();
                row.addProperty("version", version);
                JsonArray rows = new JsonArray();
                rows.add(row);
                return answer("Success", rows);
            case "login.php":
                return login(request);
            case "change_password.php":
                JsonObject parent = parent(request, "old_password");
                if (parent == null) {
                    return answer("Failed", "Current password is wrong");
                }
                parent.add("password", request.get("new_password"));
                return answer("Success", "Password changed");
            case "feedback.php":
                if (student(string(request, "id")) == null) {
                    return answer("Failed", "Unknown student");
                }
                feedback.add(request);
                return answer("Success", "Feedback received");
            case "homework.php":
                return homework(request);
            case "exam.php":
                return rows("exams", request, "class_id");
            case "marks.php":
                return rows("marks", request, "student_id", "exam_id");
            case "attendance.php":
                return rows("attendance", request, "student_id");
            case "timetable.php":
                return rows("timetable", request, "class_id", "section");
            case "message.php":
                return rows("messages", request, "class_id", "section");
            case "student_detail.php":
                JsonObject student = student(string(request, "id"));
                JsonArray detail = new JsonArray();
                if (student != null) {
                    detail.add(student);
                }
                return listed(detail);
            case "fees.php":
                return rows("fees", request, "student_id");
            default:
                return null;
        }
    }

    private JsonObject login(JsonObject request) {
        JsonObject parent = parent(request, "password");
        if (parent == null) {
            return answer("Failed", "Invalid mobile number or password");
        }
        parent.add("token", request.get("token"));
        JsonArray students = new JsonArray();
        for (JsonElement id : parent.getAsJsonArray("students")) {
            JsonObject student = student(id.getAsString());
            JsonObject listed = new JsonObject();
            for (String key : new String[] {"id", "student_name", "class_id", "section"}) {
                listed.add(key, student.get(key));
            }
            students.add(listed);
        }
        JsonObject reply = answer("Success", "Login Successfully");
        reply.add("students", students);
        return reply;
    }

    /** Rows of the class and section sent, newest first, from start, at most limit of them. */
    private JsonObject homework(JsonObject request) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement row : matching("homework", request, "class_id", "section")) {
            all.add(row.getAsJsonObject());
        }
        all.sort((a, b) -> string(b, "date").compareTo(string(a, "date")));
        int start = Integer.parseInt(string(request, "start"));
        int end = Math.min(all.size(), start + Integer.parseInt(string(request, "limit")));
        JsonArray page = new JsonArray();
        for (int i = start; i < end; i++) {
            page.add(all.get(i));
        }
        return listed(page);
    }

    /** The parent whose mobile is the request's username and whose password is under key. */
    private JsonObject parent(JsonObject request, String key) {
        for (JsonElement parent : data.getAsJsonArray("parents")) {
            JsonObject p = parent.getAsJsonObject();
            if (string(p, "mobile").equals(string(request, "username")) && string(p, "password").equals(string(request, key))) {
                return p;
            }
        }
        return null;
    }

    private JsonObject student(String id) {
        for (JsonElement student : data.getAsJsonArray("students")) {
            if (string(student.getAsJsonObject(), "id").equals(id)) {
                return student.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject rows(String table, JsonObject request, String... keys) {
        return listed(matching(table, request, keys));
    }

    private JsonArray matching(String table, JsonObject request, String... keys) {
        JsonArray found = new JsonArray();
        for (JsonElement row : data.getAsJsonArray(table)) {
            boolean match = true;
            for (String key : keys) {
                match &= string(row.getAsJsonObject(), key).equals(string(request, key));
            }
            if (match) {
                found.add(row);
            }
        }
        return found;
    }

    /** Rows answer Success; no rows answer Failed, as the app's screens expect. */
    private static JsonObject listed(JsonArray rows) {
        return rows.size() == 0 ? answer("Failed", "No Data Found") : answer("Success", rows);
    }

    private static JsonObject answer(String status, Object response) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", status);
        reply.add("Response", new Gson().toJsonTree(response));
        return reply;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
