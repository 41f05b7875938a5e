package portfolio;

import java.util.function.Predicate;

import jclient.Order;

import talnozo.Fraction;

/**
 * Which positions a close action may close: a position of a contract orders may be sent for,
 * whose size is known and not zero.
 */
class CloseablePositionFilter implements Predicate<Order> {

    @Override
    public boolean test(Order position) {
        if (position == null || !OrderEligibility.isEligible(position.getContract())) {
            return false;
        }
        Fraction size = position.getQuantity();
        return size != null && size.hasValue() && size.toDouble() != 0;
    }
}
