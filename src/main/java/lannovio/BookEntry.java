package lannovio;

import jclient.Instrument2;

/**
 * One entry of a market depth book: the venue or market maker quoting it, the instrument quoted,
 * and whether the entry currently holds a live quote.
 */
public interface BookEntry {

    /** The venue or market maker that quotes this entry. */
    String getName();

    /** The instrument quoted. */
    Instrument2 getInstrument();

    /** Whether the entry holds a live quote. */
    boolean isActive();
}
