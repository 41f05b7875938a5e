package calrelor;

import java.io.UncheckedIOException;

import javax.swing.SwingUtilities;

import jclient.ClientContext;

import jconnection.ConnectionHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jclient.login.LoginConfig;
import twslaunch.jclient.login.LoginCredentials;
import twslaunch.jclient.login.LoginRequest;
import twslaunch.jclient.login.LoginState;
import twslaunch.jclient.login.ServerAddress;
import twslaunch.jconnection.Connection;
import twslaunch.jconnection.EventBroker;
import twslaunch.jconnection.validate.ConnectionValidator;

/**
 * Opens the gateway's market data session: connects to the server named in the login request and
 * logs in there with the user's credentials through the project's connection classes. A validator,
 * when one is set, watches the connection once it is open.
 */
class SessionController {
    private static final Logger LOGGER = LogManager.getLogger(SessionController.class);

    private final LoginRequest request;
    private final LoginCredentials credentials;
    private final LoginConfig options;
    private ConnectionValidator validator;

    SessionController(LoginRequest request, LoginCredentials credentials, LoginConfig options) {
        this.request = request;
        this.credentials = credentials;
        this.options = options;
    }

    /**
     * Connects to the server of the login request and starts the login; the credentials entered in
     * the login window are used when the request carries none.
     */
    Connection connect(LoginRequest loginRequest) {
        LoginRequest target = loginRequest != null ? loginRequest : request;
        ServerAddress server = target.getServer();
        if (server == null || !server.isDefined()) {
            throw new IllegalStateException("no server configured for the market data session");
        }
        if (target.isEmpty() && credentials != null) {
            target.setUserName(credentials.getUserName());
            target.setPassword(credentials.getPassword());
            target.setRestartData(credentials.getRestartData());
        }
        LOGGER.info("Contacting {}:{} for the market data session as user NOT PRINTED", server.getHost(), server.getPort());
        Connection connection = new Connection(server.getHost(), server.getPort());
        // The session is made current before the logon goes out, so it hears the server's answer.
        // Its service events (the farm states) are shown on the gateway frame.
        EventBroker broker = new EventBroker();
        broker.addServiceListener(GatewayStatusListener.install());
        ClientContext.install(GatewayAdapter.setClient(new GatewayLogonHandler(GatewayAdapter::getClientContext, broker, new ConnectionHandler(connection), null)));
        connection.addLoginListener(result -> {
            if (result.isSuccess()) {
                SwingUtilities.invokeLater(SessionController::onLoggedIn);
            } else {
                SwingUtilities.invokeLater(() -> onRefused(result.getMessage()));
            }
        });
        try {
            connection.login(target, options);
        } catch (UncheckedIOException e) {
            // A server that cannot be reached was already reported to the login listener (onRefused).
            LOGGER.info("Market data session not connected: {}", e.getMessage());
        }
        return connection;
    }

    /** The session is logged in: the live connection counts as up, and Start and Restart are offered again. */
    private static void onLoggedIn() {
        GatewayAdapter.getServiceHub().setPhase(LoginState.Phase.LOGGED_IN);
        GatewayFrame frame = GatewayAdapter.getFrame();
        if (frame != null) {
            frame.setLoginEnabled(true);
        }
    }

    /**
     * The server refused the login or could not be reached: the session is dropped, and the login
     * window shows again with the reason, its controls enabled for another try.
     */
    private static void onRefused(String reason) {
        LOGGER.info("Market data session login failed: {}", reason);
        GatewayAdapter.cleanupMarketServer();
        GatewayAdapter.getServiceHub().setPhase(LoginState.Phase.LOGGED_OUT);
        GatewayFrame frame = GatewayAdapter.getFrame();
        if (frame != null) {
            frame.setLoginEnabled(true);
            frame.setVisible(false);
        }
        GatewayLoginFrame loginFrame = GatewayAdapter.getLoginFrame();
        if (loginFrame != null) {
            loginFrame.showMessage(reason == null || reason.isEmpty() ? "Login failed" : reason);
            loginFrame.setControlsEnabled(true);
            loginFrame.setVisible(true);
        }
    }

    /** Sets the validator that watches the connection; null for none. */
    void setValidator(ConnectionValidator validator) {
        this.validator = validator;
    }

    ConnectionValidator getValidator() {
        return validator;
    }
}
