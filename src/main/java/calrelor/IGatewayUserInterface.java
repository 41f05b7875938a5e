package calrelor;

import jclient.ClientContext;

import rallero.AllServiceStatus;

/**
 * What the gateway's window shows of the connections: the status of each one, messages to the
 * user, and the addresses allowed to use the API.
 */
public interface IGatewayUserInterface {

    /** The connections whose status the gateway shows. */
    enum GatewayConnection {
        GATEWAY_ORDER_ROUTING_CLIENT,
        GATEWAY_ORDER_ROUTING_SERVER,
        GATEWAY_API_SERVER,
        GATEWAY_MARKET_DATA_FARM,
        GATEWAY_HISTORICAL_DATA_FARM
    }

    void setApiServerStatus(boolean status);

    void onConnectionChanged(GatewayConnection conn, boolean connected, int connectionCount);

    void onServiceStatus(GatewayConnection connection, String myIp, AllServiceStatus status);

    boolean isTrustedIp(String ip);

    void showMessage(String msg);

    void onGatewayChanged(ClientContext oldCtx);

    /** The user asked to close the gateway: the window saves its state and the gateway exits. */
    void onCloseRequested();
}
