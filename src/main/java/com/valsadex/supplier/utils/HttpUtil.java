/*
 * The public entry points each build a Request that opens the connection and, for posts, writes
 * the body. execute runs it on a shared cached thread pool, turns the status or exception into
 * exactly one callback, and posts that callback plus OnComplete to a main-thread handler. connect
 * rewrites the server when a domain is configured and attaches the session cookie; encode, write
 * and read are the shared steps for URL-encoding, sending a body and draining a stream.
 */
package com.valsadex.supplier.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valsadex.supplier.application.Preferences;
import com.valsadex.supplier.model.UserModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the app's requests off the main thread and answers the listener on the main thread:
 * OnSuccess, OnError or OnTimeOut, then OnComplete. When the "environment" setting
 * (Preferences.getDomain) names a server, every request goes there with the URL's own path and query.
 */
public class HttpUtil {

    public interface HttpEventListener {
        void OnTimeOut(int requestCode);

        void OnError(int requestCode, int status, String message);

        void OnSuccess(int requestCode, String json);

        void OnComplete(int requestCode);
    }

    /**
     * Milliseconds; used for both connect and read when a caller passes zero or a negative
     * timeout.
     */
    private static final int DEFAULT_TIMEOUT = 15000;
    /**
     * Shared by all instances; a cached pool makes a thread per concurrent request and reuses idle
     * ones, so requests run in parallel and their callbacks may arrive in any order.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final HttpEventListener listener;
    /**
     * Bound to the main looper, so callbacks reach the UI thread whichever thread made this
     * object.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public HttpUtil(Context context, HttpEventListener listener) {
        this.listener = listener;
    }

    /**
     * Delegates with no body, so this form always sends a GET.
     */
    public void get(String url, Map<String, Object> params, int requestCode, int timeout) {
        get(url, params, null, requestCode, timeout);
    }

    /**
     * The query carries the params; a body, when given, is sent as JSON (which makes it a POST).
     */
    public void get(final String url, final Map<String, Object> params, final String body, final int requestCode, final int timeout) {
        execute(requestCode, timeout, new Request() {
            @Override
            public HttpURLConnection open(int t) throws IOException {
                // Encoded inside open, on the worker thread; encode drops entries whose value is
                // null.
                String query = encode(params);
                // Uses & when the URL already has a query, ? otherwise, and appends nothing for
                // empty params: a URL ending in ?a=1 with params {b:2} becomes ?a=1&b=2.
                HttpURLConnection connection = connect(url + (query.isEmpty() ? "" : (url.contains("?") ? "&" : "?") + query), t);
                if (body != null) {
                    write(connection, "application/json; charset=utf-8", body.getBytes("UTF-8"));
                }
                return connection;
            }
        });
    }

    public void post(final String url, final int requestCode, final Map<String, Object> params) {
        // A timeout of -1 selects the 15-second default.
        execute(requestCode, -1, new Request() {
            @Override
            public HttpURLConnection open(int t) throws IOException {
                HttpURLConnection connection = connect(url, t);
                // Null or empty params give an empty form body, and the request is still a POST.
                write(connection, "application/x-www-form-urlencoded; charset=utf-8", encode(params).getBytes("UTF-8"));
                return connection;
            }
        });
    }

