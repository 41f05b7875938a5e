package jconnection;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jfix.FixComponent;
import jfix.FixMessageBase;
import jfix.JournalHeader;
import jfix.ProxyMessage;

import twslaunch.jconnection.ConnectionEvent;
import twslaunch.jconnection.ConnectionState;
import twslaunch.jconnection.DisconnectReason;
import twslaunch.jconnection.MessageBuffer;
import twslaunch.jconnection.PortUtils;

/**
 * The socket connection to the trading server. Host and port come from the settings the
 * connection is built with; ports listed as SSL ports are opened with SSL. Messages go out in
 * FIX framing (8=, 9=body length, 35=type, 34=sequence, 52=sending time, the body, 10=checksum);
 * received messages are framed the same way and handed to the registered message handlers by
 * their application type (tag 6040).
 */
public class Connection {

    private static final Logger LOG = LogManager.getLogger(Connection.class);

    /** Settings keys of the server address. */
    public static final String HOST_KEY = "host";
    public static final String PORT_KEY = "port";

    private static final String BEGIN_STRING = "FIX.4.1";
    /** Message type of application messages that carry no session type of their own. */
    private static final char APPLICATION_TYPE = 'U';
    private static final int CONNECT_TIMEOUT_MILLIS = 20000;
    private static final int SEND_BUFFER_CAPACITY = 131072;

    private final String host;
    private final int port;
    private final List<ConnectionListener> listeners = new CopyOnWriteArrayList<>();
    private final List<MessageHandler2> handlers = new CopyOnWriteArrayList<>();
    private final jclient.currency.FinancialValue currencyManager = new jclient.currency.FinancialValue();

    /** The cash requests sent over this connection that wait for their reply. */
    public jclient.currency.FinancialValue getCurrencyManager() {
        return currencyManager;
    }

    /** The orders of the session the connection serves. */
    public jclient.OrderManager getOrderManager() {
        return jclient.ClientContext.getInstance().getOrderManager();
    }
    /** The market data subscriptions of the session the connection serves. */
    public jclient.MarketDataManager getMarketData() {
        return jclient.ClientContext.getInstance().getMarketDataManager();
    }
    /** The historical data queries sent over the connection. */
    public solleza.cache.QueryCache getService() {
        return solleza.cache.QueryCache.getInstance();
    }
    private final MessageBuffer sendBuffer = new MessageBuffer("SendToServer", SEND_BUFFER_CAPACITY);
    private final AtomicInteger sequence = new AtomicInteger();

    private volatile ConnectionState state = ConnectionState.DISCONNECTED;
    private Socket socket;
    private OutputStream out;
    private Thread reader;
    private int sessionId;

    public Connection(String host, int port) {
        if (host == null || host.trim().isEmpty()) {
            throw new IllegalArgumentException("no server host configured");
        }
        if (!PortUtils.isValidPort(port)) {
            throw new IllegalArgumentException("bad server port " + port);
        }
        this.host = host.trim();
        this.port = port;
    }

