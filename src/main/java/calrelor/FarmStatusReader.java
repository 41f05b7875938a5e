package calrelor;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jclient.ClientContext;

import jconnection.ApiHandler;
import jconnection.Connection;
import jconnection.ConnectionListener;
import jconnection.MessageHandler2;
import jconnection.service.ServiceName;
import jconnection.service.ServiceType;

import jfix.FixComponent;
import jfix.JournalHeader;
import jfix.ProxyMessage;

import twslaunch.jconnection.EventBroker;
import twslaunch.jconnection.ServiceStatus;

/**
 * Asks the server, once the gateway's session has logged on, which data farms serve the session
 * and in what state, and hands each farm state the server sends (the answers and later changes) to
 * the session's service listeners. The query (35=U, 6040=FARM_STATUS) carries a request id (320);
 * each farm state carries the farm's name (8083), its kind (8084, a service type name such as
 * MARKET_DATA or HISTORICAL_DATA) and its status code (8085, as ServiceStatus). When the
 * connection is lost, every farm heard of is reported broken.
 */
class FarmStatusReader implements MessageHandler2, ConnectionListener {

    /** The application message type of farm status queries and farm states (tag 6040). */
    static final int FARM_STATUS = 10082;
    private static final int TAG_REQUEST_ID = 320;
    private static final int TAG_FARM = 8083;
    private static final int TAG_FARM_TYPE = 8084;
    private static final int TAG_FARM_STATUS = 8085;

    private final EventBroker broker;
    private final Set<ServiceName> farms = ConcurrentHashMap.newKeySet();

    FarmStatusReader(EventBroker broker) {
        this.broker = broker;
    }

    /** Starts reading the farm states on the session's connection and sends the query; false without a connection. */
    static boolean start(ClientContext session) {
        twslaunch.jconnection.Connection server = session.getServerConnection();
        Connection channel = server == null ? null : server.lookup(Connection.class);
        if (channel == null) {
            return false;
        }
        FarmStatusReader reader = new FarmStatusReader(session.getEventBroker());
        channel.addMessageHandler(reader);
        channel.addListener(reader);
        return channel.send(new Query(FixComponent.nextRequestId()));
    }

    @Override
    public boolean isMessageType(int type) {
        return type == FARM_STATUS;
    }

    @Override
    public void onMessage(int type, ProxyMessage msg) {
        String name = msg.getField(TAG_FARM);
        if (name == null || name.isEmpty()) {
            return;
        }
        ServiceName farm = new ServiceName(name);
        ServiceType kind = ServiceType.fromName(msg.getField(TAG_FARM_TYPE));
        ServiceStatus status = ServiceStatus.fromCode(msg.getInt(TAG_FARM_STATUS));
        ApiHandler api = GatewayAdapter.getApiHandler();
        if (api != null) {
            api.assign(farm, kind);
        }
        farms.add(farm);
        broker.fireServiceConnectionChanged(farm, kind, status.isConnected(), status);
        broker.fireServiceStatusChanged(farm, status);
    }

    @Override
    public void onDisconnected() {
        for (ServiceName farm : farms) {
            broker.fireServiceStatusChanged(farm, ServiceStatus.BROKEN);
        }
    }

    /** The query of the session's farm states. */
    private static final class Query extends JournalHeader {
        private final String requestId;

        Query(String requestId) {
            super('U');
            this.requestId = requestId;
        }

        @Override
        public void appendBody(StringBuffer out) {
            FixComponent.putField(out, 6040, FARM_STATUS);
            FixComponent.putField(out, TAG_REQUEST_ID, requestId);
        }

        @Override
        public String getRequestId() {
            return requestId;
        }
    }
}
