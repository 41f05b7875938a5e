/*
 * Tests whether another live order has a given security type and an account the stored predicate
 * accepts, so the order filters can decide matches for ClearingFilter.
 */
package feature.clearing;

import java.util.function.BiFunction;

import jclient.Order;
import jclient.OrderCondition;

import jutils.StringUtils;

class ClearingPredicate implements OrderCondition {
    final Order session;
    final String key;
    final BiFunction predicate;
    final String name;
    final ClearingFilter control;

    ClearingPredicate(ClearingFilter control, Order session, String key, BiFunction predicate, String name) {
        this.control = control;
        this.session = session;
        this.key = key;
        this.predicate = predicate;
        this.name = name;
    }

    @Override
    public boolean comply(Order order) {
        // The reference check skips the order being filtered itself. A blank key never complies.
        // The raw predicate's result is cast, so it must return a Boolean.
        return
                order != null &&
                        session != order &&
                        !order.isTerminal() &&
                        StringUtils.hasText(key) &&
                        order.getSecurity().getSecType() != null && StringUtils.isSameText(key, order.getSecurity().getSecType().getCode()) &&
                        (Boolean) predicate.apply(name, order.getAccount())
        ;
    }
}
