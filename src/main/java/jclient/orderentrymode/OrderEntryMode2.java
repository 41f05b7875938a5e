package jclient.orderentrymode;

import java.util.List;

import jclient.Contract2;

/**
 * Told when contracts enter or leave order entry mode. A view overrides either the order entry
 * pair or the quote pair the order entry pair passes on to.
 */
public interface OrderEntryMode2 {

    /** Order entry mode was turned on for the contract. */
    default void onOrderEntryEnabled(Contract2 contract) {
        onQuoteChanged(contract);
    }

    /** Order entry mode was turned off for the contracts. */
    default void onOrderEntryDisabled(List<Contract2> contracts) {
        onQuotesChanged(contracts);
    }

    /** The contract's quote now takes orders; views showing it switch to their order entry layout. */
    default void onQuoteChanged(Contract2 contract) {
    }

    /** The contracts' quotes no longer take orders; views showing them go back to their regular layout. */
    default void onQuotesChanged(List<Contract2> contracts) {
    }
}
