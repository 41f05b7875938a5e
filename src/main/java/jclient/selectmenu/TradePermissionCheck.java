package jclient.selectmenu;

import feature.clearing.ClearingEvent;
import feature.clearing.ClearingItem;

import jclient.Contract2;

/**
 * Checks a contract against the trade permission rules that came back for it: trading is blocked
 * when the contract is unknown, when the contract has no rules at all (NONE), or when rules came
 * but none of their items may be selected.
 */
public final class TradePermissionCheck {

    private TradePermissionCheck() {
    }

    /** True when the rules keep the contract from being traded. */
    public static boolean isBlocked( Contract2 contract, ClearingEvent rules) {
        if ( contract == null || rules == null || rules == ClearingEvent.NONE) {
            return true;
        }
        int size = rules.size();
        if ( size == 0) {
            // no items came, so none may be selected
            return true;
        }
        for ( int i = 0; i < size; i++) {
            ClearingItem item = rules.itemAt( i);
            if ( item != null && item.isSelectable()) {
                return false;
            }
        }
        return true;
    }
}
