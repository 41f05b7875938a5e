package feature.combo;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import ixnorel.OrderDateHelper;

import jclient.ClientServices;
import jclient.Contract2;

/**
 * Loads the trading schedules the last price column shows in its tooltip while a market is
 * closed. A schedule is asked for once per contract; the session's trading hours cache keeps it
 * when it arrives. Registered with the session's services under {@link #NAME}.
 */
public class LastPriceScheduleHelper {

    /** The name the helper is registered and looked up under. */
    public static final String NAME = "LastPriceScheduleHelper";

    private final ClientServices services;
    private final Set<String> requested = ConcurrentHashMap.newKeySet();
    private final Set<String> loaded = ConcurrentHashMap.newKeySet();

    public LastPriceScheduleHelper(ClientServices services) {
        this.services = services;
    }

    private static String keyOf(Contract2 contract) {
        return contract.getConid() + "@" + contract.getExchange();
    }

    /** Whether the contract's schedule is known: cached by the session or answered to a request (also with no hours). */
    public boolean isLoaded(Contract2 contract) {
        if (Contract2.isNull(contract)) {
            return false;
        }
        return loaded.contains(keyOf(contract)) || services.getTradingHoursCache().get(contract) != null;
    }

    /** Whether a request for the contract's schedule was sent and has not been answered yet. */
    public boolean isPending(Contract2 contract) {
        return !Contract2.isNull(contract) && requested.contains(keyOf(contract)) && !loaded.contains(keyOf(contract));
    }

    /** Asks for the contract's schedule, once; the answer marks it loaded. */
    public void request(Contract2 contract) {
        if (Contract2.isNull(contract)) {
            return;
        }
        String key = keyOf(contract);
        if (loaded.contains(key) || !requested.add(key)) {
            return;
        }
        OrderDateHelper.fetchDateInfo(contract, hours -> loaded.add(key));
    }

    /** Forgets every answer, so schedules are asked for again (a new trading day). */
    public void clear() {
        requested.clear();
        loaded.clear();
    }
}
