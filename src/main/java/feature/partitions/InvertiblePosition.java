package feature.partitions;

import jclient.Contract2;
import jclient.Instrument;

/**
 * A position summary whose quantity is held against the other side of an instrument (for example
 * the inverse currency pair), so rows of that instrument show it with the opposite sign.
 */
public interface InvertiblePosition {

    /** Whether the summary's quantity is inverted for the given instrument. */
    boolean isInverted(Instrument instrument);

    /** Same as isInverted(Instrument), for a row's contract. */
    default boolean isInverted(Contract2 contract) {
        return contract != null && isInverted(Instrument.of(contract));
    }
}
