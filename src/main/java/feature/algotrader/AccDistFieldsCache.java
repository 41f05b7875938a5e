package feature.algotrader;

import jclient.Order;

import talnozo.Fraction;

/**
 * The slice size and duration of an IOI algo order, which has no accumulate/distribute fields of
 * its own: it starts with the order's size as one slice.
 */
class AccDistFieldsCache extends ClearingResult {

    AccDistFieldsCache(Order order) {
        Fraction size = order == null ? null : order.getSize();
        setSize(size == null ? 0 : (int) Math.round(size.doubleValue()));
    }
}
