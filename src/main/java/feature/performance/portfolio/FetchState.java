package feature.performance.portfolio;

import jclient.Contract2;
import jclient.Record;

/**
 * What the performance views know of one contract when they fetch its data: the contract, the
 * position and its average cost, and its reference and mark prices for a use. A snapshot holds
 * prices only; Double.MAX_VALUE marks a value not known.
 */
public interface FetchState {

    Contract2 getContract();

    /** The price changes are measured from, for the use. */
    double getReferencePrice(Record.PriceUsage intent);

    /** The current mark price, for the use. */
    double getMarkPrice(Record.PriceUsage intent);

    /** The average cost of the position; Double.MAX_VALUE when there is none. */
    double getAverageCost();

    /** The position held; Double.MAX_VALUE when there is none. */
    double getPosition();

    /** Whether the state is a price snapshot without a position. */
    boolean isSnapshot();
}
