package jclient;

/**
 * A price request on one contract's market data: subclasses take the price when it comes, or hear
 * that none came (the request timed out or was refused).
 */
public abstract class BasePriceCallback implements PriceCallback {

    private final InstrumentState source;

    protected BasePriceCallback( InstrumentState source) {
        this.source = source;
    }

    /** The market data the price is asked of. */
    public InstrumentState getSource() {
        return source;
    }

    /** Prices stopped or never came: told as a missing price, not a refusal. */
    @Override
    public void onStatus( boolean available) {
        if ( !available) {
            onNoPrice( false);
        }
    }

    @Override
    public abstract void onNoPrice( boolean reject);
}
