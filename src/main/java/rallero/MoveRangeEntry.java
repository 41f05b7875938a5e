package rallero;

import app.marketdata.MarketDataType;

import torlerel.MoveRangeDocumentHandler;

/**
 * A generic tick document fed under several local tags, each of which delivers one type of data.
 */
public interface MoveRangeEntry extends MoveRangeDocumentHandler {

    /** The local tag now delivers data of the type. */
    void setType(int localTag, MarketDataType type);
}
