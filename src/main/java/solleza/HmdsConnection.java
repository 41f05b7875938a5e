package solleza;

import jclient.ClientApi;
import jclient.ClientContext;

import solleza.xml.CancelQuery;
import solleza.xml.Query;

/**
 * The way one client's queries go to the historical market data service: through the session,
 * with the answers coming back to the client. The client hears of the connection's state from
 * the time its connection is made.
 */
public class HmdsConnection {

    private final BaseHmdsDataClient client;

    private HmdsConnection(BaseHmdsDataClient client) {
        this.client = client;
    }

    /** The connection of the client; the client is told of the connection's state from now on. */
    public static HmdsConnection create(BaseHmdsDataClient client) {
        ClientApi.instance().connectionListeners().add(client);
        return new HmdsConnection(client);
    }

    public BaseHmdsDataClient getClient() {
        return client;
    }

    /** Sends the queries; their answers go to the client. */
    public void send(Query... queries) {
        if (queries == null) {
            return;
        }
        for (Query query : queries) {
            if (query != null) {
                ClientContext.getInstance().sendRequest(query, client);
            }
        }
    }

    /** Cancels the queries at the service. */
    public void cancel(CancelQuery... cancels) {
        if (cancels == null) {
            return;
        }
        for (CancelQuery cancel : cancels) {
            if (cancel != null) {
                ClientContext.getInstance().sendCancel(cancel, null);
            }
        }
    }
}
