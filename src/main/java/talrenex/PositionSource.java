package talrenex;

import jalrotor.def.AccountSpec;

import jutils.Quantity;

/**
 * A position held in one contract for one account, with its market value.
 */
public interface PositionSource {
    int getConId();

    AccountSpec getAccount();

    Quantity getMarketValue();
}
