package com.example.gujb_mobile;

import android.content.Context;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the backend stand-in with gujb.server pointed at it, a session, and bounded waits. */
public class TestSupport {

    /** Starts the backend stand-in on a free loopback port and points gujb.server at it. */
    public static StandInServer startServer() {
        StandInServer server = StandInServer.start(0);
        System.setProperty("gujb.server", server.url());
        return server;
    }

    /** A server giving the same reply to every path, for states the stand-in never sends; gujb.server points at it. */
    public static HttpServer replyAlways(Callable<String> reply) throws Exception {
        HttpServer fixed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fixed.createContext("/", ex -> {
            byte[] b;
            try {
                b = reply.call().getBytes("UTF-8");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        fixed.start();
        System.setProperty("gujb.server", "http://127.0.0.1:" + fixed.getAddress().getPort());
        return fixed;
    }

    /** Logs in on the stand-in as LoginActivity does and stores the session where every screen reads it. */
    public static String login(StandInServer server, String mobile, String password) throws Exception {
        JSONObject reply = new JSONObject(post(server, "/userinfo/appLogin.html",
                "mobile=" + mobile + "&password=" + password + "&mobileType=ad"));
        String jsessionid = reply.getJSONObject("data").getString("jsessionid");
        RuntimeEnvironment.getApplication().getSharedPreferences("jsessionid", Context.MODE_PRIVATE).edit()
                .putString("jsessionid", jsessionid).putString("mobile", mobile).commit();
        return jsessionid;
    }

    /** A form POST to the stand-in; the body is already url-encoded. */
    public static String post(StandInServer server, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        return bytes.toString("UTF-8");
    }

    public static String encode(String value) throws Exception {
        return URLEncoder.encode(value, "UTF-8");
    }

    /** Runs the main looper until the condition holds, for at most about ten seconds; returns whether it held. */
    public static boolean idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Lets pending requests answer: runs the main looper for a short while. */
    public static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** FileProvider keeps its roots for the process, while Robolectric gives each test new folders. */
    public static void resetFileProvider() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
