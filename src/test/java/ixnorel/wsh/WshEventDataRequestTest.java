package ixnorel.wsh;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ixnorel.ApiErrors;
import ixnorel.MessageFields;
import ixnorel.eventDescriptionFieldKey;
import ixnorel.RequestContext;
import jclient.ClientContext;
import jconnection.Connection;
import jfix.ConnectionStatus;
import jfix.ProxyMessage;

/** An API client's request for calendar events: read in wire order, answered with the events or an error. */
class WshEventDataRequestTest {

    private final ClientContext context = ClientContext.getInstance();
    private final RequestContext client = new RequestContext(9, 173);
    private ServerSocket server;
    private Socket peer;

    @AfterEach
    void close() throws Exception {
        WshDataManager.setState(0);
        context.getServices().unregister(WshDataManager.DATA_MGR_NAME);
        context.getServices().getConnectionStatuses().remove("WSHE");
        try (ServerSocket s = server; Socket p = peer) {
            // the session's connection ends with the server
        }
    }

    /** A manager registered in the session, whose calendar service has the status; the server's input. */
    private InputStream manager(ConnectionStatus status) throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        context.setServerConnection(new twslaunch.jconnection.Connection("localhost", server.getLocalPort()));
        context.getServerConnection().lookup(Connection.class).connect();
        context.getServices().getConnectionStatuses().put("WSHE", status);
        WshDataManager manager = new WshDataManager();
        manager.setClientContext(context);
        context.getServices().register(WshDataManager.DATA_MGR_NAME, manager);
        peer = server.accept();
        return peer.getInputStream();
    }

    /** The request read from its wire fields, as the client sends them. */
    private WshEventDataRequest request(RequestContext from, String... fields) throws Exception {
        WshEventDataRequest request = new WshEventDataRequest(from);
        byte[] body = (String.join("\0", fields) + "\0").getBytes(StandardCharsets.UTF_8);
        request.parse(new MessageFields(body, 0, body.length));
        return request;
    }

    private static void run(WshEventDataRequest request) throws Exception {
        request.validate();
        request.execute();
    }

    private static String next(InputStream in) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int b; (b = in.read()) >= 0 && !(b == 1 && sb.indexOf("|10=") >= 0);) {
            sb.append(b == 1 ? '|' : (char) b);
        }
        return sb.toString();
    }

    private static String field(String msg, int tag) {
        int start = msg.indexOf("|" + tag + "=") + String.valueOf(tag).length() + 2;
        return msg.substring(start, msg.indexOf('|', start));
    }

    private void reply(String request, String json) {
        context.getServerConnection().lookup(Connection.class).dispatch(
                new ProxyMessage("6040=158\u00016556=" + field(request, 6556) + "\u000196=" + json + "\u0001"));
    }

    private void await(Runnable check) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            try {
                check.run();
                return;
            } catch (AssertionError e) {
                Thread.sleep(50);
            }
        }
        check.run();
    }

    @Test
    void fieldsAreReadInWireOrder() throws Exception {
        WshEventDataRequest full = request(client, "7", "8314", " ", "1", "0", "1", "20260101", "20260201", "50");
        assertEquals(Arrays.asList(7, 8314, true, false, true, "20260101", "20260201", 50), full.fields());
        assertEquals(0x27, WshDataManager.getState(), "a parsed request switches the shared state");

        WshDataManager.setState(0);
        WshEventDataRequest old = request(new RequestContext(9, 170), "8", "8314");
        assertEquals(Arrays.asList(8, 8314, false, false, false, null, null, 0), old.fields(), "older servers send no more");
    }

    @Test
    void clientGetsTheContractsEvents() throws Exception {
        InputStream in = manager(ConnectionStatus.CONNECTED);
        WshDataManager manager = context.getServices().getWshDataManager();
        java.util.concurrent.CompletableFuture<String> meta = manager.requestMetaData(new eventDescriptionFieldKey(9, 1));
        reply(next(in), "{\"filters\":[{\"key\":\"wl\",\"title\":\"Watchlist\",\"value\":true}],\"events\":[]}");
        meta.get(5, TimeUnit.SECONDS);

        WshEventDataRequest request = request(client, "11", "8314", "", "0", "0", "0", "", "", "10");
        WshDataManager.setState(0);
        run(request);
        String sent = next(in);
        assertTrue(field(sent, 8082).contains("8314"), sent);
        reply(sent, "{\"events\":[{\"conid\":8314}]}");
        await(() -> assertTrue(String.valueOf(client.replyOf(11)).contains("8314"), String.valueOf(client.replyOf(11))));

        run(request(client, "12", String.valueOf(Integer.MAX_VALUE), "{bad", "0", "0", "0", "", "", "10"));
        assertEquals(ApiErrors.EVENT_DATA_FAILED.getCode(), client.rejectionOf(12).getCode(), "a malformed filter fails at once");
    }

    @Test
    void failuresReachTheClient() throws Exception {
        run(request(client, "5", "8314", "", "0", "0", "0", "", "", "10"));
        assertEquals(ApiErrors.EVENT_DATA_FAILED.getCode(), client.rejectionOf(5).getCode(), "no calendar service in the session");

        manager(ConnectionStatus.CONNECTED);
        WshEventDataRequest noMeta = request(client, "6", "8314", "", "0", "0", "0", "", "", "10");
        WshDataManager.setState(0);
        run(noMeta);
        await(() -> assertEquals(ApiErrors.META_DATA_MISSING, client.rejectionOf(6), "the manager's error is sent as is"));

        WshEventDataRequest switched = request(client, "7", "8314", "", "0", "0", "0", "", "", "10");
        run(switched);
        await(() -> assertEquals(ApiErrors.EVENT_DATA_FAILED.getCode(), client.rejectionOf(7).getCode(),
                "with the state switched every failure is wrapped"));
    }
}
