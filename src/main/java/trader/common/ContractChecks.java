package trader.common;

import java.util.function.Predicate;

import jclient.Contract2;

import jfix.ColumnFilter;

/**
 * Checks run on an instrument before a view decides which of its parts to show.
 */
public final class ContractChecks {

    /**
     * Whether the instrument has value fields to show: a defined contract whose type is a real
     * security type (not the empty or "none" type).
     */
    public static final Predicate<Contract2> VALUE_CHECK =
            c -> c != null && !Contract2.isUndefined(c) && ColumnFilter.hasValueFields(c.getType());

    private ContractChecks() {
    }
}
