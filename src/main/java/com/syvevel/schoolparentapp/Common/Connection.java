/*
 * Opens an HttpURLConnection with one connect and read timeout, writes a UTF-8 JSON body when
 * posting, and reads the whole reply back as a UTF-8 string. The connection is disconnected after
 * every read, whether it succeeds or throws.
 */
package com.syvevel.schoolparentapp.Common;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP calls to the school server. Each method returns the reply's text and throws when
 * there is no reply, which the callers treat as no connection.
 */
public class Connection {

    /**
     * Milliseconds, used for both connecting and reading, so a silent server gives an IOException
     * after at most 15 seconds in each phase.
     */
    private static final int TIMEOUT = 15000;

    /** Posts the JSON object as the request body. Every caller passes "" as the third argument. */
    public String sendHttpPostjson2(String url, JSONObject input, String unused) throws IOException {
        HttpURLConnection conn = open(url);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        OutputStream out = conn.getOutputStream();
        try {
            // The body is the JSON object's string form encoded as UTF-8, matching the charset
            // named in the header.
            out.write(input.toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
        return read(conn);
    }

    /** Gets the URL. */
    public String connStringResponse(String url) throws IOException {
        return read(open(url));
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    private String read(HttpURLConnection conn) throws IOException {
        try {
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies 4096-byte chunks until read returns -1 at end of stream; n is the number of
            // bytes actually read in each pass.
            for (int n; (n = in.read(buffer)) != -1; ) {
                text.write(buffer, 0, n);
            }
            in.close();
            return text.toString("UTF-8");
        } finally {
            // Runs whether reading succeeded or threw, so a failed read, such as an error status
            // where getInputStream throws, still releases the connection.
            conn.disconnect();
        }
    }
}
