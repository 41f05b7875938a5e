package twslaunch.jconnection.validate;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jconnection.ConnectionListener;

import twslaunch.jclient.login.LoginSettings;
import twslaunch.jconnection.Connection;
import twslaunch.jconnection.ConnectionEvent;
import twslaunch.jconnection.DisconnectReason;

/**
 * Watches a logged-in session with the server. It checks the connection at a fixed interval and,
 * when the connection was lost after a successful login, logs in again with the same request, up
 * to a limited number of tries in a row. A disconnect on purpose ends the checks.
 */
public class ConnectionValidator {

    private static final Logger LOG = LogManager.getLogger(ConnectionValidator.class);

    /** System property that turns the validation off when set to false. */
    public static final String ENABLED_PROPERTY = "jconnection.validate";
    private static final long CHECK_INTERVAL_SECONDS = 15;
    private static final int MAX_RETRIES = 5;

    private final Connection connection;
    private ScheduledExecutorService timer;
    private ScheduledFuture<?> task;
    private int failures;
    private boolean wasLoggedIn;

    public ConnectionValidator(Connection connection) {
        this.connection = connection;
        // A connection closed on purpose is not restored: the checks end with it.
        connection.addListener(new ConnectionListener() {
            @Override
            public void onEvent(ConnectionEvent event) {
                DisconnectReason reason = event.getDisconnectReason();
                if (reason.isDisconnected() && !reason.shouldReconnect()) {
                    destroy();
                }
            }
        });
    }

    /** Validation runs for a session with settings unless the system property turns it off. */
    public static boolean isEnabled(LoginSettings settings) {
        return settings != null && Boolean.parseBoolean(System.getProperty(ENABLED_PROPERTY, "true"));
    }

    /** Starts the checks; does nothing when already running. */
    public synchronized void start() {
        if (task != null) {
            return;
        }
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "ConnectionValidator-" + connection.getHost());
            t.setDaemon(true);
            return t;
        });
        task = timer.scheduleWithFixedDelay(this::check, CHECK_INTERVAL_SECONDS, CHECK_INTERVAL_SECONDS, TimeUnit.SECONDS);
    }

    /** Stops the checks for good. */
    public synchronized void destroy() {
        if (task != null) {
            task.cancel(false);
            task = null;
        }
        if (timer != null) {
            timer.shutdownNow();
            timer = null;
        }
    }

    public synchronized boolean isRunning() {
        return task != null;
    }

    /** One check: count a lost session and log in again while tries are left. */
    void check() {
        if (connection.isLoggedIn()) {
            wasLoggedIn = true;
            failures = 0;
            return;
        }
        if (!wasLoggedIn || connection.getLoginResult() == null) {
            // still logging in, or the first login failed: nothing to restore
            return;
        }
        if (failures >= MAX_RETRIES) {
            LOG.warn("Connection to {}:{} lost; giving up after {} tries", connection.getHost(), connection.getPort(), failures);
            destroy();
            return;
        }
        failures++;
        LOG.info("Connection to {}:{} lost; logging in again (try {})", connection.getHost(), connection.getPort(), failures);
        try {
            connection.relogin();
        } catch (RuntimeException e) {
            LOG.warn("Login again failed", e);
        }
    }
}
