package com.minomex.www.carchat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import android.os.Looper;

import carchat.server.StandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the stand-in server (stubs/server, data file stubs/server/data.json) on a free port,
 * with the System property carchat.server pointing the app at it, and a visitor's part as small
 * static calls. reset() gives each test a fresh server, as the data file seeds it, on the same port
 * (the app keeps the address it first read). Robolectric may load this class once per sandbox; each
 * sandbox then has its own server.
 */
public final class TestServer {
    private TestServer() { }

    private static StandIn server;

    /** Starts the server unless there is one, sets carchat.server and returns that URL. */
    public static String start() {
        if (server == null) return reset();
        String url = "http://127.0.0.1:" + server.port() + "/";
        System.setProperty("carchat.server", url);
        return url;
    }

    /** Stops the server (its state, sign-ins and hub connections go with it) and starts a fresh one on its port. */
    public static String reset() {
        int port = server == null ? 0 : server.port();
        if (server != null) server.stop();
        try {
            server = StandIn.start(port, Paths.get("stubs/server/data.json"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return start();
    }

    /** The network goes: the server's port refuses connections (open requests and hub streams end) until resume(). */
    public static void stop() {
        server.stop();
    }

    /** The network is back: the stopped server serves again on its port, with its state, sign-ins and hub connections. */
    public static void resume() {
        try {
            server.restart();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Waits up to 10 s for the app's background work (Retrofit, hub, message threads), running the
     * main looper's due tasks meanwhile: Robolectric keeps it paused, so MAIN posts and callbacks
     * wait for it. Call on the test thread.
     */
    public static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** A visitor arrives on a site (501, 502 of subscriber 101; 601 of 102); returns the visit's session id. More: name, value pairs (city, ...). */
    public static String visit(String siteId, String page, String... more) {
        String[] params = java.util.Arrays.copyOf(new String[]{"site", siteId, "page", page}, 4 + more.length);
        System.arraycopy(more, 0, params, 4, more.length);
        return call("POST", "visit", params).get("sessionId").getAsString();
    }

    /** A visitor texts a site's number (501, 601); the subscriber's Online operators get an SMS chat request. Returns the chat id. */
    public static String textSite(String siteId, String phone, String question) {
        return call("POST", "sms", "site", siteId, "phone", phone, "question", question).get("chatId").getAsString();
    }

    /** The visitor is typing this; the operator who has the chat gets it as a Composing CHAT_MESSAGE. */
    public static void typing(String chatId, String text) {
        call("POST", "typing", "chat", chatId, "text", text);
    }

    /** The operator's typing status as the visitor sees it ("Composing", "Completed" or ""). */
    public static String operatorTyping(String chatId) {
        return call("GET", "typing", "chat", chatId).get("operator").getAsString();
    }

    /** Another operator's REST call (a path under CC24WebServices/, his token in it; JSON body or null); the reply's envelope. */
    public static JsonObject rest(String method, String path, String body) {
        return request(method, start() + "CC24WebServices/" + path, body);
    }

    /** The block in force on the visit's IP, as the operator sent it ({blockType, duration, comments, ...}). */
    public static JsonObject block(String sessionId) {
        return call("GET", "block", "session", sessionId);
    }

    public static void browse(String sessionId, String page) {
        call("POST", "browse", "session", sessionId, "page", page);
    }

    /** The visitor asks for a chat; the subscriber's Online operators get READY_TO_CHAT. Returns the chat id. */
    public static String requestChat(String sessionId, String name, String question) {
        return call("POST", "chat", "session", sessionId, "name", name, "question", question).get("chatId").getAsString();
    }

    /** The visitor writes in the chat; the operator who has it gets CHAT_MESSAGE. Returns the message id. */
    public static String say(String chatId, String text) {
        return call("POST", "message", "chat", chatId, "text", text).get("messageId").getAsString();
    }

    /** {"chatStatus":n,"messages":[{id,time,sender,senderName,text,url}]}, operator replies included. */
    public static JsonObject messages(String chatId) {
        return call("GET", "messages", "chat", chatId);
    }

    /** The visitor ends the chat (CHAT_ENDED to the operator). */
    public static void endChat(String chatId) {
        call("POST", "end", "chat", chatId);
    }

    /** The visitor leaves the site; a chat of the visit ends too. */
    public static void leave(String sessionId) {
        call("POST", "leave", "session", sessionId);
    }

    /** {"sessionId","token","state"}: the chat's video chat as the visitor joins it (state requested, started or ended). */
    public static JsonObject video(String chatId) {
        return call("GET", "video", "chat", chatId);
    }

    /** The visitor ends the chat's video chat (a CHAT_MESSAGE with OPERATOR_TO_VISITOR_VIDEO_CHAT_ENDED_BY_VISITOR). */
    public static void endVideo(String chatId) {
        call("POST", "video/end", "chat", chatId);
    }

    /** {"texts":[{from, siteId, visitorName, text, operator}]}: the SMS invites the visitor's phone got. */
    public static JsonObject texts(String phone) {
        return call("GET", "sms", "phone", phone);
    }

    private static JsonObject call(String method, String path, String... params) {
        try {
            StringBuilder url = new StringBuilder(start()).append("visitor/").append(path).append('?');
            for (int i = 0; i < params.length; i += 2)
                url.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
            return request(method, url.toString(), null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject request(String method, String url, String body) {
        String path = url.substring(url.indexOf('/', 8));
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (java.io.OutputStream out = c.getOutputStream()) { out.write(body.getBytes(StandardCharsets.UTF_8)); }
            }
            int code = c.getResponseCode();
            try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
                String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (code >= 400) throw new IllegalStateException(path + ": HTTP " + code + " " + reply);
                return new JsonParser().parse(reply).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
