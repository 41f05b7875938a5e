package feature.blotter.confirm;

import jclient.Order;

import talnozo.Fraction;

/** How a revision of an incoming ticket changed its quantity. */
public enum IncomingTicketAcceptSettings$QuantityChange {
    NO_CHANGE,
    INCREASED,
    DECREASED;

    /**
     * The change from the earlier order to the later one, by absolute size; NO_CHANGE where either
     * is missing or has no valid quantity.
     */
    public static IncomingTicketAcceptSettings$QuantityChange of(Order before, Order after) {
        if (before == null || after == null) {
            return NO_CHANGE;
        }
        Fraction was = before.getQuantity();
        Fraction now = after.getQuantity();
        if (!Fraction.isValid(was) || !Fraction.isValid(now) || was.equals(now)) {
            return NO_CHANGE;
        }
        return now.absolute().exceeds(was.absolute()) ? INCREASED : DECREASED;
    }
}
