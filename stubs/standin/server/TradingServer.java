// Stand-in for the remote trading server: the server the gateway and the workstation log in to.
package standin.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A plain trading server on a local port: it takes client connections, reads the framed messages
 * each sends and offers every message to its handlers (listed in {@link Handlers}) in order; the
 * first that takes it answers. Until a session has logged on, only logons and heartbeats are taken.
 *
 * <pre>java standin.server.TradingServer PORT ACCOUNTS_FILE [MARKET_DATA_FILE]</pre>
 */
public class TradingServer implements AutoCloseable {

    private final Accounts accounts;
    private final List<Handler> handlers;
    private final ServerSocket serverSocket;
    private final Set<Session> sessions = new CopyOnWriteArraySet<>();
    private volatile boolean verbose = true;

    private TradingServer(int port, Accounts accounts, List<Handler> handlers) throws IOException {
        this.accounts = accounts;
        this.handlers = handlers;
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /** Starts a server on the port (0 for any free one) that logs in the given accounts. */
    public static TradingServer start(int port, Accounts accounts) throws IOException {
        TradingServer server = new TradingServer(port, accounts, Handlers.create());
        Thread acceptor = new Thread(server::acceptLoop, "StandinServer-" + server.getPort());
        acceptor.setDaemon(true);
        acceptor.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: java standin.server.TradingServer PORT ACCOUNTS_FILE [MARKET_DATA_FILE]");
            System.exit(2);
        }
        Accounts accounts = Accounts.load(Paths.get(args[1]));
        if (args.length > 2) {
            MarketData.use(MarketData.load(Paths.get(args[2])));
        }
        TradingServer server = start(Integer.parseInt(args[0]), accounts);
        System.out.println("Stand-in trading server on 127.0.0.1:" + server.getPort() + " with " + accounts.size() + " accounts");
        Thread.currentThread().join();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public Accounts getAccounts() {
        return accounts;
    }

    /** The sessions connected now. */
    public Set<Session> getSessions() {
        return sessions;
    }

    /** Turns the log of every message on or off. */
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                socket.setTcpNoDelay(true);
                Session session = new Session(this, socket);
                sessions.add(session);
                log(session, "connected from " + session.getRemoteAddress());
                Thread reader = new Thread(session::run, "StandinSession-" + session.getId());
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    System.err.println("accept failed: " + e);
                }
            }
        }
    }

    /** Offers the message to the handlers in order until one takes it. */
    void dispatch(Session session, FixMessage msg) {
        String type = msg.getType();
        try {
            if (!session.isLoggedOn() && !"A".equals(type) && !"0".equals(type) && !"1".equals(type)) {
                session.refuse("Not logged on");
                return;
            }
            for (Handler handler : handlers) {
                if (handler.handle(session, msg)) {
                    return;
                }
            }
            log(session, "no handler for " + msg);
        } catch (IOException | RuntimeException e) {
            log(session, "handling " + msg + " failed: " + e);
        }
    }

    void onClosed(Session session) {
        sessions.remove(session);
        log(session, "closed");
    }

    void log(Session session, String text) {
        if (verbose) {
            System.out.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + session + ": " + text);
        }
    }

    /** Stops taking connections, closes every session and the handlers that hold a listener of their own. */
    @Override
    public void close() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            // already closed
        }
        for (Session s : sessions) {
            s.close();
        }
        for (Handler h : handlers) {
            if (h instanceof ContractInfoHandler) {
                ((ContractInfoHandler) h).close();
            }
        }
    }
}
