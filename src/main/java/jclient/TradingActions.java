package jclient;

/** The trading actions the account windows offer on what they show. */
public class TradingActions {

    private final CurrencyPositionCloser positionCloser;

    public TradingActions( ClientContext context) {
        this.positionCloser = new CurrencyPositionCloser( context);
    }

    /** Closes currency balances. */
    public CurrencyPositionCloser positionCloser() {
        return positionCloser;
    }
}
