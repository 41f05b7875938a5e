// Stand-in for the remote trading server: one client connection.
package standin.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One client connection: reads the framed messages the client sends and writes the answers in the
 * same framing (8=, 9=body length, 35, 34 sequence, 52 sending time, the fields, 10=checksum).
 */
public class Session {

    private static final AtomicInteger IDS = new AtomicInteger();

    private final TradingServer server;
    private final Socket socket;
    private final InputStream in;
    private final OutputStream out;
    private final int id = IDS.incrementAndGet();
    private final AtomicInteger sequence = new AtomicInteger();
    private final Map<String, Object> attributes = new ConcurrentHashMap<>();
    private volatile String user;
    private volatile boolean closed;

    Session(TradingServer server, Socket socket) throws IOException {
        this.server = server;
        this.socket = socket;
        this.in = new BufferedInputStream(socket.getInputStream());
        this.out = socket.getOutputStream();
    }

    public int getId() {
        return id;
    }

    public TradingServer getServer() {
        return server;
    }

    public Accounts getAccounts() {
        return server.getAccounts();
    }

    /** The user logged on, or null before a logon. */
    public String getUser() {
        return user;
    }

    public boolean isLoggedOn() {
        return user != null;
    }

    public void setLoggedOn(String user) {
        this.user = user;
    }

    /** The trading account of the user logged on, or null before a logon. */
    public String getAccount() {
        String u = user;
        return u == null ? null : getAccounts().accountOf(u);
    }

    /** State handlers keep for the session. */
    public Map<String, Object> attributes() {
        return attributes;
    }

    /** The address the client connected from. */
    public String getRemoteAddress() {
        return socket.getInetAddress().getHostAddress();
    }

    /** Numbers the next message sent 1 again, as for a new FIX session on the connection. */
    public void resetSequence() {
        sequence.set(0);
    }

    /** Frames and writes one message. */
    public void send(FixMessage msg) throws IOException {
        StringBuilder body = new StringBuilder();
        body.append("35=").append(msg.getType()).append(FixMessage.SOH);
        body.append("34=").append(sequence.incrementAndGet()).append(FixMessage.SOH);
        body.append("52=").append(sendingTime()).append(FixMessage.SOH);
        body.append(msg.bodyFields());
        String bodyText = body.toString();
        StringBuilder framed = new StringBuilder();
        framed.append("8=FIX.4.1").append(FixMessage.SOH);
        framed.append("9=").append(bodyText.getBytes(StandardCharsets.ISO_8859_1).length).append(FixMessage.SOH);
        framed.append(bodyText);
        framed.append("10=").append(String.format("%03d", checksum(framed.toString()))).append(FixMessage.SOH);
        byte[] bytes = framed.toString().getBytes(StandardCharsets.ISO_8859_1);
        synchronized (out) {
            out.write(bytes);
            out.flush();
        }
        server.log(this, "sent " + msg);
    }

    /** Sends a logout with the text and closes the connection. */
    public void refuse(String text) throws IOException {
        send(new FixMessage("5").set(58, text));
        close();
    }

    public void close() {
        closed = true;
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    public boolean isClosed() {
        return closed || socket.isClosed();
    }

    /** Reads messages and hands them to the server until the client goes. */
    void run() {
        try {
            String text;
            while ((text = readMessage()) != null) {
                FixMessage msg = FixMessage.parse(text);
                server.log(this, "received " + msg);
                server.dispatch(this, msg);
            }
        } catch (IOException e) {
            if (!isClosed()) {
                server.log(this, "connection failed: " + e);
            }
        } finally {
            close();
            server.onClosed(this);
        }
    }

    /** Reads one framed message and returns its body (from 35= up to the checksum); null at end of stream. */
    private String readMessage() throws IOException {
        String begin = readField();
        if (begin == null) {
            return null;
        }
        String length = readField();
        if (!begin.startsWith("8=") || length == null || !length.startsWith("9=")) {
            throw new IOException("bad message start: " + begin + " " + length);
        }
        int n;
        try {
            n = Integer.parseInt(length.substring(2).trim());
        } catch (NumberFormatException e) {
            throw new IOException("bad body length: " + length);
        }
        byte[] body = in.readNBytes(n);
        if (body.length < n) {
            throw new IOException("stream ended inside a message");
        }
        String sum = readField();
        if (sum == null || !sum.startsWith("10=")) {
            throw new IOException("no checksum after the body");
        }
        String head = begin + FixMessage.SOH + length + FixMessage.SOH;
        String bodyText = new String(body, StandardCharsets.ISO_8859_1);
        int expected = checksum(head + bodyText);
        if (!sum.substring(3).trim().equals(String.format("%03d", expected))) {
            server.log(this, "checksum " + sum + " differs from " + expected);
        }
        return bodyText;
    }

    private String readField() throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream(32);
        int b;
        while ((b = in.read()) >= 0) {
            if (b == FixMessage.SOH) {
                return buf.toString(StandardCharsets.ISO_8859_1);
            }
            buf.write(b);
        }
        if (buf.size() == 0) {
            return null;
        }
        throw new IOException("stream ended inside a field");
    }

    private static int checksum(String text) {
        int sum = 0;
        for (byte b : text.getBytes(StandardCharsets.ISO_8859_1)) {
            sum += b & 0xFF;
        }
        return sum % 256;
    }

    private static String sendingTime() {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd-HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    @Override
    public String toString() {
        return "session " + id + (user == null ? "" : " (" + user + ")");
    }
}