    /** A connection to the server named by the "host" and "port" settings. */
    public static Connection fromSettings(Properties settings) {
        String host = settings.getProperty(HOST_KEY);
        String port = settings.getProperty(PORT_KEY, "").trim();
        try {
            return new Connection(host, Integer.parseInt(port));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad server port setting '" + port + "'", e);
        }
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public boolean isSsl() {
        return PortUtils.isSslPort(port);
    }

    public ConnectionState getState() {
        return state;
    }

    public boolean isConnected() {
        return state.isConnected();
    }

    /** Whether pages must wait for this connection to load their data: false while the session works offline. */
    public boolean requiresConnection() {
        return !jclient.ClientContext.getInstance().getSettings().isOffline();
    }

    public MessageBuffer sendBuffer() {
        return sendBuffer;
    }

    public void addListener(ConnectionListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ConnectionListener listener) {
        listeners.remove(listener);
    }

    public void addMessageHandler(MessageHandler2 handler) {
        handlers.add(handler);
    }

    public void removeMessageHandler(MessageHandler2 handler) {
        handlers.remove(handler);
    }

    private void setState(ConnectionState newState) {
        state = newState;
        for (ConnectionListener l : listeners) {
            l.onStateChanged(newState);
        }
    }

    /** Opens the socket and starts reading. Does nothing when already connected. */
    public synchronized void connect() throws IOException {
        if (state.isConnected()) {
            return;
        }
        setState(ConnectionState.CONNECTING);
        Socket s = isSsl() ? SSLSocketFactory.getDefault().createSocket() : new Socket();
        if (isSsl()) {
            SSLParameters params = ((SSLSocket) s).getSSLParameters();
            params.setEndpointIdentificationAlgorithm("HTTPS");
            ((SSLSocket) s).setSSLParameters(params);
        }
        try {
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MILLIS);
            s.setTcpNoDelay(true);
        } catch (IOException e) {
            closeQuietly(s);
            setState(ConnectionState.DISCONNECTED);
            fireEvent(DisconnectReason.DISCONNECT_ON_CONNECTION_FAILURE, e);
            throw e;
        }
        socket = s;
        out = s.getOutputStream();
        sessionId++;
        sequence.set(0);
        setState(ConnectionState.CONNECTED);
        for (ConnectionListener l : listeners) {
            l.onConnected();
        }
        final InputStream in = new BufferedInputStream(s.getInputStream());
        final int session = sessionId;
        reader = new Thread(() -> readLoop(in, session), "ServerReader-" + host + ":" + port);
        reader.setDaemon(true);
        reader.start();
        LOG.info("Connected to {}:{}{}", host, port, isSsl() ? " (SSL)" : "");
    }

    /** Marks the logon as complete and tells the listeners. */
    public void markReady() {
        setState(ConnectionState.READY);
        for (ConnectionListener l : listeners) {
            l.onReady();
        }
    }

    /**
     * Frames and writes one message. Returns false when not connected or the write fails; a
     * failed write also closes the connection.
     */
    /** The number of the current connection; it grows on each reconnect. */
    public int getSessionId() {
        return sessionId;
    }

    /** Sends the message when the connection is still the given session; false otherwise. */
    public boolean send(int session, FixComponent msg) {
        return session == sessionId && send(msg);
    }

    public boolean send(FixComponent msg) {
        if (msg == null || !state.isConnected()) {
            return false;
        }
        char type = msg instanceof JournalHeader ? ((JournalHeader) msg).getMsgType() : APPLICATION_TYPE;
        if (!msg.accepts(type)) {
            LOG.warn("Message refused type {}: {}", type, msg);
            return false;
        }
        String time = sendingTime();
        if (msg instanceof JournalHeader) {
            ((JournalHeader) msg).logSend();
        }
        synchronized (this) {
            byte[] bytes = frame(type, sequence.incrementAndGet(), time, msg.toFix());
            sendBuffer.append(bytes, 0, bytes.length, null);
            try {
                out.write(sendBuffer.getData());
                out.flush();
                sendBuffer.clear();
                return true;
            } catch (IOException | RuntimeException e) {
                LOG.warn("Send to {}:{} failed", host, port, e);
                disconnect(DisconnectReason.DISCONNECT_ON_BROKEN_SOCKET, e instanceof Exception ? e : null);
                return false;
            }
        }
    }