    /**
     * A multipart form: the params as fields, each file under its key.
     */
    public void post(final String url, final int requestCode, final Map<String, Object> params, final Map<String, File> files) {
        execute(requestCode, -1, new Request() {
            @Override
            public HttpURLConnection open(int t) throws IOException {
                // A random UUID as the boundary makes a clash with field or file content unlikely.
                String boundary = UUID.randomUUID().toString();
                // The whole body, file contents included, is built in memory before anything is
                // sent.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                if (params != null) {
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        // Each field part is the boundary line, a disposition header, a blank
                        // line, the value and a CRLF.
                        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                                + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
                    }
                }
                if (files != null) {
                    for (Map.Entry<String, File> entry : files.entrySet()) {
                        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                                + "\"; filename=\"" + entry.getValue().getName()
                                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                        // read drains the file and closes the stream.
                        out.write(read(new FileInputStream(entry.getValue())));
                        out.write("\r\n".getBytes("UTF-8"));
                    }
                }
                // The boundary with two trailing dashes marks the end of the form.
                out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
                // Connects only once the body is complete, so an error reading a file fails before
                // any network traffic and reaches OnError as a network error.
                HttpURLConnection connection = connect(url, t);
                write(connection, "multipart/form-data; boundary=" + boundary, out.toByteArray());
                return connection;
            }
        });
    }

    /**
     * Lets each entry point supply its own connection setup, while execute owns the threading, the
     * status handling and the callbacks.
     */
    private interface Request {
        HttpURLConnection open(int timeout) throws IOException;
    }

    private void execute(final int requestCode, final int timeout, final Request request) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Runnable result;
                try {
                    // open receives the resolved timeout: -1 becomes 15000.
                    HttpURLConnection connection = request.open(timeout > 0 ? timeout : DEFAULT_TIMEOUT);
                    // getResponseCode sends the request if it is not sent yet and waits for the
                    // status line.
                    final int status = connection.getResponseCode();
                    // Only 200 counts as success; any other status, even 201 or 204, goes to
                    // OnError with that status.
                    if (status == HttpURLConnection.HTTP_OK) {
                        // The body is decoded as UTF-8 whatever charset the response declares.
                        final String json = new String(read(connection.getInputStream()), "UTF-8");
                        result = new Runnable() {
                            @Override
                            public void run() {
                                listener.OnSuccess(requestCode, json);
                            }
                        };
                    } else {
                        // The reason phrase from the status line, which may be null.
                        final String message = connection.getResponseMessage();
                        result = new Runnable() {
                            @Override
                            public void run() {
                                listener.OnError(requestCode, status, message);
                            }
                        };
                    }
                    connection.disconnect();
                } catch (SocketTimeoutException e) {
                    result = new Runnable() {
                        @Override
                        public void run() {
                            listener.OnTimeOut(requestCode);
                        }
                    };
                } catch (final IOException e) {
                    result = new Runnable() {
                        @Override
                        public void run() {
                            // Status -1 marks a failure with no HTTP status; the message is a
                            // fixed "network error" text.
                            listener.OnError(requestCode, -1, "网络错误");
                        }
                    };
                }
                // Every path assigns result; it is copied to a final local so the anonymous
                // Runnable can capture it.
                final Runnable answer = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // finally makes OnComplete run even when the callback throws; the
                            // exception still propagates on the main thread afterwards.
                            answer.run();
                        } finally {
                            listener.OnComplete(requestCode);
                        }
                    }
                });
            }
        });
    }

    private static HttpURLConnection connect(String url, int timeout) throws IOException {
        // When a domain is set, it replaces everything before the path, with trailing slashes
        // stripped so the join has one slash: domain D/ with path /api/x and query y=1 gives
        // D/api/x?y=1, and any fragment is dropped.
        String domain = Preferences.getDomain();
        if (!TextUtils.isEmpty(domain)) {
            URI uri = URI.create(url);
            url = domain.replaceAll("/+$", "") + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The login's session also goes as a cookie, as a browser's would: a call that names no
        // session in its parameters (deleting one's own listing) is known by it.
        UserModel user = Preferences.getUserInfo();
        if (user != null) {
            connection.setRequestProperty("Cookie", "SessionId=" + user.SessionId);
        }
        // The same value bounds both connecting and each wait for data.
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        return connection;
    }

    private static void write(HttpURLConnection connection, String contentType, byte[] body) throws IOException {
        // Setting POST and enabling output here is what turns a get with a body into a POST.
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        // Closing the stream finishes the body; execute reads the response afterwards.
        OutputStream out = connection.getOutputStream();
        out.write(body);
        out.close();
    }

    /**
     * A null map gives an empty string, and null values are skipped without a separator: {a:1,
     * b:null, c:"x y"} gives a=1&c=x+y, since URLEncoder turns spaces into +. The order follows
     * the map's iteration.
     */
    private static String encode(Map<String, Object> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // Drains to the end of the stream and closes it; the whole body is held in memory.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
