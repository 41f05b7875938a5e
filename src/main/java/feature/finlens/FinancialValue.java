package feature.finlens;

import twslaunch.trader.common.Disposable;

/**
 * The web panel of the dashboard tile: activated once the account is known, told the text size,
 * destroyed with the tile.
 */
public interface FinancialValue extends Disposable {

    /** Loads the dashboard page, or loads it again for a new account. */
    void activate();

    void setTextSize(int pt);
}
