package calrelor;

import jclient.ClientContext;

import jconnection.ConnectionHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jclient.login.LoginConfig;
import twslaunch.jclient.login.LoginCredentials;
import twslaunch.jclient.login.LoginRequest;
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
        ClientContext.install(GatewayAdapter.setClient(new GatewayLogonHandler(GatewayAdapter::getClientContext, new EventBroker(), new ConnectionHandler(connection), null)));
        connection.login(target, options);
        return connection;
    }

    /** Sets the validator that watches the connection; null for none. */
    void setValidator(ConnectionValidator validator) {
        this.validator = validator;
    }

    ConnectionValidator getValidator() {
        return validator;
    }
}
