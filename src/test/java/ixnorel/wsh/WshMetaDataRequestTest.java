package ixnorel.wsh;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ixnorel.ApiErrors;
import ixnorel.MessageFields;
import ixnorel.RequestContext;
import jclient.ClientContext;
import jconnection.Connection;
import jfix.ConnectionStatus;
import jfix.ProxyMessage;

/** An API client's request for the calendar meta data: answered with the server's JSON or an error. */
class WshMetaDataRequestTest {

    private final ClientContext context = ClientContext.getInstance();
    private final RequestContext client = new RequestContext(9, 173);
    private ServerSocket server;
    private Socket peer;

    @AfterEach
    void close() throws Exception {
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

    private WshMetaDataRequest request(int id) throws Exception {
        WshMetaDataRequest request = new WshMetaDataRequest(client);
        byte[] body = String.valueOf(id).getBytes(StandardCharsets.UTF_8);
        request.parse(new MessageFields(body, 0, body.length));
        return request;
    }

    /** Checks and carries out the request, as the API connection does. */
    private static void run(WshMetaDataRequest request) throws Exception {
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
    void clientGetsTheCalendarMetaData() throws Exception {
        InputStream in = manager(ConnectionStatus.CONNECTED);
        WshMetaDataRequest request = request(42);
        assertEquals(java.util.List.of(42), request.fields());
        run(request);
        String sent = next(in);
        assertTrue(sent.contains("|6040=155|"), sent);
        String json = "{\"filters\":[],\"events\":[]}";
        context.getServerConnection().lookup(Connection.class).dispatch(
                new ProxyMessage("6040=158\u00016556=" + field(sent, 6556) + "\u000196=" + json + "\u0001"));
        await(() -> assertEquals(json, client.replyOf(42)));
    }

    @Test
    void failuresReachTheClient() throws Exception {
        WshMetaDataRequest noService = request(5);
        run(noService);
        assertEquals(ApiErrors.META_DATA_FAILED.getCode(), client.rejectionOf(5).getCode(), "no calendar service in the session");

        manager(ConnectionStatus.DISCONNECTED);
        run(request(6));
        await(() -> assertEquals(ApiErrors.WSH_DISCONNECTED, client.rejectionOf(6), "the manager's error is sent as is"));
    }
}
