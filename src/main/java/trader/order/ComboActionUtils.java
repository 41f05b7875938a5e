package trader.order;

import jalrorio.ComboLeg;
import jalrorio.ComboLegList;

import jclient.Order;

/**
 * Reads the leg actions of a combo order: whether it has legs with actions at all, and one code
 * for them all as the leg action column shows it.
 */
public final class ComboActionUtils {

    /** Every leg buys. */
    public static final int ACTION_BUY = 0;
    /** Every leg sells. */
    public static final int ACTION_SELL = 1;
    /** Every leg sells short. */
    public static final int ACTION_SHORT = 4;
    /** The legs have different actions. */
    public static final int ACTION_MIXED = 5;
    /** No leg with an action. */
    public static final int ACTION_NONE = -1;

    private ComboActionUtils() {
    }

    /** Whether the order is a combo with at least one leg. */
    public static boolean hasLegActions(Order order) {
        if (order == null || !order.isCombo()) {
            return false;
        }
        ComboLegList legs = order.getComboLegs();
        return legs != null && !legs.isEmpty();
    }

    /**
     * The code of the legs' action: ACTION_BUY, ACTION_SELL or ACTION_SHORT when all legs share it,
     * ACTION_MIXED when they differ, ACTION_NONE for an order without legs.
     */
    public static int getActionCode(Order order) {
        if (!hasLegActions(order)) {
            return ACTION_NONE;
        }
        int code = ACTION_NONE;
        for (ComboLeg leg : order.getComboLegs()) {
            int legCode = codeOf(leg.getSideCode());
            if (code == ACTION_NONE) {
                code = legCode;
            } else if (code != legCode) {
                return ACTION_MIXED;
            }
        }
        return code;
    }

    private static int codeOf(char side) {
        switch (side) {
            case ComboLeg.BUY:
                return ACTION_BUY;
            case ComboLeg.SELL_SHORT:
                return ACTION_SHORT;
            default:
                return ACTION_SELL;
        }
    }
}
