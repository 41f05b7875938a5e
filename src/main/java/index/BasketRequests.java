package index;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.ClientContext;

import jconnection.Connection;
import jconnection.MessageHandler2;

import jfix.FixComponent;
import jfix.FixFieldReader;
import jfix.JournalHeader;
import jfix.ProxyMessage;

import jutils.StringUtils;

import tordenex.BasketOrderRecord;

/**
 * Asks the server for the composition of index baskets over the session's connection. A query
 * (35=U, 6040=BASKET_QUERY) goes out under a request id (320) with the basket's key (6181), the
 * index's contract id (6008) and exchange (207); the answer with that id carries the key, the
 * component conids (6194) and their weights (6196), and is stored with the session's index
 * contract manager, which hands it to the benchmark lookups waiting for the key.
 */
public class BasketRequests {

  /** The application message type of basket composition queries (tag 6040). */
  public static final int BASKET_QUERY = 10081;
  private static final int TAG_REQUEST_ID = 320;
  private static final int TAG_KEY = 6181;
  private static final int TAG_CONID = 6008;
  private static final int TAG_EXCHANGE = 207;

  private final ClientContext context;
  private final Map<String, BasketOrderRecord> pending = new ConcurrentHashMap<>();
  private volatile Connection connection;

  public BasketRequests(ClientContext context) {
    this.context = context;
  }

  /** Sends the query of the basket; false when it could not go out (no connection). */
  public boolean request(BasketOrderRecord record) {
    attach();
    Query query = new Query(FixComponent.nextRequestId(), record);
    pending.put(query.getRequestId(), record);
    if (!context.send(query)) {
      pending.remove(query.getRequestId());
      StringUtils.err("Benchmark: basket query for " + record + " could not be sent");
      return false;
    }
    return true;
  }

  /** Takes the answers on the session's connection; messages of no pending query are left to others. */
  private synchronized void attach() {
    Connection c = ClientContext.getConnection();
    if (c == null || c == connection) {
      return;
    }
    connection = c;
    c.addMessageHandler(new MessageHandler2() {
      @Override
      public boolean accepts(int type) {
        return type == 0;
      }

      @Override
      public void onMessage(int type, ProxyMessage msg) {
        String requestId = msg.getString(TAG_REQUEST_ID);
        BasketOrderRecord record = requestId == null ? null : pending.remove(requestId);
        if (record != null) {
          deliver(record, FixFieldReader.parse(msg.getBody()));
        }
      }
    });
  }

  /** Stores the answer under the key of its query with the session's index contract manager. */
  private void deliver(BasketOrderRecord record, FixFieldReader answer) {
    IndexContractManager manager = IndexContractManager.getInstance();
    if (manager == null) {
      StringUtils.warn("Benchmark: no index contract manager for the answer to %s", new Object[]{record});
      return;
    }
    manager.store(record.getKey(), answer);
  }

  /** Query for the composition of one index basket. */
  private static final class Query extends JournalHeader {
    private final String requestId;
    private final BasketOrderRecord record;

    Query(String requestId, BasketOrderRecord record) {
      super('U');
      this.requestId = requestId;
      this.record = record;
    }

    @Override
    public void appendBody(StringBuffer out) {
      FixComponent.putField(out, 6040, BASKET_QUERY);
      FixComponent.putField(out, TAG_REQUEST_ID, requestId);
      FixComponent.putField(out, TAG_KEY, record.getKey());
      FixComponent.putField(out, TAG_CONID, record.getConid());
      FixComponent.putField(out, TAG_EXCHANGE, record.getExchange());
    }

    @Override
    public String getRequestId() {
      return requestId;
    }
  }
}
