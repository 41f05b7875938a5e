package jclient;

import solleza.HmdsClientRegistry;
import solleza.HmdsConnectionListeners;

/**
 * The parts of the application the historical data clients work with: the registry of the
 * clients, the clients told of the connection's state, and the session's historical data side.
 */
public final class ClientApi {

    private static final ClientApi INSTANCE = new ClientApi();

    private final HmdsClientRegistry hmdsClients = new HmdsClientRegistry();
    private final HmdsConnectionListeners connectionListeners = new HmdsConnectionListeners();

    private ClientApi() {
    }

    public static ClientApi instance() {
        return INSTANCE;
    }

    /** The historical data clients that send through their own connection, by key. */
    public HmdsClientRegistry hmdsClients() {
        return hmdsClients;
    }

    /** The clients told when the connection to the historical data service is lost, suspended or back. */
    public HmdsConnectionListeners connectionListeners() {
        return connectionListeners;
    }

    /** The session's historical market data side. */
    public HmdsClient hmds() {
        return ClientContext.getInstance().hmdsClient();
    }

    /** Whether the answers of the historical data service are logged: the hmdsLog switch of the configuration. */
    public boolean isHmdsLogEnabled() {
        return ClientContext.hasInstance() && ClientContext.getInstance().config().getBoolean( "hmdsLog");
    }
}
