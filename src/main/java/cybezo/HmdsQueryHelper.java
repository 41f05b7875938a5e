package cybezo;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jclient.Contract2;
import jclient.record.MarketRecord;

import solleza.settings.SourcePrice;
import solleza.xml.Query;
import solleza.xml.QueryError;

/** Decides what happens to a historical data query the service answered with an error. */
public class HmdsQueryHelper {

    /** Where a query goes once the helper decided: asked again, or given up. */
    public interface RetryHandler {

        /** Sends the query again; it is marked as a retry. */
        void retry(Query query);

        /** The query is given up with the error. */
        void fail(QueryError error);
    }

    /** Marks every kind of price of a contract restricted. */
    private static final String ALL_PRICES = "*";

    /** The contracts (and kinds of prices) whose historical data the session may not see. */
    private final Set<String> restricted = ConcurrentHashMap.newKeySet();

    /** Whether the historical data of the record's contract is restricted for the kind of prices. */
    public boolean isRestricted(MarketRecord record, SourcePrice price) {
        Contract2 contract = record == null ? null : record.getContract();
        if (contract == null) {
            return false;
        }
        return restricted.contains(key(contract, ALL_PRICES))
                || (price != null && restricted.contains(key(contract, price.name())));
    }

    /** Marks the contract's historical data restricted for the kind of prices; null for every kind. */
    public void setRestricted(Contract2 contract, SourcePrice price) {
        if (contract != null) {
            restricted.add(key(contract, price == null ? ALL_PRICES : price.name()));
        }
    }

    private static String key(Contract2 contract, String price) {
        return contract.getConid() + ":" + price;
    }

    /**
     * Asks a failed query once more where delayed data can stand in: when live data is not
     * allowed, or the error says delayed data is available, the query is marked as a retry for
     * delayed data and handed back to be sent. A query already retried, or any other error, fails;
     * failing without live permission and without delayed data marks its contract restricted.
     */
    public void retry(Query query, QueryError error, RetryHandler handler, boolean allowed) {
        boolean delayedAvailable = error != null && error.isDelayedDataAvailable();
        if (query != null && !query.isRetry() && (!allowed || delayedAvailable)) {
            query.setRetry(true);
            query.setDelayed(true);
            handler.retry(query);
        } else {
            // without live permission and without delayed data the contract cannot be shown
            if (query != null && !allowed && !delayedAvailable) {
                setRestricted(query.getContract(), null);
            }
            handler.fail(error);
        }
    }
}
