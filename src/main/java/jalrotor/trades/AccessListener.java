package jalrotor.trades;

import jalrotor.def.AccountSpec;

/**
 * Is told which accounts the trades views may show.
 */
public interface AccessListener {

    /** The trades of the account may be shown. */
    void onAccess(AccountSpec account);
}
