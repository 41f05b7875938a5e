package jalrotor.marketvalue;

import jclient.AppContext;

/**
 * Opens the account window of the session: its balances and market values.
 */
public class AccountWindows {

    /** Shows the account window in front, opening it where needed. */
    public void show() {
        AppContext.getInstance().getWindowFactories().getMarketValueFactory().open();
    }

    /** Opens the account window; the same as show. */
    public void open() {
        show();
    }
}
