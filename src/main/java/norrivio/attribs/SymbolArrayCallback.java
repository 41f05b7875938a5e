package norrivio.attribs;

import syvivio.OrderType;

/**
 * Receives the order types a contract can take, in the order they are offered.
 */
public interface SymbolArrayCallback {

    void onOrderTypes(OrderType[] orderTypes);
}
