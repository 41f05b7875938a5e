package jcolumn;

import jclient.Contract2;
import jclient.Order;

/**
 * A table row as the contract columns see it: its contract, its order if any, and the states
 * that decide how the contract cell is drawn.
 */
public interface ExchangeCurrency {

    /** Whether a combo may trade outside regular hours: yes, no, or ask the legs. */
    enum EnableComboRTH {
        ENABLE,
        DISABLE,
        NEED_TO_CHECK
    }

    /** The row's contract. Implementations override this or contract(); each defaults to the other. */
    default Contract2 getContract() {
        return contract();
    }

    default Contract2 contract() {
        return getContract();
    }

    /** The currency of the row's contract. */
    default String getCurrency() {
        Contract2 contract = getContract();
        return contract == null ? "" : contract.getCurrency();
    }

    /** The row's order; Order.NONE for rows without one. */
    default Order getOrder() {
        return Order.NONE;
    }

    /** Which icons the contract cell shows. */
    default ContractIconLevel getIconLevel() {
        return ContractIconLevel.ALL;
    }

    default boolean isSuspended() {
        return false;
    }

    /** A row summing other rows, such as a group total. */
    default boolean isAggregate() {
        return false;
    }

    default boolean isTradable() {
        return !Contract2.isNull(getContract());
    }

    default boolean isSpread() {
        return false;
    }

    default boolean hasPosition() {
        return false;
    }

    /** Market data of the row is no longer current. */
    default boolean isStale() {
        return false;
    }

    /** The row has no contract yet. */
    default boolean isUnset() {
        return Contract2.isNull(getContract());
    }

    default boolean isEditable() {
        return false;
    }

    default boolean isDeletable() {
        return false;
    }

    /** Whether the row is marked; with flagged true, rows the user flagged count as marked. Rows that cannot be marked answer false. */
    default boolean isSelected(boolean flagged) {
        return false;
    }

    default boolean isHighlighted() {
        return false;
    }
}
