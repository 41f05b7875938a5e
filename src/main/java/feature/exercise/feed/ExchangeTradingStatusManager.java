package feature.exercise.feed;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.record.RecordHandle;

/**
 * The session's service for the trading status of an exchange product: subscribers hear the
 * record events of the contract's market data, whose snapshots carry the status. It is
 * registered with the session services under SERVICE_NAME.
 */
public class ExchangeTradingStatusManager {

    public static final String SERVICE_NAME = "ExchangeTradingStatusMgr";

    /** Priority the status handles are told with, after the market data's own handles. */
    private static final int PRIORITY = 100;

    /** The session's manager, registered with its services on first use. */
    public static synchronized ExchangeTradingStatusManager of(ClientContext context) {
        Object known = context.getServices().lookup(SERVICE_NAME);
        if (known instanceof ExchangeTradingStatusManager) {
            return (ExchangeTradingStatusManager) known;
        }
        ExchangeTradingStatusManager manager = new ExchangeTradingStatusManager();
        context.getServices().register(SERVICE_NAME, manager);
        return manager;
    }

    /** Only contracts traded on a named exchange have a trading status. */
    public boolean supports(Contract2 contract) {
        return !Contract2.isUnset(contract) && contract.getExchange() != null && !contract.getExchange().isEmpty();
    }

    public void subscribe(Contract2 contract, RecordHandle handle) {
        if (supports(contract)) {
            contract.getMarketData().addRecordListener(handle, PRIORITY);
        }
    }

    public void unsubscribe(Contract2 contract, RecordHandle handle) {
        contract.getMarketData().removeRecordListener(handle);
    }
}
