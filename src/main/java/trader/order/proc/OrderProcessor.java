package trader.order.proc;

import jclient.ClientServices;
import jclient.Order;

/** A step applied to an order with the services of the session, e.g. to fill in derived values. */
public interface OrderProcessor {

    void process(ClientServices services, Order order);
}