    private static String sendingTime() {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd-HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    /** 8=, 9=body length, then the body (35, 34, 52 and the fields), then 10=checksum. */
    static byte[] frame(char type, int seq, String time, String fields) {
        StringBuilder body = new StringBuilder(fields.length() + 48);
        FixComponent.appendRawField(body, 35, String.valueOf(type));
        FixComponent.appendRawField(body, 34, Integer.toString(seq));
        FixComponent.appendRawField(body, 52, time);
        body.append(fields);
        StringBuilder msg = new StringBuilder(body.length() + 32);
        FixComponent.appendRawField(msg, 8, BEGIN_STRING);
        FixComponent.appendRawField(msg, 9, Integer.toString(body.toString().getBytes(StandardCharsets.ISO_8859_1).length));
        msg.append(body);
        JournalHeader.appendChecksum(msg, msg.toString());
        return msg.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private void readLoop(InputStream in, int session) {
        try {
            String body;
            while ((body = readMessage(in)) != null) {
                dispatch(new ProxyMessage(session, body));
            }
            synchronized (this) {
                if (session == sessionId) {
                    disconnect(DisconnectReason.DISCONNECT_ON_BROKEN_SOCKET, null);
                }
            }
        } catch (IOException e) {
            synchronized (this) {
                if (session == sessionId && state != ConnectionState.DISCONNECTING && state != ConnectionState.DISCONNECTED) {
                    disconnect(DisconnectReason.DISCONNECT_ON_BROKEN_SOCKET, e);
                }
            }
        }
    }

    /** Reads one framed message and returns its body (from 35= up to the checksum); null at end of stream. */
    static String readMessage(InputStream in) throws IOException {
        String begin = readField(in);
        if (begin == null) {
            return null;
        }
        String lengthField = readField(in);
        if (!begin.startsWith("8=") || lengthField == null || !lengthField.startsWith("9=")) {
            throw new IOException("bad message start: " + begin + " " + lengthField);
        }
        int length;
        try {
            length = Integer.parseInt(lengthField.substring(2));
        } catch (NumberFormatException e) {
            throw new IOException("bad body length: " + lengthField);
        }
        byte[] body = new byte[length];
        int read = 0;
        while (read < length) {
            int n = in.read(body, read, length - read);
            if (n < 0) {
                throw new IOException("stream ended inside a message");
            }
            read += n;
        }
        String checksum = readField(in);
        if (checksum == null || !checksum.startsWith("10=")) {
            throw new IOException("missing checksum after body");
        }
        return new String(body, StandardCharsets.ISO_8859_1);
    }

    /** Reads "tag=value" up to the separator; null at end of stream before any byte. */
    private static String readField(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream(32);
        int b;
        while ((b = in.read()) >= 0) {
            if (b == FixMessageBase.SEPARATOR_CHAR) {
                return buf.toString(StandardCharsets.ISO_8859_1.name());
            }
            buf.write(b);
        }
        if (buf.size() == 0) {
            return null;
        }
        throw new IOException("stream ended inside a field");
    }

    /** Hands a received message to every handler that takes its application type. */
    public void dispatch(ProxyMessage msg) {
        String typeText = msg.getField(6040);
        int type;
        try {
            type = typeText == null ? 0 : Integer.parseInt(typeText.trim());
        } catch (NumberFormatException e) {
            type = 0;
        }
        boolean handled = false;
        for (MessageHandler2 h : handlers) {
            if (h.accepts(type)) {
                handled = true;
                try {
                    h.handleMessage(type, msg);
                } catch (RuntimeException e) {
                    LOG.error("Handler failed for message type {}", type, e);
                }
            }
        }
        if (!handled) {
            LOG.debug("No handler for message type {}", type);
        }
    }

    public void disconnect(DisconnectReason reason) {
        disconnect(reason, null);
    }

    /** Closes the socket and tells the listeners why. Does nothing when already closed. */
    public void disconnect(DisconnectReason reason, Exception cause) {
        Socket s;
        synchronized (this) {
            if (state == ConnectionState.DISCONNECTED) {
                return;
            }
            setState(ConnectionState.DISCONNECTING);
            s = socket;
            socket = null;
            out = null;
        }
        closeQuietly(s);
        sendBuffer.clear();
        setState(ConnectionState.DISCONNECTED);
        LOG.info("Disconnected from {}:{}: {}", host, port, reason);
        for (ConnectionListener l : listeners) {
            l.onDisconnected();
        }
        fireEvent(reason, cause);
    }

    private void fireEvent(DisconnectReason reason, Exception cause) {
        ConnectionEvent event = new ConnectionEvent(null, host + ":" + port, reason, cause);
        for (ConnectionListener l : listeners) {
            l.onEvent(event);
        }
    }

    private static void closeQuietly(Socket s) {
        if (s == null) {
            return;
        }
        try {
            s.close();
        } catch (IOException e) {
            LOG.debug("close failed", e);
        }
    }

    @Override
    public String toString() {
        return "Connection[" + host + ":" + port + " " + state + "]";
    }
}
