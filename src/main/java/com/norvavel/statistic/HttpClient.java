/*
 * Wraps HttpURLConnection for the statistics code. get absorbs failures and returns an empty
 * string. postJson returns null only for a non-200 answer and lets network errors surface as
 * IOException. Both read the body as UTF-8 through read and always disconnect.
 */
package com.norvavel.statistic;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP calls to the statistics server.
 */
final class HttpClient {
    /**
     * In milliseconds: 30000 gives 30 seconds each to the connect and the read timeout.
     */
    private static final int TIMEOUT = 30000;

    private HttpClient() {
    }

    /**
     * GETs the url and returns the body; "" when the request fails or the answer is not 200, so
     * the caller's JSON parse fails instead of a null check.
     */
    static String get(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // getResponseCode performs the request, and any code other than 200, other 2xx codes
            // included, yields "".
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            return read(conn.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * POSTs a JSON body and returns the answer's body, or null when the answer is not 200.
     */
    static String postJson(String url, String json) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            // The body must be written before getResponseCode, which finishes the request and
            // reads the status.
            OutputStream out = conn.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return read(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Copies 4096-byte chunks until read returns -1 at end of stream. Decoding only at the
            // end keeps a multi-byte UTF-8 character split across chunks intact.
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
