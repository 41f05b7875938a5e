package calrelor;

import java.util.Iterator;
import java.util.List;

import jclient.ClientContext;

import jconnection.ApiHandler;

import jconnection.service.ServiceListener;
import jconnection.service.ServiceName;
import jconnection.service.ServiceType;

import rallero.AllServiceStatus;
import rallero.FarmConnection;
import rallero.FarmConnectionList;
import rallero.FarmListener;

import jutils.StringUtils;

import twslaunch.jconnection.DisconnectReason;
import twslaunch.jconnection.ServiceStatus;

/**
 * Turns service and farm events into status text on the gateway frame. Every event refreshes both
 * the market data and historical data farms. The API handler and frame in GatewayAdapter must be
 * set before events arrive.
 */
class GatewayStatusListener implements ServiceListener, FarmListener {

    /**
     * Default constructor.
     */
    private GatewayStatusListener() {
    }

    /**
     * Makes the listener of a new gateway session: a new API handler is set in GatewayAdapter and
     * the listener hears the changes of its farm lists.
     */
    static GatewayStatusListener install() {
        final GatewayStatusListener listener = new GatewayStatusListener();
        final ApiHandler handler = GatewayAdapter.setApiHandler(new ApiHandler());
        handler.getFarmStatus().getMarketDataFarms().addListener(listener);
        handler.getFarmStatus().getHistoricalDataFarms().addListener(listener);
        return listener;
    }

    /**
     * Marks the service as available on the client and refreshes the farm status.
     *
     * @param service service name
     */
    @Override
    public void serviceStateChanged(final ServiceName service, final boolean isStarting) {
        GatewayAdapter.getClient().getServiceTracker().markAvailable(service, true);
        refreshFarmStatus();
    }

    /**
     * Marks the service as started on the client, refreshes the farm status and notifies the API handler.
     *
     * @param service service name
     */
    @Override
    public void serviceStarted(final ServiceName service) {
        GatewayAdapter.getClient().getServiceTracker().markStarted(service);
        refreshFarmStatus();
        GatewayAdapter.getApiHandler().onServiceStarted(service);
    }

    /**
     * Refreshes the farm status and passes the new status to the API handler.
     *
     * @param service service name
     * @param status current status
     */
    @Override
    public void serviceStatusChanged(final ServiceName service, final ServiceStatus status) {
        refreshFarmStatus();
        GatewayAdapter.getApiHandler().onServiceStatus(service, status);
    }

    /**
     * Refreshes the farm status and notifies the API handler.
     *
     * @param service service name
     */
    @Override
    public void serviceUpdated(final ServiceName service) {
        refreshFarmStatus();
        GatewayAdapter.getApiHandler().onServiceUpdated(service);
    }

    /**
     * Passes the connection state to the client, if there is one, and refreshes the farm status.
     *
     * @param service service name
     * @param type service type
     * @param isUp connection is up
     * @param status current status
     */
    @Override
    public void serviceConnectionChanged(final ServiceName service, final ServiceType type, final boolean isUp, final ServiceStatus status) {
        final StringUtils[] flags = GatewayFrame.getFlags();
        final ClientContext client = GatewayAdapter.getClient();
        // With no client, the feature update is skipped but the farm status still refreshes.
        if ( flags == null || client != null) {
            client.getFeatureManager().updateService(service, type, isUp, status.getCode());
        }
        refreshFarmStatus();
    }

    @Override
    public void servicesChanged() {
        refreshFarmStatus();
    }

    @Override
    public void disconnected(final DisconnectReason reason) {
        refreshFarmStatus();
    }

    @Override
    public void connectionsChanged() {
        refreshFarmStatus();
    }

    /*
     * Refreshes the status of the market data and historical data farms.
     */
    private void refreshFarmStatus() {
        updateFarmStatus(IGatewayUserInterface.GatewayConnection.GATEWAY_MARKET_DATA_FARM, GatewayAdapter.getApiHandler().getFarmStatus().getMarketDataFarms());
        updateFarmStatus(IGatewayUserInterface.GatewayConnection.GATEWAY_HISTORICAL_DATA_FARM, GatewayAdapter.getApiHandler().getFarmStatus().getHistoricalDataFarms());
    }

    /*
     * Builds the status text of the given farm connections and passes it with the overall status to the gateway frame.
     */
    private void updateFarmStatus(final IGatewayUserInterface.GatewayConnection farmConnection, final FarmConnectionList connections) {
        // One flag per status group, in the same order as GatewayAdapter's status labels.
        final boolean flags[] = new boolean[3];  // on, inactive, off
        final StringUtils[] stringFlags = GatewayFrame.getFlags();
        final StringBuffer buf = new StringBuffer();
        AllServiceStatus status = AllServiceStatus.ALL_DISCONNECTED;

        // Connections are walked once per group, so the text lists groups in the order ON,
        // Inactive, OFF. For example, farms A connected, B inactive, and C and D disconnected give
        // "ON: A  Inactive: B  OFF: C, D".
        for ( int i = 0; i < flags.length; i++) {
            boolean firstInGroup = true;
            final List connectionsList = connections.getConnections();
            for ( final Iterator iterator = connectionsList.iterator(); iterator.hasNext();) {
                final FarmConnection connection = (FarmConnection) iterator.next();
                // Null entries in the list are skipped.
                if ( connection != null) {
                    boolean addChar = false;
                    switch ( i) {
                        case 0: addChar = connection.isConnected(); // connected
                            break;
                        case 1: // inactive
                            // A disconnected farm counts as inactive only when its reason is
                            // DISCONNECT_ON_INACTIVITY. Any other reason counts as disconnected,
                            // so each connection falls in exactly one group.
                            addChar = connection.isConnected() ? false : connection.getDisconnectReason() == DisconnectReason.DISCONNECT_ON_INACTIVITY;
                            break;
                        case 2: // disconnected
                            addChar = connection.isConnected() ? false : connection.getDisconnectReason() != DisconnectReason.DISCONNECT_ON_INACTIVITY;
                            break;
                    }
                    if ( addChar) {
                        flags[i] = true;

                        // build the status text
                        if ( ! firstInGroup) {
                            buf.append( ", ");
                        } else {
                            // Groups after the first are separated by two spaces; farms within a
                            // group by a comma and space.
                            if ( buf.length() == 0) {
                                buf.append( GatewayAdapter.getStatusLabels()[i] + ": ");
                            } else {
                                buf.append( "  " + GatewayAdapter.getStatusLabels()[i] + ": ");
                            }
                            firstInGroup = false;
                        }
                        buf.append( connection.getFarm().getName());
                    }
                }
            }
        }

        // Any connected farm together with a disconnected one gives SOME_DISCONNECTED. Connected
        // farms with only inactive others still give ALL_GOOD. No connected farm but some inactive
        // gives SOME_DISCONNECTED. An empty list stays ALL_DISCONNECTED.
        if ( stringFlags == null || flags[0]) {
            if ( stringFlags == null || flags[2]) {
                status = AllServiceStatus.SOME_DISCONNECTED;
            } else {
                status = AllServiceStatus.ALL_GOOD;
            }
        } else if ( stringFlags == null || flags[1]) {
            status = AllServiceStatus.SOME_DISCONNECTED;
        }
        GatewayAdapter.getFrame().updateConnectionStatus( farmConnection, buf.toString(), status);
    }

}
