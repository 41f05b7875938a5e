package ixnorel.wsh;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.BitSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.calendars.connection.ConnectionState;
import ixnorel.AwayConnectionListener;
import ixnorel.RequestException;
import ixnorel.eventDescriptionFieldKey;
import jclient.ClientContext;
import jconnection.Connection;
import jfix.ProxyMessage;

/** The calendar meta data request: sent as loadMeta sends it, answered once, then served from the cache. */
class WshMetaDataTest {

    private final ClientContext context = new ClientContext(null);
    private final WshDataManager manager = new WshDataManager();
    private ServerSocket server;
    private Socket peer;

    /** The manager's session, connected to a server here, with the calendar service up; the server's input. */
    private InputStream connect() throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        context.setServerConnection(new twslaunch.jconnection.Connection("localhost", server.getLocalPort()));
        context.getServerConnection().lookup(Connection.class).connect();
        context.getServices().getConnectionStatuses().put("WSHE", jfix.ConnectionStatus.CONNECTED);
        manager.setClientContext(context);
        peer = server.accept();
        return peer.getInputStream();
    }

    @AfterEach
    void close() throws Exception {
        try (ServerSocket s = server; Socket p = peer) {
            // the session's connection ends with the server
        }
    }

    /** The next message the server reads, fields split by '|'. */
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

    private void reply(String request, int type, int tag, String text) {
        context.getServerConnection().lookup(Connection.class).dispatch(
                new ProxyMessage("6040=" + type + "\u00016556=" + field(request, 6556) + "\u0001" + tag + "=" + text + "\u0001"));
    }

    private static AwayConnectionListener failure(CompletableFuture<String> future) {
        return ((RequestException) assertThrows(ExecutionException.class, () -> future.get(5, TimeUnit.SECONDS)).getCause()).getError();
    }

    @Test
    void requestMatchesLoadMetaAndAnswerIsCached() throws Exception {
        InputStream in = connect();
        CompletableFuture<String> first = manager.requestMetaData(new eventDescriptionFieldKey(1, 1));
        String sent = next(in);
        assertTrue(sent.contains("|6040=155|8081=168|"), sent);
        assertEquals("{\"calendar_meta_request\":{\"client_capability\":\"Bw==\"}}", field(sent, 8082));
        ConnectionState.of(context).loadMeta(BitSet.valueOf(new byte[] {7}));
        assertEquals(field(next(in), 8082), field(sent, 8082));
        assertEquals(ixnorel.ApiErrors.META_DATA_PENDING, failure(manager.requestMetaData(new eventDescriptionFieldKey(1, 2))));

        reply(sent, 158, 96, "{\"filters\":[{\"key\":\"wl\",\"title\":\"Watchlist\",\"value\":true}],\"events\":[]}");
        String meta = first.get(5, TimeUnit.SECONDS);
        assertTrue(meta.contains("\"key\":\"wl\""), meta);
        assertEquals(meta, manager.requestMetaData(new eventDescriptionFieldKey(1, 3)).get(1, TimeUnit.SECONDS));
        assertEquals(0, in.available(), "a cached answer sends nothing");
    }

    @Test
    void refusedRequestFailsAndFreesTheSlot() throws Exception {
        InputStream in = connect();
        CompletableFuture<String> first = manager.requestMetaData(new eventDescriptionFieldKey(2, 1));
        reply(next(in), 159, 58, "no calendar");
        AwayConnectionListener error = failure(first);
        assertEquals(ixnorel.ErrorCode.WSH_META_DATA_FAILED.getCode(), error.getCode());
        assertTrue(error.message().endsWith(": no calendar"), error.message());
        manager.requestMetaData(new eventDescriptionFieldKey(2, 2));
        assertTrue(next(in).contains("|6040=155|"), "a new request goes out once the refused one is done");
    }

    @Test
    void refusalOfACancelledRequestLeavesTheNewerRequestActive() throws Exception {
        InputStream in = connect();
        manager.requestMetaData(new eventDescriptionFieldKey(3, 1));
        String cancelled = next(in);
        manager.cancelMetaDataRequest(new eventDescriptionFieldKey(3, 1));
        CompletableFuture<String> newer = manager.requestMetaData(new eventDescriptionFieldKey(3, 2));
        String sent = next(in);
        reply(cancelled, 159, 58, "too late");
        reply(sent, 158, 96, "{\"filters\":[{\"key\":\"wl\",\"title\":\"Watchlist\",\"value\":true}],\"events\":[]}");
        String meta = newer.get(5, TimeUnit.SECONDS);
        assertTrue(meta.contains("\"key\":\"wl\""), meta);
    }
}
