package trader.permticket.embed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import feature.details.common.DetailsProvider;

import jclient.Order;

/** Details of an order read from its attributes; none for no order. */
class DetailsProviderImpl implements DetailsProvider {

    @Override
    public Map<Object, Object> detailsOf(Order order) {
        return order == null ? Collections.emptyMap() : new HashMap<>(order.getAttributeMap());
    }
}
