package pelbetec;

import jclient.Contract2;
import jclient.OrderRow;

/**
 * Whether the last position of a row can be liquidated: the position is held in a tradable
 * contract, one that is known, not an index and not expired.
 */
public final class LiquidateLastAction {

    /** The last action on a held position: it is kept until the others are liquidated. */
    public static final String HOLD = "HOLD";

    private LiquidateLastAction() {
    }

    /** A position row whose contract can be traded. */
    public static boolean isLiquidatable(OrderRow row) {
        return row != null && row.hasPosition() && isLiquidatableContract(row.getContract());
    }

    /** True for a last action that keeps the position to the end of a liquidation. */
    public static boolean matches(String lastAction) {
        return HOLD.equals(lastAction);
    }

    /** A contract a closing order can be sent for. */
    public static boolean isLiquidatableContract(Contract2 contract) {
        return !Contract2.isNull(contract) && !contract.isIndex() && !contract.isExpired();
    }
}
