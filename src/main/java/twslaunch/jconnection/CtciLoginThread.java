package twslaunch.jconnection;

import java.io.UncheckedIOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jclient.login.LoginConfig;
import twslaunch.jclient.login.LoginRequest;
import twslaunch.jclient.login.LoginResult;

/**
 * The thread that logs in over a connection: it sends the login request with the options set
 * before it starts and waits for the server's answer, at most LOGIN_TIMEOUT_SECONDS. Interrupting
 * it (a cancel) stops the wait.
 */
public class CtciLoginThread extends Thread {
    private static final Logger LOG = LogManager.getLogger(CtciLoginThread.class);

    /** Seconds to wait for the server's answer to the login. */
    public static final int LOGIN_TIMEOUT_SECONDS = 60;

    private final Connection connection;
    private final LoginRequest request;
    private final CountDownLatch answered = new CountDownLatch(1);
    private volatile LoginConfig config;
    private volatile LoginResult result;

    public CtciLoginThread(Connection connection, LoginRequest request) {
        super("CtciLogin");
        setDaemon(true);
        this.connection = connection;
        this.request = request;
    }

    /** The options the login is sent with; set before the thread starts. */
    public void setConfig(LoginConfig config) {
        this.config = config;
    }

    @Override
    public void run() {
        Connection.LoginListener listener = loginResult -> {
            result = loginResult;
            answered.countDown();
        };
        connection.addLoginListener(listener);
        try {
            connection.login(request, config);
            if (!answered.await(LOGIN_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                result = new LoginResult(false, false, "the server did not answer the login");
            }
        } catch (UncheckedIOException e) {
            // A connection that cannot be made was already given to the listener as a failure.
            LOG.info("Login not sent: {}", e.getMessage());
        } catch (InterruptedException e) {
            LOG.info("Login cancelled");
        } finally {
            connection.removeLoginListener(listener);
        }
    }

    /** The server's answer, or null while none has come (or the login was cancelled). */
    public LoginResult getResult() {
        return result;
    }

    public Connection getConnection() {
        return connection;
    }
}
