/*
 * Acts as a second operator's device: it signs in on the test server, opens its own hub
 * connection, and records every NewMessage string pushed to it. It sends plain-text messages
 * through the hub method the app uses. The constructor blocks until the connection is up, so
 * send() can be called at once; both wait through await(), which polls a shared reference.
 */
package com.minomex.www.carchat.UI;

import com.google.gson.Gson;
import com.minomex.www.carchat.Models.Chat.SimpleMessagingReqStruct;
import com.minomex.www.carchat.Models._Enum._ChatMessageType;
import com.minomex.www.carchat.NetworkServices.SignInTest;
import com.minomex.www.carchat.TestServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import microsoft.aspnet.signalr.client.hubs.HubConnection;
import microsoft.aspnet.signalr.client.hubs.HubProxy;

/** Another operator's phone: his own sign-in and hub connection, sending as the app does. */
final class Phone {
    final HubConnection hub;
    final HubProxy proxy;
    final List<String> received = new CopyOnWriteArrayList<>();

    Phone(String user, String password) throws InterruptedException {
        // The token is passed as the connection's query string; the empty lambda discards the
        // client's log output.
        hub = new HubConnection(TestServer.start() + "realtime", "auth=" + SignInTest.token(user, password), true, (m, l) -> { });
        proxy = hub.createHubProxy("ConsoleHub");
        // A copy-on-write list lets the hub's thread add messages while got() reads them on the
        // test thread.
        proxy.on("NewMessage", received::add, String.class);
        AtomicReference<Boolean> up = new AtomicReference<>();
        hub.connected(() -> up.set(true));
        hub.start();
        await(up);
    }

    /** SendSimpleChatMsg; the hub's answer (the message's time in seconds). */
    double send(String to, String text) throws InterruptedException {
        SimpleMessagingReqStruct req = new SimpleMessagingReqStruct();
        req.Message = text; req.MessageType = _ChatMessageType.PlainText; req.SendTo = to;
        AtomicReference<Double> time = new AtomicReference<>();
        // The hub's reply arrives on another thread; done() stores it for await() to pick up.
        proxy.invoke(Double.class, "SendSimpleChatMsg", new Gson().toJson(req)).done(time::set);
        return await(time);
    }

    boolean got(String text) {
        // Only operator simple messages count, and the text is matched as a substring.
        for (String m : received) if (m.contains("OPERATOR_SIMPLE_MESSAGE") && m.contains(text)) return true;
        return false;
    }

    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // Polls every 20 ms and gives up after 501 waits, roughly ten seconds.
        for (int i = 0; ref.get() == null; i++) {
            if (i > 500) throw new AssertionError("no answer from the hub");
            Thread.sleep(20);
        }
        return ref.get();
    }
}
