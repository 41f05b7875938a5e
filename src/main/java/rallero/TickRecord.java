package rallero;

import app.marketdata.MarketDataType;

/**
 * A market data record of a service: what data it delivers and for which source.
 */
public interface TickRecord {

    /** The source the record delivers data for: a contract or a generic tick document. */
    CtciSessionManager<?> getSource();

    MarketDataType getType();

    /** The type the record delivers besides its main one. */
    MarketDataType getSecondaryType();

    TopQuote getTopQuote();

    /** Whether the record delivers reduced market data. */
    boolean isReduced();

    /** Whether snapshots are enabled for the record. */
    boolean isSnapshotEnabled();

    /** Whether the record is no longer subscribed. */
    boolean isInactive();
}
