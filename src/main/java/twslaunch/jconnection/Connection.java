package twslaunch.jconnection;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jconnection.ConnectionListener;
import jconnection.MessageHandler2;
import jconnection.SessionConnection;

import jfix.JournalHeader;
import jfix.MessageType;
import jfix.ProxyMessage;

import twslaunch.jclient.login.LoginConfig;
import twslaunch.jclient.login.LoginRequest;
import twslaunch.jclient.login.LoginResult;

/**
 * A login session with the trading server. It opens the socket connection to the host and port
 * from the settings, sends the logon with the user's credentials and waits for the server's
 * answer: a logon reply makes the session ready, a logout refuses it. The services that belong to
 * the session (its socket session first) can be looked up by their class.
 */
public class Connection {

    private static final Logger LOG = LogManager.getLogger(Connection.class);

    /** Seconds between heartbeats asked of the server. */
    private static final int HEARTBEAT_SECONDS = 30;
    /** Tags of the logon: user name, password, text of a refusal. */
    private static final int TAG_USERNAME = 553;
    private static final int TAG_PASSWORD = 554;
    private static final int TAG_TEXT = 58;

    private final jconnection.Connection channel;
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private final List<LoginListener> loginListeners = new CopyOnWriteArrayList<>();
    private volatile LoginResult result;
    private volatile LoginRequest request;
    private volatile LoginConfig config;

    /** Hears the server's answer to a login. */
    public interface LoginListener {
        void onLoginResult(LoginResult result);
    }

    public Connection(String host, int port) {
        this.channel = new jconnection.Connection(host, port);
        register(SessionConnection.class, new SessionConnection(channel));
        register(jconnection.Connection.class, channel);
        channel.addMessageHandler(new LogonReplyHandler());
        channel.addListener(new ConnectionListener() {
            @Override
            public void onEvent(ConnectionEvent event) {
                if (result == null && event.getDisconnectReason().isDisconnected()) {
                    finish(new LoginResult(false, false, event.getDisconnectReason().getDescription()));
                }
            }
        });
    }

    /** True for the ports the server takes SSL connections on. */
    public static boolean isSslPort(int port) {
        return PortUtils.isSslPort(port);
    }

    public String getHost() {
        return channel.getHost();
    }

    public int getPort() {
        return channel.getPort();
    }

    /** Adds a service that belongs to this session; it replaces one of the same class. */
    public <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    /** The session's service of the given class, or null when it has none. */
    public <T> T lookup(Class<T> type) {
        return type.cast(services.get(type));
    }

    public void addLoginListener(LoginListener listener) {
        loginListeners.add(listener);
        LoginResult done = result;
        if (done != null) {
            listener.onLoginResult(done);
        }
    }

    public void removeLoginListener(LoginListener listener) {
        loginListeners.remove(listener);
    }

    /** The server's answer to the last login, or null while none has come. */
    public LoginResult getLoginResult() {
        return result;
    }

    public boolean isLoggedIn() {
        LoginResult done = result;
        return done != null && done.isSuccess() && channel.isConnected();
    }

    public boolean isConnected() {
        return channel.isConnected();
    }

    /**
     * Connects to the server and sends the logon. The answer comes later to the login listeners;
     * a connection that cannot be made fails here.
     */
    public void login(LoginRequest request, LoginConfig config) {
        this.request = request;
        this.config = config;
        this.result = null;
        try {
            channel.connect();
        } catch (IOException e) {
            finish(new LoginResult(false, false, e.getMessage()));
            throw new UncheckedIOException("cannot connect to " + channel.getHost() + ":" + channel.getPort(), e);
        }
        LOG.info("Logging in to {}:{}", channel.getHost(), channel.getPort());
        if (!channel.send(new LogonMessage(request))) {
            finish(new LoginResult(false, false, "logon could not be sent"));
        }
    }

    /** Logs in again with the last request, e.g. after the connection was lost. */
    public void relogin() {
        if (request == null) {
            throw new IllegalStateException("no login was made on this connection");
        }
        login(request, config);
    }

    /** Ends the session on purpose. */
    public void disconnect() {
        channel.disconnect(DisconnectReason.DISCONNECT_BY_DESIGN);
    }

    public void addListener(ConnectionListener listener) {
        channel.addListener(listener);
    }

    public void removeListener(ConnectionListener listener) {
        channel.removeListener(listener);
    }

    private void finish(LoginResult loginResult) {
        result = loginResult;
        if (loginResult.isSuccess()) {
            channel.markReady();
            LOG.info("Logged in to {}:{}", channel.getHost(), channel.getPort());
        } else {
            LOG.warn("Login to {}:{} failed: {}", channel.getHost(), channel.getPort(), loginResult.getMessage());
        }
        for (LoginListener l : loginListeners) {
            l.onLoginResult(loginResult);
        }
    }

    @Override
    public String toString() {
        return "Connection[" + channel.getHost() + ":" + channel.getPort() + (isLoggedIn() ? " logged in" : "") + "]";
    }

    /** The session messages (without an application type) that answer the logon. */
    private final class LogonReplyHandler implements MessageHandler2 {
        @Override
        public boolean isMessageType(int type) {
            return type == 0;
        }

        @Override
        public void onMessage(int type, ProxyMessage msg) {
            String msgType = msg.getField(35);
            if (msgType == null || msgType.isEmpty() || result != null) {
                return;
            }
            if (msgType.charAt(0) == MessageType.LOGON.getCode()) {
                boolean blocked = config != null && config.isRemoteConfigDisabled();
                finish(new LoginResult(true, blocked, msg.getField(TAG_TEXT)));
            } else if (msgType.charAt(0) == MessageType.LOGOUT.getCode()) {
                finish(new LoginResult(false, false, msg.getField(TAG_TEXT)));
                channel.disconnect(DisconnectReason.DISCONNECT_BY_DESIGN);
            }
        }
    }

    /** The logon: heartbeat interval, user name, password and a reset of sequence numbers. */
    private static final class LogonMessage extends JournalHeader {
        private final String userName;
        private final String password;

        LogonMessage(LoginRequest request) {
            super(MessageType.LOGON);
            this.userName = request.getUserName();
            this.password = request.hasRestartData() ? request.getRestartData() : request.getPassword();
        }

        @Override
        public void appendBody(StringBuffer buf) {
            appendField(buf, 98, 0);
            appendField(buf, 108, HEARTBEAT_SECONDS);
            appendField(buf, 141, 'Y');
            appendField(buf, TAG_USERNAME, userName);
            appendField(buf, TAG_PASSWORD, password);
        }

        @Override
        public String toString() {
            return "Logon[" + userName + "]";
        }
    }
}
