package trader.common;

import feature.mdbuttons.PermissionSource;

/**
 * Where a window's account comes from, as its market data buttons see it: the market data
 * permissions of that account.
 */
public interface AccountSource {

    /** The market data the account is permitted to see, for the buttons to select. */
    PermissionSource getMarketDataSelection();
}
