package torlerel;

import jclient.InstrumentState;
import jclient.QuoteState;

import rallero.CtciSessionManager;

/**
 * A generic tick document: a source of market data besides a contract's own records, with the
 * state of its contract, its status and the extra text the service sent for it.
 */
public interface MoveRangeDocumentHandler extends CtciSessionManager<MoveRangeDocumentHandler> {

    /** The state of the document's contract. */
    InstrumentState getState();

    /** The status of the document; its flag is set while the document is halted. */
    QuoteState getStatus();

    /** Stores the extra text the service sent. */
    void setExtra(String extra);
}
